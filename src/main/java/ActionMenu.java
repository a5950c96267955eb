/*
 * Builds and runs the local player's on-screen action buttons, soft-key commands, movement keys
 * and chat log. init creates the shared MenuCommand objects, each routed back to one ActionMenu
 * instance, loads the button icons and creates the four ActionButton slots. Choosing a command
 * calls handleCommand, which dispatches on the command id. Menu cases refill the four buttons and
 * call setCustomMode(true). Leaf cases send a request or packet and usually call
 * setCustomMode(false). In custom mode the arrow keys move focus between buttons. Otherwise
 * handleKey records held directions in keyPressed, and processMovement reads them to step
 * Player.self. init must run after the static block and before anything that reads the commands,
 * icons or button slots.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActionMenu implements CommandHandler
{
    /**
     * Held-direction flags, indexed by the four m_direction bytes (1 to 4). The static block sizes
     * the array to 5, so handleKey never writes index 0.
     */
    public static boolean keyPressed[];
    /**
     * Index into keyPressed for up. The static block sets the four direction indices to 1, 2, 3
     * and 4.
     */
    public static byte m_directionUp;
    public static byte m_directionDown;
    public static byte m_directionLeft;
    public static byte m_directionRight;
    /**
     * Id 22. handleCommand builds a different button set depending on the kind of World.focused.
     */
    public static MenuCommand m_cmdInteract;
    /**
     * Id 6. Fills the buttons with the profile, refresh, more and emotions commands.
     */
    public static MenuCommand m_cmdFunctions;
    private static MenuCommand m_cmdChat;
    private static MenuCommand m_cmdRefresh;
    private static MenuCommand m_cmdProfileMenu;
    private static MenuCommand m_cmdOptions;
    private static MenuCommand m_cmdEmotions;
    private static MenuCommand m_cmdPlayerActions;
    private static MenuCommand m_cmdMore;
    private static MenuCommand m_cmdPlayerRequest;
    private static MenuCommand m_cmdBattle;
    private static MenuCommand m_cmdShop;
    private static MenuCommand m_cmdInvite;
    private static MenuCommand m_cmdNpcAction1;
    private static MenuCommand m_cmdNpcAction2;
    private static MenuCommand m_cmdNpcAction4;
    private static MenuCommand m_cmdNpcAction8;
    static MenuCommand m_cmdFish;
    private static MenuCommand m_cmdCast;
    private static MenuCommand m_cmdSelect;
    private static MenuCommand m_cmdGiftOwner;
    /**
     * Id 17. Sends packet 108 with bytes 9 and 20 and no player id.
     */
    static MenuCommand m_cmdLeaveSelection;
    private static MenuCommand m_cmdEmotion1;
    private static MenuCommand m_cmdEmotion2;
    private static MenuCommand m_cmdEmotion3;
    private static MenuCommand m_cmdGift;
    private static MenuCommand m_cmdMoreEmotions;
    private static MenuCommand m_cmdMoreEmotions2;
    private static MenuCommand m_cmdWorried;
    private static MenuCommand m_cmdWink;
    private static MenuCommand m_cmdBewildered;
    private static MenuCommand m_cmdSparkle;
    private static MenuCommand m_cmdCheer;
    private static MenuCommand m_cmdDoze;
    private static MenuCommand m_cmdHurt;
    private static MenuCommand m_cmdStopFishing;
    private static MenuCommand m_cmdPairAction;
    private static MenuCommand m_cmdFishBasket;
    static MenuCommand m_cmdArchery;
    public static MenuCommand m_cmdShoot;
    private static MenuCommand m_cmdStopArchery;
    /**
     * The four action buttons, created once by init and reused by every menu; handleCommand only
     * rewrites their commands, icons and visibility. In custom mode, up focuses slot 0, down slot
     * 2, left slot 3 and right slot 1.
     */
    static ActionButton m_softBtns[];
    /**
     * Thirteen icons filled by init from resource image ids. handleCommand picks them by array
     * index, not by resource id, so m_softBtnIcon[3] is image 18.
     */
    private static Image m_softBtnIcon[];
    /**
     * Screen whose left, center and right commands are swapped here. It must be assigned before
     * setCustomMode, the show methods or any command handler run, since they all dereference it.
     */
    public static Screen m_screen;
    /**
     * ChatEntry objects added by appendMessage, oldest first; reset and clearMessages empty it.
     */
    public static Vector m_messages;
    /**
     * Left soft command restored whenever custom mode, fishing or archery ends.
     */
    public static MenuCommand m_defaultLeftCmd;
    public static MenuCommand m_defaultRightCmd;
    /**
     * The single handler instance created by init. setCustomMode uses it for the back command it
     * builds on each entry to custom mode.
     */
    private static ActionMenu me;
    /**
     * When false, processMovement returns at once. The static block sets it to true.
     */
    public static boolean isEnabled;
    /**
     * Set by the fishing (68) and archery (72) cases. Cleared by exitMenu and by case 74.
     */
    public static boolean isActionMenuOpened;
    /**
     * When non-null, processMovement updates this menu instead of moving the player.
     */
    public static PopupMenu m_menu;
    /**
     * True while the action buttons are shown. It switches handleKey from movement to button focus
     * and lets layoutButtons place the buttons.
     */
    public static boolean customMode;
    /**
     * Set to true by case 10 and to false by case 18, in each case before the profile is
     * requested.
     */
    public static boolean openedFromProfile;
    public static MapObject activeOverlay;

    public ActionMenu()
    {
    }

    /**
     * Creates the handler, every shared command and the four buttons, and loads the icons. Each
     * command's first argument is the id that handleCommand switches on when that command is
     * chosen. The icon and button arrays must already exist from the static block, or the index
     * writes below throw. Calling init again replaces all commands and buttons with new objects.
     */
    public static void init()
    {
        ActionMenu actionmenu = new ActionMenu();
        me = actionmenu;
        m_cmdChat = new MenuCommand(8, Texts.get(76), actionmenu);
        m_cmdRefresh = new MenuCommand(9, Texts.get(249), actionmenu);
        m_cmdProfileMenu = new MenuCommand(19, Texts.get(183), actionmenu);
        m_cmdOptions = new MenuCommand(11, Texts.get(246), actionmenu);
        m_cmdEmotions = new MenuCommand(32, Texts.get(176), actionmenu);
        m_cmdPlayerActions = new MenuCommand(33, Texts.get(518), actionmenu);
        // The label is text 310 with its last two characters cut off. A text shorter than two
        // characters would make substring throw.
        m_cmdMore = new MenuCommand(40, Texts.get(310).substring(0, Texts.get(310).length() - 2), actionmenu);
        m_cmdGift = new MenuCommand(15, Texts.get(63), actionmenu);
        // Shares its label with m_cmdGift but has a different id, so the two act differently.
        m_cmdGiftOwner = new MenuCommand(16, Texts.get(63), actionmenu);
        m_cmdLeaveSelection = new MenuCommand(17, Texts.get(521), actionmenu);
        m_cmdShop = new MenuCommand(13, Texts.get(54), actionmenu);
        m_cmdNpcAction1 = new MenuCommand(25, Texts.get(304), actionmenu);
        m_cmdNpcAction2 = new MenuCommand(26, Texts.get(305), actionmenu);
        m_cmdNpcAction4 = new MenuCommand(27, Texts.get(36), actionmenu);
        m_cmdNpcAction8 = new MenuCommand(28, Texts.get(306), actionmenu);
        m_cmdEmotion1 = new MenuCommand(35, Texts.get(502), actionmenu);
        m_cmdEmotion2 = new MenuCommand(36, Texts.get(503), actionmenu);
        m_cmdEmotion3 = new MenuCommand(37, Texts.get(500), actionmenu);
        // Both commands share one label. Id 59 opens the second emotion page and id 60 opens the
        // third.
        m_cmdMoreEmotions = new MenuCommand(59, "Kh\u00E1c..", actionmenu);
        m_cmdMoreEmotions2 = new MenuCommand(60, "Kh\u00E1c..", actionmenu);
        m_cmdWorried = new MenuCommand(61, "B\u0103n kho\u0103n", actionmenu);
        m_cmdWink = new MenuCommand(62, "Nh\u00E1y m\u1EAFt", actionmenu);
        m_cmdBewildered = new MenuCommand(63, "Ng\u01A1 ng\u00E1c", actionmenu);
        m_cmdSparkle = new MenuCommand(64, "Long lanh", actionmenu);
        m_cmdCheer = new MenuCommand(65, "Hoan h\u00F4", actionmenu);
        m_cmdDoze = new MenuCommand(66, "Ng\u1EE7 g\u1EE5c", actionmenu);
        m_cmdHurt = new MenuCommand(67, "\u0110au", actionmenu);
        m_cmdBattle = new MenuCommand(14, Texts.get(70), actionmenu);
        m_cmdPlayerRequest = new MenuCommand(12, Texts.get(248), actionmenu);
        m_cmdInvite = new MenuCommand(38, Texts.get(504), actionmenu);
        m_cmdPairAction = new MenuCommand(39, Texts.get(505), actionmenu);
        m_cmdSelect = new MenuCommand(41, Texts.get(520), actionmenu);
        m_cmdFish = new MenuCommand(68, "C\u00E2u c\u00E1", actionmenu);
        m_cmdCast = new MenuCommand(69, "Th\u1EA3 c\u00E2u", actionmenu);
        // Stop fishing (70) and stop archery (74) share text 46 but have different ids, so each
        // ends only its own activity.
        m_cmdStopFishing = new MenuCommand(70, Texts.get(46), actionmenu);
        m_cmdFishBasket = new MenuCommand(71, Texts.get(326), actionmenu);
        m_cmdArchery = new MenuCommand(72, "B\u1EAFn cung", actionmenu);
        m_cmdShoot = new MenuCommand(73, "B\u1EAFn", actionmenu);
        m_cmdStopArchery = new MenuCommand(74, Texts.get(46), actionmenu);
        m_cmdInteract = new MenuCommand(22, Texts.get(10), actionmenu);
        m_cmdFunctions = new MenuCommand(6, Texts.get(247), actionmenu);
        // The icons below are read by resource id after this load. The array slot, not the
        // resource id, is what handleCommand refers to later.
        Resources.load("/profile.dat");
        m_softBtnIcon[0] = Resources.getImage(12);
        m_softBtnIcon[1] = Resources.getImage(11);
        m_softBtnIcon[2] = Resources.getImage(15);
        m_softBtnIcon[3] = Resources.getImage(18);
        m_softBtnIcon[4] = Resources.getImage(19);
        m_softBtnIcon[5] = Resources.getImage(16);
        m_softBtnIcon[6] = Resources.getImage(23);
        m_softBtnIcon[7] = Resources.getImage(22);
        m_softBtnIcon[8] = Resources.getImage(13);
        m_softBtnIcon[9] = Resources.getImage(21);
        m_softBtnIcon[10] = Resources.getImage(14);
        m_softBtnIcon[11] = Resources.getImage(17);
        m_softBtnIcon[12] = Resources.getImage(20);
        // Four slots match the four arrow directions that handleKey maps to buttons.
        for(int i = 0; i < 4; i++)
            m_softBtns[i] = new ActionButton();

    }

    /**
     * Ends fishing. An item still held in fishing.caughtItem is given to the player before the
     * fishing state is dropped, and then the default left and right commands come back.
     */
    public static void exitMenu()
    {
        isActionMenuOpened = false;
        // Both checks are needed: fishing may already be null, and a line with nothing caught has
        // no item to give.
        if(Player.self.fishing != null && Player.self.fishing.caughtItem != null)
            Player.self.takeItem(Player.self.fishing.caughtItem);
        Player.self.fishing = null;
        m_screen.rightCommand = m_defaultRightCmd;
        m_screen.leftCommand = m_defaultLeftCmd;
    }

    /**
     * Puts back the cast and stop commands that case 69 removes from the screen after a cast.
     */
    public static void showFishingOptions()
    {
        m_screen.centerCommand = m_cmdCast;
        m_screen.rightCommand = m_cmdStopFishing;
    }

    /**
     * Removes the center command and restores the default right command, the same screen state
     * that case 69 leaves after a cast.
     */
    public static void clearCenterCommand()
    {
        m_screen.centerCommand = null;
        m_screen.rightCommand = m_defaultRightCmd;
    }

    /**
     * Switches the soft keys to shoot and stop archery, and clears World.target so aiming starts
     * with no target.
     */
    public static void showArcheryOptions()
    {
        m_screen.centerCommand = m_cmdShoot;
        m_screen.rightCommand = m_cmdStopArchery;
        World.target = null;
    }

    /**
     * Enters or leaves button mode. Entering replaces the right command with a new back command
     * (id 7) and hides the left command. Leaving restores both defaults and clears the selected
     * player, NPC and pet. Every button then gets mode 1 or 0 and is deselected before focus is
     * placed again.
     */
    public static void setCustomMode(boolean flag)
    {
        customMode = flag;
        if(flag)
        {
            // A new back command is built on each entry. Its id 7 routes to handleCommand, which
            // unhighlights the selection and calls setCustomMode(false).
            m_screen.rightCommand = new MenuCommand(7, Texts.get(46), me);
            m_screen.leftCommand = null;
        } else
        {
            m_screen.rightCommand = m_defaultRightCmd;
            m_screen.leftCommand = m_defaultLeftCmd;
            // Only the references are cleared here. Case 7 calls setSelected(false) on the player
            // or pet before it calls this method.
            World.selectedPlayer = null;
            World.selectedNpc = null;
            World.selectedPet = null;
        }
        for(int i = 0; i < 4; i++)
        {
            m_softBtns[i].mode = (byte)(flag ? 1 : 0);
            m_softBtns[i].selected = false;
        }

        // Button 2 is preferred. After case 19, only slots 0 and 1 get commands, so button 2 stays
        // hidden and focus falls to button 0. If button 0 is hidden too, selectButton returns and
        // the center command is left unchanged.
        if(m_softBtns[2].visible)
            selectButton(2);
        else
            selectButton(0);
    }

    /**
     * Hidden buttons are ignored, so an arrow key pointing at an empty slot does nothing.
     * Otherwise every button is deselected, and the chosen button's command becomes the screen's
     * center command, so the center key runs it.
     */
    private static void selectButton(int i)
    {
        if(!m_softBtns[i].visible)
            return;
        for(int j = 0; j < 4; j++)
            m_softBtns[j].selected = false;

        m_screen.centerCommand = m_softBtns[i].command;
        m_softBtns[i].selected = true;
    }

    // While the action buttons are shown the arrow keys pick a button, otherwise they drive the player.
    public static void handleKey(int i, int j)
    {
        // The movement branch stores i == 0 as "held", so 0 means a press. In custom mode only
        // presses move the focus, and other events are dropped.
        if(customMode)
        {
            if(i != 0)
                return;
            // The key codes map -1 to up, -2 to down, -3 to left and -4 to right, the same mapping
            // the movement branch uses for keyPressed.
            switch(j)
            {
            default:
                break;

            case -1:
                selectButton(0);
                break;

            case -2:
                selectButton(2);
                break;

            case -3:
                selectButton(3);
                break;

            case -4:
                selectButton(1);
                break;
            }
        } else
        {
            switch(j)
            {
            default:
                break;

            case -1:
                // A press sets the flag and any other event clears it, so a direction stays held
                // between its press and its release.
                keyPressed[m_directionUp] = i == 0;
                break;

            case -2:
                keyPressed[m_directionDown] = i == 0;
                break;

            case -3:
                keyPressed[m_directionLeft] = i == 0;
                break;

            case -4:
                keyPressed[m_directionRight] = i == 0;
                break;
            }
        }
    }

    /**
     * Runs only in custom mode. Visible buttons are anchored above the selected NPC (its y minus
     * its height), or 45 pixels above the player when no NPC is selected. The anchor is then
     * shifted by the world offsets. Example: player at (100, 200) with offsets (-20, -50) gives
     * place(80, 105).
     */
    public static void layoutButtons()
    {
        if(customMode)
        {
            int i;
            int j;
            if(World.selectedNpc != null)
            {
                i = World.selectedNpc.x;
                j = World.selectedNpc.y - World.selectedNpc.height;
            } else
            {
                i = Player.self.x;
                j = Player.self.y - 45;
            }
            for(int i0 = 0; i0 < 4; i0++)
                if(m_softBtns[i0].visible)
                    m_softBtns[i0].place(i + World.offsetX, j + World.offsetY);

        }
    }

    /**
     * Checks run in this priority order: disabled, then archery, then an open popup menu, then
     * walking. Only one of them acts per call.
     */
    public static void processMovement()
    {
        if(!isEnabled)
            return;
        if(Player.self.archery != null)
        {
            Player.self.archery.update();
            return;
        }
        if(m_menu != null)
        {
            m_menu.update();
            return;
        }
        // Each held direction first tries a straight 4-pixel step. If that fails, it tries two
        // diagonal steps that add 2 pixels sideways, so the player slides along obstacles. Example
        // for up: (0,-4), then (-4,-2), then (4,-2). Several held directions are applied one after
        // another in the same call.
        if(keyPressed[m_directionUp] && !Player.self.tryMove(0, -4, 0) && !Player.self.tryMove(-4, -2, -1))
            Player.self.tryMove(4, -2, 1);
        if(keyPressed[m_directionDown] && !Player.self.tryMove(0, 4, 0) && !Player.self.tryMove(-4, 2, -1))
            Player.self.tryMove(4, 2, 1);
        if(keyPressed[m_directionLeft] && !Player.self.tryMove(-4, 0, -1) && !Player.self.tryMove(-4, -2, 0))
            Player.self.tryMove(-4, 2, 0);
        if(keyPressed[m_directionRight] && !Player.self.tryMove(4, 0, 1) && !Player.self.tryMove(4, -2, 0))
            Player.self.tryMove(4, 2, 0);
    }

    /**
     * Undoes openSelection: clears the selecting flag and sets the selection index to -1.
     */
    public static void resetCursor()
    {
        Place.current.selecting = false;
        Place.current.selection = -1;
    }

    /**
     * obj1 must be an Object[] whose first element is the chosen MenuCommand; anything else fails
     * the cast. Unknown ids do nothing. Menu cases finish with ActionButton.arrange followed by
     * setCustomMode(true), which puts focus on the new buttons. Most action cases finish with
     * setCustomMode(false).
     */
    public void handleCommand(Object obj1)
    {
        Object aobj[] = (Object[])obj1;
        MenuCommand cmd1 = (MenuCommand)aobj[0];
        switch(cmd1.id)
        {
        default:
            break;

        case 6:
            // The function menu uses fixed icons and fills all four slots, so every button is
            // visible here.
            m_softBtns[0].setIconCommand(m_softBtnIcon[3], m_cmdProfileMenu);
            m_softBtns[1].setIconCommand(m_softBtnIcon[1], m_cmdRefresh);
            m_softBtns[2].setIconCommand(m_softBtnIcon[12], m_cmdMore);
            m_softBtns[3].setIconCommand(m_softBtnIcon[10], m_cmdEmotions);
            ActionButton.arrange(m_softBtns, 0);
            setCustomMode(true);
            break;

        case 7:
            // The back command: unhighlights whatever player or pet is selected, then
            // setCustomMode(false) clears the references.
            if(World.selectedPlayer != null)
                World.selectedPlayer.setSelected(false);
            if(World.selectedPet != null)
                World.selectedPet.setSelected(false);
            setCustomMode(false);
            break;

        case 8:
            (new ClassicView()).show(0, true);
            setCustomMode(false);
            break;

        case 9:
            Requests.refresh();
            Dialog.showLoading(true);
            setCustomMode(false);
            break;

        case 10:
            // Only works while the profile screen is current. On any other screen, text 543 is
            // shown and custom mode stays on, because that branch does not call
            // setCustomMode(false).
            if(((Screen)GameCanvas.getCurrentScreen()).name.equals("PROFILE_SCREEN"))
            {
                openedFromProfile = true;
                Profile.reset();
                Requests.requestProfile();
                Dialog.showLoading(true);
                setCustomMode(false);
            } else
            {
                String s = Texts.get(543);
                Dialog.showMessage(s, false);
            }
            break;

        case 11:
            (new OptionScreen()).show(1, true);
            setCustomMode(false);
            break;

        case 12:
            if(World.selectedPlayer != null)
            {
                int i = World.selectedPlayer.id;
                // Packet 108 with sub-byte 9, an action byte, then the target player's id. Cases
                // 12, 38, 39 and 41 differ only in the action byte: 7, 14, 15 and 19.
                Packet p = new Packet(108);
                try
                {
                    p.getOutput().writeByte(9);
                    p.getOutput().writeByte(7);
                    p.getOutput().writeInt(i);
                }
                catch(Exception exception)
                {
                }
                Connection.instance.send(p);
                p.close();
            }
            // Custom mode is left even when no player was selected and nothing was sent.
            setCustomMode(false);
            break;

        case 13:
            if(World.selectedPlayer != null)
            {
                String s1 = World.selectedPlayer.name;
                Requests.requestByName(s1);
            }
            setCustomMode(false);
            break;

        case 14:
            String s2 = Texts.get(355);
            Dialog.showMessage(s2, false);
            setCustomMode(false);
            break;

        case 15:
            if(World.selectedPlayer != null)
            {
                int j = World.selectedPlayer.id;
                Requests.requestById(j);
                Dialog.showLoading(true);
            }
            setCustomMode(false);
            break;

        case 16:
            // Requests the room owner by GameState.roomOwnerId instead of the selected player, and
            // unlike case 15 it shows no loading dialog.
            int k = GameState.roomOwnerId;
            Requests.requestById(k);
            setCustomMode(false);
            break;

        case 17:
            Packet p2 = new Packet(108);
            try
            {
                p2.getOutput().writeByte(9);
                p2.getOutput().writeByte(20);
            }
            catch(Exception exception1)
            {
            }
            Connection.instance.send(p2);
            p2.close();
            setCustomMode(false);
            break;

        case 18:
            openedFromProfile = false;
            Requests.requestProfile();
            Dialog.showLoading(true);
            setCustomMode(false);
            break;

        case 19:
            // All slots are hidden first. Slots without a new command here stay hidden, so only
            // the two profile commands appear.
            for(int l = 0; l < 4; l++)
                m_softBtns[l].visible = false;

            MenuCommand cmd2 = new MenuCommand(10, Texts.get(535), this);
            m_softBtns[0].setCommand(cmd2);
            MenuCommand cmd3 = new MenuCommand(18, Texts.get(264), this);
            m_softBtns[1].setCommand(cmd3);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 22:
            // World.focused must be non-null. Its kind selects the menu: 1 is a player, 4 a pet, 5
            // a stall, 6 a feed-only object, and any other kind is cast to Npc.
            if(World.focused.kind == 1)
            {
                // Type 0 players get a fixed four-icon set. Other types are highlighted, the local
                // player turns toward them, and their buttons come from the action bits: bit 1
                // fills slot 0, bit 2 fills slot 3, 0x40 fills slot 2, and slot 1 always opens the
                // second page (49).
                if(((Player)World.focused).type == 0)
                {
                    Player zone1 = (Player)World.focused;
                    World.selectedPlayer = zone1;
                    m_softBtns[0].setIconCommand(m_softBtnIcon[4], m_cmdShop);
                    m_softBtns[1].setIconCommand(m_softBtnIcon[5], m_cmdGift);
                    m_softBtns[2].setIconCommand(m_softBtnIcon[11], m_cmdPlayerActions);
                    m_softBtns[3].setIconCommand(m_softBtnIcon[10], m_cmdEmotions);
                    ActionButton.arrange(m_softBtns, 0);
                } else
                {
                    Player zone4 = (Player)World.focused;
                    World.selectedPlayer = zone4;
                    World.selectedPlayer.setSelected(true);
                    Player.self.faceTowards(World.selectedPlayer.x);
                    for(int i1 = 0; i1 < 4; i1++)
                        m_softBtns[i1].visible = false;

                    if((World.selectedPlayer.actions & 1) != 0)
                    {
                        MenuCommand cmd4 = new MenuCommand(42, Texts.get(516), this);
                        m_softBtns[0].setCommand(cmd4);
                    }
                    if((World.selectedPlayer.actions & 2) != 0)
                    {
                        MenuCommand cmd5 = new MenuCommand(43, Texts.get(307), this);
                        m_softBtns[3].setCommand(cmd5);
                    }
                    if((World.selectedPlayer.actions & 0x40) != 0)
                    {
                        MenuCommand cmd6 = new MenuCommand(48, Texts.get(517), this);
                        m_softBtns[2].setCommand(cmd6);
                    }
                    MenuCommand cmd7 = new MenuCommand(49, Texts.get(518), this);
                    m_softBtns[1].setCommand(cmd7);
                    ActionButton.arrange(m_softBtns, 2);
                }
                setCustomMode(true);
            } else
            {
                if(World.focused.kind == 4)
                {
                    Pet mob2 = (Pet)World.focused;
                    World.selectedPet = mob2;
                    World.selectedPet.setSelected(true);
                    for(int j1 = 0; j1 < 4; j1++)
                        m_softBtns[j1].visible = false;

                    // Pet buttons are packed. Slot 0 is always info (56), and each set action bit,
                    // tested in the order 1, 8, 2, 4, takes the next free slot. Example: actions 6
                    // puts sell (53) in slot 1 and command 52 in slot 2. Only three slots remain
                    // after info, so at most three of these bits can be shown.
                    int i = 0;
                    int k2 = i;
                    int l1 = i + 1;
                    MenuCommand cmd8 = new MenuCommand(56, "Th\u00F4ng tin", this);
                    m_softBtns[k2].setCommand(cmd8);
                    if((World.selectedPet.info.actions & 1) != 0)
                    {
                        int j2 = l1;
                        l1 = j2 + 1;
                        MenuCommand cmd9 = new MenuCommand(50, "Cho \u0103n", this);
                        m_softBtns[j2].setCommand(cmd9);
                    }
                    if((World.selectedPet.info.actions & 8) != 0)
                    {
                        int i2 = l1;
                        l1 = i2 + 1;
                        MenuCommand cmd10 = new MenuCommand(54, "Ch\u1ECDc ph\u00E1", this);
                        m_softBtns[i2].setCommand(cmd10);
                    }
                    if((World.selectedPet.info.actions & 2) != 0)
                    {
                        int j3 = l1;
                        l1 = j3 + 1;
                        MenuCommand cmd11 = new MenuCommand(53, "B\u00E1n", this);
                        m_softBtns[j3].setCommand(cmd11);
                    }
                    if((World.selectedPet.info.actions & 4) != 0)
                    {
                        int l2 = l1;
                        l1 = l2 + 1;
                        MenuCommand cmd12 = new MenuCommand(52, "Ti\u00EAm thu\u1ED1c b\u1ED5", this);
                        m_softBtns[l2].setCommand(cmd12);
                    }
                    ActionButton.arrange(m_softBtns, 2);
                    setCustomMode(true);
                } else
                if(World.focused.kind == 5)
                {
                    Stall zone = (Stall)World.focused;
                    // A stall opens the shop only when it holds at least one item. Custom mode is
                    // not entered for stalls.
                    if(zone.items != null && !zone.items.isEmpty())
                        ShopDialog.open(true, -1);
                } else
                if(World.focused.kind == 6)
                {
                    for(int k1 = 0; k1 < 4; k1++)
                        m_softBtns[k1].visible = false;

                    // Id 58 sends a feed request with the local player's id and 1.
                    MenuCommand cmd13 = new MenuCommand(58, "Cho \u0103n", this);
                    m_softBtns[0].setIconCommand(m_softBtnIcon[6], cmd13);
                    ActionButton.arrange(m_softBtns, 2);
                    setCustomMode(true);
                } else
                {
                    Npc zone2 = (Npc)World.focused;
                    World.selectedNpc = zone2;
                    for(int i3 = 0; i3 < 4; i3++)
                        m_softBtns[i3].visible = false;

                    // NPC bits map to fixed slots: 4 to slot 0, 2 to slot 1, 1 to slot 2 and 8 to
                    // slot 3. Slots for unset bits stay hidden.
                    if((World.selectedNpc.actions & 4) != 0)
                        m_softBtns[0].setIconCommand(m_softBtnIcon[8], m_cmdNpcAction4);
                    if((World.selectedNpc.actions & 2) != 0)
                        m_softBtns[1].setIconCommand(m_softBtnIcon[7], m_cmdNpcAction2);
                    if((World.selectedNpc.actions & 1) != 0)
                        m_softBtns[2].setIconCommand(m_softBtnIcon[6], m_cmdNpcAction1);
                    if((World.selectedNpc.actions & 8) != 0)
                        m_softBtns[3].setIconCommand(m_softBtnIcon[9], m_cmdNpcAction8);
                    ActionButton.arrange(m_softBtns, 0);
                    setCustomMode(true);
                    // Assigned after setCustomMode(true), because that call sets leftCommand to
                    // null. In the other order this command would be lost.
                    MenuCommand cmd14 = new MenuCommand(29, Texts.get(79), this);
                    m_screen.leftCommand = cmd14;
                }
            }
            break;

        case 25:
            // Cases 25 to 28 send the same bit that made the button appear: 1, 2, 4 or 8.
            if(World.selectedNpc != null)
                Requests.requestAction(World.selectedNpc.npcId, (byte)1);
            setCustomMode(false);
            break;

        case 26:
            if(World.selectedNpc != null)
                Requests.requestAction(World.selectedNpc.npcId, (byte)2);
            setCustomMode(false);
            break;

        case 27:
            if(World.selectedNpc != null)
                Requests.requestAction(World.selectedNpc.npcId, (byte)4);
            setCustomMode(false);
            break;

        case 28:
            if(World.selectedNpc != null)
                Requests.requestAction(World.selectedNpc.npcId, (byte)8);
            setCustomMode(false);
            break;

        case 29:
            // Interacts with the NPC directly and, unlike the other NPC actions, keeps custom mode
            // on.
            if(World.selectedNpc != null)
                World.selectedNpc.interact(true, null, null, null);
            break;

        case 32:
            // First emotion page. Slot 2 leads to the second page (59), which in turn leads to the
            // third (60).
            m_softBtns[0].setCommand(m_cmdEmotion1);
            m_softBtns[1].setCommand(m_cmdEmotion2);
            m_softBtns[2].setCommand(m_cmdMoreEmotions);
            m_softBtns[3].setCommand(m_cmdEmotion3);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 33:
            // Slot 0 is hidden first. The room owner gets the request command (12). Other players
            // get select (41) only when no selection is in progress; otherwise the slot stays
            // hidden.
            m_softBtns[0].visible = false;
            if(GameState.roomOwnerId == GameState.player.id)
                m_softBtns[0].setCommand(m_cmdPlayerRequest);
            else
            if(!Place.current.selecting)
                m_softBtns[0].setCommand(m_cmdSelect);
            MenuCommand cmd15 = m_cmdInvite;
            m_softBtns[1].setCommand(cmd15);
            MenuCommand cmd16 = m_cmdBattle;
            m_softBtns[2].setCommand(cmd16);
            MenuCommand cmd17 = m_cmdPairAction;
            m_softBtns[3].setCommand(cmd17);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 35:
            // Emotion ids 35, 36 and 37 set emotions 1, 2 and 3. Ids 61 to 67 set emotions 8 to
            // 14.
            Player.self.setEmotion(1, true);
            setCustomMode(false);
            break;

        case 36:
            Player.self.setEmotion(2, true);
            setCustomMode(false);
            break;

        case 37:
            Player.self.setEmotion(3, true);
            setCustomMode(false);
            break;

        case 38:
            if(World.selectedPlayer != null)
            {
                int l2 = World.selectedPlayer.id;
                Packet p8 = new Packet(108);
                try
                {
                    p8.getOutput().writeByte(9);
                    p8.getOutput().writeByte(14);
                    p8.getOutput().writeInt(l2);
                }
                catch(Exception exception7)
                {
                }
                Connection.instance.send(p8);
                p8.close();
            }
            setCustomMode(false);
            break;

        case 39:
            if(World.selectedPlayer != null)
            {
                int i3 = World.selectedPlayer.id;
                Packet p9 = new Packet(108);
                try
                {
                    p9.getOutput().writeByte(9);
                    p9.getOutput().writeByte(15);
                    p9.getOutput().writeInt(i3);
                }
                catch(Exception exception8)
                {
                }
                Connection.instance.send(p9);
                p9.close();
            }
            setCustomMode(false);
            break;

        case 40:
            // Slot 2 depends on state. While selecting, it opens MoreSelectingAction. On map 32,
            // it opens MoreMapAction. Anywhere else, it starts archery.
            if(Place.current.selecting)
            {
                MoreSelectingAction mb1 = new MoreSelectingAction(this);
                MenuCommand cmd20 = new MenuCommand("Kh\u00E1c", mb1);
                m_softBtns[2].setCommand(cmd20);
            } else
            if(World.mapId == 32)
            {
                MoreMapAction mb2 = new MoreMapAction(this);
                MenuCommand cmd21 = new MenuCommand("Kh\u00E1c", mb2);
                m_softBtns[2].setCommand(cmd21);
            } else
            {
                m_softBtns[2].setCommand(m_cmdArchery);
            }
            MenuCommand cmd22 = m_cmdChat;
            m_softBtns[0].setCommand(cmd22);
            MenuCommand cmd23 = m_cmdGiftOwner;
            m_softBtns[1].setCommand(cmd23);
            MenuCommand cmd24 = m_cmdOptions;
            m_softBtns[3].setCommand(cmd24);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 41:
            if(World.selectedPlayer != null)
            {
                int j3 = World.selectedPlayer.id;
                Packet p10 = new Packet(108);
                try
                {
                    p10.getOutput().writeByte(9);
                    p10.getOutput().writeByte(19);
                    p10.getOutput().writeInt(j3);
                }
                catch(Exception exception9)
                {
                }
                Connection.instance.send(p10);
                p10.close();
            }
            setCustomMode(false);
            break;

        case 42:
            // Cases 42 to 48 read World.selectedPlayer without a null check. Their buttons are
            // only built while a player is selected. Each sends the power of two that matches its
            // action bit: 1, 2, 4, 8, 16, 32 and 64.
            int k3 = World.selectedPlayer.id;
            Requests.requestAction(k3, (byte)1);
            setCustomMode(false);
            break;

        case 43:
            int l3 = World.selectedPlayer.id;
            Requests.requestAction(l3, (byte)2);
            setCustomMode(false);
            break;

        case 44:
            int i4 = World.selectedPlayer.id;
            Requests.requestAction(i4, (byte)4);
            setCustomMode(false);
            break;

        case 45:
            // Type 3 players open an ActionScreen instead of sending bit 8.
            if(World.selectedPlayer.type == 3)
                (new ActionScreen((byte)1)).show(1, true);
            else
                Requests.requestAction(World.selectedPlayer.id, (byte)8);
            setCustomMode(false);
            break;

        case 46:
            int j4 = World.selectedPlayer.id;
            Requests.requestAction(j4, (byte)16);
            setCustomMode(false);
            break;

        case 47:
            int k4 = World.selectedPlayer.id;
            Requests.requestAction(k4, (byte)32);
            setCustomMode(false);
            break;

        case 48:
            int l4 = World.selectedPlayer.id;
            Requests.requestAction(l4, (byte)64);
            setCustomMode(false);
            break;

        case 49:
            // Second page for a non-type-0 player. Bits 4, 8, 0x10 and 0x20 fill slots 0 to 3 in
            // order, and every other slot stays hidden.
            for(int i2 = 0; i2 < 4; i2++)
                m_softBtns[i2].visible = false;

            if((World.selectedPlayer.actions & 4) != 0)
            {
                MenuCommand cmd17_1 = new MenuCommand(44, Texts.get(511), this);
                m_softBtns[0].setCommand(cmd17_1);
            }
            // Type 3 players always get command 45, even without bit 8.
            if((World.selectedPlayer.actions & 8) != 0 || World.selectedPlayer.type == 3)
            {
                MenuCommand cmd18 = new MenuCommand(45, Texts.get(512), this);
                m_softBtns[1].setCommand(cmd18);
            }
            if((World.selectedPlayer.actions & 0x10) != 0)
            {
                MenuCommand cmd19 = new MenuCommand(46, Texts.get(70), this);
                m_softBtns[2].setCommand(cmd19);
            }
            if((World.selectedPlayer.actions & 0x20) != 0)
            {
                MenuCommand cmd20_1 = new MenuCommand(47, Texts.get(519), this);
                m_softBtns[3].setCommand(cmd20_1);
            }
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 50:
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob3 = (Pet)World.focused;
                int i5 = mob3.feedState();
                // A request is sent only when feedState() returns 1. It carries GameState.player.id,
                // not the pet's id.
                if(i5 == 1)
                {
                    int j5 = GameState.player.id;
                    Requests.feed(j5, 0);
                }
            }
            setCustomMode(false);
            break;

        case 52:
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob4 = (Pet)World.focused;
                int k5 = mob4.info.id;
                String s6 = mob4.info.code;
                Packet p11 = new Packet(108);
                try
                {
                    // Packet 108 with sub-byte 4, then 5, the pet's id and its code. Case 54 sends
                    // the same layout with 15, and case 57 sends 6 with the code only.
                    p11.getOutput().writeByte(4);
                    p11.getOutput().writeByte(5);
                    p11.getOutput().writeInt(k5);
                    p11.getOutput().writeUTF(s6);
                }
                catch(Exception exception10)
                {
                }
                Connection.instance.send(p11);
                p11.close();
            }
            setCustomMode(false);
            break;

        case 53:
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob5 = (Pet)World.focused;
                // Stage 2 gets one confirm text and any other stage gets another. Both confirm
                // with id 57. Custom mode is left as soon as the dialog is shown.
                if(mob5.info.stage == 2)
                {
                    String s9 = "B\u1EA1n mu\u1ED1n b\u00E1n th\u00FA nu\u00F4i?";
                    MenuCommand cmd21_1 = new MenuCommand(57, Texts.get(59), this);
                    Dialog.showConfirm(s9, cmd21_1, MenuCommand.cancel);
                } else
                {
                    String s10 = "Th\u00FA ch\u01B0a tr\u01B0\u1EDFng th\u00E0nh, gi\u00E1 b\u00E1n s\u1EBD r\u1EA5t th\u1EA5p, b\u1EA1n c\u00F3 \u0111\u1ED3ng \u00FD kh\u00F4ng ?";
                    MenuCommand cmd22_1 = new MenuCommand(57, Texts.get(59), this);
                    Dialog.showConfirm(s10, cmd22_1, MenuCommand.cancel);
                }
            }
            setCustomMode(false);
            break;

        case 54:
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob6 = (Pet)World.focused;
                int j6 = mob6.info.id;
                String s11 = mob6.info.code;
                Packet p12 = new Packet(108);
                try
                {
                    p12.getOutput().writeByte(4);
                    p12.getOutput().writeByte(15);
                    p12.getOutput().writeInt(j6);
                    p12.getOutput().writeUTF(s11);
                }
                catch(Exception exception11)
                {
                }
                Connection.instance.send(p12);
                p12.close();
            }
            setCustomMode(false);
            break;

        case 56:
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob7 = (Pet)World.focused;
                Pet.showInfo(mob7);
            }
            setCustomMode(false);
            break;

        case 57:
            ((Screen)GameCanvas.getCurrentScreen()).closeDialog();
            if(World.focused != null && World.focused.kind == 4)
            {
                Pet mob9 = (Pet)World.focused;
                String s14 = mob9.info.code;
                Packet p13 = new Packet(108);
                try
                {
                    p13.getOutput().writeByte(4);
                    p13.getOutput().writeByte(6);
                    p13.getOutput().writeUTF(s14);
                }
                catch(Exception exception12)
                {
                }
                Connection.instance.send(p13);
                p13.close();
            }
            break;

        case 58:
            int j7 = GameState.player.id;
            Requests.feed(j7, 1);
            setCustomMode(false);
            break;

        case 59:
            MenuCommand cmd25 = m_cmdWorried;
            m_softBtns[0].setCommand(cmd25);
            MenuCommand cmd26 = m_cmdWink;
            m_softBtns[1].setCommand(cmd26);
            MenuCommand cmd27 = m_cmdMoreEmotions2;
            m_softBtns[2].setCommand(cmd27);
            MenuCommand cmd28 = m_cmdBewildered;
            m_softBtns[3].setCommand(cmd28);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 60:
            MenuCommand cmd29 = m_cmdSparkle;
            m_softBtns[0].setCommand(cmd29);
            MenuCommand cmd30 = m_cmdCheer;
            m_softBtns[1].setCommand(cmd30);
            MenuCommand cmd31 = m_cmdHurt;
            m_softBtns[2].setCommand(cmd31);
            MenuCommand cmd32 = m_cmdDoze;
            m_softBtns[3].setCommand(cmd32);
            ActionButton.arrange(m_softBtns, 2);
            setCustomMode(true);
            break;

        case 61:
            Player.self.setEmotion(8, true);
            setCustomMode(false);
            break;

        case 62:
            Player.self.setEmotion(9, true);
            setCustomMode(false);
            break;

        case 63:
            Player.self.setEmotion(10, true);
            setCustomMode(false);
            break;

        case 64:
            Player.self.setEmotion(11, true);
            setCustomMode(false);
            break;

        case 65:
            Player.self.setEmotion(12, true);
            setCustomMode(false);
            break;

        case 66:
            Player.self.setEmotion(13, true);
            setCustomMode(false);
            break;

        case 67:
            Player.self.setEmotion(14, true);
            setCustomMode(false);
            break;

        case 68:
            setCustomMode(false);
            isActionMenuOpened = true;
            // Fishing starts at the player's current position. The left key opens the basket, the
            // center key casts and the right key stops.
            Player.self.fishing = new Fishing(Player.self.x, Player.self.y, -1, Player.self);
            m_screen.leftCommand = m_cmdFishBasket;
            m_screen.centerCommand = m_cmdCast;
            m_screen.rightCommand = m_cmdStopFishing;
            break;

        case 69:
            // A cast clears the center command and restores the default right command.
            // showFishingOptions puts them back.
            if(Player.self.fishing != null)
            {
                Player.self.fishing.cast();
                m_screen.centerCommand = null;
                m_screen.rightCommand = m_defaultRightCmd;
            }
            break;

        case 70:
            exitMenu();
            break;

        case 71:
            // With no catches, text 356 is shown instead of an empty list.
            if(Fishing.catches.isEmpty())
            {
                String s17 = Texts.get(356);
                Dialog.showMessage(s17, false);
            } else
            {
                Vector vector = new Vector();
                int l7 = Fishing.catches.size();
                do
                {
                    // The pre-decrement walks the catches newest first. With size 3, it reads
                    // indices 2, 1 and 0, then stops at -1.
                    if(--l7 < 0)
                        break;
                    FishCatch entry = (FishCatch)Fishing.catches.elementAt(l7);
                    ListItem p14 = new ListItem();
                    p14.key = String.valueOf(entry.id);
                    p14.title = entry.name;
                    p14.description = entry.info;
                    p14.type = 1;
                    p14.icon = entry.image;
                    vector.addElement(p14);
                } while(true);
                String s18 = Texts.get(326);
                // The table is titled with text 326, and its command has an empty label and a null
                // handler.
                Popup.instance.showTable((byte)0, -1, s18, vector, false, false, null, new MenuCommand("", null), null);
            }
            break;

        case 72:
            setCustomMode(false);
            isActionMenuOpened = true;
            // Archery replaces movement: while it is set, processMovement only updates it. The
            // left command is removed for the whole activity.
            Player.self.archery = new Archery(Player.self);
            m_screen.leftCommand = null;
            m_screen.centerCommand = m_cmdShoot;
            m_screen.rightCommand = m_cmdStopArchery;
            break;

        case 73:
            // Shooting does nothing once archery has ended or before it starts.
            if(Player.self.archery != null)
                Player.self.archery.shoot();
            break;

        case 74:
            isActionMenuOpened = false;
            // Leaving archery also clears the world target, as showArcheryOptions does on entry.
            Player.self.archery = null;
            m_screen.rightCommand = m_defaultRightCmd;
            m_screen.leftCommand = m_defaultLeftCmd;
            World.target = null;
            break;

        // Id -10 only leaves custom mode.
        case -10:
            setCustomMode(false);
            break;
        }
    }

    /**
     * Shows s as the player's own speech, then sends packet 108 with bytes 9 and 6, the player's
     * id and the text. The line is logged through appendMessage, and the chat view is refreshed
     * when it is current. Three exact, case-sensitive phrases also call Pet.callAll with 1, 2 or
     * 3; the message is still sent as normal chat.
     */
    public static void sendChat(String s)
    {
        Player.self.say(s);
        if(s.equals("cuc cu"))
            Pet.callAll(1);
        else
        if(s.equals("ec ec"))
            Pet.callAll(2);
        else
        if(s.equals("um bo"))
            Pet.callAll(3);
        int i = GameState.player.id;
        Packet p = new Packet(108);
        try
        {
            p.getOutput().writeByte(9);
            p.getOutput().writeByte(6);
            p.getOutput().writeInt(i);
            p.getOutput().writeUTF(s);
        }
        catch(Exception exception)
        {
        }
        Connection.instance.send(p);
        p.close();
        String s4 = Player.self.name;
        String s5 = s;
        appendMessage(s4, s5);
        Screen k0;
        // The screen is cast to ClassicView only after its name is checked.
        if((k0 = (Screen)GameCanvas.getCurrentScreen()).name.equals("CLASSIC_VIEW"))
            ((ClassicView)k0).refreshChat();
    }

    /**
     * Starts a selection on the current place at index i. resetCursor ends it, and case 40 checks
     * the selecting flag to choose its slot 2 command.
     */
    public static void openSelection(int i)
    {
        Place.current.selection = i;
        Place.current.selecting = true;
    }

    // Consecutive lines from the same sender are joined into one entry that keeps its last 10 lines.
    private static void appendMessage(String s, String s1)
    {
        ChatEntry message1 = null;
        try
        {
            // lastElement throws on an empty Vector. Catching it leaves message1 null, so the
            // first message always creates a new entry.
            message1 = (ChatEntry)m_messages.lastElement();
        }
        catch(Exception exception)
        {
        }
        if(message1 != null && message1.sender.equals(s))
        {
            // The appended line is stored as given, without the wrapping a new entry gets.
            String as[] = new String[message1.lines.length + 1];
            System.arraycopy(message1.lines, 0, as, 0, message1.lines.length);
            as[as.length - 1] = s1;
            message1.lines = as;
            // Example: an entry with 10 lines gets an 11th. The array is copied from index 1, so
            // the oldest line is dropped and 10 remain.
            if(message1.lines.length > 10)
            {
                String as1[] = new String[10];
                System.arraycopy(message1.lines, message1.lines.length - 10, as1, 0, 10);
                message1.lines = as1;
            }
        } else
        {
            // A new entry stores the text wrapped to GameCanvas.wrapWidth.
            ChatEntry message = new ChatEntry(s, Fonts.normal.wrap(s1, GameCanvas.wrapWidth));
            m_messages.addElement(message);
        }
    }

    /**
     * Shows s as speech from player i and logs it under that player's name, just as sendChat does
     * for the local player. Nothing is sent to the server.
     */
    public static void renameTarget(int i, String s)
    {
        Player zone = World.findPlayer(i);
        // The found player is used only when its id equals i. A null result or a mismatched id
        // does nothing.
        if(zone != null && zone.id == i)
        {
            zone.say(s);
            String s1 = zone.name;
            String s2 = s;
            appendMessage(s1, s2);
            Screen k0;
            if((k0 = (Screen)GameCanvas.getCurrentScreen()).name.equals("CLASSIC_VIEW"))
                ((ClassicView)k0).refreshChat();
        }
    }

    public static void clearMessages()
    {
        // Clears the chat log only; the world and button state are left as they are.
        m_messages.removeAllElements();
    }

    /**
     * setCustomMode dereferences m_screen, so it runs only once a screen has been set. The chat
     * log and world objects are always cleared.
     */
    public static void reset()
    {
        if(m_screen != null)
            setCustomMode(false);
        m_messages.removeAllElements();
        World.objects.removeAllElements();
        World.clear(false);
    }

    /**
     * Runs before init. It creates the key, button, icon and message containers that init and the
     * other methods write into, and it enables movement.
     */
    static 
    {
        keyPressed = new boolean[5];
        m_directionUp = 1;
        m_directionDown = 2;
        m_directionLeft = 3;
        m_directionRight = 4;
        m_softBtns = new ActionButton[4];
        m_softBtnIcon = new Image[13];
        m_messages = new Vector();
        isEnabled = true;
    }
}
