/*
 * About screen with a background sprite, a back button in the top-right corner and the about text
 * drawn by MultiLineText. Releasing the back button asks the Engine singleton to show the menu;
 * the other button callbacks and refreshResources are empty.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;
import com.ittop.utils.MultiLineText;

import javax.microedition.lcdui.Graphics;

public class AboutView extends Activity implements ActivityInterface {

    private NewButton btnBack;
    private MultiLineText textArea;

    public AboutView(int width, int height) {
        super(width, height);
    }

    public void buttonIsPressed(int buttonId) {
    }

    public void buttonIsReleased(int buttonId) {
        if (btnBack.getID() == buttonId) {
            Engine.getInstance().handleEvent(Engine.EVENT_SHOW_MENU);
        }
    }

    public void returnState(int state, int retObject) {
    }

    public void initResources() {
        btnBack = NewButton.createButtonWithImage(this, Res.IMG_BTN_BACK);
        // Right-aligns the button: x is the view width minus the button width, y is the top edge.
        btnBack.setPosition(activityWidth - btnBack.getWidth(), 0);
        textArea = new MultiLineText(Res.ABOUT_STR, 265, 200, 5, 5);
        append(Res.sprBackgroundClear);
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        // Activity draws its appended content first, so the text is painted over it.
        super.paint(g, offsetX, offsetY);
        textArea.paint(g);
    }

    public void refreshResources() {
    }

    public void buttonIsDragged(int buttonId, int deltaX, int deltaY) {
    }
}
