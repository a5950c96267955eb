/*
 * Decodes server packets for the game client and applies each one to shared static state and to
 * the screen currently shown. A packet is routed by two leading bytes: handlePacket reads the
 * group byte and picks one handler, and that handler reads a second byte that picks the branch.
 * Each branch then reads its fields in a fixed order from the same input stream, so field order
 * must match the sender exactly. Results go to global holders such as GameState, Farm, World,
 * ShopScreen.tabs and Screen.effects, or to the current screen after its name has been checked.
 * Some branches also send follow-up requests through Connection.instance. Exceptions are caught at
 * the outermost try in each chain and printed, so a malformed packet aborts only its own handling.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Besides the static packet dispatch, instances act as an ImageListener that attaches a finished
 * avatar download to one PlayerInfo.
 */
public class PacketHandler implements ImageListener {
    /**
     * Player record that onImageLoaded updates. Only the constructor that takes a PlayerInfo sets
     * it.
     */
    private PlayerInfo state;

    PacketHandler(PlayerInfo state) {
        this.state = state;
    }

    /**
     * Expects data to be an Object[] whose slot 0 is the avatar id String and slot 1 the encoded
     * image bytes. The image is applied only when that id still equals state.avatarId. A download
     * that finishes after the avatar id has changed is therefore dropped instead of overwriting
     * the newer avatar.
     */
    @Override
    public final void onImageLoaded(Object data) {
        Object[] args = (Object[]) data;
        String avatarId = (String) args[0];
        byte[] imageData = (byte[]) args[1];
        if (avatarId.equals(this.state.avatarId)) {
            // Decodes the whole byte array, from offset 0 through its length, into a platform
            // Image.
            this.state.avatarImage = Image.createImage(imageData, 0, imageData.length);
        }
    }

    public PacketHandler() {
    }

