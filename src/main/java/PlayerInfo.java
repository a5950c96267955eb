import javax.microedition.lcdui.Image;

/**
 * A player's profile: the local one (GameState.player), a visited farm's owner, a buddy.
 */
public class PlayerInfo {
  public int id;
  public String name = "";
  public String avatarId = "";
  public Image avatarImage;
  public byte avatarType;
  public int level;
  public int energy;
  public long experience;
  public long gold;
  public int fame;
  public int charm;

  /** The avatar that arrived for this player (1/90), or the placeholder. */
  public Image getAvatar() {
    Image cached = ImageCache.getAvatar(id);
    return avatarImage != null ? avatarImage : cached != null ? cached : ImageCache.instance.defaultAvatar;
  }
}
