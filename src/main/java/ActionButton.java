import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One of the four action buttons shown around the player or an NPC: slot 0 above, 1 right,
 * 2 below, 3 left. A button shows an icon or its command's label.
 */
public class ActionButton {
  public boolean visible;
  public boolean selected;
  public byte mode;
  public MenuCommand command;
  public Image icon;
  public int x;
  public int y;
  public int width;
  public int height;
  private int dx;
  private int dy;

  public void setIconCommand(Image icon, MenuCommand command) {
    this.icon = icon;
    this.command = command;
    visible = true;
  }

  public void setCommand(MenuCommand command) {
    icon = null;
    this.command = command;
    visible = true;
  }

  /** Sizes the buttons and places their slots around the anchor; style 2 spreads them wider. */
  public static void arrange(ActionButton[] buttons, int style) {
    int gap = style == 2 ? 10 : 4;
    for (int i = 0; i < buttons.length; i++) {
      ActionButton b = buttons[i];
      if (b.icon != null) {
        b.width = b.icon.getWidth() + 4;
        b.height = b.icon.getHeight() + 4;
      } else {
        b.width = Fonts.normal.width(b.command != null ? b.command.label : "") + 8;
        b.height = Fonts.normal.getLineHeight() + 4;
      }
      switch (i) {
        case 0:
          b.dx = -b.width / 2;
          b.dy = -gap - b.height;
          break;
        case 1:
          b.dx = gap;
          b.dy = -b.height / 2;
          break;
        case 2:
          b.dx = -b.width / 2;
          b.dy = gap;
          break;
        default:
          b.dx = -gap - b.width;
          b.dy = -b.height / 2;
      }
    }
  }

  /** Places the button's slot around the anchor (screen coordinates), kept on the screen. */
  public void place(int anchorX, int anchorY) {
    x = MathUtil.clamp(anchorX + dx, 0, GameCanvas.width - width);
    y = MathUtil.clamp(anchorY + dy, 0, GameCanvas.height - Theme.barHeight - height);
  }

  public void paint(Graphics g) {
    g.setColor(selected ? Theme.highlight : Theme.frame);
    g.fillRoundRect(x, y, width, height, 6, 6);
    g.setColor(Theme.panel);
    g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 6, 6);
    if (icon != null)
      g.drawImage(icon, x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
    else if (command != null)
      Fonts.normal.draw(g, command.label, x + 4, y + 2, Graphics.LEFT | Graphics.TOP, selected ? Theme.alert : Theme.text);
  }
}
