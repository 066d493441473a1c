/*
 * End-of-run screen that shows the distance reached and, when that distance beats the stored
 * record, a new-best line. Each time Engine.changeView enters it, refreshResources compares
 * GameView.distanceCounter with Engine.bestResult, stores and caches a higher value, and sets the
 * flag that paint reads. The menu and replay buttons send their events back through
 * Engine.handleEvent.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;

import javax.microedition.lcdui.Graphics;

public class EndGameView extends Activity implements ActivityInterface {

    private NewButton btnNewGame;
    private NewButton btnMenu;
    private boolean showNewBestScore;

    public EndGameView(int width, int height) {
        super(width, height);
    }

    public void buttonIsPressed(int buttonId) {
    }

    public void buttonIsReleased(int buttonId) {
        if (btnMenu.getID() == buttonId) {
            Engine.getInstance().handleEvent(Engine.EVENT_SHOW_MENU);
        }
        if (btnNewGame.getID() == buttonId) {
            Engine.getInstance().handleEvent(Engine.EVENT_START_NEW_GAME);
        }
    }

    public void returnState(int state, int retObject) {
    }

    public void initResources() {
        // Buttons are placed relative to the screen centre; on a 240x320 screen the centre is
        // (120,160), so menu sits at (0,200) and replay at (170,200).
        int mid_X = Engine.displayWidth / 2;
        int mid_Y = Engine.displayHeight / 2;

        btnMenu = NewButton.createButtonWithImage(this, Res.IMG_BTN_MENU);
        btnMenu.setPosition(mid_X - 120, mid_Y + 40);

        btnNewGame = NewButton.createButtonWithImage(this, Res.IMG_BTN_REPLAY);
        btnNewGame.setPosition(mid_X + 50, mid_Y + 40);
        append(Res.sprBackground);

        showNewBestScore = false;
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        super.paint(g, offsetX, offsetY);

        g.setFont(Res.FONT_BIG_BOLD);
        if (showNewBestScore) {
            g.setColor(Res.COLOR_RED);
            // The new-best line is drawn at y 115, just above the score line at y 135.
            g.drawString(Res.STR_NEW_BEST_SCORE + Engine.bestResult, activityWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        
        g.setColor(Res.COLOR_BLACK);
        g.drawString(Res.STR_YOUR_SCORE + GameView.distanceCounter, activityWidth / 2, 135, Graphics.HCENTER | Graphics.TOP);
    }

    public void refreshResources() {
        // The comparison is strictly greater, so tying the record (for example 50 against a best
        // of 50) is not saved and shows no new-best line.
        if (GameView.distanceCounter > Engine.bestResult) {
            Engine.rms.write(GameView.distanceCounter);
            Engine.bestResult = GameView.distanceCounter;
            showNewBestScore = true;
        } else {
            showNewBestScore = false;
        }
    }

    public void buttonIsDragged(int buttonId, int deltaX, int deltaY) {
    }
}
