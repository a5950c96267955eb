/**
 * Takes the answer a popup waited for, such as {ownerId, goods} from 8/5.
 */
public interface Callback {
  void onResult(Object result);
}
