import java.util.Vector;

/**
 * A list asked of the server whose answer a screen waits for.
 */
public abstract class ListRequest {
  public static ListRequest pending;

  public abstract void deliver(Vector entries);
}
