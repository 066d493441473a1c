package com.am.blockapplib.main;

import com.am.asha_inapp.Payment;
import com.am.blockapplib.utils.BalSettings;
import com.am.blockapplib.utils.BalTime;
import com.am.blockapplib.utils.BalUiSettings;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a purchase form over the app on a repeating timer until the product is paid. Form items
 * sit at fixed indexes: 0 message, 1 buy button, 2 countdown, then the cancel button; the size
 * checks and deletes below depend on this order.
 */
public class BlockerView implements ItemCommandListener{
	
	///////////////////////////// FIELDS
	Payment paymentMgr;
	
	Timer timer;
	Timer timerShowCancel;
	
	MIDlet appMidlet;
	// form shown while the app is blocked
	Form blockForm;
	// previous form = last used (which will be used)
	Displayable oldDisplay;
	
	// command buttons
	private Command buyCommand;
	private Command cancelCommand;
	
	// the real buttons to be placed
	private StringItem buyBtn;
	/**
	 * Not appended in initForm; it is added only once the countdown reaches zero or after a buy
	 * attempt.
	 */
	StringItem cancelBtn;
	// shows the countdown before user can see cancel button
	StringItem countDownString;
	
	// var to store block screen delay
	private long blockTime;
	// task for block screen
	private TimerTask blockTask;
	// task for cancel button
	private TimerTask showCancelTask;
	private int showCancelPeriod;
	
	boolean initialized;
	
	// listener to call back methods when something happens
	BlockerListener listener;
	
	private long oldBlockTime;
	
	private boolean enabled = true;
	
	// seconds left before the cancel button appears
	int curCancelTime;
	
	// id for the product
	private static final String PRODUCT_NAME = "BLOCKER";
	
	///////////////////////// CODE
	
	/** User should call init() method before use BlockerView in any case **/
	/** Creates BlockerView object with necessary params **/
	public BlockerView(MIDlet midlet, Payment payMgr)
	{		
		appMidlet = midlet;
		paymentMgr = payMgr;
	}
	
	public void init()
	{
		// A missing key reads as " ", which never equals "TRUE", so the blocker stays disabled
		// unless the setting says otherwise.
		enabled = BalSettings.getString("BLOCKER_ENABLED").toUpperCase().equals("TRUE");
		
		if(!enabled)
		{
			return;
		}
		
		if(!paymentMgr.isPaid(PRODUCT_NAME))
		{	
			initialized = false;
			// A time of zero, including a missing key, falls back to 40 seconds.
			BalTime blockTime = BalSettings.getTime("BLOCK_TIME");
			// if no blocktime in settings - set default 40 sec
			if(blockTime.toSeconds() == 0)
			{
				blockTime = new BalTime("0:0:40");
			}
			// Passed in seconds; setBlockTime stores milliseconds, e.g. 40 becomes 40000.
			this.setBlockTime(blockTime.toSeconds());
			
			recreateBlockTimer();
			// in seconds
			BalTime closeBtnTime = BalSettings.getTime("CLOSE_BTN_ENABLE_PERIOD");
			// Only the seconds field of the setting is read; a zero seconds field gives 5 seconds.
			int closeBtnPeriod = closeBtnTime.getSeconds() == 0 ? 5 : closeBtnTime.getSeconds();
			
			// This also starts the cancel countdown timer, which only ticks while the blocker form
			// is on screen.
			this.setShowCancelPeriod(closeBtnPeriod * 1000);
		}
		else
		{
			if(listener != null)
			{
				listener.onAppUnlock();
			}
		}
	}
	
	public boolean isPurchased()
	{
		if(!enabled) return true;
		return paymentMgr.isPaid(PRODUCT_NAME);
	}
	
	public void initForm()
	{
		// create a form
		blockForm = new Form(BalUiSettings.getString("BLOCKER_TITLE"));
		
		String message = BalUiSettings.getString("BLOCKER_MESSAGE");
			
		blockForm.append(message+"\n");
		
		buyBtn = new StringItem("", BalUiSettings.getString("BLOCKER_BUY_BTN_TEXT"), Item.BUTTON);
	    buyBtn.setFont(BalUiSettings.getFont("BLOCKER_BUY_BTN_FONT"));
	    
	    // add command listener for the string item
		buyCommand = new Command("Buy command", Command.ITEM, 1); 
		buyBtn.setDefaultCommand(buyCommand);
		buyBtn.setItemCommandListener(this);
	
		blockForm.append(buyBtn);
		
		cancelBtn = new StringItem("", BalUiSettings.getString("BLOCKER_CANCEL_BTN_TEXT"), Item.BUTTON);
		cancelBtn.setFont(BalUiSettings.getFont("BLOCKER_CANCEL_BTN_FONT"));
		cancelCommand = new Command("Cancel Command", Command.ITEM, 1);
		cancelBtn.setDefaultCommand(cancelCommand);
		cancelBtn.setItemCommandListener(this);
		
		initialized = true;
		
		// Countdown in whole seconds, e.g. 5000 ms gives 5.
		this.curCancelTime = this.getShowCancelPeriod()/1000;
		
		countDownString = new StringItem("", new BalTime(this.curCancelTime).toString());
		countDownString.setFont(BalUiSettings.getFont("BLOCKER_CANCEL_BTN_FONT"));
		countDownString.setLayout(Item.LAYOUT_CENTER);
		blockForm.append(countDownString);
	}
	
