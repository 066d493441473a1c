/*
 * Runs the game as a full-screen canvas that owns every screen and a background render thread.
 * Main builds it, then calls init() to create the six views, open record storage and read the
 * saved best result, then startApp() to show the canvas, start the thread and switch to the menu.
 * Views and the back command navigate through handleEvent, which swaps currentView. The render
 * thread repeatedly paints currentView and an optional ad banner. Lifecycle notifications pause or
 * wake the thread, and going to the background during a game switches to the pause view.
 */
package com.torvelia.TortoiseAndTheHare_ia.engine;

import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.ashamidlet.AshaMidlet;
import com.am.ashamidlet.Settings;
import com.am.blockapplib.main.BlockerListener;
import com.am.resad.Ad;
import com.am.resad.BannerSprite;
import com.torvelia.TortoiseAndTheHare_ia.content.Res;
import com.torvelia.TortoiseAndTheHare_ia.main.Main;
import com.torvelia.TortoiseAndTheHare_ia.views.AboutView;
import com.torvelia.TortoiseAndTheHare_ia.views.EndGameView;
import com.torvelia.TortoiseAndTheHare_ia.views.GameView;
import com.torvelia.TortoiseAndTheHare_ia.views.HelpView;
import com.torvelia.TortoiseAndTheHare_ia.views.MenuView;
import com.torvelia.TortoiseAndTheHare_ia.views.PauseView;
import com.ittop.utils.RMSWorker;
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class Engine extends GameCanvas implements CommandListener, ActivityListener, BlockerListener {

    public static final int EVENT_SHOW_MENU = 101;
    public static final int EVENT_SHOW_ABOUT = 102;
    public static final int EVENT_SHOW_HELP = 103;
    public static final int EVENT_SHOW_PAUSE = 104;
    public static final int EVENT_RESUME_GAME = 105;
    public static final int EVENT_START_NEW_GAME = 106;
    public static final int EVENT_SHOW_END_GAME = 107;
    public static final int EVENT_EXIT = 333;
    /**
     * Target frame period for GameThread; each loop sleeps whatever part of these 50 ms is left
     * after rendering.
     */
    public static long INTERVAL = 50; // Milliseconds
    /**
     * Screen size is captured once in the constructor and read statically by the views for layout.
     */
    public static int displayWidth;
    public static int displayHeight;
    /**
     * The storage handle and the cached best distance are loaded in init(); EndGameView updates
     * both when a run beats bestResult.
     */
    public static RMSWorker rms;
    public static int bestResult;
    private static Main mainMIDlet;
    /**
     * Set in init(), not in the constructor, so getInstance() returns null until init() has run;
     * views depend on it to send events.
     */
    private static Engine instance;
    private Graphics g;
    private ActivityInterface currentView;
    private ActivityInterface menuView,  aboutView,  helpView,  gameView,  pauseView,  endGameView;
    private Command backCommand;
    private GameThread gameThread;
    private Ad ad;
    private BannerSprite bannerSprite;
    /**
     * Evaluated at construction; only the exact setting value "TRUE" enables the ad and its
     * banner.
     */
    private final boolean SHOW_BANNER = Settings.get("BLOCKER_ENABLED").equals("TRUE");
    private static final String STORAGE_NAME = "SoccerSimulator";

    public Engine(Main mainMIDlet) {
        super(true);
        this.mainMIDlet = mainMIDlet;
        // Full-screen mode can change getHeight(), so the size is measured only after switching it
        // on.
        setFullScreenMode(true);
        calculateDisplayVariables();
        // Res is sized here, before any view's initResources reads its images and sprites.
        Res.init(displayWidth, displayHeight);
        AshaMidlet.getInstance().blocker.setBlockerListener(this);
    }

    /**
     * Requires init() to have run first, because gameThread is created there.
     */
    public void startApp() {
        Display.getDisplay(mainMIDlet).setCurrent(this);
        gameThread.requestStart();
        handleEvent(EVENT_SHOW_MENU);
    }

    public void pauseApp() {
        gameThread.requestPause();
        // Switching to the pause view means the player returns to the pause screen rather than to
        // a running game.
        if (currentView == gameView) {
            handleEvent(EVENT_SHOW_PAUSE);
        }
    }

    public void resumeApp() {
        gameThread.requestStart();
    }

    public void exitApp() {
        gameThread.requestStop();
        mainMIDlet.exitApp();
    }

    /**
     * Event codes not listed here fall through and do nothing.
     */
    public void handleEvent(int event) {
        switch (event) {
            case EVENT_SHOW_ABOUT:
                changeView(aboutView);
                break;
            case EVENT_SHOW_MENU:
                changeView(menuView);
                break;
            case EVENT_SHOW_HELP:
                changeView(helpView);
                break;
            case EVENT_SHOW_PAUSE:
                changeView(pauseView);
                break;
            case EVENT_RESUME_GAME:
                changeView(gameView);
                break;
            case EVENT_START_NEW_GAME:
                changeView(gameView);
                ((GameView) gameView).startNewGame();
                break;
            case EVENT_SHOW_END_GAME:
                changeView(endGameView);
                break;
            case EVENT_EXIT:
                this.exitApp();
                break;
        }
    }

    /**
     * The null checks create the back command and views only once if init runs again, while
     * gameThread, the ad and rms are rebuilt on every call.
     */
    public void init() {

        instance = this;

        gameThread = new GameThread(this);

        if (SHOW_BANNER) {
            ad = Ad.createInstance(mainMIDlet, displayWidth, displayHeight, SHOW_BANNER);
            bannerSprite = ad.createBannerSprite();
        }

        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        if (gameView == null) {
            gameView = new GameView(displayWidth, displayHeight);
            gameView.initResources();
        }
        if (helpView == null) {
            helpView = new HelpView(displayWidth, displayHeight);
            helpView.initResources();
        }
        if (aboutView == null) {
            aboutView = new AboutView(displayWidth, displayHeight);
            aboutView.initResources();
        }
        if (menuView == null) {
            menuView = new MenuView(displayWidth, displayHeight);
            menuView.initResources();
        }
        if (pauseView == null) {
            pauseView = new PauseView(displayWidth, displayHeight);
            pauseView.initResources();
        }
        if (endGameView == null) {
            endGameView = new EndGameView(displayWidth, displayHeight);
            endGameView.initResources();
        }
        rms = new RMSWorker(STORAGE_NAME);
        // Loads the stored best distance that EndGameView compares new scores against.
        bestResult = rms.read();
    }

    /**
     * The view is drawn first so the banner appears on top of it.
     */
    public void paint(Graphics g) {
        if (currentView != null) {
            currentView.paint(g, 0, 0);
        }

        if (SHOW_BANNER && bannerSprite != null) {
            bannerSprite.paint(g);
        }
    }

    protected void hideNotify() {
        pauseApp();
    }

    protected void showNotify() {
        resumeApp();
        gameThread.requestStart();
    }

    /**
     * Entering a view calls its refreshResources; EndGameView, for example, checks for a new best
     * score at this point.
     */
    private void changeView(ActivityInterface targetView) {
        currentView = targetView;
        if (currentView != null) {
            currentView.refreshResources();
        }
    }

    /**
     * Called from GameThread: getGraphics gives the off-screen buffer and flushGraphics copies it
     * to the display.
     */
    public void render() {
        g = getGraphics();
        paint(g);
        flushGraphics();
    }

    protected void pointerPressed(int x, int y) {
        currentView.pointerPressed(x, y);
        if (SHOW_BANNER) {
            bannerSprite.touchDown(x, y);
        }
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        this.currentView.pointerReleased(x, y);
        // A touch released on the banner pauses the render thread before the ad link opens.
        if (SHOW_BANNER && bannerSprite.touchUp(x, y)) {
            pauseApp();
            ad.openLink();
        }
    }

    protected void pointerDragged(int x, int y) {
        this.currentView.pointerDragged(x, y);
    }

    private void calculateDisplayVariables() {
        g = getGraphics();
        displayHeight = getHeight();
        displayWidth = getWidth();
    }

    /**
     * Back exits from the menu, goes from pause to the menu and from the game to pause; every
     * other screen returns to the menu.
     */
    public void commandAction(Command command, Displayable displayable) {

        if (command == backCommand) {
            if (currentView == menuView) {
                mainMIDlet.exitApp();
            } else if (currentView == pauseView) {
                handleEvent(EVENT_SHOW_MENU);
            } else if (currentView == gameView) {
                handleEvent(EVENT_SHOW_PAUSE);
            } else {
                handleEvent(EVENT_SHOW_MENU);
            }
        }
    }

    public void changeState(int key) {
    }

    public static Engine getInstance() {
        return instance;
    }

    /**
     * Render loop controlled by flags. It is created paused, is started by the first requestStart,
     * and is woken from wait() by later requestStart calls.
     */
    static class GameThread extends Thread {

        private boolean pause;
        private boolean stop;
        private boolean started;
        private final Engine owner;

        public GameThread(Engine engine) {
            owner = engine;
            pause = true;
            stop = false;
            started = false;
        }

        /**
         * A Thread may be started only once, so the started flag turns later calls into a notify
         * for the waiting loop.
         */
        public synchronized void requestStart() {
            pause = false;
            if (!started) {
                start();
                started = true;
            } else {
                synchronized (this) {
                    notify();
                }
            }
        }

        /**
         * Takes effect on the next loop pass; the thread then waits until requestStart notifies
         * it.
         */
        public void requestPause() {
            pause = true;
        }

        public void requestStop() {
            stop = true;
        }

        public void run() {
            System.out.println("Run start");
            long time = 0;
            while (!stop) {
                try {
                    if (pause) {
                        synchronized (this) {
                            // Checking again while holding the lock keeps a requestStart that
                            // lands between the two checks from being missed, since requestStart
                            // sets the flag and notifies under the same lock.
                            if (pause) {
                                wait();
                            }
                        }
                    } else {
                        time = System.currentTimeMillis();
                        // Keeps the display backlight at full level on every frame while running.
                        DeviceControl.setLights(0, 100);
                        owner.render();
                        // For example, a 30 ms render leaves 50 - 30 = 20 ms to sleep, and a 70 ms
                        // render gives -20, which is clamped to 0.
                        time = INTERVAL - (System.currentTimeMillis() - time);
                        Thread.sleep(time < 0 ? 0 : time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onAppUnlock() {
        Ad.getInstance().setEnabled(false);
    }

    public void onBlockerShow() {
    }

    public void onBlockerHide() {
    }
}
