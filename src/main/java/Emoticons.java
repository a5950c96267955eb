import javax.microedition.lcdui.Image;

/**
 * The emoticons of the chat: their codes, and one sheet with an icon of size px for each, left
 * to right.
 */
public final class Emoticons {
  public static final String[] codes = {":)", ":(", ":D", ";)", ":P", ":O", ":'(", ":*", "<3", "B)"};
  public static final int size = 16;
  public static final Image sheet = Resources.loadImage("/common.dat", 12);
}
