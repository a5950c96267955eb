/**
 * The night map's own images: its dark background.
 */
public final class MapAssets {
  public static void load() {
    World.background = Resources.loadImage("/bg.dat", 45);
  }
}
