/**
 * Receives a fired command as new Object[]{command}.
 */
public interface CommandHandler {
  void handleCommand(Object cmd);
}
