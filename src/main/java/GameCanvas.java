/*
 * Runs the game on its own thread and paints on the platform's. Key events are only queued, as {0
 * for press or repeat, 1 for release, keyCode}, and are drained in tick(). Both tick() and paint()
 * hold lock, so a frame is never drawn halfway through an update.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas and its game loop, about 20 frames a second: keys, tasks, the current screen's
 * updateFrame() and the effects, then a repaint.
 */
public class GameCanvas extends Canvas implements Runnable {
  public static GameCanvas instance;
  public static Graphics graphics;
  public static int frame;
  public static int width;
  public static int height;
  public static int centerX;
  public static int centerY;
  public static int wrapWidth;
  public static final Object lock = new Object();
  private static Screen currentScreen;
  private final Vector keys = new Vector();

  public GameCanvas() {
    instance = this;
    setFullScreenMode(true);
    sizeChanged(getWidth(), getHeight());
  }

  protected void sizeChanged(int w, int h) {
    width = w;
    height = h;
    centerX = w / 2;
    centerY = h / 2;
    // The wrap width leaves a 20 px margin on each side.
    wrapWidth = w - 40;
  }

  public static Screen getCurrentScreen() {
    return currentScreen;
  }

  static void setCurrentScreen(Screen screen) {
    currentScreen = screen;
  }

  public void start() {
    new Thread(this).start();
  }

  public void run() {
    while (true) {
      long start = System.currentTimeMillis();
      tick();
      repaint();
      serviceRepaints();
      // The loop sleeps for the rest of a 50 ms frame, with a floor of 5. A 30 ms step sleeps 20
      // ms. A 48 ms step, or a slower one, still sleeps 5 ms.
      long rest = 50 - (System.currentTimeMillis() - start);
      try {
        Thread.sleep(rest > 5 ? rest : 5);
      } catch (InterruptedException ex) {
      }
    }
  }

  /** One step of the game on the loop's thread. */
  void tick() {
    synchronized (lock) {
      try {
        while (!keys.isEmpty()) {
          int[] key = (int[]) keys.elementAt(0);
          keys.removeElementAt(0);
          if (currentScreen != null)
            currentScreen.handleKey(key[0], key[1]);
        }
        // Tasks are walked from the end so that one removing itself, as Fishing.run does, doesn't
        // shift an unvisited task into a skipped slot.
        for (int i = Screen.pendingTasks.size() - 1; i >= 0; i--)
          ((Runnable) Screen.pendingTasks.elementAt(i)).run();
        frame++;
        if (currentScreen != null)
          currentScreen.updateFrame();
        // Walking backward lets expired effects be removed in place without skipping the next one.
        for (int i = Screen.effects.size() - 1; i >= 0; i--)
          if (!((Effect) Screen.effects.elementAt(i)).update())
            Screen.effects.removeElementAt(i);
      } catch (Exception ex) {
        // The exception is caught so that one failing step doesn't end the loop thread.
        ex.printStackTrace();
      }
    }
  }

  protected void paint(Graphics g) {
    synchronized (lock) {
      graphics = g;
      if (currentScreen != null) {
        try {
          currentScreen.paint();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  protected void keyPressed(int keyCode) {
    keys.addElement(new int[]{0, keyCode});
  }

  protected void keyRepeated(int keyCode) {
    keys.addElement(new int[]{0, keyCode});
  }

  protected void keyReleased(int keyCode) {
    keys.addElement(new int[]{1, keyCode});
  }
}
