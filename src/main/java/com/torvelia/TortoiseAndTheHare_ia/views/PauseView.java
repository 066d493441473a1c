/*
 * Pause screen with three choices, each raising one engine event: go to the menu, start a new
 * game, or resume the paused game. The buttons sit in a row around the display centre.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;

import javax.microedition.lcdui.Graphics;

public class PauseView extends Activity implements ActivityInterface {

	private NewButton btnNewGame;
	private NewButton btnMenu;
	private NewButton btnResume;

	public PauseView(int inWidth, int inHeight) {
		super(inWidth, inHeight);
	}

	public void buttonIsPressed(int inButtonID) {
	}

	public void buttonIsReleased(int inButtonID) {
		if (btnMenu.getID() == inButtonID) {
			Engine.getInstance().handleEvent(Engine.EVENT_SHOW_MENU);
			return;
		}

		if (btnNewGame.getID() == inButtonID) {
			Engine.getInstance().handleEvent(Engine.EVENT_START_NEW_GAME);
			return;
		}

		if (btnResume.getID() == inButtonID) {
			Engine.getInstance().handleEvent(Engine.EVENT_RESUME_GAME);
			return;
		}
	}

	public void returnState(int inPrevMenuState, int inStateParameter) {
	}

	public void initResources() {
		// The centre comes from the engine's display size, not from this activity's width and
		// height.
		int centerX = Engine.displayWidth / 2;
		int centerY = Engine.displayHeight / 2;

		btnMenu = NewButton.createButtonWithImage(this, Res.IMG_BTN_MENU);
		// The buttons are 100 pixels apart (centre-120, centre-20, centre+80), all 20 pixels above
		// the centre.
		btnMenu.setPosition(centerX - 120, centerY - 20);

		btnNewGame = NewButton.createButtonWithImage(this, Res.IMG_BTN_REPLAY);
		btnNewGame.setPosition(centerX - 20, centerY - 20);

		// The resume button reuses the back image and raises the resume event, not the show-menu
		// event.
		btnResume = NewButton.createButtonWithImage(this, Res.IMG_BTN_BACK);
		btnResume.setPosition(centerX + 80, centerY - 20);

		append(Res.sprBackground);
	}

	public void paint(Graphics g, int x, int y) {
		super.paint(g, x, y);
	}

	public void refreshResources() {
	}

	public void buttonIsDragged(int inButtonID, int inXPos, int inYPos) {
	}
}