    /**
     * The first byte of the packet picks a handler, and each handler reads its own sub-code byte
     * next. Codes not listed here are ignored, and the rest of the packet is left unread. Handlers
     * declared with throws IOException propagate read failures, including the count check in
     * readCount, up to the catch below. There the stack trace is printed and the packet is
     * abandoned partway, with whatever state was already written left in place.
     */
    public static void handlePacket(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                // Code -1 carries no payload here. It only pops up the client's current time in
                // milliseconds as a message.
                case -1:
                    Dialog.showMessage(Long.toString(System.currentTimeMillis()), false);
                    return;
                case 1:
                    handleLogin(packet);
                    return;
                case 2:
                    handleProfileUpdate(packet);
                    return;
                case 3:
                    handleShopData(packet);
                    return;
                case 4:
                    handleItemData(packet);
                    return;
                case 5:
                    handleMessageList(packet);
                    return;
                case 6:
                    handleBuddyList(packet);
                    return;
                case 7:
                    handleRankingList(packet);
                    return;
                case 8:
                    handleListUpdate(packet);
                    return;
                case 9:
                    handleGameState(packet);
                    return;
                case 10:
                    handleActionMenu(packet);
                    return;
                case 11:
                    handleScreenUpdate(packet);
                    return;
                case 15:
                    handleMenuList(packet);
                    return;
                case 18:
                    handleShopRequest(packet);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles group 1. Its branches cover the player's stats, farm layout and plots, image blobs,
     * and server notices. Each branch reads only the fields of its own sub-code.
     */
    private static void handleLogin(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                // Keeps the previous level, experience and gold before overwriting them. The
                // differences drive the floating popups and the level-up banner below.
                case 88: {
                    PlayerInfo playerInfo = GameState.player;
                    int oldLevel = playerInfo.level;
                    long oldExp = playerInfo.experience;
                    long oldGold = playerInfo.gold;
                    playerInfo.avatarType = packet.getInput().readByte();
                    playerInfo.level = packet.getInput().readInt();
                    playerInfo.energy = packet.getInput().readInt();
                    // The bonus is not stored on the player. It only feeds the third popup below.
                    int bonus = packet.getInput().readInt();
                    playerInfo.experience = packet.getInput().readLong();
                    playerInfo.gold = packet.getInput().readLong();
                    playerInfo.fame = packet.getInput().readInt();
                    playerInfo.charm = packet.getInput().readInt();
                    playerInfo.name = packet.getInput().readUTF();
                    // Example: old gold 100 and new gold 150 give gainedGold 50, shown as
                    // Texts.get(80) followed by "50". A loss of 30 gives -30, and Long.toString
                    // already includes the minus sign, so the prefix is used only for gains.
                    long gainedExp = playerInfo.experience - oldExp;
                    long gainedGold = playerInfo.gold - oldGold;
                    // A previous value of 0 suppresses the popup. Filling the player record for
                    // the first time from zero therefore shows no gain.
                    if (oldExp != 0 && gainedExp != 0) {
                        FloatingText popup = new FloatingText(GameCanvas.centerX, GameCanvas.centerY, gainedExp > 0 ? Texts.get(80) + gainedExp : Long.toString(gainedExp), ImageCache.instance.expIcon, null);
                        popup.start();
                        Screen.effects.addElement(popup);
                    }
                    if (oldGold != 0 && gainedGold != 0) {
                        // Each of the three popups is offset vertically from centre (0, -10 and
                        // +10), so experience, gold and bonus can appear together without
                        // overlapping. Gold and bonus use a five-frame looping Animation instead
                        // of a still icon.
                        FloatingText popup2 = new FloatingText(GameCanvas.centerX, GameCanvas.centerY - 10, gainedGold > 0 ? Texts.get(80) + gainedGold : Long.toString(gainedGold), null, new Animation(ImageCache.instance.goldIcon, 5, true));
                        popup2.start();
                        Screen.effects.addElement(popup2);
                    }
                    if (bonus != 0) {
                        FloatingText popup3 = new FloatingText(GameCanvas.centerX, GameCanvas.centerY + 10, bonus > 0 ? Texts.get(80) + bonus : Long.toString(bonus), null, new Animation(ImageCache.instance.bonusIcon, 5, true));
                        popup3.start();
                        Screen.effects.addElement(popup3);
                    }
                    // A previous level of -1 suppresses the banner. The banner also appears only
                    // on an increase, so an equal or lower level shows nothing.
                    if (oldLevel != -1 && playerInfo.level > oldLevel) {
                        Banner effect = new Banner(Texts.get(99) + GameState.player.level + "!!!");
                        effect.start();
                        Screen.effects.addElement(effect);
                        return;
                    }
                    return;
                }
                // Farm tiles for an owner id. When the name is non-empty, MapObject records (name,
                // kind, x, y) are read until the stream is exhausted, so this must be the last
                // data in the packet.
                case 89: {
                    int ownerId = packet.getInput().readInt();
                    String farmName = packet.getInput().readUTF();
                    if (farmName.length() > 0) {
                        Vector tiles = new Vector();
                        while (packet.getInput().available() > 0) {
                            MapObject tile = new MapObject();
                            tile.name = packet.getInput().readUTF();
                            tile.kind = packet.getInput().readByte();
                            tile.x = packet.getInput().readInt();
                            tile.y = packet.getInput().readInt();
                            tiles.addElement(tile);
                        }
                        // In mode 27 the farm is opened only when ownerId matches the farm
                        // currently in view: the player's own id when ownFarm is set, otherwise
                        // the visited player's id. Tiles for any other owner are discarded. Mode
                        // 28 opens them without that check.
                        switch (GameState.mode) {
                            case 27:
                                if (Farm.getInstance().ownFarm && ownerId == GameState.player.id
                                        || !Farm.getInstance().ownFarm && ownerId == GameState.visitedPlayer.id) {
                                    World.openFarm((byte) 27, farmName, tiles);
                                }
                                return;
                            case 28:
                                World.openFarm((byte) 28, farmName, tiles);
                                return;
                            default:
                                return;
                        }
                    }
                    // An empty farm name reaches this point. In mode 27 the farm view is reloaded,
                    // but only while another screen is on top, not while FARM_SCREEN itself is
                    // shown.
                    if (GameState.mode == 27 && !((Screen) GameCanvas.getCurrentScreen()).name.equals("FARM_SCREEN")) {
                        FarmView.getInstance().reload();
                    }
                    return;
                }
                case 90:
                    handleImageData(packet);
                    return;
                case 91:
                    // A single int selects the follow-up. Values 27 and 29 both reload the local
                    // player's own farm, and any other value is ignored.
                    switch (packet.getInput().readInt()) {
                        case 27:
                        case 29:
                            Requests.loadFarm(GameState.player.id);
                            return;
                        default:
                            return;
                    }
                // Cases 92 and 93 are identical except for the ownFarm test. 92 adds a plot only
                // while visiting another farm, and 93 only on the player's own farm. A plant id of
                // 0 means refusal and shows Texts.get(50) instead.
                case 92: {
                    long plantId = packet.getInput().readLong();
                    if (plantId != 0) {
                        if (!Farm.getInstance().ownFarm) {
                            Plot newPlot = new Plot();
                            Farm.getInstance().addPlot(newPlot);
                            // The new plot's index is taken as plotCount - 1 right after addPlot
                            // and is used to mark that plot dirty for redraw.
                            int plotIndex = Farm.getInstance().plotCount - 1;
                            newPlot.init();
                            newPlot.plantId = plantId;
                            FarmView.getInstance().refresh();
                            Farm.getInstance().dirty[plotIndex] = true;
                        }
                        ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                        return;
                    }
                    Dialog.showMessage(Texts.get(50), false);
                    return;
                }
                case 93: {
                    long plantId = packet.getInput().readLong();
                    if (plantId != 0) {
                        if (Farm.getInstance().ownFarm) {
                            Plot newPlot = new Plot();
                            Farm.getInstance().addPlot(newPlot);
                            int plotIndex = Farm.getInstance().plotCount - 1;
                            newPlot.init();
                            newPlot.plantId = plantId;
                            FarmView.getInstance().refresh();
                            Farm.getInstance().dirty[plotIndex] = true;
                        }
                        ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                        return;
                    }
                    Dialog.showMessage(Texts.get(50), false);
                    return;
                }
                case 94: {
                    // A slot number and an amount are passed straight to the farm view, with no
                    // range check here.
                    int slot = packet.getInput().readInt();
                    int amount = packet.getInput().readInt();
                    FarmView.getInstance().updateSlot(slot, amount);
                    return;
                }
                // Full farm snapshot. The previous ownFarm flag and both player ids are captured
                // before they are overwritten, so the end of this branch can tell whether the farm
                // on screen is the same one.
                case 96: {
                    FarmView.getInstance();
                    boolean wasOwnFarm = Farm.getInstance().ownFarm;
                    int oldPlayerId = GameState.player.id;
                    // Defaults to 0 when no farm has been visited yet. Farm ids are then compared
                    // against 0 in the final check.
                    int oldVisitedId = GameState.visitedPlayer != null ? GameState.visitedPlayer.id : 0;
                    int farmOwnerId = packet.getInput().readInt();
                    // A visitedPlayer record is created on demand, so the owner assignment below
                    // always has a target.
                    if (GameState.visitedPlayer == null) {
                        GameState.visitedPlayer = new PlayerInfo();
                    }
                    PlayerInfo owner;
                    // The farm counts as visited only when the local player id is known (non-zero)
                    // and differs from the farm owner. While the player id is still 0 every farm
                    // is treated as the player's own, and the owner's fields are written into
                    // GameState.player.
                    if (GameState.player.id != 0 && GameState.player.id != farmOwnerId) {
                        Farm.getInstance().ownFarm = false;
                        owner = GameState.visitedPlayer;
                    } else {
                        Farm.getInstance().ownFarm = true;
                        owner = GameState.player;
                    }
                    owner.id = farmOwnerId;
                    owner.name = packet.getInput().readUTF();
                    owner.level = packet.getInput().readInt();
                    owner.avatarId = packet.getInput().readUTF();
                    Farm ownerFarm = Farm.getInstance();
                    // The plot count arrives as a signed byte. resize runs before the loop so that
                    // getPlot can be indexed with the plot numbers that follow.
                    byte plotCount = packet.getInput().readByte();
                    // Captured once, so every plot in this snapshot shares the same sync time, and
                    // their timers stay consistent with each other.
                    long lastCheckTime = System.currentTimeMillis();
                    Farm.getInstance().resize(plotCount);
                    for (int i = 0; i < plotCount; i++) {
                        // Plot records name their own index, so they may arrive in any order. The
                        // index is also used for the dirty array.
                        byte plotIndex = packet.getInput().readByte();
                        Plot plot = Farm.getInstance().getPlot((int) plotIndex);
                        plot.updateTime = packet.getInput().readLong();
                        // This int is read and dropped, like the UTF a few lines below. It exists
                        // only to keep the stream aligned with the record layout.
                        packet.getInput().readInt();
                        plot.plantId = packet.getInput().readLong();
                        plot.seedId = packet.getInput().readInt();
                        packet.getInput().readUTF();
                        plot.stage = packet.getInput().readByte();
                        plot.water = packet.getInput().readByte();
                        plot.bugs = packet.getInput().readByte();
                        plot.growTime = packet.getInput().readInt();
                        plot.harvestCount = packet.getInput().readInt();
                        plot.weeds = packet.getInput().readByte();
                        plot.fertilized = packet.getInput().readByte();
                        plot.harvestYield = packet.getInput().readInt();
                        plot.stolen = packet.getInput().readInt();
                        plot.remaining = packet.getInput().readInt();
                        plot.status = packet.getInput().readByte();
                        plot.locked = packet.getInput().readByte();
                        // Elapsed time is reset and the sync time is set before updateStage and
                        // updateImage run, so the stage is computed from the fresh server values.
                        plot.elapsed = 0;
                        plot.syncTime = lastCheckTime;
                        plot.updateStage();
                        plot.updateImage();
                        ownerFarm.dirty[plotIndex] = true;
                    }
                    FarmView.invalidate();
                    // Returns early only when FARM_SCREEN is already showing the same farm.
                    // Example: wasOwnFarm true and farmOwnerId equal to oldPlayerId make both
                    // parts true. Likewise wasOwnFarm false and farmOwnerId equal to oldVisitedId.
                    // Any other combination falls through and reloads the farm map.
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("FARM_SCREEN") && (!wasOwnFarm || farmOwnerId == oldPlayerId)
                            && (wasOwnFarm || farmOwnerId == oldVisitedId)) {
                        return;
                    }
                    World.loadMap((byte) 27, true);
                    // The request carries the codes 1 and 89, the same pair this class dispatches
                    // to the farm-tile branch above, followed by 27 and the owner id. The packet
                    // is closed after it is sent.
                    Packet request = new Packet(108);
                    request.writeByte(1);
                    request.writeByte(89);
                    request.writeByte(27);
                    request.writeInt(farmOwnerId);
                    Connection.instance.send(request);
                    request.close();
                    FarmView.getInstance().refresh();
                    FarmView.getInstance().reload();
                    return;
                }
                // Server notice. Loading is hidden in both cases, but the message box with a
                // single OK command appears only when the exit flag is false.
                case 97: {
                    boolean exit = packet.getInput().readBoolean();
                    String msg = packet.getInput().readUTF();
                    Dialog.hideLoading();
                    if (!exit) {
                        Command okCommand = new Command("OK", new DismissAction());
                        MessageBox box = new MessageBox(msg, null, okCommand, null, 0);
                        box.show(true);
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles group 2: adding a plot on a visited farm, or refreshing a single plot.
     */
    private static void handleProfileUpdate(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                // The same add-plot sequence as in handleLogin, but keyed by an int. It runs only
                // while another player's farm is shown, and it does not close any dialog.
                case 79: {
                    int itemId = packet.getInput().readInt();
                    if (!Farm.getInstance().ownFarm) {
                        Plot newPlot = new Plot();
                        Farm.getInstance().addPlot(newPlot);
                        int plotIndex = Farm.getInstance().plotCount - 1;
                        newPlot.init();
                        newPlot.plantId = itemId;
                        FarmView.getInstance().refresh();
                        Farm.getInstance().dirty[plotIndex] = true;
                        return;
                    }
                    return;
                }
                case 80: {
                    Farm ownerFarm = Farm.getInstance();
                    byte plotIndex = packet.getInput().readByte();
                    long updateTime = packet.getInput().readLong();
                    Plot plot = ownerFarm.getPlot((int) plotIndex);
                    // Updates that are older than the stored time are ignored. Example: stored 500
                    // and incoming 480 skip the rest, while 500 or later is applied. The new time
                    // is stored before the plant id check, so a later packet with an older time is
                    // rejected even when this one did not match the plant.
                    if (updateTime >= plot.updateTime) {
                        plot.updateTime = updateTime;
                        packet.getInput().readInt();
                        long plantId = packet.getInput().readLong();
                        // The remaining fields are applied only when the plot still holds the same
                        // plant, so an update for a plant that has since been replaced changes
                        // nothing beyond the time.
                        if (plot.plantId == plantId) {
                            plot.seedId = packet.getInput().readInt();
                            packet.getInput().readUTF();
                            plot.stage = packet.getInput().readByte();
                            plot.water = packet.getInput().readByte();
                            plot.bugs = packet.getInput().readByte();
                            plot.growTime = packet.getInput().readInt();
                            plot.harvestCount = packet.getInput().readInt();
                            plot.weeds = packet.getInput().readByte();
                            plot.fertilized = packet.getInput().readByte();
                            plot.harvestYield = packet.getInput().readInt();
                            plot.stolen = packet.getInput().readInt();
                            plot.remaining = packet.getInput().readInt();
                            plot.status = packet.getInput().readByte();
                            plot.locked = packet.getInput().readByte();
                            String extraInfo = packet.getInput().readUTF();
                            // Only a non-empty extra text is shown over the plot.
                            if (extraInfo != null && !extraInfo.equals("")) {
                                FarmView.getInstance();
                                FarmView.showPlotMessage(plotIndex, extraInfo);
                            }
                            FarmView.getInstance().refresh();
                            // Resetting elapsed and sync time before updateStage and updateImage
                            // makes the plot's countdown restart from the server's values.
                            plot.elapsed = 0;
                            plot.syncTime = System.currentTimeMillis();
                            plot.updateStage();
                            plot.updateImage();
                            return;
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles group 10, trade requests and updates. Read failures propagate to handlePacket.
     */
    private static void handleActionMenu(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 7: {
                int playerId = packet.getInput().readInt();
                byte result = packet.getInput().readByte();
                // A reply for the local player hides the loading indicator. Result 1 opens the
                // trade already prepared on Player.self, if there is one. Any other result leaves
                // the action menu and shows the text that follows, but only when that text is
                // non-empty.
                if (playerId == GameState.player.id) {
                    Dialog.hideLoading();
                    if (result == 1) {
                        if (Player.self.trade != null) {
                            Player.self.trade.open();
                        }
                        return;
                    }
                    ActionMenu.exitMenu();
                    String message = packet.getInput().readUTF();
                    if (message.length() > 0) {
                        Dialog.showAlert(message, true);
                    }
                    return;
                }
                // For another player, a trade session is created at that player's position and the
                // player is marked busy, but only on result 1. Unknown ids are ignored.
                Player other = World.findPlayer(playerId);
                if (other != null && result == 1) {
                    other.trade = new TradeSession(other.x, other.y, -1, other);
                    other.trade.open();
                    other.setBusy(true);
                }
                return;
            }
            case 8: {
                // The rest of the packet is read only when the player exists and already has a
                // trade session, so updates for unknown trades are dropped unread.
                Player other = World.findPlayer(packet.getInput().readInt());
                if (other != null && other.trade != null) {
                    byte result = packet.getInput().readByte();
                    if (result == 1) {
                        int itemId = packet.getInput().readInt();
                        String itemName = packet.getInput().readUTF();
                        String itemImage = packet.getInput().readUTF();
                        int amount = packet.getInput().readInt();
                        String note = packet.getInput().readUTF();
                        // Item name is passed in two argument positions, and the image name is
                        // passed last.
                        other.trade.update(result, itemName, itemId, itemName, amount, note, itemImage);
                        return;
                    }
                    // Any result other than 1 carries only a message. The item fields are given as
                    // zeros and empty strings.
                    String message = packet.getInput().readUTF();
                    other.trade.update(result, message, 0, "", 0, "", "");
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 18. Most branches act only while the current screen's name is SHOP_SCREEN,
     * which is what makes the ShopScreen cast hold.
     */
    private static void handleShopRequest(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 92: {
                    // The new balance is read even when no shop is open and is then discarded.
                    int balance = packet.getInput().readInt();
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                        ((ShopScreen) GameCanvas.getCurrentScreen()).setBalance(balance);
                        return;
                    }
                    return;
                }
                case 93: {
                    // Three ints, the entry id and two values, are handed to the open shop screen.
                    int entryId = packet.getInput().readInt();
                    int firstValue = packet.getInput().readInt();
                    int secondValue = packet.getInput().readInt();
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                        ((ShopScreen) GameCanvas.getCurrentScreen()).updateEntry(entryId, firstValue, secondValue);
                    }
                    return;
                }
                case 120:
                    handleInventory(packet);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles group 11, which refreshes or fills the chart screen when it is the current screen.
     */
    private static void handleScreenUpdate(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 2:
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals(ChartScreen.SCREEN_NAME)) {
                    ((ChartScreen) GameCanvas.getCurrentScreen()).refresh();
                    return;
                }
                return;
            case 3: {
                int page = packet.getInput().readInt();
                int col = packet.getInput().readInt();
                // Both arrays are int arrays. readCount with element size 4 rejects a count that
                // the remaining bytes cannot hold. Example: 40 bytes left allow at most 10
                // entries, and a count of 11 throws.
                int rows = readCount(packet, 4);
                int[] heights = new int[rows];
                for (int i = 0; i < rows; i++) {
                    heights[i] = packet.getInput().readInt();
                }
                int rows2 = readCount(packet, 4);
                int[] widths = new int[rows2];
                for (int i2 = 0; i2 < rows2; i2++) {
                    widths[i2] = packet.getInput().readInt();
                }
                // Both arrays are read in full before this check, so the stream is consumed even
                // when the chart is not showing.
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals(ChartScreen.SCREEN_NAME)) {
                    ((ChartScreen) GameCanvas.getCurrentScreen()).setData(page, col, heights, widths);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 5, the message list and send results.
     */
    private static void handleMessageList(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 1: {
                // One category byte applies to every message in the list.
                byte category = packet.getInput().readByte();
                Vector msgs = new Vector();
                int size = packet.getInput().readInt();
                for (int i = 0; i < size; i++) {
                    Message msg = new Message();
                    msg.id = packet.getInput().readInt();
                    msg.senderId = packet.getInput().readInt();
                    msg.title = packet.getInput().readUTF();
                    msg.content = packet.getInput().readUTF();
                    msg.read = packet.getInput().readBoolean();
                    // A long timestamp per message is read and dropped to keep the stream aligned.
                    packet.getInput().readLong();
                    msg.category = category;
                    msgs.addElement(msg);
                }
                // While MESSAGE_SCREEN is showing, a pending ListRequest takes the list once and
                // is then cleared. Without one, the screen is refilled using its current category.
                // On other screens the list is stored through MessageScreen.storeMessages.
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("MESSAGE_SCREEN")) {
                    if (ListRequest.pending != null) {
                        ListRequest.pending.deliver(msgs);
                        ListRequest.pending = null;
                        return;
                    }
                    MessageScreen msgScreen = (MessageScreen) GameCanvas.getCurrentScreen();
                    msgScreen.setMessages(msgs, msgScreen.category);
                    return;
                }
                MessageScreen.storeMessages(msgs);
                return;
            }
            // Sub-codes 2 and 5 share one reply: true shows Texts.get(232), and false shows
            // Texts.get(240).
            case 2:
            case 5: {
                boolean error = packet.getInput().readBoolean();
                Dialog.hideLoading();
                if (error) {
                    Dialog.showMessage(Texts.get(232), false);
                    return;
                }
                Dialog.showMessage(Texts.get(240), false);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 6, the buddy list, friend changes and friend searches.
     */
    private static void handleBuddyList(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 1: {
                // A fresh list always resets the buddy screen to page 1 before the entries are
                // read.
                BuddyScreen.page = 1;
                Dialog.hideLoading();
                int count = packet.getInput().readInt();
                Vector buddies = new Vector();
                for (int i = 0; i < count; i++) {
                    PlayerInfo buddy = new PlayerInfo();
                    buddy.id = packet.getInput().readInt();
                    buddy.name = packet.getInput().readUTF();
                    buddy.avatarId = packet.getInput().readUTF();
                    // A boolean per buddy is read and dropped.
                    packet.getInput().readBoolean();
                    buddies.addElement(buddy);
                }
                // The list goes only to a pending ListRequest. With none pending, the parsed
                // buddies are discarded.
                if (ListRequest.pending != null) {
                    ListRequest.pending.deliver(buddies);
                    return;
                }
                return;
            }
            case 3:
            case 12:
                // An int and a boolean are skipped. The open dialog is closed and the trailing
                // server text is shown.
                packet.getInput().readInt();
                packet.getInput().readBoolean();
                ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                Dialog.showMessage(packet.getInput().readUTF(), false);
                return;
            case 7: {
                int friendId = packet.getInput().readInt();
                byte status = packet.getInput().readByte();
                // Status 0 shows Texts.get(292) as an alert that the user can dismiss. Any other
                // status shows Texts.get(293) and removes the friend id from the buddy screen if
                // it is open.
                if (status == 0) {
                    Dialog.showAlert(Texts.get(292), true);
                    Screen.dialog.dismissable = true;
                    Screen.dialog.active = true;
                    return;
                }
                Dialog.showMessage(Texts.get(293), false);
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("BUDDY_SCREEN")) {
                    ((BuddyScreen) GameCanvas.getCurrentScreen()).removeBuddy(friendId);
                    return;
                }
                return;
            }
            case 14: {
                Dialog.hideLoading();
                // Entries are read until the stream ends. They are collected into
                // BuddyScreen.buddies only when the list belongs to the local player, and in that
                // case the old list is cleared first. For another owner the entries are consumed,
                // and the popup still shows the existing shared list.
                int ownerId = packet.getInput().readInt();
                if (ownerId == GameState.player.id) {
                    BuddyScreen.buddies.removeAllElements();
                }
                while (packet.getInput().available() > 0) {
                    PlayerInfo newFriend = new PlayerInfo();
                    newFriend.id = packet.getInput().readInt();
                    newFriend.name = packet.getInput().readUTF();
                    newFriend.avatarId = packet.getInput().readUTF();
                    if (ownerId == GameState.player.id) {
                        BuddyScreen.buddies.addElement(newFriend);
                    }
                }
                Popup.showBuddies(0, BuddyScreen.buddies);
                return;
            }
            case 15: {
                // Status 0 shows the server text as a dismissable alert, and any other value shows
                // it as a plain message.
                byte status = packet.getInput().readByte();
                if (status == 0) {
                    Dialog.showAlert(packet.getInput().readUTF(), true);
                    Screen.dialog.dismissable = true;
                    Screen.dialog.active = true;
                    return;
                }
                Dialog.showMessage(packet.getInput().readUTF(), false);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 15, game errors and the usable-item list.
     */
    private static void handleMenuList(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            // Closes the current dialog first, so the server's error text replaces it.
            case 91: {
                ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                String gameError = packet.getInput().readUTF();
                Dialog.showMessage(gameError, false);
                return;
            }
            case 120: {
                // items and quantities are kept as parallel Vectors: index i of one matches index
                // i of the other.
                int slotCount = packet.getInput().readInt();
                Vector items = new Vector();
                Vector quantities = new Vector();
                // In mode 28 the list starts with two synthetic entries with ids -1 and -2,
                // labelled Texts.get(135) and Texts.get(136), each with quantity -1 and no icon.
                if (GameState.mode == 28) {
                    Item cancelItem = new Item();
                    cancelItem.id = -1;
                    cancelItem.name = Texts.get(135);
                    cancelItem.type = 0;
                    cancelItem.icon = null;
                    items.addElement(cancelItem);
                    quantities.addElement(new Integer(-1));
                    Item refreshItem = new Item();
                    refreshItem.id = -2;
                    refreshItem.name = Texts.get(136);
                    refreshItem.type = 0;
                    refreshItem.icon = null;
                    items.addElement(refreshItem);
                    quantities.addElement(new Integer(-1));
                }
                for (int i = 0; i < slotCount; i++) {
                    Item item = new Item();
                    item.id = packet.getInput().readInt();
                    item.name = packet.getInput().readUTF();
                    item.type = packet.getInput().readByte();
                    int remaining = packet.getInput().readInt();
                    // Entries with zero or negative remaining count are read fully but left out,
                    // and only kept entries load their icons. Example: entries with counts 3, 0
                    // and 2 yield two items, with quantities 3 and 2.
                    if (remaining > 0) {
                        items.addElement(item);
                        quantities.addElement(new Integer(remaining));
                        item.loadIcon();
                    }
                }
                // In mode 27 the two lists are handed to the farm view. The other modes do not
                // pass them on here.
                if (GameState.mode == 27) {
                    FarmView.getInstance().setItems(items, quantities);
                    return;
                } else if (GameState.mode == 28) {
                    return;
                } else {
                    return;
                }
            }
            default:
                return;
        }
    }

    /**
     * Reached through handleShopRequest sub-code 120. Nothing is read unless the mode is 27, and
     * then the packet rebuilds shop tab 0 and opens a new ShopScreen.
     */
    private static void handleInventory(Packet packet) throws IOException {
        if (GameState.mode == 27) {
            ShopScreen invScreen = new ShopScreen((byte) 27, (byte) 1, (byte) 0);
            // Each entry needs at least one byte, so readCount with element size 1 rejects counts
            // larger than the remaining bytes.
            int itemCount = readCount(packet, 1);
            // Tab 0 is created on first use with capacity itemCount, then always emptied, so
            // earlier entries never survive a refill.
            if (ShopScreen.tabs[0] == null) {
                ShopScreen.tabs[0] = new Vector(itemCount);
            }
            ShopScreen.tabs[0].removeAllElements();
            for (int i = 0; i < itemCount; i++) {
                ShopEntry item = new ShopEntry((byte) 0);
                item.id = packet.getInput().readInt();
                item.name = packet.getInput().readUTF();
                item.cost = packet.getInput().readInt();
                item.reward = packet.getInput().readInt();
                item.category = 0;
                // The description is built as Texts.get(9), then ": ", then the cost. Example: a
                // cost of 40 gives the label text followed by ": 40".
                item.description = Texts.get(9) + ": " + item.cost;
                ShopScreen.tabs[0].addElement(item);
            }
            ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
            invScreen.rebuild();
            invScreen.show(0);
        }
    }

    /**
     * Handles group 4, world objects and the lists tied to them. Sub-codes work by object id or by
     * string key, looked up through World.
     */
    private static void handleItemData(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 1: {
                    Vector objects = new Vector();
                    // Objects are read until the stream ends. The state arrives as an int and is
                    // narrowed to a byte, so only its low 8 bits are kept. Two longs per object
                    // are dropped.
                    while (packet.getInput().available() > 0) {
                        ObjectData objectData = new ObjectData();
                        objectData.typeId = packet.getInput().readInt();
                        objectData.name = packet.getInput().readUTF();
                        objectData.state = (byte) packet.getInput().readInt();
                        objectData.posX = packet.getInput().readInt();
                        objectData.posY = packet.getInput().readInt();
                        objectData.endTime = packet.getInput().readLong();
                        packet.getInput().readLong();
                        packet.getInput().readLong();
                        objectData.imageName = packet.getInput().readUTF();
                        objectData.description = packet.getInput().readUTF();
                        objects.addElement(objectData);
                    }
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    // The list opens as a ShopScreen only when the room id equals the local
                    // player's id and roomType() is 1. Otherwise the parsed objects are discarded.
                    if (GameState.roomId == GameState.player.id && GameState.roomType() == 1) {
                        ShopScreen.tabs[0] = objects;
                        ShopScreen objectMenu = new ShopScreen((byte) 28, (byte) 0, (byte) 6);
                        objectMenu.selectTab(0);
                        objectMenu.show(1, true);
                        return;
                    }
                    return;
                }
                case 2: {
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    // Single object. The current dialog closes first, and the object is added to
                    // the world only while roomType() is 1.
                    ObjectData dzSnapshot = new ObjectData();
                    dzSnapshot.id = packet.getInput().readInt();
                    dzSnapshot.typeId = packet.getInput().readInt();
                    dzSnapshot.kind = (byte) packet.getInput().readInt();
                    dzSnapshot.key = packet.getInput().readUTF();
                    dzSnapshot.name = packet.getInput().readUTF();
                    dzSnapshot.state = (byte) packet.getInput().readInt();
                    dzSnapshot.posX = packet.getInput().readInt();
                    dzSnapshot.imageName = packet.getInput().readUTF();
                    dzSnapshot.startTime = packet.getInput().readLong();
                    dzSnapshot.endTime = packet.getInput().readLong();
                    packet.getInput().readLong();
                    packet.getInput().readLong();
                    dzSnapshot.progress = packet.getInput().readInt();
                    dzSnapshot.total = packet.getInput().readInt();
                    dzSnapshot.bonus = packet.getInput().readInt();
                    packet.getInput().readInt();
                    if (GameState.roomType() == 1) {
                        World.addObject(WorldObject.create(dzSnapshot));
                        return;
                    }
                    return;
                }
                case 3: {
                    // World objects are cleared before the new list is read. The roomType() test
                    // is evaluated once, and every record is still read so the stream stays
                    // aligned, even when objects are not added.
                    int count = packet.getInput().readInt();
                    World.clearObjects(false);
                    boolean alive = GameState.roomType() == 1;
                    for (int i = 0; i < count; i++) {
                        ObjectData data = new ObjectData();
                        data.id = packet.getInput().readInt();
                        data.typeId = packet.getInput().readInt();
                        data.kind = (byte) packet.getInput().readInt();
                        data.key = packet.getInput().readUTF();
                        data.name = packet.getInput().readUTF();
                        data.label = packet.getInput().readUTF();
                        data.state = (byte) packet.getInput().readInt();
                        data.posX = packet.getInput().readInt();
                        data.imageName = packet.getInput().readUTF();
                        data.startTime = packet.getInput().readLong();
                        data.endTime = packet.getInput().readLong();
                        packet.getInput().readLong();
                        packet.getInput().readLong();
                        data.progress = packet.getInput().readInt();
                        data.total = packet.getInput().readInt();
                        data.bonus = packet.getInput().readInt();
                        packet.getInput().readInt();
                        data.visibility = packet.getInput().readByte();
                        if (alive) {
                            World.addObject(WorldObject.create(data));
                        }
                    }
                    return;
                }
                case 4:
                    // The first int is skipped, and the second is the id of the object to remove.
                    packet.getInput().readInt();
                    WorldObject.remove(packet.getInput().readInt());
                    return;
                case 5: {
                    // An int is skipped, then the object named by the key is set to state 1.
                    // Unknown keys are ignored.
                    packet.getInput().readInt();
                    WorldObject target = World.findObject(packet.getInput().readUTF());
                    if (target != null) {
                        target.setState((byte) 1);
                        return;
                    }
                    return;
                }
                case 6: {
                    // An int is skipped, and the object with the following key is removed from the
                    // world.
                    packet.getInput().readInt();
                    String key = packet.getInput().readUTF();
                    World.removeObject(key);
                    return;
                }
                case 8: {
                    // Batch update keyed by object key. For each key found, the kind int goes to
                    // changeKind. When that returns a replacement, the fields are written into the
                    // replacement, which is then passed to World.updateObject.
                    int count2 = packet.getInput().readInt();
                    for (int i2 = 0; i2 < count2; i2++) {
                        WorldObject target = World.findObject(packet.getInput().readUTF());
                        if (target != null) {
                            // the object may be replaced by one of another kind
                            WorldObject replaced = WorldObject.changeKind(target, (byte) packet.getInput().readInt());
                            WorldObject edit = target;
                            if (replaced != null) {
                                edit = replaced;
                            }
                            edit.data.startTime = packet.getInput().readLong();
                            edit.data.endTime = packet.getInput().readLong();
                            packet.getInput().readLong();
                            packet.getInput().readLong();
                            edit.data.progress = packet.getInput().readInt();
                            edit.data.total = packet.getInput().readInt();
                            edit.data.bonus = packet.getInput().readInt();
                            edit.data.label = packet.getInput().readUTF();
                            String imagePath = packet.getInput().readUTF();
                            // A blank or whitespace-only image path keeps the current image.
                            if (imagePath.trim().length() > 0) {
                                edit.setImage(imagePath);
                            }
                            edit.data.visibility = packet.getInput().readByte();
                            if (replaced != null) {
                                World.updateObject(edit);
                            }
                        } else {
                            // For an unknown key the same record is consumed in the same order:
                            // kind int, four longs, three ints, label and image UTF, visibility
                            // byte. Skipping it keeps the next key aligned.
                            packet.getInput().readInt();
                            packet.getInput().readLong();
                            packet.getInput().readLong();
                            packet.getInput().readLong();
                            packet.getInput().readLong();
                            packet.getInput().readInt();
                            packet.getInput().readInt();
                            packet.getInput().readInt();
                            packet.getInput().readUTF();
                            packet.getInput().readUTF();
                            packet.getInput().readByte();
                        }
                    }
                    return;
                }
                case 9: {
                    int count3 = packet.getInput().readInt();
                    for (int i3 = 0; i3 < count3; i3++) {
                        WorldObject target = World.findObject(packet.getInput().readUTF());
                        if (target != null) {
                            // Java evaluates the arguments left to right, so the int is read
                            // before the UTF. The skip branch below consumes them in the same
                            // order.
                            target.showBubble(packet.getInput().readInt(), packet.getInput().readUTF());
                        } else {
                            packet.getInput().readInt();
                            packet.getInput().readUTF();
                        }
                    }
                    return;
                }
                case 10: {
                    // The goods list is always parsed and images are loaded, but the result is
                    // stored with World.setGoods only while roomType() is 1.
                    int plantCount = packet.getInput().readInt();
                    Vector plants = new Vector();
                    for (int i4 = 0; i4 < plantCount; i4++) {
                        Goods plant = new Goods();
                        plant.id = packet.getInput().readInt();
                        plant.key = packet.getInput().readUTF();
                        plant.name = packet.getInput().readUTF();
                        plant.type = packet.getInput().readInt();
                        plant.price = packet.getInput().readInt();
                        plant.sellPrice = packet.getInput().readInt();
                        plant.exp = packet.getInput().readInt();
                        plant.level = packet.getInput().readInt();
                        plant.harvestCount = packet.getInput().readInt();
                        plant.harvestValue = packet.getInput().readInt();
                        plant.timeText = packet.getInput().readUTF();
                        plant.imageName = packet.getInput().readUTF();
                        plant.description = packet.getInput().readUTF();
                        plant.duration = packet.getInput().readInt();
                        plant.category = packet.getInput().readByte();
                        plant.loadImage();
                        plants.addElement(plant);
                    }
                    if (GameState.roomType() == 1) {
                        World.setGoods(plants);
                        return;
                    }
                    return;
                }
                case 11: {
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    // The current dialog is closed first. Entries with a quantity of zero or less
                    // are left out.
                    int playerCount = packet.getInput().readInt();
                    Vector players = new Vector();
                    for (int i5 = 0; i5 < playerCount; i5++) {
                        Goods player = new Goods();
                        player.id = packet.getInput().readInt();
                        player.name = packet.getInput().readUTF();
                        player.iconName = packet.getInput().readUTF();
                        player.imageName = player.iconName;
                        player.extraInfo = packet.getInput().readUTF();
                        player.quantity = packet.getInput().readInt();
                        player.gold = packet.getInput().readInt();
                        // The label joins the name and quantity. Example: name "Tulip" with
                        // quantity 3 gives "Tulip (3)".
                        player.label = player.name + " (" + player.quantity + ")";
                        player.category = packet.getInput().readByte();
                        if (player.quantity > 0) {
                            players.addElement(player);
                        }
                    }
                    ShopScreen.tabs[0] = players;
                    // An open shop screen is reused: it switches to tab index 3 and rebuilds.
                    // Otherwise a new ShopScreen is built and shown.
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                        ShopScreen shopScreen = (ShopScreen) GameCanvas.getCurrentScreen();
                        shopScreen.tabIndex = 3;
                        shopScreen.rebuild();
                        return;
                    } else {
                        ShopScreen plantMenu = new ShopScreen((byte) 28, (byte) 1, (byte) 3);
                        plantMenu.rebuild();
                        plantMenu.show(1, true);
                        return;
                    }
                }
                case 12: {
                    // Cases 12 and 14 read the same two ints and make the same updateItem call on
                    // an open shop screen. Off that screen the values are dropped.
                    int itemId = packet.getInput().readInt();
                    int quantity = packet.getInput().readInt();
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                        ((ShopScreen) GameCanvas.getCurrentScreen()).updateItem(itemId, quantity);
                        return;
                    }
                    return;
                }
                case 14: {
                    int itemId = packet.getInput().readInt();
                    int quantity = packet.getInput().readInt();
                    if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                        ((ShopScreen) GameCanvas.getCurrentScreen()).updateItem(itemId, quantity);
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles group 3: purchase results and the three shop catalogue tabs. Only IOException is
     * caught here.
     */
    private static void handleShopData(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 94: {
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    // True means the purchase went through. The item and queue position follow,
                    // and the message is put together from Texts.get(28), the position, the item
                    // name and Texts.get(104). False is followed by an error text, which is shown
                    // as a dismissable alert.
                    boolean purchaseQueued = packet.getInput().readBoolean();
                    if (purchaseQueued) {
                        Item purchaseItem = new Item();
                        purchaseItem.id = packet.getInput().readInt();
                        purchaseItem.name = packet.getInput().readUTF();
                        purchaseItem.type = packet.getInput().readInt();
                        int queuePos = packet.getInput().readInt();
                        Dialog.showMessage(Texts.get(28) + " " + queuePos + " " + purchaseItem.name + " " + Texts.get(104), false);
                        purchaseItem.loadIcon();
                        if (GameState.mode == 27) {
                            // A failure while adding to the farm toolbar is caught right here, so
                            // the purchase message that was already shown stays and the outer
                            // handler is not reached.
                            try {
                                FarmView.getInstance().toolbar.addItem(purchaseItem, queuePos);
                                return;
                            } catch (Exception ex) {
                                System.out.println("");
                                return;
                            }
                        }
                        return;
                    }
                    String error = packet.getInput().readUTF();
                    Dialog.showAlert(error, true);
                    Screen.dialog.dismissable = true;
                    Screen.dialog.active = true;
                    return;
                }
                case 120:
                    return;
                case 121: {
                    // Sub-codes 121 and 122 share one record layout and fill tabs 0 and 1.
                    // updatePriceText runs right after the two prices are set, before the other
                    // fields are read.
                    int seedCount = packet.getInput().readInt();
                    Vector seeds = new Vector();
                    for (int i = 0; i < seedCount; i++) {
                        ShopEntry seed = new ShopEntry((byte) 0);
                        seed.id = packet.getInput().readInt();
                        seed.name = packet.getInput().readUTF();
                        seed.buyGold = packet.getInput().readInt();
                        seed.buyCoin = packet.getInput().readInt();
                        seed.updatePriceText();
                        seed.category = packet.getInput().readByte();
                        seed.level = packet.getInput().readInt();
                        seed.currency = packet.getInput().readByte();
                        seed.harvestTime = packet.getInput().readInt();
                        seed.season = packet.getInput().readByte();
                        seed.reward = packet.getInput().readInt();
                        seed.setYield(packet.getInput().readInt());
                        seed.setSellPrice(packet.getInput().readInt());
                        seeds.addElement(seed);
                    }
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    // The open shop screen is reused when there is one, otherwise a new one is
                    // made. The tab is filled before selectTab, so the screen shows the new list.
                    ShopScreen shopScreen = ((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN") ? (ShopScreen) GameCanvas.getCurrentScreen() : new ShopScreen((byte) 27, (byte) 0, (byte) 0);
                    ShopScreen.tabs[0] = seeds;
                    shopScreen.selectTab(0);
                    shopScreen.show(1);
                    return;
                }
                case 122: {
                    int toolCount = packet.getInput().readInt();
                    Vector tools = new Vector();
                    for (int i2 = 0; i2 < toolCount; i2++) {
                        ShopEntry tool = new ShopEntry((byte) 1);
                        tool.id = packet.getInput().readInt();
                        tool.name = packet.getInput().readUTF();
                        tool.buyGold = packet.getInput().readInt();
                        tool.buyCoin = packet.getInput().readInt();
                        tool.updatePriceText();
                        tool.category = packet.getInput().readByte();
                        tool.level = packet.getInput().readInt();
                        tool.currency = packet.getInput().readByte();
                        tool.harvestTime = packet.getInput().readInt();
                        tool.season = packet.getInput().readByte();
                        tool.reward = packet.getInput().readInt();
                        tool.setYield(packet.getInput().readInt());
                        tool.setSellPrice(packet.getInput().readInt());
                        tools.addElement(tool);
                    }
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    ShopScreen shopScreen2 = ((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN") ? (ShopScreen) GameCanvas.getCurrentScreen() : new ShopScreen((byte) 27, (byte) 0, (byte) 0);
                    ShopScreen.tabs[1] = tools;
                    shopScreen2.selectTab(1);
                    shopScreen2.show(1);
                    return;
                }
                case 123: {
                    // Decorations use a shorter record that ends in a description instead of the
                    // time, season, reward, yield and sell fields, and they fill tab 2.
                    int decoCount = packet.getInput().readInt();
                    Vector decos = new Vector();
                    for (int i3 = 0; i3 < decoCount; i3++) {
                        ShopEntry deco = new ShopEntry((byte) 2);
                        deco.id = packet.getInput().readInt();
                        deco.name = packet.getInput().readUTF();
                        deco.buyGold = packet.getInput().readInt();
                        deco.buyCoin = packet.getInput().readInt();
                        deco.updatePriceText();
                        deco.category = packet.getInput().readByte();
                        deco.level = packet.getInput().readInt();
                        deco.currency = packet.getInput().readByte();
                        deco.description = packet.getInput().readUTF();
                        decos.addElement(deco);
                    }
                    ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                    ShopScreen shopScreen3 = ((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN") ? (ShopScreen) GameCanvas.getCurrentScreen() : new ShopScreen((byte) 27, (byte) 0, (byte) 0);
                    ShopScreen.tabs[2] = decos;
                    shopScreen3.selectTab(2);
                    shopScreen3.show(1);
                    return;
                }
                default:
                    return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Image blobs reached through handleLogin sub-code 90. Two bytes select the kind, and only
     * category 27 is handled. An IOException ends the handler without any output.
     */
    private static void handleImageData(Packet packet) {
        try {
            byte category = packet.getInput().readByte();
            byte type = packet.getInput().readByte();
            switch (category) {
                case 27:
                    switch (type) {
                        case 1: {
                            // An avatar image is stored by slot and image-type byte. An empty byte
                            // array stores nothing.
                            int friendSlot = packet.getInput().readInt();
                            byte imageType = packet.getInput().readByte();
                            byte[] imageData = readByteArray(packet);
                            if (imageData.length > 0) {
                                ImageCache.storeAvatar(friendSlot, imageType, imageData);
                                return;
                            }
                            return;
                        }
                        case 2: {
                            // An image is stored by seed id, and again an empty array is skipped.
                            int seedId = packet.getInput().readInt();
                            byte[] imageData2 = readByteArray(packet);
                            if (imageData2.length > 0) {
                                ImageCache.storeImage(seedId, imageData2);
                                return;
                            }
                            return;
                        }
                        default:
                            return;
                    }
                default:
                    return;
            }
        } catch (IOException ex) {
        }
    }

    /**
     * The length comes from readCount with element size 1, so it can never exceed the bytes left
     * in the stream. One read call then fills the array.
     */
    private static byte[] readByteArray(Packet packet) throws IOException {
        int length = readCount(packet, 1);
        byte[] data = new byte[length];
        packet.getInput().read(data);
        return data;
    }

    /**
     * Validates a length prefix against the bytes that remain. Example: count 5, 19 bytes left and
     * element size 4 give 19 / 4 = 4 with integer division, so 5 throws. Negative counts always
     * throw. Callers pass the smallest byte size of one element, which makes this an upper bound,
     * not an exact size.
     */
    private static int readCount(Packet packet, int elementSize) throws IOException {
        int count = packet.getInput().readInt();
        if (count < 0 || count > packet.getInput().available() / elementSize) {
            throw new IOException("Invalid count: " + count);
        }
        return count;
    }

    /**
     * Handles group 8: goods lists for shops, profiles, stalls and popups. Several branches read
     * records until the stream ends.
     */
    private static void handleListUpdate(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 1: {
                byte mapId = packet.getInput().readByte();
                Vector plants = new Vector();
                while (packet.getInput().available() > 0) {
                    Goods plant = new Goods();
                    plant.id = packet.getInput().readInt();
                    plant.name = packet.getInput().readUTF();
                    plant.type = packet.getInput().readByte();
                    plant.currency = packet.getInput().readByte();
                    plant.sellPrice = packet.getInput().readInt();
                    plant.price = packet.getInput().readInt();
                    plant.amount = packet.getInput().readInt();
                    plant.points = packet.getInput().readInt();
                    plant.gold = packet.getInput().readInt();
                    // The duration is given in seconds and shown in whole hours, truncated.
                    // Example: 7200 gives "2h" and 5400 gives "1h".
                    plant.timeText = (packet.getInput().readInt() / 3600) + "h";
                    plant.stock = packet.getInput().readInt();
                    plant.imageName = packet.getInput().readUTF();
                    plant.extraInfo = packet.getInput().readUTF();
                    plant.description = packet.getInput().readUTF();
                    plant.prepare();
                    plants.addElement(plant);
                }
                Dialog.hideLoading();
                // mapId 1 to 3 opens a shop screen first if none is showing.
                if (mapId > 0 && mapId < 4 && !((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN"))
                    new ShopScreen((byte) 27, (byte) 0, (byte) 0).show(1, true);
                // On a shop screen, any mapId other than 4 that is within the tab count stores the
                // list in tab mapId - 1. Example: mapId 2 fills tabs[1] and selects it.
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN") && mapId != 4 && mapId <= ShopScreen.tabs.length) {
                    ShopScreen.tabs[mapId - 1] = plants;
                    ((ShopScreen) GameCanvas.getCurrentScreen()).selectTab(mapId - 1);
                    return;
                }
                // In any other case the list goes into tab 0, and mapId 4, 5 or 6 picks the kind
                // of new ShopScreen to open.
                ShopScreen.tabs[0] = plants;
                ShopScreen farmMenu = null;
                if (mapId == 4) {
                    farmMenu = new ShopScreen((byte) -1, (byte) 0, (byte) 2);
                } else if (mapId == 5) {
                    farmMenu = new ShopScreen((byte) -1, (byte) 0, (byte) 5);
                } else if (mapId == 6) {
                    farmMenu = new ShopScreen((byte) -1, (byte) 0, (byte) 7);
                }
                farmMenu.selectTab(0);
                farmMenu.show(1, true);
                return;
            }
            case 2: {
                Dialog.hideLoading();
                // A single goods entry goes into the open shop screen. On the profile screen it is
                // instead appended to the local player's goods, rearranged for the avatar type,
                // and the screen is refreshed. On other screens it is dropped.
                Goods afterPlant = new Goods();
                afterPlant.id = packet.getInput().readInt();
                afterPlant.key = packet.getInput().readUTF();
                afterPlant.name = packet.getInput().readUTF();
                afterPlant.price = packet.getInput().readInt();
                afterPlant.sellPrice = packet.getInput().readInt();
                afterPlant.amount = packet.getInput().readInt();
                afterPlant.type = packet.getInput().readInt();
                afterPlant.currency = packet.getInput().readByte();
                afterPlant.extraInfo = packet.getInput().readUTF();
                afterPlant.description = packet.getInput().readUTF();
                afterPlant.prepare();
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                    ((ShopScreen) GameCanvas.getCurrentScreen()).addGoods(afterPlant);
                    return;
                } else if (((Screen) GameCanvas.getCurrentScreen()).name.equals("PROFILE_SCREEN")) {
                    Player.self.goods.addElement(afterPlant);
                    Player.arrange(Player.self.goods, Player.self.avatarType);
                    ((ProfileScreen) GameCanvas.getCurrentScreen()).refresh();
                    return;
                } else {
                    return;
                }
            }
            case 3: {
                int fieldPlantCount = packet.getInput().readInt();
                Vector fieldPlants = new Vector();
                for (int i = 0; i < fieldPlantCount; i++) {
                    Goods fieldPlant = new Goods();
                    fieldPlant.id = packet.getInput().readInt();
                    fieldPlant.key = packet.getInput().readUTF();
                    fieldPlant.name = packet.getInput().readUTF();
                    fieldPlant.price = packet.getInput().readInt();
                    fieldPlant.sellPrice = packet.getInput().readInt();
                    fieldPlant.amount = packet.getInput().readInt();
                    fieldPlant.type = packet.getInput().readInt();
                    fieldPlant.currency = packet.getInput().readByte();
                    // Only a byte value of exactly 1 marks the entry as owned.
                    if (packet.getInput().readByte() == 1) {
                        fieldPlant.owned = true;
                    } else {
                        fieldPlant.owned = false;
                    }
                    fieldPlant.timeText = packet.getInput().readUTF();
                    fieldPlant.extraInfo = packet.getInput().readUTF();
                    fieldPlant.description = packet.getInput().readUTF();
                    fieldPlant.prepare();
                    // Types 1, 20, 21 and 22 form one group. When the action menu was opened from
                    // the profile, that group is excluded. Otherwise only that group is kept.
                    if (ActionMenu.openedFromProfile) {
                        if (fieldPlant.type != 1 && fieldPlant.type != 20 && fieldPlant.type != 21 && fieldPlant.type != 22) {
                            fieldPlants.addElement(fieldPlant);
                        }
                    } else if (fieldPlant.type == 1 || fieldPlant.type == 20 || fieldPlant.type == 21 || fieldPlant.type == 22) {
                        fieldPlants.addElement(fieldPlant);
                    }
                }
                Dialog.hideLoading();
                ProfileScreen.setGoods(fieldPlants);
                return;
            }
            case 4:
                return;
            case 5: {
                Vector entries = new Vector();
                // The reply id is read first, then entries until the stream ends, and each entry
                // is marked owned.
                int replyId = packet.getInput().readInt();
                while (packet.getInput().available() > 0) {
                    Goods entry = new Goods();
                    entry.id = packet.getInput().readInt();
                    entry.key = packet.getInput().readUTF();
                    entry.name = packet.getInput().readUTF();
                    entry.price = packet.getInput().readInt();
                    entry.sellPrice = packet.getInput().readInt();
                    entry.amount = packet.getInput().readInt();
                    entry.type = packet.getInput().readInt();
                    entry.description = packet.getInput().readUTF();
                    entry.owned = true;
                    entry.prepare();
                    entries.addElement(entry);
                }
                // A waiting popup callback receives the reply id with the list and is then
                // cleared, so it fires only once. Without a callback, the list goes to the player
                // with that id, if that player is in the world.
                if (Popup.instance.callback != null) {
                    Popup.instance.callback.onResult(new Object[]{new Integer(replyId), entries});
                    Popup.instance.callback = null;
                    return;
                }
                Player owner = World.findPlayer(replyId);
                if (owner != null) {
                    owner.setGoods(entries);
                    return;
                }
                return;
            }
            case 6: {
                // The leading byte is skipped. Pets are read until the stream ends, and each one
                // loads its image before prepare runs.
                packet.getInput().readByte();
                Vector pets = new Vector();
                while (packet.getInput().available() > 0) {
                    Goods pet = new Goods();
                    pet.id = packet.getInput().readInt();
                    pet.name = packet.getInput().readUTF();
                    pet.type = packet.getInput().readInt();
                    pet.price = packet.getInput().readInt();
                    pet.sellPrice = packet.getInput().readInt();
                    pet.exp = packet.getInput().readInt();
                    pet.level = packet.getInput().readInt();
                    pet.harvestCount = packet.getInput().readInt();
                    pet.harvestValue = packet.getInput().readInt();
                    pet.points = packet.getInput().readInt();
                    pet.gold = packet.getInput().readInt();
                    pet.timeText = (packet.getInput().readInt() / 3600) + "h";
                    pet.stock = packet.getInput().readInt();
                    pet.imageName = packet.getInput().readUTF();
                    pet.extraInfo = packet.getInput().readUTF();
                    pet.description = packet.getInput().readUTF();
                    pet.loadImage();
                    pet.prepare();
                    pets.addElement(pet);
                }
                ((Screen) GameCanvas.getCurrentScreen()).closeDialog();
                // The list dialog opens only in a positive room id whose roomType() is 0. In other
                // rooms the current dialog is still closed.
                if (GameState.roomId > 0 && GameState.roomType() == 0) {
                    ListDialog appearanceScreen = new ListDialog((byte) 2);
                    appearanceScreen.setEntries(pets);
                    appearanceScreen.show(true);
                    return;
                }
                return;
            }
            case 7: {
                Dialog.hideLoading();
                // Single goods entry, added to the world only when roomType() is not 1.
                Goods bdzPlant = new Goods();
                bdzPlant.id = packet.getInput().readInt();
                bdzPlant.key = packet.getInput().readUTF();
                bdzPlant.name = packet.getInput().readUTF();
                bdzPlant.type = packet.getInput().readInt();
                bdzPlant.price = packet.getInput().readInt();
                bdzPlant.sellPrice = packet.getInput().readInt();
                bdzPlant.exp = packet.getInput().readInt();
                bdzPlant.level = packet.getInput().readInt();
                bdzPlant.harvestCount = packet.getInput().readInt();
                bdzPlant.harvestValue = packet.getInput().readInt();
                bdzPlant.timeText = packet.getInput().readUTF();
                bdzPlant.imageName = packet.getInput().readUTF();
                bdzPlant.description = packet.getInput().readUTF();
                bdzPlant.duration = packet.getInput().readInt();
                bdzPlant.category = packet.getInput().readByte();
                bdzPlant.loadImage();
                if (GameState.roomType() != 1) {
                    World.addGoods(bdzPlant);
                    return;
                }
                return;
            }
            case 8: {
                int bdzCount = packet.getInput().readInt();
                Vector bdzPlants = new Vector();
                for (int i2 = 0; i2 < bdzCount; i2++) {
                    Goods bdz = new Goods();
                    bdz.id = packet.getInput().readInt();
                    bdz.key = packet.getInput().readUTF();
                    bdz.name = packet.getInput().readUTF();
                    bdz.type = packet.getInput().readInt();
                    bdz.price = packet.getInput().readInt();
                    bdz.sellPrice = packet.getInput().readInt();
                    bdz.exp = packet.getInput().readInt();
                    bdz.level = packet.getInput().readInt();
                    bdz.harvestCount = packet.getInput().readInt();
                    bdz.harvestValue = packet.getInput().readInt();
                    bdz.timeText = packet.getInput().readUTF();
                    bdz.imageName = packet.getInput().readUTF();
                    bdz.description = packet.getInput().readUTF();
                    bdz.duration = packet.getInput().readInt();
                    bdz.category = packet.getInput().readByte();
                    bdz.loadImage();
                    bdzPlants.addElement(bdz);
                    // When an entry matches the item selected in the stall and the local player
                    // has a stall, the world target is cleared.
                    if (bdz.id == Stall.selectedItemId && Player.self.stall != null) {
                        World.target = null;
                    }
                }
                // The whole list replaces the world's goods, but only when roomType() is not 1.
                if (GameState.roomType() != 1) {
                    World.setGoods(bdzPlants);
                    return;
                }
                return;
            }
            case 9: {
                String message = packet.getInput().readUTF();
                Player.self.say(message);
                return;
            }
            case 10: {
                Dialog.hideLoading();
                int friendId = packet.getInput().readInt();
                String confirmMsg = packet.getInput().readUTF();
                byte duration = packet.getInput().readByte();
                Vector cmds = new Vector();
                // Command strings are read until the stream ends. The choice popup is shown only
                // when at least one command arrived.
                while (packet.getInput().available() > 0) {
                    cmds.addElement(packet.getInput().readUTF());
                }
                int cmdCount = cmds.size();
                if (cmdCount > 0) {
                    String[] cmdList = new String[cmdCount];
                    for (int i3 = 0; i3 < cmdCount; i3++) {
                        cmdList[i3] = (String) cmds.elementAt(i3);
                    }
                    Popup.instance.showChoices(friendId, duration, confirmMsg, cmdList, null, null, null);
                    return;
                }
                return;
            }
            case 11: {
                int vfxCount = packet.getInput().readInt();
                for (int i4 = 0; i4 < vfxCount; i4++) {
                    // For each record, the named source player shows a bubble aimed at the target
                    // slot. Unknown sources are skipped after their fields have been read.
                    int sourceSlot = packet.getInput().readInt();
                    int targetSlot = packet.getInput().readInt();
                    String vfxName = packet.getInput().readUTF();
                    Player vfxPlayer = World.findPlayer(sourceSlot);
                    if (vfxPlayer != null) {
                        vfxPlayer.showBubble(targetSlot, vfxName);
                    }
                }
                return;
            }
            case 12: {
                // The new avatar id is stored only for the local player, and ids for other players
                // are ignored.
                int playerId = packet.getInput().readInt();
                String avatarId = packet.getInput().readUTF();
                if (playerId == GameState.player.id) {
                    GameState.player.avatarId = avatarId;
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 9: room entry and exit, movement, interactions, team slots, stalls and
     * settings.
     */
    private static void handleGameState(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 1: {
                // A player joins the room. One int is skipped. In team rooms (positive room id
                // with roomType() 1) the join is ignored.
                int enterPlayerId = packet.getInput().readInt();
                String enterPlayerName = packet.getInput().readUTF();
                byte enterPlayerAvatar = packet.getInput().readByte();
                packet.getInput().readInt();
                Player enterPlayer = new Player(enterPlayerId, 0);
                enterPlayer.friend = BuddyScreen.isBuddy(enterPlayerId);
                enterPlayer.name = enterPlayerName;
                enterPlayer.avatarType = enterPlayerAvatar;
                if (GameState.roomId > 0 && GameState.roomType() == 1) {
                    return;
                }
                World.addPlayer(enterPlayer, false);
                Animation.preload(enterPlayerId);
                // The local player's current position is sent as a one-point path after someone
                // joins, so the room receives an up-to-date position for the local player.
                short[][] path = new short[1][2];
                path[0][0] = (short) Player.self.x;
                path[0][1] = (short) Player.self.y;
                Requests.sendMove(GameState.roomId, Player.self.id, (byte) Player.self.direction, 1, path);
                return;
            }
            case 2: {
                // Room change. The ids are stored first, because roomType() and the checks below
                // read GameState.roomId. ownRoomId is updated only when the local player owns the
                // room.
                int roomId = packet.getInput().readInt();
                GameState.roomId = roomId;
                int ownerId = packet.getInput().readInt();
                GameState.roomOwnerId = ownerId;
                if (GameState.player.id == ownerId) {
                    GameState.ownRoomId = roomId;
                }
                ActionMenu.reset();
                Player.moving = false;
                // Menus, movement and the loaded flag are reset and the world is cleared before
                // the new map is chosen, so nothing from the previous room carries over.
                World.loaded = false;
                if (Player.self != null) {
                    Player.self.lastActive = System.currentTimeMillis();
                }
                World.clear();
                boolean teamGame = GameState.roomId > 0 && GameState.roomType() == 1;
                // Outside team rooms a request with codes 8 and 8 and the room id is sent. Write
                // errors while building it are ignored, and the packet is sent anyway.
                if (!teamGame) {
                    Packet request = new Packet(108);
                    try {
                        request.getOutput().writeByte(8);
                        request.getOutput().writeByte(8);
                        request.getOutput().writeInt(roomId);
                    } catch (Exception e) {
                    }
                    Connection.instance.send(request);
                    request.close();
                }
                if (roomId < 0) {
                    // public maps: the map kind is encoded in the ten-thousands of the room id
                    int team = roomId / 10000;
                    // Night mode is switched off before the map is chosen. Only case -4 turns it
                    // back on.
                    if (PublicMapScene.nightMode) {
                        PublicMapScene.nightMode = false;
                        PublicMapScene.reset();
                    }
                    switch (team) {
                        case -5:
                            // Each public map is loaded only when the public map screen is not
                            // current, or when a different map id is loaded. Re-entering the same
                            // map keeps it loaded.
                            if (!((Screen) GameCanvas.getCurrentScreen()).name.equals(PublicMapScene.PUBLIC_MAP_NAME)) {
                                World.loadMap((byte) 33, true);
                                new PublicMapScene().show(1);
                            } else if (World.mapId != 33) {
                                World.loadMap((byte) 33, true);
                            }
                            ((PublicMapScene) GameCanvas.getCurrentScreen()).randomizeClouds();
                            break;
                        case -4:
                            if (!((Screen) GameCanvas.getCurrentScreen()).name.equals(PublicMapScene.PUBLIC_MAP_NAME)) {
                                PublicMapScene.nightMode = true;
                                World.loadMap((byte) 32, true);
                                new PublicMapScene().show(1);
                            } else if (!PublicMapScene.nightMode) {
                                PublicMapScene.nightMode = true;
                                World.loadMap((byte) 32, true);
                            }
                            ((PublicMapScene) GameCanvas.getCurrentScreen()).randomizeClouds();
                            // Entering the night map also empties the trade offers list.
                            TradeSession.offers.removeAllElements();
                            break;
                        case -3:
                            if (!((Screen) GameCanvas.getCurrentScreen()).name.equals(PublicMapScene.PUBLIC_MAP_NAME)) {
                                World.loadMap((byte) 31, true);
                                new PublicMapScene().show(1);
                            } else if (World.mapId != 31) {
                                World.loadMap((byte) 31, true);
                            }
                            ((PublicMapScene) GameCanvas.getCurrentScreen()).randomizeClouds();
                            break;
                        case -2:
                            if (!((Screen) GameCanvas.getCurrentScreen()).name.equals(PublicMapScene.PUBLIC_MAP_NAME)) {
                                World.loadMap((byte) 30, true);
                                new PublicMapScene().show(1);
                            } else if (World.mapId != 30) {
                                World.loadMap((byte) 30, true);
                            }
                            ((PublicMapScene) GameCanvas.getCurrentScreen()).randomizeClouds();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (GameState.roomType()) {
                        case 0:
                            // roomType() 0 opens the profile screen and sets mode 29, unless the
                            // profile screen is already showing.
                            if (!((Screen) GameCanvas.getCurrentScreen()).name.equals("PROFILE_SCREEN")) {
                                GameState.mode = 29;
                                ProfileScreen profileScreen = new ProfileScreen();
                                profileScreen.show(1);
                                profileScreen.refresh();
                            }
                            break;
                        case 1: {
                            // roomType() 1 builds a fresh self Player from GameState.player. It
                            // resets the view and shows the scene before adding that player, then
                            // sends codes 4 and 3 with the room id.
                            World.clear();
                            World.loadMap((byte) 34, true);
                            Player selfPlayer = new Player(GameState.player.id, 0);
                            selfPlayer.name = GameState.player.name;
                            selfPlayer.avatarType = GameState.player.avatarType;
                            Animation.preload(selfPlayer.id);
                            World.resetView();
                            new PublicMapScene().show(1);
                            World.addPlayer(selfPlayer, false);
                            ((PublicMapScene) GameCanvas.getCurrentScreen()).randomizeClouds();
                            int currentRoom = GameState.roomId;
                            Packet request = new Packet(108);
                            try {
                                request.getOutput().writeByte(4);
                                request.getOutput().writeByte(3);
                                request.getOutput().writeInt(currentRoom);
                            } catch (Exception e) {
                            }
                            Connection.instance.send(request);
                            request.close();
                            break;
                        }
                        default:
                            break;
                    }
                }
                ActionMenu.isActionMenuOpened = false;
                World.target = null;
                // This runs after the map switch, so the night setting applies to whichever map
                // was just loaded.
                if (PublicMapScene.nightMode) {
                    PublicMapScene.applyNight();
                }
                // On map 33 the event counter is reset to -1 and the team data is requested again.
                if (World.mapId == 33) {
                    PublicMapScene.eventCounter = -1;
                    Requests.refreshTeam();
                }
                // Room members are read until the stream ends. Every record is consumed, but in a
                // team game only the local player's own record is added to the world.
                while (packet.getInput().available() > 0) {
                    int playerId = packet.getInput().readInt();
                    String playerName = packet.getInput().readUTF();
                    byte playerAvatar = packet.getInput().readByte();
                    packet.getInput().readInt();
                    Player roomPlayer = new Player(playerId, 0);
                    roomPlayer.friend = BuddyScreen.isBuddy(playerId);
                    roomPlayer.name = playerName;
                    roomPlayer.avatarType = playerAvatar;
                    if (teamGame && playerId == GameState.player.id || !teamGame) {
                        World.addPlayer(roomPlayer, false);
                        Animation.preload(playerId);
                    }
                }
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("PROFILE_SCREEN")) {
                    ((ProfileScreen) GameCanvas.getCurrentScreen()).refresh();
                }
                // A fade effect is queued and the loading indicator is hidden only after the room
                // has been set up.
                FadeEffect fade = new FadeEffect();
                fade.start();
                Screen.effects.addElement(fade);
                Dialog.hideLoading();
                return;
            }
            case 4: {
                int spawnRoomId = packet.getInput().readInt();
                int leavingPlayerId = packet.getInput().readInt();
                // The leaving player is removed only when the room id matches the current room.
                if (spawnRoomId == GameState.roomId) {
                    World.removePlayer(leavingPlayerId);
                    if (World.mapId == 33) {
                        // On map 33 the first of the three team slots that holds the leaving
                        // player is emptied, and a team refresh is requested.
                        for (int i = 0; i < 3; i++) {
                            if (PublicMapScene.teamSlots[i] != null && PublicMapScene.teamSlots[i].memberId == leavingPlayerId) {
                                Requests.refreshTeam();
                                PublicMapScene.teamSlots[i].assign(0, "");
                                break;
                            }
                        }
                        Requests.refreshTeam();
                    }
                }
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("PROFILE_SCREEN")) {
                    ActionMenu.setCustomMode(false);
                    ((ProfileScreen) GameCanvas.getCurrentScreen()).refresh();
                    return;
                }
                return;
            }
            case 5: {
                int moveRoomId = packet.getInput().readInt();
                int movePlayerId = packet.getInput().readInt();
                if (moveRoomId == GameState.roomId) {
                    // The path is always read in full, even if the mover is unknown, so the stream
                    // is consumed. readCount with element size 4 bounds the count, since each
                    // point is two shorts.
                    byte moveAnim = packet.getInput().readByte();
                    int pointCount = readCount(packet, 4);
                    short[][] points = new short[pointCount][2];
                    for (int i2 = 0; i2 < pointCount; i2++) {
                        points[i2][0] = packet.getInput().readShort();
                        points[i2][1] = packet.getInput().readShort();
                    }
                    Player mover = World.findPlayer(movePlayerId);
                    // The local player's path is never overwritten by this update. pathIndex -1
                    // makes the mover start from the beginning of the new path.
                    if (mover != null && !mover.local) {
                        mover.path = new short[pointCount][2];
                        for (int i3 = 0; i3 < pointCount; i3++) {
                            mover.path[i3][0] = points[i3][0];
                            mover.path[i3][1] = points[i3][1];
                        }
                        mover.moveMode = moveAnim;
                        mover.pathIndex = -1;
                    }
                    return;
                }
                return;
            }
            case 6: {
                // The first UTF is skipped. The count and new name are applied only in the current
                // room.
                int renameRoomId = packet.getInput().readInt();
                int renameCount = packet.getInput().readInt();
                packet.getInput().readUTF();
                String renameNewName = packet.getInput().readUTF();
                if (GameState.roomId == renameRoomId) {
                    ActionMenu.renameTarget(renameCount, renameNewName);
                    return;
                }
                return;
            }
            case 9: {
                Dialog.hideLoading();
                // Loading is hidden, then a list dialog of friends is opened with every entry
                // received.
                int friendCount = packet.getInput().readInt();
                Vector inviteFriends = new Vector();
                for (int i4 = 0; i4 < friendCount; i4++) {
                    PlayerInfo friend = new PlayerInfo();
                    friend.id = packet.getInput().readInt();
                    friend.name = packet.getInput().readUTF();
                    friend.avatarId = packet.getInput().readUTF();
                    inviteFriends.addElement(friend);
                }
                ListDialog inviteScreen = new ListDialog((byte) 3);
                inviteScreen.setEntries(inviteFriends);
                inviteScreen.show(true);
                return;
            }
            case 14: {
                // Both players must be present in the world. Otherwise the interaction is skipped.
                byte inviteResult = packet.getInput().readByte();
                int inviteHostId = packet.getInput().readInt();
                int inviteInviterId = packet.getInput().readInt();
                Player hostPlayer = World.findPlayer(inviteHostId);
                Player inviterPlayer = World.findPlayer(inviteInviterId);
                if (hostPlayer != null && inviterPlayer != null) {
                    World.playInteraction(2, 0, 0, hostPlayer, inviterPlayer, inviteResult);
                    return;
                }
                return;
            }
            case 15: {
                byte pairAction = packet.getInput().readByte();
                int pairId1 = packet.getInput().readInt();
                int pairId2 = packet.getInput().readInt();
                Player pairPlayer1 = World.findPlayer(pairId1);
                Player pairPlayer2 = World.findPlayer(pairId2);
                if (pairPlayer1 != null && pairPlayer2 != null) {
                    // The interaction plays at the midpoint of the two players. Example: x values
                    // 100 and 140 give 240 >> 1 = 120.
                    World.playInteraction(1, (pairPlayer1.x + pairPlayer2.x) >> 1, (pairPlayer1.y + pairPlayer2.y) >> 1, pairPlayer1, pairPlayer2, pairAction);
                    return;
                }
                return;
            }
            case 16: {
                int petPlayerId = packet.getInput().readInt();
                byte petState = packet.getInput().readByte();
                Player petPlayer = World.findPlayer(petPlayerId);
                // For remote players every state is applied. For the local player only state 7 is
                // applied.
                if (petPlayer != null && (!petPlayer.local || petState == 7)) {
                    petPlayer.setState(petState, false);
                    return;
                }
                return;
            }
            case 17: {
                int gardenId = packet.getInput().readInt();
                int plantCount2 = packet.getInput().readInt();
                // The owner id is read only when the count is positive. Each entry reads an int, a
                // UTF and an int, left to right in argument order.
                if (plantCount2 > 0) {
                    int ownerId = packet.getInput().readInt();
                    Vector plantList = new Vector();
                    for (int i5 = 0; i5 < plantCount2; i5++) {
                        plantList.addElement(new GiftEntry(packet.getInput().readInt(), packet.getInput().readUTF(), packet.getInput().readInt(), ownerId));
                    }
                    ListDialog plantScreen = new ListDialog((byte) 4);
                    plantScreen.setGiftEntries(gardenId, plantList);
                    plantScreen.show(true);
                    return;
                }
                return;
            }
            case 18: {
                // The named player is set to action 2 and given the label. Unknown ids are
                // ignored.
                int buildPlayerId = packet.getInput().readInt();
                String label = packet.getInput().readUTF();
                Player buildPlayer = World.findPlayer(buildPlayerId);
                if (buildPlayer != null) {
                    buildPlayer.setAction(2, false);
                    buildPlayer.setLabel(label);
                    return;
                }
                return;
            }
            case 19:
                ActionMenu.openSelection(packet.getInput().readInt());
                return;
            case 20:
                packet.getInput().readInt();
                ActionMenu.resetCursor();
                return;
            case 23: {
                // Team slots change only for the current room. TeamPanel is cleared first, then
                // each slot is assigned by the index the packet gives.
                int menuRoomId = packet.getInput().readInt();
                if (menuRoomId == GameState.roomId) {
                    int menuCount = packet.getInput().readInt();
                    TeamPanel.clear();
                    for (int i6 = 0; i6 < menuCount; i6++) {
                        int index = packet.getInput().readInt();
                        int id = packet.getInput().readInt();
                        String btnText = packet.getInput().readUTF();
                        PublicMapScene.teamSlots[index].assign(id, btnText);
                    }
                    return;
                }
                return;
            }
            case 24: {
                Dialog.hideLoading();
                int teamRoomId = packet.getInput().readInt();
                int teamMemberId = packet.getInput().readInt();
                int teamSlot = packet.getInput().readInt();
                // The event counter takes the slot number even when the room or member does not
                // match.
                PublicMapScene.eventCounter = teamSlot;
                if (GameState.roomId == teamRoomId && teamMemberId == GameState.player.id && PublicMapScene.teamSlots[teamSlot] != null) {
                    PublicMapScene.teamSlots[teamSlot].assign(teamMemberId, GameState.player.name);
                    return;
                }
                return;
            }
            case 25: {
                int shopOwnerId = packet.getInput().readInt();
                String shopName = packet.getInput().readUTF();
                Vector shopGoods = new Vector();
                boolean gardenOwner = shopOwnerId == GameState.player.id;
                while (packet.getInput().available() > 0) {
                    Goods shopItem = new Goods();
                    shopItem.id = packet.getInput().readInt();
                    shopItem.key = packet.getInput().readUTF();
                    shopItem.name = packet.getInput().readUTF();
                    shopItem.type = packet.getInput().readByte();
                    boolean isOwned = packet.getInput().readBoolean();
                    // An item is marked owned only when the viewer owns the garden and the item's
                    // flag is set.
                    if (gardenOwner && isOwned) {
                        shopItem.owned = true;
                    }
                    shopItem.currency = packet.getInput().readByte();
                    shopItem.exp = packet.getInput().readInt();
                    shopItem.level = packet.getInput().readInt();
                    shopItem.amount = packet.getInput().readInt();
                    shopItem.gold = packet.getInput().readInt();
                    shopItem.duration = packet.getInput().readInt();
                    shopItem.timeText = (shopItem.duration / 3600) + "h";
                    shopItem.stock = packet.getInput().readInt();
                    shopItem.imageName = packet.getInput().readUTF();
                    shopItem.prepare();
                    shopItem.extraInfo = packet.getInput().readUTF();
                    shopItem.description = packet.getInput().readUTF();
                    shopGoods.addElement(shopItem);
                }
                // The owner sees ShopScreen kind 3, and other viewers see kind 4.
                ShopScreen garShopScreen = new ShopScreen((byte) -1, (byte) 0, shopOwnerId == GameState.player.id ? (byte) 3 : (byte) 4);
                ShopScreen.tabs[0] = shopGoods;
                garShopScreen.ownerId = shopOwnerId;
                garShopScreen.ownerName = shopName;
                garShopScreen.selectTab(0);
                garShopScreen.show(1, true);
                return;
            }
            case 28: {
                int ingameOwnerId = packet.getInput().readInt();
                String ingameName = packet.getInput().readUTF();
                if (((Screen) GameCanvas.getCurrentScreen()).name.equals("SHOP_SCREEN")) {
                    ShopScreen ingameScreen = (ShopScreen) GameCanvas.getCurrentScreen();
                    ingameScreen.removeGoods(ingameOwnerId, ingameName);
                }
                // The shop screen drops the entry first. Then the owner's goods list is scanned
                // from the end, and only the last entry with a matching key is removed.
                Player ingameOwner = GameState.player.id == ingameOwnerId ? Player.self : World.findPlayer(ingameOwnerId);
                if (ingameOwner != null) {
                    for (int i7 = ingameOwner.goods.size() - 1; i7 >= 0; i7--) {
                        Goods ingamePlant = (Goods) ingameOwner.goods.elementAt(i7);
                        if (ingamePlant.key.equals(ingameName)) {
                            ingameOwner.goods.removeElementAt(i7);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 30: {
                // Each key and value pair is stored through Settings.put, in the order received.
                int settingCount = packet.getInput().readInt();
                for (int i8 = 0; i8 < settingCount; i8++) {
                    String settingKey = packet.getInput().readUTF();
                    String settingValue = packet.getInput().readUTF();
                    Settings.put(settingKey, settingValue);
                }
                return;
            }
            case 32: {
                // Each record applies a type and parameter tag to a target player through World.
                int effectCount = packet.getInput().readInt();
                for (int i9 = 0; i9 < effectCount; i9++) {
                    int effectTarget = packet.getInput().readInt();
                    int effectType = packet.getInput().readInt();
                    String effectParam = packet.getInput().readUTF();
                    World.setPlayerTag(effectTarget, effectType, effectParam);
                }
                return;
            }
            case 33: {
                int miniMsgPlayerId = packet.getInput().readInt();
                int miniMsgSlot = packet.getInput().readInt();
                String miniMsgValue = packet.getInput().readUTF();
                int miniMsgDuration = packet.getInput().readInt();
                Player miniMsgPlayer = World.findPlayer(miniMsgPlayerId);
                if (miniMsgPlayer != null) {
                    // For the local player, a non-zero duration updates the existing stall. A
                    // duration of zero closes the stall, returns to the archery options and shows
                    // the text as an alert.
                    if (miniMsgPlayer.local) {
                        Dialog.hideLoading();
                        if (miniMsgDuration != 0) {
                            if (miniMsgPlayer.stall != null) {
                                miniMsgPlayer.stall.update(miniMsgDuration, miniMsgValue);
                                ActionMenu.clearCenterCommand();
                                return;
                            }
                            return;
                        }
                        if (miniMsgPlayer.stall != null)
                            miniMsgPlayer.stall.close();
                        ActionMenu.showArcheryOptions();
                        Dialog.showAlert(miniMsgValue, true);
                        return;
                    } else if (miniMsgDuration != 0) {
                        miniMsgPlayer.stall = new Stall(miniMsgPlayer);
                        miniMsgPlayer.stall.start(miniMsgSlot, miniMsgDuration, miniMsgValue);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            case 34: {
                int stallOwnerId = packet.getInput().readInt();
                Player stallOwner = World.findPlayer(stallOwnerId);
                if (stallOwner == null)
                    return;
                // The local player's stall is closed and the archery options return. For remote
                // players the busy flag is cleared and the stall is dropped.
                if (stallOwner.local) {
                    if (stallOwner.stall != null) {
                        stallOwner.stall.close();
                        ActionMenu.showArcheryOptions();
                        return;
                    }
                    return;
                }
                stallOwner.setBusy(false);
                stallOwner.stall = null;
                return;
            }
            case 101: {
                // Both ints are passed unchanged to World.applyAura.
                int auraType = packet.getInput().readInt();
                int auraId = packet.getInput().readInt();
                World.applyAura(auraType, auraId);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles group 7: ranking tables and news lists.
     */
    private static void handleRankingList(Packet packet) throws IOException {
        switch (packet.getInput().readByte()) {
            case 1: {
                Dialog.hideLoading();
                int rankCount = packet.getInput().readInt();
                if (rankCount > 0) {
                    // The icon is loaded once and shared by every ranking entry. Nothing is shown
                    // when the count is zero or less.
                    Image trophyIcon = Resources.loadImage("/common.dat", 20);
                    Vector rankEntries = new Vector();
                    for (int i = 0; i < rankCount; i++) {
                        RankEntry rankEntry = new RankEntry();
                        rankEntry.id = packet.getInput().readInt();
                        rankEntry.name = packet.getInput().readUTF();
                        rankEntry.score = packet.getInput().readUTF();
                        rankEntry.iconType = 1;
                        rankEntry.icon = trophyIcon;
                        rankEntries.addElement(rankEntry);
                    }
                    // Shows the entries in a table popup under a fixed title string.
                    Popup.instance.showTable((byte) 2, -1, "Bảng xếp hạng", rankEntries, true, false, null, null, null);
                    return;
                }
                return;
            }
            case 2: {
                Dialog.hideLoading();
                String title = packet.getInput().readUTF();
                int dataCount = packet.getInput().readInt();
                // A positive count fills the news list. Otherwise the news popup opens with null
                // entries but still shows the title.
                if (dataCount > 0) {
                    Vector dataList = new Vector();
                    for (int i2 = 0; i2 < dataCount; i2++) {
                        NewsItem newData = new NewsItem();
                        newData.id = packet.getInput().readInt();
                        newData.title = packet.getInput().readUTF();
                        newData.content = packet.getInput().readUTF();
                        newData.date = packet.getInput().readUTF();
                        dataList.addElement(newData);
                    }
                    Popup.showNews(title, dataList);
                    return;
                }
                Popup.showNews(title, null);
                return;
            }
            default:
                return;
        }
    }
}
