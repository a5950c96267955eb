import java.util.Vector;

/**
 * A list asked of the server whose answer a screen waits for: the one pending takes the next
 * answer of its kind, once. Another screen shown drops it, so a screen left takes nothing.
 */
public abstract class ListRequest {
  public static ListRequest pending;

  /** Hands the answer over; the request is no longer pending. */
  public final void deliver(Vector entries) {
    if (pending == this)
      pending = null;
    take(entries);
  }

  protected abstract void take(Vector entries);
}
