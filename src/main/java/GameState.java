import javax.microedition.lcdui.Image;

/**
 * The game's state: the local player, the room the player is in and the mode of the screen shown
 * (27 farm, 28 objects, 29 profile).
 */
public final class GameState {
  public static PlayerInfo player = newPlayer();
  public static PlayerInfo visitedPlayer;
  public static int mode;
  public static int roomId;
  public static int roomOwnerId;
  public static int ownRoomId;
  /** The kind of room asked for by Requests.setRoom: 0 home (profile), 1 the pen room. */
  static int roomKind;
  public static Image openImage;
  public static Image closedImage;
  public static Image nestImage;

  private static PlayerInfo newPlayer() {
    PlayerInfo p = new PlayerInfo();
    p.level = -1;
    return p;
  }

  /** At start: the images and the avatar listener of the local player. */
  public static void init() {
    Resources.load("/common.dat");
    openImage = Resources.getImage(6);
    closedImage = Resources.getImage(7);
    nestImage = Resources.getImage(8);
    ImageCache.listener = new PacketHandler(player);
  }

  public static int roomType() {
    return roomKind;
  }

  /** Stops the game on the map: no more updates or keep-alive. */
  public static void stop() {
    World.ready = false;
    Session.state = 0;
  }

  /** Forgets the session's player and rooms. */
  public static void clear() {
    player = newPlayer();
    ImageCache.listener = new PacketHandler(player);
    visitedPlayer = null;
    mode = 0;
    roomId = 0;
    roomOwnerId = 0;
    ownRoomId = 0;
    roomKind = 0;
  }

  /** Every frame on the map: the farm's plots keep growing. */
  public static void update() {
    Farm.getInstance().update();
  }
}