	/**
	 * Creates a new timer. This method should be called when the previous one executed
	 * or on demand.
	 */
	public void recreateBlockTimer()
	{
		timer = new Timer();
		// First run after one block period, then every period, until the task cancels the timer
		// once the blocker is shown or the product is paid.
		timer.schedule(new TimerTask()
					{
						public void run()
						{
							// Skips when the blocker is already current; the current screen is
							// saved so buy and cancel can return to it.
							if((Display.getDisplay(appMidlet).getCurrent() != blockForm)&&(!paymentMgr.isPaid(PRODUCT_NAME)))
							{
								oldDisplay = Display.getDisplay(appMidlet).getCurrent();
								
								if(!initialized) 
								{
									// create buttons, strings and so on
									initForm();
								}
								// Notify that Blocker is being displayed
								if(listener != null)
								{
									listener.onBlockerShow();
								}
								
								Display.getDisplay(appMidlet).setCurrent(blockForm);
								
								// if the countdown was removed
								if(blockForm.size() == 2)
								{
									// After a cancel the form holds only message and buy button,
									// so the countdown goes back to index 2.
									blockForm.append(countDownString);
								}
								
								// remove the cancel button if it is still shown
								if(blockForm.size() == 4)
								{
									// A cancel button at index 3 is dropped so it appears only
									// after the countdown runs out again.
									blockForm.delete(3);
								}
								
								// Restart the countdown so the cancel button is delayed on every
								// showing.
								recreateCancelTimer();
								// stop showing blocker each time
								timer.cancel();
							}
							else
							if(paymentMgr.isPaid("BLOCKER"))
							{	
								// Cancel the timer
								timer.cancel();
								// Send the notification to everyone, who is listening
								if(listener != null)
								{
									listener.onAppUnlock();
								}
							}
						}
					},
					this.getBlockTime(), this.getBlockTime());
	}
	
	public void recreateCancelTimer()
	{
		// stop the previous countdown so only one is running
		if(timerShowCancel != null)
		{
			timerShowCancel.cancel();
		}
		timerShowCancel = new Timer();
		// First tick after 1500 ms, then every 1600 ms; each tick takes one off curCancelTime.
		timerShowCancel.schedule(new TimerTask()
		    	                 {
			                         public void run()
			                         {
			                        	 if(Display.getDisplay(appMidlet).getCurrent() == blockForm)
			                        	 {
			                        		 if(!paymentMgr.isPaid("BLOCKER"))
			                        		 {
			                        			 // count down
			                        			 curCancelTime--;
			                        			 // At zero the cancel button is appended at index 3,
			                        			 // then the countdown at index 2 is deleted, leaving
			                        			 // the cancel button at index 2. The count is reset
			                        			 // for the next showing and the timer stops.
			                        			 if(curCancelTime == 0)
			                        			 {
			                        				 // append cancel button
			                        				 blockForm.append(cancelBtn);
			                        				 // re-set appearing time
			                        				 curCancelTime = getShowCancelPeriod()/1000;
			                        				 countDownString.setText(new BalTime(curCancelTime).toString());
			                        				 // remove the countdown
			                        				 blockForm.delete(2);
			                        				 // stop timer
			                        				 timerShowCancel.cancel();
			                        				 
			                        				 return;
			                        			 }
			                        			 // show countdown
			                        			 countDownString.setText(new BalTime(curCancelTime).toString());
			                        		 }
			                        	 }
			                         }
		                         }, 1500,
		                         1600);
	}
	
	// Sets a Listener's instance
	public void setBlockerListener(BlockerListener l)
	{
		this.listener = l;
	}
	
	public void commandAction(Command cmd, Item item)
	{
		if(cmd == buyCommand)
		{
			// Notify, that we hid blocker
			if(listener != null)
			{
				listener.onBlockerHide();
			}
			
			// go back to old screen
			Display.getDisplay(appMidlet).setCurrent(oldDisplay);
			paymentMgr.purchaseProduct(PRODUCT_NAME);
			// append cancel button if buy was failure and user cancelled app
			if(blockForm.size() < 3)
			{
				// Gives the user a way out of the form if it is shown again after the purchase
				// flow.
				blockForm.append(cancelBtn);
			}
		}
		else
		if(cmd == cancelCommand)
		{
			// By now the countdown has been removed, so index 2 is the cancel button.
			blockForm.delete(2);
			// re-set appearance time 
			curCancelTime = this.getShowCancelPeriod()/1000;
			
			// Notify, that we hid blocker
			if(listener != null)
			{
				listener.onBlockerHide();
			}
			
			// go back to old screen
			Display.getDisplay(appMidlet).setCurrent(oldDisplay);
			
			// Cancelling only hides the form; a new timer shows it again after another block
			// period.
			recreateBlockTimer();
		}
	}
	
	public long getBlockTime() {
		return blockTime;
	}

	public void setBlockTime(long blockTime) {
		// Seconds in, milliseconds stored: getBlockTime returns milliseconds for Timer.schedule.
		this.blockTime = blockTime*1000;
		
		if(timer != null)
		{
			if(blockTask != null)
			{		
				recreateBlockTimer();
			}
		}
		
	}

	public int getShowCancelPeriod() {
		return showCancelPeriod;
	}

	public void setShowCancelPeriod(int showCancelPeriod) {
		this.showCancelPeriod = showCancelPeriod;
		// Each change restarts the countdown timer, cancelling any previous one.
		this.recreateCancelTimer();
	}

}
