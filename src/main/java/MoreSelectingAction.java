/**
 * "More" while a selection is open: leaving the selection (17).
 */
public class MoreSelectingAction implements CommandHandler {
  private final ActionMenu menu;

  public MoreSelectingAction(ActionMenu menu) {
    this.menu = menu;
  }

  public void handleCommand(Object cmd) {
    ActionMenu.m_cmdAxiLogout2.fire();
  }
}
