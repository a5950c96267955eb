/**
 * The requests the client sends: new Packet(108), a category byte, a sub byte, then the fields.
 */
public final class Requests {
  private static Packet start(int category, int sub) {
    Packet p = new Packet(108);
    p.writeByte(category);
    p.writeByte(sub);
    return p;
  }

  private static void send(Packet p) {
    Connection.instance.send(p);
    p.close();
  }

  /** 9/18: an action bit on a player or NPC. */
  public static void requestAction(int targetId, byte action) {
    Packet p = start(9, 18);
    p.writeInt(targetId);
    p.writeByte(action);
    send(p);
  }

  /** 4/7: feeds what stands in a place: 0 a pet, 1 the pen. */
  public static void feed(int placeId, int kind) {
    Packet p = start(4, 7);
    p.writeInt(placeId);
    p.writeByte(kind);
    send(p);
  }

  /** 9/2: the room the player is in, again. */
  public static void refresh() {
    Packet p = start(9, 2);
    p.writeInt(GameState.roomId);
    send(p);
  }

  /** 8/3: the local player's profile goods. */
  public static void requestProfile() {
    Packet p = start(8, 3);
    p.writeInt(GameState.player.id);
    send(p);
  }

  /** 9/25: a player's garden shop, by name. */
  public static void requestByName(String name) {
    Packet p = start(9, 25);
    p.writeString(name);
    send(p);
  }

  /** 9/17: the gifts that can be given to a player, by id. */
  public static void requestById(int id) {
    Packet p = start(9, 17);
    p.writeInt(id);
    send(p);
  }

  /** 9/4: leaves the game. */
  public static void leave(int userId, int profileId) {
    Packet p = start(9, 4);
    p.writeInt(userId);
    p.writeInt(profileId);
    send(p);
  }

  /** 9/3: the kind of room to enter next (0 home, 1 the pen room). */
  public static void setRoom(int kind) {
    GameState.roomKind = kind;
    Packet p = start(9, 3);
    p.writeByte(kind);
    send(p);
  }

  /** 9/1: enters the player's own home. */
  public static void goHome(int playerId) {
    Packet p = start(9, 1);
    p.writeInt(playerId);
    send(p);
  }

  /** 9/8: another channel; -2 asks the server to pick one. */
  public static void changeChannel(int channel) {
    Packet p = start(9, 8);
    p.writeInt(channel);
    send(p);
  }

  /** 1/96: a player's farm. */
  public static void loadFarm(int ownerId) {
    Packet p = start(1, 96);
    p.writeInt(ownerId);
    send(p);
  }

  /** 9/5: the local player's walk, as the server passes it on. */
  public static void sendMove(int roomId, int playerId, byte direction, int count, short[][] path) {
    Packet p = start(9, 5);
    p.writeInt(roomId);
    p.writeInt(playerId);
    p.writeByte(direction);
    p.writeInt(count);
    try {
      for (int i = 0; i < count; i++) {
        p.getOutput().writeShort(path[i][0]);
        p.getOutput().writeShort(path[i][1]);
      }
    } catch (java.io.IOException ex) {
    }
    send(p);
  }

  /** 9/23: the team slots of the room. */
  public static void refreshTeam() {
    Packet p = start(9, 23);
    p.writeInt(GameState.roomId);
    send(p);
  }
}
