/*
 * Runs a shared outdoor map screen holding up to eight player sprites among drifting clouds, fixed
 * signs, a moving image and short-lived effects. The sprite slots, effect timers and images are
 * static, so they outlive any one instance and reset must clear them; addEntity fills the slots
 * and removeEntity and findEntity look them up by player id. Each tick updateScene eases the
 * camera toward focusTarget and, in session state 28, sends packet 108 once a minute. render then
 * paints the background, effects, clouds and signs in map coordinates before the world objects and
 * HUD. handleCommand dispatches soft-key and menu commands by id: opening menus, leaving the map
 * or going home.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PublicMapScene extends Screen {
  
  /**
   * Seven effect slots share an index with effectTimers; a slot is free while its timer is 0.
   */
  private final static short[][] effectPositions = new short[7][2];
  private final static byte[] effectTimers = new byte[7]; 
  /**
   * Slot 0 always holds the local player's sprite; slots 1 to 7 hold other players in the first
   * free slot.
   */
  private final static PlayerSprite[] mapNodes = new PlayerSprite[8];
  public static TeamSlot[] teamSlots = new TeamSlot[3];
  private static MenuCommand closeButton;
  private static MenuCommand mapButton;
  public static boolean nightMode = false;
  public static String PUBLIC_MAP_NAME = "PUBLIC_MAP";
  public static MapObject focusTarget;
  private static Image backgroundImage;
  private static Image[] cloudImages;
  private static Image[] signImages;
  /**
   * Each row is {cloud image index, or -1 when the slot is free, x, y} in map coordinates.
   */
  private                short[][]         cloudSlots = new short[6][3];
  private                RandomPicker      cloudRandom;
  private                boolean           cloudVisible;
  private                boolean           signsVisible;
  private                int               cloudX;
  private                int               cloudY;
  public static int mapIndex;
  public static int eventCounter;

  /**
   * updateScene sets target and calls update on each tick; render reads current as the camera
   * offset.
   */
  private SmoothValue cameraX = new SmoothValue();
  private SmoothValue cameraY = new SmoothValue();

  /**
   * When set, updateScene shows the open image on the kind-6 object once more than 20 seconds pass
   * since lastActionTime in session state 28.
   */
  public boolean autoResetPending;
  public long lastActionTime;
  private long lastPingTime;

  public PublicMapScene() {
    super(true);
    World.attach(this);
    setFullScreen(true);
    name = PUBLIC_MAP_NAME;
    leftCommand = (mapButton = new MenuCommand(0, Texts.get(37), this));
    rightCommand = (closeButton = new MenuCommand(1, Texts.get(15), this));
    // The images live in static fields, so only the first instance loads /bg.dat and picks these
    // resource indices.
    if (cloudImages == null) {
      cloudImages = new Image[3];
      signImages = new Image[2];
      Resources.load("/bg.dat");
      cloudImages[0] = Resources.getImage(46);
      cloudImages[1] = Resources.getImage(47);
      cloudImages[2] = Resources.getImage(48);
      signImages[0] = Resources.getImage(43);
      signImages[1] = Resources.getImage(54);
    }
    // The values next() returns index cloudImages, which has three entries.
    cloudRandom = new RandomPicker(3);
    // The one-minute ping interval counts from construction.
    lastPingTime = System.currentTimeMillis();
  }

  public static void loadResources() {
	    backgroundImage = Resources.loadImage("/bg.dat", 43);
	    MapAssets.load();
	  }

  /** The night map: its sprite image for the players and its dark background. */
  public static void applyNight() {
    loadResources();
  }

  /**
   * Besides clearing the slots and timers, this points focus back at the local player and drops
   * backgroundImage, so addEntity would build sprites from null until loadResources runs again.
   */
  public static void reset() {
    for (int i = 0; i < 8; i++) {
      mapNodes[i] = null;
    }
    
    ActionMenu.activeOverlay = null;
    focusTarget = Player.self;
    
    for(int i = 0; i < effectPositions.length; i++) 
      effectTimers[i] = 0;
    World.clear();
    backgroundImage = null;
  }

  /**
   * Map 33 shows the signs and never the moving image, and night mode hides it too. Clouds start
   * anywhere across the map width, in a narrow band from y 329 by day or a wider band from y 140
   * at night.
   */
  public final void randomizeClouds() {
    cloudVisible = !nightMode && World.mapId != 33;
    signsVisible = World.mapId == 33;
    if(cloudVisible) {
      cloudX = 800 + MathUtil.random(200);
      cloudY = 334 + MathUtil.random(35);
    }
    for (int i = 0; i < 6; i++) {
    	cloudSlots[i][0] = (short)cloudRandom.next();
    	cloudSlots[i][1]= (short)MathUtil.random(World.width);
      if (!nightMode) {
    	  cloudSlots[i][2] = (short)(329 + MathUtil.random(60));
      } else {
    	  cloudSlots[i][2] = (short)(140 + MathUtil.random(214));
      }
    }
  }

  /**
   * The action menu reuses this screen's left soft key, and its right default is command 7,
   * handled in handleCommand.
   */
  public final void initButtons() {
    ActionMenu.m_screen = this;
    ActionMenu.m_defaultLeftCmd = mapButton;
    ActionMenu.m_defaultRightCmd = new MenuCommand(7, "K\u00eanh" /*$NON-NLS-1$*/, this);
  }

  /** Shown, the map's soft keys become the action menu's defaults. */
  public void show(int transition) {
    super.show(transition);
    initButtons();
  }

  public final void showMessage(String message) {
    ActionMenu.sendChat(message);
  }

  /**
   * cmd is an Object array whose first element is the MenuCommand; ids -5 and -6 are soft keys
   * passed to SoftKeys, and unknown ids fall through to the superclass.
   */
  public final void handleCommand(Object cmd) {
    MenuCommand button;
    switch ((button = (MenuCommand)((Object[])cmd)[0]).id) {
    case -5:
    case -6:
      SoftKeys.handle(this, button.id);
        
      break;
      // In session mode 1, the two Dialogs commands 41 and 42 take the place of command 3.
      case 0:
        Vector sideMenu;
        (sideMenu = new Vector()).addElement(new MenuCommand(4, Texts.get(319), this));
        sideMenu.addElement(new MenuCommand(24, Texts.get(25), Dialogs.instance));
        sideMenu.addElement(new MenuCommand(31, Texts.get(23), Dialogs.instance));
        sideMenu.addElement(new MenuCommand(38, Texts.get(310), Dialogs.instance));
        sideMenu.addElement(new MenuCommand(0, Texts.get(277), Dialogs.instance));
        if(Session.getMode() != 1) 
          sideMenu.addElement(new MenuCommand(3, Texts.get(510), this));
        else {
          sideMenu.addElement(new MenuCommand(41, "M\u1edf c\u1eeda chu\u1ed3ng" /*$NON-NLS-1$*/, Dialogs.instance));
          sideMenu.addElement(new MenuCommand(42, "\u0110\u00f3ng c\u1eeda chu\u1ed3ng" /*$NON-NLS-1$*/, Dialogs.instance));
        }
        showMenu(sideMenu, 0);
        return;
      case 1:
        // Confirming fires command 2; MenuCommand.cancel leaves the map unchanged.
        Dialog.showConfirm(Texts.get(86), new MenuCommand(2, Texts.get(59), this), MenuCommand.cancel);
        return;
      case 2:
        // Leaving clears the night map's static state first, stops the game and sends the leave
        // request, then opens a new Connection and queues it in pendingTasks before the world,
        // cache, game state and team slots are cleared and the menu screen is shown.
        Popup.dismiss(true);
        if (nightMode) {
          reset();
          nightMode = false;
        }
        GameState.stop();
        Requests.leave(GameState.player.id, GameState.player.id);
        Session.state = 0;
        Connection socket;
        (socket = new Connection()).open();
        Screen.pendingTasks.addElement(socket);
        World.release();
        Cache.clear();
        GameState.clear();
        World.clear();
        for (int i = 0; i < 3; i++) {
          teamSlots[i] = null;
        }
        System.gc();
        World.resetView();
        new MenuScreen().show(0);
        return;
      case 3:
          // With both livestock and map objects present, a two-row table lets the user choose;
          // otherwise the one non-empty list opens directly, and nothing opens when both are
          // empty.
          Vector items;
          int objectCount=0;
          int livestockCount=0;
          if(World.livestock!=null){
          livestockCount=World.livestock.size();
          }          
        	  if(World.objects!=null){
        		  objectCount=World.objects.size();
        }
          
          if(livestockCount>0&&objectCount>0){
        	  Vector choices= new Vector();
          	
          Image icon=Resources.loadImage("/common.dat",5);
          				ListItem choice=new ListItem();
          				choice.id=0;
          				choice.quantity=1;
          				choice.title=Texts.get(550);
          				choice.description="";
          				choice.icon=icon;
          				choices.addElement(choice);
          				choice=new ListItem();
          				choice.id=1;
          				choice.quantity=1;
          				choice.title=Texts.get(551);
          				choice.description="";
          				choice.icon= icon;
          				choices.addElement(choice);
          				                  				
      				Popup.instance.showTable((byte)5,1,Texts.get(510), choices, true,false,null, null,null);    
          }else{
          if(livestockCount>0){
           showChoiceList(false, 0);
           
        }else{
        if(objectCount>0){
        showEntityList();
        }
        }
          }
          
        return;
      case 4:
        // Confirming fires command 5 and cancelling fires command 6.
        Dialog.showConfirm(Texts.get(325), new MenuCommand(5, Texts.get(59), this), new MenuCommand(6, MenuCommand.cancel.label, this));
        return;
      case 5:
        // Going home clears the night state, then sets room 0 and mode 0 before asking the server
        // to send the player home.
        Popup.dismiss(true);
        if (nightMode) {
          reset();
          nightMode = false;
        }
        Requests.setRoom(0);
        Session.setMode(0);
        Requests.goHome(GameState.player.id);
        return;
      case 6:
        ((Screen)GameCanvas.getCurrentScreen()).resume();
        return;
        
      case 7:
        (items = new Vector()).addElement(new MenuCommand(40, Texts.get(555), Dialogs.instance));
        if(Session.getMode() != 1 && Player.self.group == null)
          items.addElement(new MenuCommand(8, Texts.get(556), this));
        items.addElement(closeButton);
        showMenu(items, 1);
        return;  
        
      case 8:
       // Asks for channel -2, then closes the open popup.
       Requests.changeChannel(-2);
        Popup.dismiss(true);
        return;
      default:
        super.handleCommand(cmd);
    }
  }

  public final boolean handleKey(int type, int key) {
    // Keys the superclass consumes never reach ActionMenu; other keys go there, yet false is still
    // returned.
    if(super.handleKey(type, key))
    	return true;
    ActionMenu.handleKey(type, key);
    return false;
  }

  public final void updateFrame() {
    // Frame updates are skipped until World.ready is set.
    if(World.ready) 
    	super.updateFrame();
  }

  public final void updateLogic() {
    super.updateLogic();
    World.update();
  }

  /**
   * Layers paint in order: the background, then, under the map translation, effects, clouds, signs
   * and the moving image; the translation is undone before world objects, action buttons, HUD and
   * notifications.
   */
  public final void render() {
    World.beginPaint();
    World.setCamera(-cameraX.current, -cameraY.current);
    World.paintBackground();
    GameCanvas.graphics.translate(World.offsetX, World.offsetY);
    // Rate 0 advances effects on every call, so at night they run twice as fast as by day, where
    // they advance on every second frame.
    if(nightMode) drawEffects(0);
    else drawEffects(2);
    for (int i = 0; i < 6; i++) {
      // Each cloud is anchored bottom-centre (HCENTER|BOTTOM = 33) and shifts down one pixel on
      // the parity of (x+y)>>4, e.g. x 100, y 340 gives 440>>4 = 27, odd, so it is drawn at y 341.
      if (cloudSlots[i][0] != -1)
        GameCanvas.graphics.drawImage(cloudImages[cloudSlots[i][0]], cloudSlots[i][1],
            cloudSlots[i][2] + ((cloudSlots[i][1] + cloudSlots[i][2] >> 4) % 2), 33);
    }
    // The four signs sit at fixed map positions, anchored bottom-centre.
    if(signsVisible) {
      GameCanvas.graphics.drawImage(signImages[1], 394, 308, 33);
      GameCanvas.graphics.drawImage(signImages[1], 394, 336, 33);
      GameCanvas.graphics.drawImage(signImages[0], 475, 312, 33);
      GameCanvas.graphics.drawImage(signImages[0], 468, 331, 33);
    }
    if(cloudVisible) {
      // The image moves left one pixel every second frame and, once x drops below -40, reappears
      // at x 800 plus random(300) with a new y.
      if (GameCanvas.frame % 2 == 0) {
        cloudX--;
        if (cloudX < -40) {
          cloudX = 800 + MathUtil.random(300);
          cloudY = 334 + MathUtil.random(35);
        }
      }
      // Drawn only while x is under 810, anchored bottom-right (0x28), it bobs once every 32
      // frames and adds an effect 29 pixels left and 7 above it every 14th frame.
      if(cloudX < 810) {
        GameCanvas.graphics.drawImage(signImages[0], cloudX, cloudY + (GameCanvas.frame >> 5) % 2, 0x28);
        if(GameCanvas.frame%14 == 0) addEffect((short)(cloudX - 29), (short)(cloudY - 7), (byte)1);
      }
    }
    // Every fourth frame each live cloud steps left; one that passes x -10 frees its slot, and the
    // first free slot, this one unless an earlier slot is free, is refilled just past the map's
    // right edge.
    if (GameCanvas.frame % 4 == 0)  {
      for (int i = 0; i < 6; i++) {
        if(cloudSlots[i][0] != -1) {
        	cloudSlots[i][1]--;
          if (cloudSlots[i][1] < -10) {
        	  cloudSlots[i][0] = -1;
            for (int j = 0; j < 6; j++) {
              if (cloudSlots[j][0] == -1) {
            	  cloudSlots[j][0] = (short)cloudRandom.next();
            	  cloudSlots[j][1] = (short)(World.width + MathUtil.random(20));
                if (!nightMode) {
                	cloudSlots[j][2] = (short)(329 + MathUtil.random(60));
                } else {
                	cloudSlots[j][2] = (short)(140 + MathUtil.random(214));
                }
                break;
              }
            }
          }
        }
      }
    }
    GameCanvas.graphics.translate(-World.offsetX, -World.offsetY);
    World.paintObjects();
    ActionMenu.layoutButtons();
    Hud.draw(GameState.player, 3, 1, true);
    Notifications.draw();
    World.endPaint();
  }

  /**
   * A timer counts from 1 to 30 and then frees its slot; the frame shown is timer/3, so timers 1
   * and 2 draw nothing, timer 3 shows frames[0], timer 26 shows frames[7], and 27 to 30 draw
   * nothing.
   */
  private static void drawEffects(int frameRate) {
    boolean update;
    update = frameRate == 0 || GameCanvas.frame%frameRate == 0;
    for(int i = 0; i < effectPositions.length; i++)
      if(effectTimers[i] > 0) {
        int id;
        if((id = effectTimers[i] / 3) > 0 && id < 9) 
          GameCanvas.graphics.drawImage(EffectSprites.frames[id - 1], effectPositions[i][0], effectPositions[i][1], 3);
        if(update) {
          effectTimers[i]++;
          if(effectTimers[i] > 30) effectTimers[i] = 0;
        }
      }
  }
  /**
   * Takes the first free slot with timer 1; when all seven slots are busy, the effect is dropped.
   */
  public static void addEffect(short x, short y, byte index) {
    for(int i = 0; i < effectPositions.length ; i++)
      if(effectTimers[i] == 0) {
        effectTimers[i] = 1;
        effectPositions[i][0] = x;
        effectPositions[i][1] = y;
        return;
      }
  }

  public final void updateScene() {
    super.updateScene();
    Player.self.moving = false;
    ActionMenu.processMovement();
    // The camera keeps the focus centred, 45 pixels higher on y, clamped to the map: with width
    // 240, centerX 120 and map width 960, focus x 900 gives 780, clamped to 720.
    cameraX.target = MathUtil.clamp(focusTarget.x - GameCanvas.centerX, 0, World.width - GameCanvas.width);
    cameraY.target = MathUtil.clamp(focusTarget.y - GameCanvas.centerY - 45, 0, World.height - GameCanvas.height);
    cameraX.update();
    cameraY.update();
    World.updateObjects();
    GameState.update();
    // In session state 28, the ping carries bytes 4 and 8 and the player id, and is sent at most
    // once every 60 seconds.
    if(Session.state == 28) {
      long now;
      if((now = System.currentTimeMillis()) - lastPingTime >= 60000) {
        lastPingTime = now;
        Packet ping = new Packet(108);
        
        try { 

          ping.getOutput().writeByte(4);
          ping.getOutput().writeByte(8);
          ping.getOutput().writeInt(GameState.player.id);
        } catch(Exception ex) {}
        Connection.instance.send(ping);
        ping.close();
      }
      // now is set by the check above on every pass, so the 20-second idle test uses that same
      // clock reading.
      if(autoResetPending && now - lastActionTime > 20000) {
        autoResetPending = false;
        setPublicState(true);
      }
    }
  }
  /**
   * Searches the objects from the end for the last one of kind 6 and gives it the open or closed
   * image; nothing changes when none is found.
   */
  public static void setPublicState(boolean show) {
    MapObject pub = null;
    int i = World.objects.size();
    // The loop ends with i at the match or at -1, and in that case pub can still hold a
    // non-matching object, hence the index test.
    while (--i >= 0
        && (pub = (MapObject) World.objects.elementAt(i)).kind != 6)
      ;
    if (i >= 0) {
      if (show)
        pub.image = GameState.openImage;
      else
        pub.image = GameState.closedImage;
    }
  }

