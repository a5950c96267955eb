import java.util.Random;

public final class MathUtil {
  private static final Random random = new Random();

  /** Returns 0 to n - 1, or 0 when n is not positive. */
  public static int random(int n) {
    if (n <= 0)
      return 0;
    return (random.nextInt() & 0x7fffffff) % n;
  }

  public static int clamp(int value, int min, int max) {
    if (value > max)
      value = max;
    return value < min ? min : value;
  }
}
