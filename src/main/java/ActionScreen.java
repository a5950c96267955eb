import javax.microedition.lcdui.Graphics;

/**
 * The activities a type-3 player offers ("Ho\u1EA1t \u0111\u1ED9ng", case 45, which for such a
 * player opens this screen instead of sending bit 8): one line for each other action bit the
 * player has; up and down pick one, the centre key sends it (9/18) and goes back.
 */
public class ActionScreen extends Screen {
  private static final int[] BITS = {1, 2, 4, 16, 32, 64};
  private static final int[] LABELS = {516, 307, 511, 70, 519, 517};
  private final Player player;
  private final int[] offered = new int[BITS.length];
  private int count;
  private int cursor;

  /** Made before case 45 leaves button mode, which drops World.selectedPlayer. */
  public ActionScreen(byte kind) {
    name = "ACTION_SCREEN";
    title = Texts.get(512);
    player = World.selectedPlayer;
    for (int i = 0; i < BITS.length; i++)
      if ((player.actions & BITS[i]) != 0)
        offered[count++] = i;
    if (count > 0)
      centerCommand = new MenuCommand(1, Texts.get(7), this);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }

  public void handleCommand(Object cmd) {
    if (((MenuCommand) ((Object[]) cmd)[0]).id == 1) {
      Requests.requestAction(player.id, (byte) BITS[offered[cursor]]);
      back();
    } else
      super.handleCommand(cmd);
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type == 0 && count > 0 && (key == -1 || key == -2)) {
      cursor = (cursor + (key == -1 ? count - 1 : 1)) % count;
      return true;
    }
    return false;
  }

  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int lh = Fonts.normal.getLineHeight() + 2;
    int y = Theme.barHeight + Theme.padding;
    Fonts.bold.draw(g, player.name, GameCanvas.width / 2, y, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
    if (count == 0)
      Fonts.normal.draw(g, Texts.get(355), GameCanvas.width / 2, y + lh, Graphics.HCENTER | Graphics.TOP, Theme.lightText);
    for (int i = 0; i < count; i++) {
      if (i == cursor) {
        g.setColor(Theme.frame);
        g.fillRect(0, y + (i + 1) * lh - 1, GameCanvas.width, lh);
      }
      Fonts.normal.draw(g, Texts.get(LABELS[offered[i]]), Theme.padding * 2, y + (i + 1) * lh, Graphics.LEFT | Graphics.TOP,
          i == cursor ? Theme.highlight : Theme.lightText);
    }
  }
}
