/**
 * A plain labelled command, as message boxes take it.
 */
public class Command extends MenuCommand {
  public Command(String label, CommandHandler handler) {
    super(label, handler);
  }
}
