/*
 * Sets the game up once on first start, in order: the canvas is shown and the state and images are
 * loaded before the connection opens. The connection then joins the per-frame tasks, and the menu
 * screen is shown before the loop begins.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the canvas, opens the connection, shows the menu screen and runs the loop.
 */
public class GameMidlet extends MIDlet {
  public static GameMidlet instance;

  protected void startApp() {
    // The guard keeps startApp from setting everything up a second time after a pause.
    if (instance != null)
      return;
    instance = this;
    // When the Game-Server property is set, it replaces the connection's address.
    String address = getAppProperty("Game-Server");
    if (address != null)
      Connection.address = address;
    GameCanvas canvas = new GameCanvas();
    Display.getDisplay(this).setCurrent(canvas);
    GameState.init();
    Connection connection = new Connection();
    connection.open();
    Screen.pendingTasks.addElement(connection);
    new MenuScreen().show(0);
    canvas.start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    if (Connection.instance != null)
      Connection.instance.close();
  }

  public static void exit() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
