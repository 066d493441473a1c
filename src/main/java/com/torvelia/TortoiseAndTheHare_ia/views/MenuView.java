/*
 * Main menu: four image buttons raise engine events to start a game or show help or about, or
 * close the application, and the best score is drawn over the menu. Button releases are checked as
 * a chain of ID comparisons, where the first match acts and returns.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;
import com.ittop.utils.Log;

import javax.microedition.lcdui.Graphics;

public class MenuView extends Activity implements ActivityInterface{

	private NewButton btnStart;
	private NewButton btnHelp;
	private NewButton btnAbout;
	private NewButton btnExit;
	

	public MenuView(int inWidth, int inHeight) {
		super(inWidth, inHeight);	
		
		Log.log("MenuView()");
	}


	public void paint(Graphics g,int x,int y){
		super.paint(g, x, y);
		
		g.setFont(Res.FONT_BIG_BOLD);
		g.setColor(Res.COLOR_RED);
		// Drawn after the base paint, so the text sits over it; it is centred horizontally 120
		// pixels above the bottom and reads Engine.bestResult on every frame.
		g.drawString(Res.STR_BEST_SCORE + Engine.bestResult, activityWidth / 2, activityHeight - 120, Graphics.TOP | Graphics.HCENTER);

	}


	public void buttonIsPressed(int inButtonID) {
		
	}


	public void buttonIsReleased(int inButtonID) {
		if (btnStart.getID() == inButtonID){
			Engine.getInstance().handleEvent(Engine.EVENT_START_NEW_GAME);
			return;
		}
		
		if (btnHelp.getID() == inButtonID){
			Engine.getInstance().handleEvent(Engine.EVENT_SHOW_HELP);
			return;
		}
		
		if (btnAbout.getID() == inButtonID){
			Engine.getInstance().handleEvent(Engine.EVENT_SHOW_ABOUT);
			return;
		}
		
		// Exit skips handleEvent and calls the engine's exitApp directly.
		if (btnExit.getID() == inButtonID){
			Engine.getInstance().exitApp();
			return;
		}
	}

	
	public void returnState(int inPrevMenuState, int inStateParameter) {
		
	}

	
	public void initResources() {
		btnStart = NewButton.createButtonWithImage(this, Res.IMG_BTN_START);
		// Start is centred 50 pixels above the bottom; help sits in the bottom-left corner with
		// about stacked directly above it, and exit is in the bottom-right corner.
		btnStart.setPosition(activityWidth/2 - btnStart.getWidth()/2, activityHeight - btnStart.getHeight()- 50);
		insert(btnStart, 0);
		
		btnHelp = NewButton.createButtonWithImage(this, Res.IMG_BTN_HELP);
		btnHelp.setPosition(0, activityHeight-btnHelp.getHeight());
		insert(btnHelp, 0);
		
		btnAbout = NewButton.createButtonWithImage(this, Res.IMG_BTN_ABOUT);
		btnAbout.setPosition(0, activityHeight-btnAbout.getHeight()-btnHelp.getHeight());
		insert(btnAbout, 0);
		
		btnExit = NewButton.createButtonWithImage(this, Res.IMG_BTN_EXIT);
		btnExit.setPosition(activityWidth-btnExit.getWidth(), activityHeight-btnExit.getHeight());
		insert(btnExit, 0);

		append(Res.sprBackground);
	}

	public void refreshResources() {
	}

	public void buttonIsDragged(int inButtonID, int inXPos, int inYPos) {
	}




}
