/*
 * Checks the quit prompt on the main menu: the right soft key raises it, and SELECT on the answer
 * first offered closes it with the MIDlet still running. The right soft key again, then UP and
 * SELECT, stops the MIDlet.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest {
    @Test
    public void theQuitPromptStopsTheProgramOnlyOnYes() throws Exception {
        MotoGP2Canvas canvas = Game.menu();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, canvas.quitPrompt);
        Game.press(Game.SELECT);
        assertEquals(0, canvas.quitPrompt);
        assertTrue(AlveRix_2.running);

        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.UP, Game.SELECT);
        assertFalse(AlveRix_2.running);
    }
}
