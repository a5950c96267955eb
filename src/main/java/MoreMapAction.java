/**
 * The "Kh\u00E1c" button of the more menu (40) on map 32: fishing (68, "C\u00E2u c\u00E1") in
 * slot 0 and archery (72, "B\u1EAFn cung") in slot 2.
 */
public class MoreMapAction implements CommandHandler {
  /** Made by ActionMenu (case 40) and MoreSelectingAction with the menu they belong to. */
  public MoreMapAction(ActionMenu menu) {
  }

  public void handleCommand(Object cmd) {
    ActionButton[] b = ActionMenu.m_softBtns;
    for (int i = 0; i < 4; i++)
      b[i].visible = false;
    b[0].setCommand(ActionMenu.m_cmdFish);
    b[2].setCommand(ActionMenu.m_cmdArchery);
    ActionButton.arrange(b, 2);
    ActionMenu.setCustomMode(true);
  }
}
