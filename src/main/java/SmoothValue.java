/**
 * A value that eases toward its target, a quarter of the distance each update and at least 1.
 */
public final class SmoothValue {
  public int current;
  public int target;

  public void update() {
    int d = target - current;
    if (d == 0)
      return;
    int step = d / 4;
    if (step == 0)
      step = d > 0 ? 1 : -1;
    current += step;
  }
}
