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
    ask(9, 2, GameState.roomId);
  }

  /** 8/3: the local player's profile goods. */
  public static void requestProfile() {
    ask(8, 3, GameState.player.id);
  }

  /** 9/25: a player's garden shop, by name. */
  public static void requestByName(String name) {
    Packet p = start(9, 25);
    p.writeString(name);
    send(p);
  }

  /** 9/17: the gifts that can be given to a player, by id. */
  public static void requestById(int id) {
    ask(9, 17, id);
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
    ask(9, 1, playerId);
  }

  /** 9/8: another channel; -2 asks the server to pick one. */
  public static void changeChannel(int channel) {
    ask(9, 8, channel);
  }

  /** 1/96: a player's farm. */
  public static void loadFarm(int ownerId) {
    ask(1, 96, ownerId);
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
    ask(9, 23, GameState.roomId);
  }

  /** A request of a category and sub with one int. */
  private static void ask(int category, int sub, int value) {
    Packet p = start(category, sub);
    p.writeInt(value);
    send(p);
  }

  /** 5/1: the messages of a category. */
  public static void requestMessages(int category) {
    ask(5, 1, category);
  }

  /** 5/2: a message to a player. */
  public static void sendMessage(int playerId, String text) {
    Packet p = start(5, 2);
    p.writeInt(playerId);
    p.writeString(text);
    send(p);
  }

  /** 5/5: an answer to a message. */
  public static void replyMessage(int messageId, String text) {
    Packet p = start(5, 5);
    p.writeInt(messageId);
    p.writeString(text);
    send(p);
  }

  /** 6/1: the local player's buddies. */
  public static void requestBuddies() {
    ask(6, 1, GameState.player.id);
  }

  /** 6/7: removes a buddy. */
  public static void removeBuddy(int id) {
    ask(6, 7, id);
  }

  /** 6/14: a player's buddy list. */
  public static void requestBuddyList(int ownerId) {
    ask(6, 14, ownerId);
  }

  /** 7/1 the ranking, 7/2 the news. */
  public static void requestRanking(int sub) {
    send(start(7, sub));
  }

  /** 11/3: a page of the chart. */
  public static void requestChart(int page) {
    ask(11, 3, page);
  }

  /** 8/5: a player's goods. */
  public static void requestGoods(int ownerId) {
    ask(8, 5, ownerId);
  }

  /** 8/6: the pets of a room. */
  public static void requestPets(int roomId) {
    ask(8, 6, roomId);
  }

  /** 9/9: the friends that can be invited into the room. */
  public static void requestInvites(int roomId) {
    ask(9, 9, roomId);
  }

  /** 9/7: invites a player into the local player's home. */
  public static void invite(int playerId) {
    ask(9, 7, playerId);
  }

  /** 9/21: gives a gift from a garden to its owner. */
  public static void giveGift(int gardenId, int giftId, int ownerId) {
    Packet p = start(9, 21);
    p.writeInt(gardenId);
    p.writeInt(giftId);
    p.writeInt(ownerId);
    send(p);
  }

  /** 1/90: a player's avatar image, answered as 1/90 27/1. */
  public static void requestAvatar(int playerId) {
    ask(1, 90, playerId);
  }

  /** 9/16: the player's state or emotion, told to the others. */
  public static void sendState(int playerId, int state) {
    Packet p = start(9, 16);
    p.writeInt(playerId);
    p.writeByte(state);
    send(p);
  }

  /** 8/10: the index picked from the server's choice list. */
  public static void answerChoice(int listId, int index) {
    Packet p = start(8, 10);
    p.writeInt(listId);
    p.writeByte(index);
    send(p);
  }
}
