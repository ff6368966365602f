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
    static final int STAR = 42, POUND = 35;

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

    /** One frame as the MIDlet's tick gives it: a paint, and the frame counter moves on. */
    static void frame(Graphics g) {
        canvas.paint(g);
        MotoGP2Canvas.frameCount++;
    }

    static void frames(final int n) {
        serially(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                for (int i = 0; i < n; i++) {
                    frame(g);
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
                frame(g);
                frame(g);
                canvas.keyReleased(key);
                frame(g);
                frame(g);
            }
        });
    }

    /**
     * Rides the race for at most n frames, or until the screen changes from the race: holds the
     * throttle and steers back towards the middle of the road as a player would. Returns the
     * frames ridden.
     */
    static int ride(final int n) {
        final int[] ridden = new int[1];
        serially(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                int steering = 0;
                canvas.keyPressed(UP);
                while (ridden[0] < n && MotoGP2Canvas.screenState == 3) {
                    int want = canvas.objectX[0] > 60 ? LEFT : canvas.objectX[0] < -60 ? RIGHT : 0;
                    if (want != steering) {
                        if (steering != 0) {
                            canvas.keyReleased(steering);
                            canvas.keyPressed(UP);
                        }
                        if (want != 0) {
                            canvas.keyPressed(want);
                        }
                        steering = want;
                    }
                    frame(g);
                    ridden[0]++;
                }
                if (steering != 0) {
                    canvas.keyReleased(steering);
                }
                canvas.keyReleased(UP);
                frame(g);
            }
        });
        return ridden[0];
    }

    /** Holds the keys for n frames, pressed in order and released in reverse. */
    static void hold(final int n, final int... keys) {
        serially(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                for (int i = 0; i < keys.length; i++) {
                    canvas.keyPressed(keys[i]);
                }
                for (int i = 0; i < n; i++) {
                    frame(g);
                }
                for (int i = keys.length - 1; i >= 0; i--) {
                    canvas.keyReleased(keys[i]);
                }
                frame(g);
            }
        });
    }

    /** Picks an item of the main menu. */
    static void choose(int item) {
        press(UP, UP, UP, UP, UP);
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** Starts a race from the race menu of a main menu item: its first entry. */
    static void race(int item) {
        choose(item);
        press(UP, UP, UP, SELECT);
    }

    /** Rides until the race is over and the bike has stopped, or the screen changed. */
    static void rideToTheEnd() {
        for (int i = 0; i < 60 && MotoGP2Canvas.screenState == 3 && !(canvas.deadline > 0 && canvas.riderSpeed[0] == 0); i++) {
            ride(50);
        }
    }

    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
    }
}
