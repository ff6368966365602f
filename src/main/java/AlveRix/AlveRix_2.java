/*
 * Shows the canvas and, on the first startApp only, sets running and starts one thread that calls
 * tick() until running is cleared, then unloads the images and ends the MIDlet.
 */
package AlveRix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one game canvas and calls its tick() while running.
 */
public class AlveRix_2 extends MIDlet implements Runnable {
    static boolean running;
    static boolean active;
    MotoGP2Canvas canvas;

    protected void startApp() {
        // The null check keeps a resumed MIDlet from starting a second tick loop.
        if (canvas == null) {
            canvas = new MotoGP2Canvas();
            running = true;
            new Thread(this).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void run() {
        while (running) {
            canvas.tick();
        }
        canvas.unloadImages();
        notifyDestroyed();
    }
}
