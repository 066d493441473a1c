/*
 * Runs one kick-and-roll round: pressing the footballer shows a power scale, dragging aims a
 * cursor, and releasing launches the ball, which then rolls while the screen scrolls under it
 * until friction stops it on the ground. Each paint call first advances the simulation through
 * step, which scrolls the background, footballer, barriers and bonus pins by speedScreen, applies
 * rising and falling, friction, spawning and collisions, and may end the round. The pointer
 * handlers only change shared fields (scaleVisible, cursor position, speedScreen, deltaY,
 * movingUp, stateGame), and step reads them on the next frame. initResources must run before
 * startNewGame or paint, since it creates every sprite they use.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GameView extends Activity implements ActivityInterface {

	private NewButton btnBack;

	/**
	 * Round states held in stateGame: loaded before the first kick, started while the ball is in
	 * play, ended once it has stopped; spawning, ball drift and the end check only run while
	 * started.
	 */
	private final int GAME_LOADED = 100;
	private final int GAME_STARTED = 101;
	private final int GAME_END = 102;

	private Sprite soccer;
	private Sprite ball;
	private int stateGame;

	private int ballPosX;
	private int ballPosY;
	/**
	 * Distance for this round, increased by speedScreen/5 + 1 on each moving frame; it is public
	 * static, so it can be read without an instance.
	 */
	public static int distanceCounter;// счетчик дистанции
	private int pinCounter;// счетчик жизней
	/**
	 * Horizontal scroll in pixels per frame: set by the kick, raised by bounces, cut by slowing
	 * barriers and lowered by one every fifth frame.
	 */
	private int speedScreen;// скорость экрана

	private int backgroundPosX;
	private int backgroundPosY;

	private int soccerPosX;
	private int soccerPosY;
	private int soccerPosXend;
	private int soccerPosYend;

	/**
	 * Aim point on a 70-pixel circle around the footballer's anchor (soccerPosX+30,
	 * soccerPosY+40); pointerDragged sets it and kickBall reads it.
	 */
	private double cursorPosX;
	private double cursorPosY;

	private Sprite scale;
	private Sprite scaleArr;
	private boolean scaleVisible;
	private boolean soccerVisible;

	/**
	 * Direction of the power arrow's swing: true steps frames up, false steps them down.
	 */
	private boolean moveAvers;

	/**
	 * Vertical step per frame: while rising it shrinks by one each frame, and while falling it
	 * grows by one.
	 */
	private int deltaY;// изменения по у для движения шара
	private int kickPower;

	private int topBorder;

	private boolean movingUp;
	
	private int startDownBall;
	
	/**
	 * Friction period: speedScreen drops by one each time speedDownCounter passes 4, which is
	 * every fifth frame.
	 */
	private int speedDown = 4;//скорость движения вниз
	private int speedDownCounter = 0;
	
	/**
	 * A barrier appears on the 81st started frame after the previous one.
	 */
	private int showBarrier = 80;//как часто показывать барьеры
	private int showBarrierCounter = 0;
	private Sprite barrier; //препятствие
	private int barrierPosX;
	private int barrierPosY;
	/**
	 * Lets each spawned barrier act only once, since the ball can overlap it for several frames.
	 */
	private boolean barrierHit; //препятствие уже задето
	
	/**
	 * A bonus pin appears on the 51st started frame after the previous one.
	 */
	private int showPinPlus = 50;//как часто показывать дополнительные жизни
	private int showPinPlusCounter = 0;
	private Sprite pinPlus; //дополнительные жизни
	private int pinPlusPosX;
	private int pinPlusPosY;
	
	private Random rand;

	public GameView(int width, int height) {
		super(width, height);

	}

	public void paint(Graphics g, int x, int y) {

		// The simulation advances before drawing, so each frame shows the state after this step.
		step();

		g.drawImage(Res.IMG_GAME_BACKGROUND, backgroundPosX, backgroundPosY,Graphics.TOP | Graphics.LEFT);
		// The second copy, 400 pixels to the right, fills the gap as the first scrolls left; step
		// wraps backgroundPosX to 0 once it passes -400.
		g.drawImage(Res.IMG_GAME_BACKGROUND, backgroundPosX+400, backgroundPosY,Graphics.TOP | Graphics.LEFT);
		
		
		g.setColor(Res.COLOR_BLACK);
		g.drawString(Res.STR_DISTANCE + ": " + distanceCounter, 0 , 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(Res.IMG_PIN, 0 , 23, Graphics.TOP | Graphics.LEFT);
		g.drawString("x" + pinCounter, 20 , 23, Graphics.TOP | Graphics.LEFT);
		
		
		if(scaleVisible){
			scale.paint(g);
			scaleArr.paint(g);
			
			// The turn is tested before stepping, so the arrow moves one more frame and swings
			// over frames 0 to 12: at 11 going up it turns but still shows 12 first.
			if(moveAvers){
				if(scaleArr.getFrame() == 11){
					moveAvers = false;
				}
				
				scaleArr.nextFrame();
			}else{
				if(scaleArr.getFrame() == 1){
					moveAvers = true;
				}
				
				scaleArr.prevFrame();
			}
			
			
			g.drawImage(Res.IMG_CURSOR, (int)cursorPosX, (int)cursorPosY, Graphics.TOP | Graphics.LEFT);
			
		}
		
		
		super.paint(g, x, y);
	}

	private void step() {
		backgroundPosX -= speedScreen;

		// While the ball is moving, it creeps one pixel left per frame towards x=30 and is held
		// there.
		if (ballPosX > 30 && stateGame == GAME_STARTED && speedScreen != 0) {
			ballPosX--;
		}else if ( stateGame == GAME_STARTED && speedScreen != 0){
			ballPosX = 30;
		}
		
		//если препятствие видно двигаем его
		if(barrier.isVisible()){
			
			barrierPosX -= speedScreen;
			barrier.setPosition(barrierPosX, barrierPosY);
			
			// Barriers are hidden once past -60 only during play; MIDP sprites that are not
			// visible report no collision.
			if(barrierPosX < -60 && stateGame == GAME_STARTED){
				barrier.setVisible(false);
			}
		}
		
		if(pinPlus.isVisible()){
			pinPlusPosX -= speedScreen;
			pinPlus.setPosition(pinPlusPosX, pinPlusPosY);
			
			if(pinPlusPosX < -40){
				pinPlus.setVisible(false);
			}
		}
		
		//если футболист виден
		if(soccerVisible){
			soccerPosX -= speedScreen;
			soccer.setPosition(soccerPosX, soccerPosY);
			
			if(soccerPosX < -60){
				soccerVisible = false;
			}
			
			// The kick frame 3 is turned back to the standing frame 0.
			if(soccer.getFrame() == 3)soccer.setFrame(0);
		}
		
		if(backgroundPosX < -400){
			backgroundPosX = 0;
		}

		
		// deltaY is decremented before use, so a bounce with deltaY 16 climbs 15+14+...+1 = 120
		// pixels before falling starts.
		if(movingUp){
			deltaY--;
			
			if(deltaY == 0){
				movingUp = false;
			}
			
			ballPosY -= deltaY;
		}else{
			// The fall speeds up by one pixel per frame and is clamped to the ground line y=160.
			if (ballPosY <= 160 && stateGame == GAME_STARTED ){
				deltaY++;
				ballPosY = Math.min(ballPosY + deltaY, 160);
				
			}
		}
		
		speedDownCounter++;
		// The round ends only on a friction tick that finds speed already at or below zero while
		// the ball is near the ground (y above 155).
		if(speedDownCounter > speedDown){
			speedDownCounter = 0;
			speedScreen--;
			if(speedScreen < 0){
				speedScreen = 0;
				if(stateGame == GAME_STARTED && ballPosY > 155){
					endGame();
				}
			}
		}
		
		ball.setPosition(ballPosX, ballPosY);
			
			
		if(speedScreen != 0){
			// Example: speedScreen 12 adds 12/5 + 1 = 3.
			distanceCounter = distanceCounter + speedScreen/5 + 1;
			// Frames 2 and 3 alternate to show the ball rolling; frame 0 is the resting ball.
			if(ball.getFrame() == 2){
				ball.setFrame(3);
			}else{
				ball.setFrame(2);
			}
			
		}else{
			ball.setFrame(0);
		}
		
		if(stateGame == GAME_STARTED){
			showBarrierCounter++;
			showPinPlusCounter++;
			
			if(showBarrierCounter > showBarrier){
				showBarrierCounter = 0;
				
				// A slowing barrier (frame 0) follows one that was bounced off (frame 2);
				// otherwise the bouncing kind (frame 1) is used.
				if(barrier.getFrame() == 2){
					barrier.setFrame(0);
				}else{
					barrier.setFrame(1);
				}
				
				barrierPosX = 400;
				barrier.setPosition(barrierPosX, barrierPosY);
				barrier.setVisible(true);
				barrierHit = false;
			}
			
			if(showPinPlusCounter > showPinPlus){
				showPinPlusCounter = 0;
			
				pinPlusPosX = 400;
				// Pins enter at the right edge at a random height from 0 to 149.
				pinPlusPosY = rand.nextInt(150);
				
				pinPlus.setPosition(pinPlusPosX, pinPlusPosY);
				pinPlus.setVisible(true);
			}
		}
		
		
		//проверка на столкновения
		if(!barrierHit && ball.collidesWith(barrier, false)){
			barrierHit = true;
			// Frame 0 slows the ball by 10; speedScreen can drop below zero here until the next
			// friction tick clamps it to 0.
			if(barrier.getFrame() == 0){
				speedScreen -= 10;
			}else{
				// Frame 1 bounces the ball for free and becomes frame 2, which also decides the
				// kind of the next spawned barrier.
				kickBallAfterStart(true);
				barrier.setFrame(2);
				
			}
		}
		
		if(ball.collidesWith(pinPlus, false)){
			pinCounter++;
			pinPlus.setVisible(false);
		}
	}
	
	private void endGame() {
		stateGame = GAME_END;

		Engine.getInstance().handleEvent(Engine.EVENT_SHOW_END_GAME);
	}
	
	/**
	 * Turns the arrow frame into power (frame/13*40, so frame 6 gives 18) and the cursor offset
	 * into direction; with a=0.6 and b=0.8 that gives speed 14 and a rise step of 10, a forward
	 * share under 0.15 gives no scroll, and the upward share is capped at 1.
	 */
	private void kickBall(){
		
		//преобразуем позицию стрелки в силу толкания шара
		float scaleArrPos = scaleArr.getFrame()/13f;
		kickPower = (int) (scaleArrPos * 40);
		
		//вычисляем напрвление толчка
		double a =  -1 * (cursorPosY - (soccerPosY+40))/70 ;
		double b = (cursorPosX - (soccerPosX+30))/70 ;
		
		if(b < 0.15)b = 0;
		if(a > 1)a = 1;
		
		speedScreen = (int)(b*kickPower);// * напрвление толчка b * скорость/силу толчка 
		deltaY = (int)(a*kickPower);// * напрвление толчка а * скорость/силу толчка
		startDownBall = speedScreen/2;
		
		
		movingUp = true;		
		stateGame = GAME_STARTED;
	}

	/**
	 * Gives a fresh bounce with a 16-pixel rise step and 12 more speed; barrier bounces are free,
	 * while taps cost one pin and do nothing when no pins are left.
	 */
	private void kickBallAfterStart(boolean barier){
		if(barier){
			movingUp = true;
			deltaY = 16;
			speedScreen += 12;
		}else{
			if(pinCounter == 0)return;
			pinCounter --;
			movingUp = true;
			deltaY = 16;
			speedScreen += 12;
		}
	}
	/**
	 * Resets the round to the pre-kick state with three pins, using the sprites built in
	 * initResources.
	 */
	public void startNewGame() {

		stateGame = GAME_LOADED;
		distanceCounter  = 0;
		pinCounter = 3;
		backgroundPosX = 0;
		backgroundPosY = 0;
		
		ballPosX = activityWidth / 2 - 10;
		ballPosY = 160;
		
		soccer.setFrame(0);
		ball.setFrame(0);
		
		
		soccerVisible = true;
		// step repositions the visible footballer sprite to this x on the next frame.
		soccerPosX = activityWidth / 2 - 60;
		
		speedScreen =  0;
		
		movingUp = false;
		
		barrier.setVisible(false);
		pinPlus.setVisible(false);
	}

	public void buttonIsPressed(int buttonID) {

	}

	public void buttonIsReleased(int buttonID) {
		if (btnBack.getID() == buttonID) {
			Engine.getInstance().handleEvent(Engine.EVENT_SHOW_PAUSE);
		}
	}

	public void returnState(int inPrevState, int inStateParameter) {

	}

	public void initResources() {

		stateGame = GAME_LOADED;
		
		ball = new Sprite(Res.IMG_BALL,49,30);
		
		btnBack = NewButton.createButtonWithImage(this, Res.IMG_BTN_EXIT);
		btnBack.setPosition(activityWidth
				- btnBack.getWidth(), activityHeight
				- btnBack.getHeight());

		soccerPosX = activityWidth / 2 - 60;
		soccerPosY = activityHeight / 2;
		
		// Hit box for pointerPressed, 60 by 70 pixels, the same as the footballer sprite's frame
		// size.
		soccerPosXend = soccerPosX+60;
		soccerPosYend = soccerPosY + 70;
		
		soccer = new Sprite(Res.IMG_SOCCER, 60, 70);
		soccer.setPosition(soccerPosX, soccerPosY);
		insert(soccer, 0);
		
		ballPosX = activityWidth / 2 - 10;
		ballPosY = 160;
		ball.setPosition(ballPosX, ballPosY);
		
		insert(ball, 0);
		
		backgroundPosX = 0;
		backgroundPosY = 0;
		
		scaleVisible = false;
		moveAvers = true;
		scale = new Sprite(Res.IMG_SCALE);
		scale.setPosition(0, 160);
		scaleArr = new Sprite(Res.IMG_SCALE_ARR,52,52);
		scaleArr.setPosition(0, 164);
		
		// Starting aim point: 100 pixels right of the footballer at y=150.
		cursorPosX = soccerPosX + 100;
		cursorPosY = 150;
		
		barrierPosX = 250;
		barrierPosY = 160;
		barrier = new Sprite(Res.IMG_BARRIERS,60,46);
		barrier.setVisible(false);
		insert(barrier, 0);//наддень на шар
		
		pinPlusPosX = 400;
		pinPlusPosY = 0;
		pinPlus = new Sprite(Res.IMG_PIN_BIG);	
		pinPlus.setVisible(false);
		insert(pinPlus, 0);//наддень на шар
		
		rand = new Random();
	}

	public void refreshResources() {

	}

	public void buttonIsDragged(int buttonID, int inXPos, int inYPos) {

	}
	
	//vx=(x-x1)/70, vy=(y-y1)/70 - координаты стрелки
	
	// x=x1+70*vx, y=y1+70*vy
	
	public boolean pointerPressed(int x, int y){
		super.pointerPressed(x, y);
		
		// Pressing inside the visible footballer's box shows the power scale and switches both
		// sprites to their ready frames.
		if(x > soccerPosX && x< soccerPosXend && y > soccerPosY && y < soccerPosYend && soccerVisible){
			scaleVisible = true;
			soccer.setFrame(1);
			ball.setFrame(1);
		}
		
		// During play, a tap in the top 200 pixels spends a pin on an extra bounce.
		if(stateGame == GAME_STARTED && y < 200){
			kickBallAfterStart(false);
		}
		return false;
	}
	public boolean pointerReleased(int x, int y){
		super.pointerReleased(x, y);
		
		// Only a release after pressing the footballer launches the ball.
		if(scaleVisible){
			soccer.setFrame(3);
			scaleVisible = false;
			kickBall();
		}
		
		return false;
	}
	public boolean pointerDragged(int x, int y){
		
		super.pointerDragged(x, y);
		
		if(scaleVisible){
					
			
			// The cursor goes 70 pixels from the anchor on the side opposite the touch: a drag 30
			// pixels left of it with no vertical offset gives b=1 and a=0, which puts the cursor
			// 70 pixels to the right.
			int xNachPos = x - (soccerPosX + 30);
			int yNachPos = y - (soccerPosY + 40);
					
			double a =  -1*yNachPos/Math.sqrt(xNachPos*xNachPos + yNachPos*yNachPos) ;
			double b = -1*xNachPos/Math.sqrt(xNachPos*xNachPos + yNachPos*yNachPos) ;
					 
			cursorPosX = (soccerPosX + 30) + 70* b;
			cursorPosY = (soccerPosY + 40) + 70* a;
				
			// The aim is clamped to two fixed points: left of x=140 snaps to (140,70), and below
			// y=140 snaps to (200,140); the second check runs after the first.
			if(cursorPosX < 140.0){
				cursorPosX = 140.0;
				cursorPosY = 70.0;
			}
			if(cursorPosY > 140){
				cursorPosY = 140 ;
				cursorPosX = 200.0;
			}	
		}
		
		return false;
		
	}

}