/**
 * Lists livestock of one type (0 means all) unless isBakedItem is set, then every nest item,
 * walking both vectors from last to first while holding Livestock.lock; numbering runs on across
 * both sections.
 */
public static void showChoiceList(boolean isBakedItem, int filterTypeId) {
    // With no livestock vector no table opens at all, even when the nest has items.
    if (World.livestock == null)
      return;

    synchronized (Livestock.lock) {
      final Vector list;
      list = new Vector();
      
      ListItem choice;
      int number = 1;
      int i;
      if(!isBakedItem) {
        i = World.livestock.size();
        while (--i >= 0) {
          final Livestock useItem;
          if ((useItem = (Livestock) World.livestock.elementAt(i)).getType() == filterTypeId
              || filterTypeId == 0) {
            (choice = new ListItem()).itemId = useItem.info.itemId;
            // The running number tells same-named entries apart, e.g. three chickens read (1),
            // (2), (3) from the end of the vector.
            choice.title = useItem.info.name + " (" + (number++) + ")";
            choice.description = useItem.info.description;
            choice.icon = Livestock.getIcon(useItem.getType(), useItem.info.stage,
                useItem.info.variant);
            choice.quantity = 1;
            list.addElement(choice);  
          }
  
        }
      }
      if(World.nest != null && World.nest.items != null) {
        i = World.nest.items.size();
        while (--i >= 0) {
          LivestockInfo item = ((Livestock) World.nest.items.elementAt(i)).info;
          (choice = new ListItem()).itemId = item.itemId;
          choice.title = item.name + " (" + (number++) + ")";
          choice.description = item.description;
          choice.icon = GameState.nestImage;
          choice.quantity = 1;
          list.addElement(choice);
        }
      }
      String title;
      title = "Chu\u1ed3ng th\u00fa";
      // The title depends on baked mode first, then on filter 1 or 2; any other filter keeps the
      // default.
      if(isBakedItem) {
        title = "T\u1ed5 tr\u1ee9ng";
      } else {
        switch(filterTypeId) {
          case 1:
            title = "Chu\u1ed3ng g\u00e0";
        	break;
          case 2:
            title = "Chu\u1ed3ng heo";
        	break;
        }
      }
      Popup.instance.showTable((byte)6, 1, title, list, true,false,null, null,null);

    }
  }
  /**
   * Offers names of kind-1 players with positive ids and, at night, the players behind
   * PlayerSprites; the title ends in the negated last four digits of the local id, e.g. id 123456
   * gives -3456.
   */
  public static void showEntityList() {
    if(World.objects.isEmpty()) {
      return;
    }
    Vector entities = new Vector();
    int i = World.objects.size();
    while(--i >= 0) {
      MapObject entity;
      if ((entity = (MapObject) World.objects.elementAt(i)).kind == 1) {
        if(((Player) entity).id > 0) 
          entities.addElement(entity);
      } else if(nightMode && (entity instanceof PlayerSprite)) {
        entities.addElement(((PlayerSprite) entity).player);
      }
    }
    if((i = entities.size()) > 0) {
      String[] names = new String[i];
      for(int j = 0; j < i; j++) 
        names[j] = (((Player) entities.elementAt(j))).name;
      Dialogs.instance.showTextList("", Texts.get(509) + " " + (GameState.player.id % 10000) * -1 /*$NON-NLS-1$*/, names, null, null, null, false); 
    }
  }

  /**
   * A player is placed at a random spot from x 120 and y 150. The local player always takes slot
   * 0, replacing its old sprite and becoming the camera and action-menu focus; others take the
   * first empty slot from 1 to 7, and are not added when all are full.
   */
  public static void addEntity(Player entity) {
    entity.x = 120 + MathUtil.random(720);
    entity.y = 150 + MathUtil.random(130);
    if(entity.isSelf){
      World.objects.removeElement(mapNodes[0]);
      mapNodes[0] = new PlayerSprite(backgroundImage);
      mapNodes[0].player = entity;
      Player.self = entity;
      focusTarget = mapNodes[0];
      ActionMenu.activeOverlay = mapNodes[0];
      World.objects.addElement(mapNodes[0]);
    } else
      for(int i = 1; i < 8; i++) 
        if(mapNodes[i] == null) {
          mapNodes[i] = new PlayerSprite(backgroundImage);
          mapNodes[i].player = entity;
          World.objects.addElement(mapNodes[i]);
          break;
        }
  }

  /**
   * Only the first slot with a matching id is removed; the sprite's player link is cleared along
   * with the slot.
   */
  public static void removeEntity(int entityID) {
    for(int i = 0; i < 8; i++) {
      if(mapNodes[i] == null) 
        continue;
      if(mapNodes[i].player.id == entityID) {
        World.objects.removeElement(mapNodes[i]);
        mapNodes[i].player = null;
        mapNodes[i] = null;
        break;
      }
    }
  }

  /**
   * Returns the player in the first slot whose id matches, or null when none does.
   */
  public static Player findEntity(int entityID) {
    for(int i = 0; i < 8; i++) {
      if(mapNodes[i] == null) 
        continue;
      if(mapNodes[i].player.id == entityID) 
        return mapNodes[i].player;
    }
    return null;
  }

}
