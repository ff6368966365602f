/*
 * Starts the game and steps it by key presses and frames, checking the screen state, the exit
 * label and the loaded images at each step.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void theSplashLoadsTheArtThenTheTitleOpensTheMainMenu() throws Exception {
        MotoGP2Canvas canvas = Game.start();
        // The state must still be 0 after this early press.
        Game.press(Game.SELECT);
        assertEquals(0, MotoGP2Canvas.screenState);
        assertEquals("Exit", canvas.strings[MotoGP2Canvas.TXT_EXIT_KEY]);

        // After 86 frames, state 1 and the loaded images are expected.
        Game.frames(86);
        assertEquals(1, MotoGP2Canvas.screenState);
        assertNotNull(canvas.titleImage);
        assertNotNull(canvas.sprites[31]);
        assertNotNull(canvas.arrowImages[0]);
        assertNotNull(canvas.treeImage);

        Game.press(Game.SELECT);
        assertEquals(5, MotoGP2Canvas.screenState);
    }
}
