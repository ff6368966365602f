/*
 * Checks the first-run language screen: DOWN moves the choice from 0 to 1, and SELECT opens the
 * splash (state 0) and writes the choice as the first byte of record 1 in the "lang" store.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void downMovesTheChoiceAndSelectStoresItAndOpensTheSplash() throws Exception {
        MotoGP2Canvas canvas = Game.start();
        assertEquals(24, MotoGP2Canvas.screenState);
        assertEquals(0, canvas.language);

        Game.press(Game.DOWN);
        assertEquals(1, canvas.language);

        Game.press(Game.SELECT);
        assertEquals(0, MotoGP2Canvas.screenState);
        RecordStore store = RecordStore.openRecordStore("lang", false);
        assertEquals(1, store.getRecord(1)[0]);
        store.closeRecordStore();
    }
}
