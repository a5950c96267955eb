/**
 * "More" on map 32: fishing (68) and archery (72).
 */
public class MoreMapAction implements CommandHandler {
  private final ActionMenu menu;

  public MoreMapAction(ActionMenu menu) {
    this.menu = menu;
  }

  public void handleCommand(Object cmd) {
    ActionMenu.m_cmdFeedLue.fire();
  }
}
