import javax.microedition.lcdui.Graphics;

/**
 * At night a player is seen only as a sprite that follows the player it hides, with the player's
 * bubble, emotion and activity.
 */
public class PlayerSprite extends MapObject {
  public Player player;

  public PlayerSprite(javax.microedition.lcdui.Image image) {
    this.image = image;
  }

  public void update() {
    if (player != null) {
      player.update();
      x = player.x;
      y = player.y;
    }
  }

  public void paint(Graphics g) {
    if (player == null)
      return;
    if (image != null)
      g.drawImage(image, x + World.offsetX, y + World.offsetY, Graphics.HCENTER | Graphics.BOTTOM);
    player.paintBubble(g);
    player.paintActivity(g);
  }
}
