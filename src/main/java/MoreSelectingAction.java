/**
 * The "Kh\u00E1c" button of the more menu (40) while a selection is open (9/19): it shows leaving
 * the selection (17, "B\u1ECF ch\u1ECDn") in slot 0 and, in slot 2, what the more menu puts there
 * when nothing is selected: the map's own "Kh\u00E1c" on map 32, archery (72) elsewhere.
 */
public class MoreSelectingAction implements CommandHandler {
  private final ActionMenu menu;

  public MoreSelectingAction(ActionMenu menu) {
    this.menu = menu;
  }

  public void handleCommand(Object cmd) {
    ActionButton[] b = ActionMenu.m_softBtns;
    for (int i = 0; i < 4; i++)
      b[i].visible = false;
    b[0].setCommand(ActionMenu.m_cmdLeaveSelection);
    if (World.mapId == 32)
      b[2].setCommand(new MenuCommand("Kh\u00E1c", new MoreMapAction(menu)));
    else
      b[2].setCommand(ActionMenu.m_cmdArchery);
    ActionButton.arrange(b, 2);
    ActionMenu.setCustomMode(true);
  }
}
