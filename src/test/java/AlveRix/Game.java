package AlveRix;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet under MicroEmulator's headless device in this JVM and drives its canvas:
 * frames are painted into an off-screen image on the display's event thread, where the emulator
 * paints too, so the two never overlap.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static MotoGP2Canvas canvas;
    static Display display;
    static Image screen;

    static MotoGP2Canvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "AlveRix.AlveRix_2"});
            for (int i = 0; i < 200 && !AlveRix_2.active; i++) {
                Thread.sleep(50);
            }
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            display = Display.getDisplay(midlet);
            canvas = ((AlveRix_2) midlet).canvas;
            screen = Image.createImage(176, 208);
        }
        return canvas;
    }

    /** Starts the game, picks English, waits out the splash and leaves the title for the main menu. */
    static MotoGP2Canvas menu() throws Exception {
        start();
        if (MotoGP2Canvas.screenState == 24) {
            press(SELECT);
            frames(90);
            press(SELECT);
        }
        serially(new Runnable() {
            public void run() {
                canvas.setScreen(5);
            }
        });
        frames(1);
        return canvas;
    }

    /** Runs the action on the display's event thread and waits for it. */
    static void serially(final Runnable action) {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        display.callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure.set(t);
                }
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failure.get() != null) {
            throw new RuntimeException(failure.get());
        }
    }

    static void frames(final int n) {
        serially(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                for (int i = 0; i < n; i++) {
                    canvas.paint(g);
                }
            }
        });
    }

    /** One press of a key: held for two frames, then released for two. */
    static void press(final int key) {
        serially(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                canvas.keyPressed(key);
                canvas.paint(g);
                canvas.paint(g);
                canvas.keyReleased(key);
                canvas.paint(g);
                canvas.paint(g);
            }
        });
    }

    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
    }
}
