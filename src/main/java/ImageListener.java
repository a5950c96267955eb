/**
 * Told by ImageCache when an image arrives, with {avatarId, bytes}.
 */
public interface ImageListener {
  void onImageLoaded(Object data);
}
