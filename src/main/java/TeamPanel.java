import javax.microedition.lcdui.Graphics;

/**
 * The three team slots of map 33, drawn across the top of the map.
 */
public final class TeamPanel {
  /** Empties the three slots, making them when missing. */
  public static void clear() {
    for (int i = 0; i < 3; i++) {
      if (PublicMapScene.teamSlots[i] == null)
        PublicMapScene.teamSlots[i] = new TeamSlot();
      PublicMapScene.teamSlots[i].assign(0, "");
    }
  }

  public static void paint(Graphics g) {
    int w = GameCanvas.width / 3;
    int h = Fonts.normal.getLineHeight() + 4;
    int y = Theme.barHeight + 4;
    for (int i = 0; i < 3; i++) {
      TeamSlot slot = PublicMapScene.teamSlots[i];
      g.setColor(i == PublicMapScene.eventCounter ? Theme.highlight : Theme.frame);
      g.fillRect(i * w + 2, y, w - 4, h);
      String text = slot == null || slot.memberId == 0 ? "-" : slot.memberName;
      Fonts.normal.draw(g, text, i * w + w / 2, y + 2, Graphics.HCENTER | Graphics.TOP, Theme.lightText);
    }
  }
}
