/**
 * Picks indices 0 to count - 1 in a shuffled order, every index once before any repeats.
 */
public final class RandomPicker {
  private final int[] order;
  private int next;

  public RandomPicker(int count) {
    order = new int[count];
    for (int i = 0; i < count; i++)
      order[i] = i;
    next = count;
  }

  public int next() {
    if (next >= order.length) {
      for (int i = order.length - 1; i > 0; i--) {
        int j = MathUtil.random(i + 1);
        int t = order[i];
        order[i] = order[j];
        order[j] = t;
      }
      next = 0;
    }
    return order[next++];
  }
}
