import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map being shown and everything on it. Objects stand in world coordinates; drawing adds
 * offsetX and offsetY, the negated camera.
 */
public final class World {
  public static Vector objects = new Vector();
  /** The pets (Livestock) among the objects. */
  public static Vector livestock = new Vector();
  public static Vector goods = new Vector();
  public static Stall nest;
  public static int mapId;
  public static int width = 960;
  public static int height = 480;
  public static int offsetX;
  public static int offsetY;
  public static boolean ready;
  public static boolean loaded;
  public static String farmName = "";
  public static MapObject focused;
  public static Object target;
  public static Player selectedPlayer;
  public static Npc selectedNpc;
  public static Pet selectedPet;
  /** The walkable band of the map, in world y. */
  public static int walkTop = 130;
  public static int walkBottom = 300;
  /** How near an object must stand to be faced. */
  public static final int REACH = 40;
  static Image background;
  private static final Vector interactions = new Vector();

  /** A screen of the world is made: the action menu is made with the first. */
  public static void attach(Screen s) {
    if (ActionMenu.m_softBtns[0] == null)
      ActionMenu.init();
  }

  /**
   * Loads a map: its size and background. Public maps (30 to 34) start the session's game state,
   * and 34, the pen room, is mode 1.
   */
  public static void loadMap(byte id, boolean reset) {
    mapId = id;
    GameState.mode = id;
    if (reset)
      resetView();
    background = Resources.loadImage("/bg.dat", id);
    width = 960;
    height = 480;
    if (id >= 30 && id <= 34) {
      Session.state = 28;
      Session.setMode(id == 34 ? 1 : 0);
    }
    ready = true;
    loaded = true;
  }

  public static boolean isBlocked(int x, int y) {
    return x < 8 || x > width - 8 || y < walkTop || y > walkBottom;
  }

  public static void clear() {
    clear(true);
  }

  /** Empties the map; with all also its goods and running interactions. */
  public static void clear(boolean all) {
    objects.removeAllElements();
    livestock.removeAllElements();
    focused = null;
    target = null;
    selectedPlayer = null;
    selectedNpc = null;
    selectedPet = null;
    if (all) {
      goods.removeAllElements();
      interactions.removeAllElements();
    }
  }

  /** Drops the map's images. */
  public static void release() {
    background = null;
    ready = false;
  }

  public static void resetView() {
    offsetX = 0;
    offsetY = 0;
  }

