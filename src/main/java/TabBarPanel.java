/*
 * Shows a modal, scrollable five-column popup of emoticon buttons cut from a shared sheet, and
 * appends the chosen code to a text input. Every button carries the select command -2. Picking one
 * closes the popup and, when no owner was given, binds the current screen's input field, adding it
 * to the screen if it is not yet attached. Command -1 only closes.
 */
import javax.microedition.lcdui.Image;

public final class TabBarPanel extends Popup implements CommandHandler {
  private InputBox owner;
  public TabBarPanel(InputBox owner) {
	this.owner = owner;
    closeCommand = new MenuCommand(-1, Texts.get(0), this);
    selectCommand = new MenuCommand(-2, Texts.get(7), this);
    
    IconButton button;
    for(int i = 0; i < Emoticons.codes.length; i++) {
      (button = new IconButton(0)).style = 1;
      mode = 1;
      button.setBounds(0, 0, Emoticons.size + 4, Emoticons.size + 4);
      // Icon i is the square at x = i * size in a single-row sheet, e.g. size 16 puts icon 3 at x
      // 48.
      button.setImage(Image.createImage(Emoticons.sheet, i * Emoticons.size, 0, Emoticons.size, Emoticons.size, 0));
      button.text = Emoticons.codes[i];
      button.command = selectCommand;
      addItem(button, false);
    }
    scrollable = true;
    columns = 5;
    setLayout(2);
    hSpacing = 1;
    vSpacing = 1;
    // top and bottom span this popup's height, ending one bar height short of the input bar's
    // height.
    top = ((Screen) GameCanvas.getCurrentScreen()).inputBar.height - height - Theme.barHeight;
    bottom = ((Screen) GameCanvas.getCurrentScreen()).inputBar.height - Theme.barHeight;
    modal = true;
    framed = true;
    getItem(0).focus();
  }

  public final void paintBackground() {
    GameCanvas.graphics.setColor(Theme.background);
    GameCanvas.graphics.fillRect(2, 2, width - 4, height - 4);
  }

  public final void handleCommand(Object cmd) {
    MenuCommand button;
    switch ((button = (MenuCommand)((Object[])cmd)[0]).id) {
      case -2:
        close();
        // With no selected button, closing leaves the text untouched.
        if (selected == null)
          return;
        if(owner == null) {
          if(((Screen) GameCanvas.getCurrentScreen()).inputField != null)
            ((InputBox) ((Screen) GameCanvas.getCurrentScreen()).inputField).attached = true;
          owner = (InputBox) ((Screen) GameCanvas.getCurrentScreen()).inputField;
        }
        if (owner == null)
          return;
          
        owner.setText(owner.getText() + ((IconButton)selected).text);
        owner.focus();
        if(!owner.attached)  {
          owner.attached = true;
          ((Screen) GameCanvas.getCurrentScreen()).addComponent(owner);
        }
        break;
      case -1:
        close();
        return;
    }
  }
}
