/*
 * Shows the scrollable help text with a back button that returns to the menu. Presses and drags go
 * to the text area before the base class handles them, and the text is painted after the base
 * paint, so it lies over whatever the base class draws.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;
import com.ittop.utils.MultiLineText;

import javax.microedition.lcdui.Graphics;

public class HelpView extends Activity implements ActivityInterface{

	private NewButton btnBack;
	private MultiLineText textArea;

	
	public HelpView(int inWidth, int inHeight) {
		super(inWidth, inHeight);	
	}


	public void paint(Graphics g,int x,int y){
		super.paint(g, x, y);
		
		textArea.paint(g);
	}

	
	/**
	 * Passing on both the press and the drag lets the text area track where a drag starts and
	 * scroll with it; both handlers return false.
	 */
	public boolean pointerPressed(int x,int y){
		textArea.pointerPressed(x, y);
		super.pointerPressed(x, y);
		return false;
	}
	
	public boolean pointerDragged(int x,int y){
		textArea.pointerDragged(x, y);
		super.pointerDragged(x, y);
		return false;
	}


	public void buttonIsPressed(int inButtonID) {
		
	}


	public void buttonIsReleased(int inButtonID) {
		// The back button is the only one handled, and it raises the show-menu event.
		if (btnBack.getID() == inButtonID){
			Engine.getInstance().handleEvent(Engine.EVENT_SHOW_MENU);
			return;
		}
	}

	
	public void returnState(int inPrevMenuState, int inStateParameter) {
		
	}

	
	public void initResources() {
		btnBack = NewButton.createButtonWithImage(this, Res.IMG_BTN_BACK);
		btnBack.setPosition(activityWidth-btnBack.getWidth(), 0);
		//Creat text area
		//in this case textArea width = activityWidth-buttonWidth , textArea heigth always 200
		textArea = new MultiLineText(Res.HELP_STR, activityWidth-btnBack.getWidth(),200,5,5);
		//in order to draw background in menu we must to add  background
		append(Res.sprBackgroundClear);
	}



	public void refreshResources() {
		
	}



	public void buttonIsDragged(int inButtonID, int inXPos, int inYPos) {
		
	}
	



}