  public static void setCamera(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  /** Per logic step: the interactions between players run out. */
  public static void update() {
    for (int i = interactions.size() - 1; i >= 0; i--) {
      int[] it = (int[]) interactions.elementAt(i);
      if (--it[4] <= 0)
        interactions.removeElementAt(i);
    }
  }

  /** Moves every object, then finds what the local player faces and offers acting on it. */
  public static void updateObjects() {
    for (int i = 0; i < objects.size(); i++)
      ((MapObject) objects.elementAt(i)).update();
    focused = findFocus();
    MenuCommand center = focused != null ? ActionMenu.m_cmdInteract : ActionMenu.m_cmdFunctions;
    Screen s = ActionMenu.m_screen;
    if (s != null && s == GameCanvas.getCurrentScreen() && s.focus == null
        && !ActionMenu.customMode && !ActionMenu.isActionMenuOpened)
      s.centerCommand = center;
  }

  /** The nearest object within reach of the local player, players hidden as sprites aside. */
  static MapObject findFocus() {
    Player me = Player.self;
    if (me == null)
      return null;
    MapObject best = null;
    int bestDistance = REACH * REACH + 1;
    for (int i = 0; i < objects.size(); i++) {
      MapObject o = (MapObject) objects.elementAt(i);
      if (o == me || o instanceof PlayerSprite)
        continue;
      int dx = o.x - me.x;
      int dy = o.y - me.y;
      int d = dx * dx + dy * dy;
      if (d < bestDistance) {
        bestDistance = d;
        best = o;
      }
    }
    return best;
  }

  public static void beginPaint() {
    GameCanvas.graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
  }

  public static void paintBackground() {
    Graphics g = GameCanvas.graphics;
    g.setColor(0x5a8a3a);
    g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    if (background != null)
      g.drawImage(background, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
  }

  /** Draws the objects from the back (smaller y) to the front, the interactions, the goods. */
  public static void paintObjects() {
    Graphics g = GameCanvas.graphics;
    int n = objects.size();
    MapObject[] sorted = new MapObject[n];
    objects.copyInto(sorted);
    for (int i = 1; i < n; i++) {
      MapObject o = sorted[i];
      int j = i - 1;
      while (j >= 0 && sorted[j].y > o.y) {
        sorted[j + 1] = sorted[j];
        j--;
      }
      sorted[j + 1] = o;
    }
    for (int i = 0; i < n; i++)
      sorted[i].paint(g);
    for (int i = 0; i < interactions.size(); i++) {
      int[] it = (int[]) interactions.elementAt(i);
      g.setColor(it[0] == 1 ? 0xff60a0 : 0x60a0ff);
      int r = 6 + (it[4] & 7);
      g.fillArc(it[1] + offsetX - r, it[2] + offsetY - 40 - r, 2 * r, 2 * r, 0, 360);
    }
    Stall.paintGoods(g);
  }

  /** Draws the action buttons over everything of the map. */
  public static void endPaint() {
    if (ActionMenu.customMode)
      for (int i = 0; i < 4; i++)
        if (ActionMenu.m_softBtns[i].visible)
          ActionMenu.m_softBtns[i].paint(GameCanvas.graphics);
  }

  /**
   * Adds a player. The local player (id of GameState.player) becomes Player.self. At night
   * players stand behind sprites. Without keepPosition the player gets a random spot.
   */
  public static void addPlayer(Player p, boolean keepPosition) {
    if (!keepPosition) {
      p.x = 120 + MathUtil.random(720);
      p.y = 150 + MathUtil.random(130);
    }
    if (p.id == GameState.player.id) {
      p.isSelf = true;
      p.local = true;
      Player.self = p;
      PublicMapScene.focusTarget = p;
    }
    if (PublicMapScene.nightMode) {
      PublicMapScene.addEntity(p);
      return;
    }
    Player old = findPlayer(p.id);
    if (old != null)
      objects.removeElement(old);
    objects.addElement(p);
  }

  public static Player findPlayer(int id) {
    for (int i = 0; i < objects.size(); i++) {
      Object o = objects.elementAt(i);
      if (o instanceof Player && ((Player) o).id == id)
        return (Player) o;
    }
    return PublicMapScene.findEntity(id);
  }

  public static void removePlayer(int id) {
    Player p = findPlayer(id);
    if (p == null)
      return;
    if (!objects.removeElement(p))
      PublicMapScene.removeEntity(id);
    if (selectedPlayer == p)
      selectedPlayer = null;
  }

  /** Two players act together: a mark between them for 2 seconds. */
  public static void playInteraction(int type, int x, int y, Player a, Player b, byte result) {
    if (type == 2) {
      x = (a.x + b.x) >> 1;
      y = (a.y + b.y) >> 1;
    }
    a.faceTowards(b.x);
    b.faceTowards(a.x);
    interactions.addElement(new int[]{type, x, y, result, 40});
  }

  public static void setPlayerTag(int playerId, int type, String param) {
    Player p = findPlayer(playerId);
    if (p != null)
      p.setLabel(param);
  }

  public static void applyAura(int type, int playerId) {
    Player p = findPlayer(playerId);
    if (p != null)
      p.setState((byte) type, false);
  }

  /** Places a farm's tiles (1/89) as the map's objects. */
  public static void openFarm(byte mode, String name, Vector tiles) {
    farmName = name;
    clear(false);
    for (int i = 0; i < tiles.size(); i++)
      objects.addElement(tiles.elementAt(i));
    GameState.mode = mode;
  }

  public static void addObject(WorldObject o) {
    if (o == null)
      return;
    objects.addElement(o);
    if (o instanceof Livestock)
      livestock.addElement(o);
  }

  /** Takes the world objects off the map; players stay. */
  public static void clearObjects(boolean all) {
    for (int i = objects.size() - 1; i >= 0; i--)
      if (objects.elementAt(i) instanceof WorldObject)
        objects.removeElementAt(i);
    livestock.removeAllElements();
    if (focused instanceof WorldObject)
      focused = null;
    if (all)
      goods.removeAllElements();
  }

  public static WorldObject findObject(String key) {
    for (int i = 0; i < objects.size(); i++) {
      Object o = objects.elementAt(i);
      if (o instanceof WorldObject && key.equals(((WorldObject) o).data.key))
        return (WorldObject) o;
    }
    return null;
  }

  public static void removeObject(String key) {
    WorldObject o = findObject(key);
    if (o != null) {
      objects.removeElement(o);
      livestock.removeElement(o);
      if (focused == o)
        focused = null;
    }
  }

  /** Puts the object in the place of the one with its key. */
  public static void updateObject(WorldObject o) {
    for (int i = 0; i < objects.size(); i++) {
      Object old = objects.elementAt(i);
      if (old instanceof WorldObject && ((WorldObject) old).data.key.equals(o.data.key)) {
        objects.setElementAt(o, i);
        if (focused == old)
          focused = o;
        livestock.removeElement(old);
        if (o instanceof Livestock)
          livestock.addElement(o);
        return;
      }
    }
    addObject(o);
  }

  public static void setGoods(Vector list) {
    goods = list;
  }

  public static void addGoods(Goods g) {
    goods.addElement(g);
  }
}
