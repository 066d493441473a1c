/*
 * Entry point on the AshaMidlet framework: onCreate builds the Engine, runs init and startApp in
 * that order, and exitApp destroys and ends the MIDlet; the other hooks are empty.
 */
package com.torvelia.TortoiseAndTheHare_ia.main;

import com.am.ashamidlet.AshaMidlet;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;

public class Main extends AshaMidlet {

    public Main() {
    }

    public void exitApp() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public void onPause() {
    }

    public void onCreate() {
        Engine engine = new Engine(this);
        engine.init();
        engine.startApp();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
