/*
 * Walks each menu reachable from the main menu and checks where its entries lead and how its keys
 * change a setting: race settings, track, weather, rider, race mode, lap count, sound, credits and
 * the info screen. The @Before method returns to the main menu through Game.menu and zeroes
 * raceMenuChoice, so the entries reached by DOWN presses don't depend on earlier tests. Because
 * the canvas is shared, a test sets a field first wherever its expected value depends on the
 * starting point.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    MotoGP2Canvas canvas;

    @Before
    public void atTheMainMenu() throws Exception {
        canvas = Game.menu();
        canvas.raceMenuChoice = 0;
    }

    @Test
    public void theRaceMenusLeadToTheirScreensAndShowTheSettings() {
        // Item 0 opens state 6; its second and third entries open states 7 and 8, and the right
        // soft key returns to state 6 each time.
        Game.choose(0);
        assertEquals(6, MotoGP2Canvas.screenState);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(7, MotoGP2Canvas.screenState);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(8, MotoGP2Canvas.screenState);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(6, MotoGP2Canvas.screenState);
        // the summary shows the rider's stats at half size, as the gauges do
        assertEquals(Table.riderStats[canvas.riderIndex][2] >> 1, canvas.bikeStats[2]);
        Game.press(Game.SOFT_RIGHT);

        // Item 2 opens state 18, whose second entry leads to state 14 and back again on SELECT;
        // item 3 opens state 19, whose first entry opens state 20.
        Game.choose(2);
        assertEquals(18, MotoGP2Canvas.screenState);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(14, MotoGP2Canvas.screenState);
        Game.press(Game.SELECT);
        assertEquals(18, MotoGP2Canvas.screenState);
        Game.press(Game.SOFT_RIGHT);

        Game.choose(3);
        assertEquals(19, MotoGP2Canvas.screenState);
        Game.press(Game.SELECT);
        assertEquals(20, MotoGP2Canvas.screenState);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(19, MotoGP2Canvas.screenState);
    }

    @Test
    public void trackSelectChangesTheConditionWithinDryRainAndNight() {
        Game.choose(0);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(7, MotoGP2Canvas.screenState);
        // Starting from 0, three RIGHT presses stop at 2 instead of wrapping back to 0, and three
        // LEFT presses stop at 0, so the weather stays within 0..2.
        canvas.weather = 0;
        // DOWN on this screen moves trackIndex, which must then be 1.
        Game.press(Game.DOWN);
        assertEquals(1, canvas.trackIndex);
        Game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals(2, canvas.weather);
        Game.press(Game.LEFT, Game.LEFT, Game.LEFT);
        assertEquals(0, canvas.weather);
        // The left soft key returns to the race menu, state 6.
        Game.press(Game.SOFT_LEFT);
        assertEquals(6, MotoGP2Canvas.screenState);
    }

    @Test
    public void riderSelectWrapsBetweenTheFirstAndTheLastRider() {
        Game.choose(0);
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(8, MotoGP2Canvas.screenState);
        // From 0, LEFT wraps to 7 and RIGHT wraps back to 0, so the rider choice cycles through
        // eight indices.
        canvas.riderIndex = 0;
        Game.press(Game.LEFT);
        assertEquals(7, canvas.riderIndex);
        Game.press(Game.RIGHT);
        assertEquals(0, canvas.riderIndex);
        Game.press(Game.RIGHT);
        assertEquals(1, canvas.riderIndex);
    }

    @Test
    public void raceModeSetsTheModeAndReturnsToTheRaceMenu() {
        Game.choose(0);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(14, MotoGP2Canvas.screenState);
        // From mode 0, two DOWN presses and SELECT must set mode 2 and return to the race menu.
        canvas.raceMode = 0;
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(6, MotoGP2Canvas.screenState);
        assertEquals(2, canvas.raceMode);
    }

    @Test
    public void raceLengthSetsTheLapsOfARace() {
        // Item 4 opens state 21, whose first entry opens state 23; two DOWN presses and the right
        // soft key there must leave lapCount at 3 and go back to state 21.
        Game.choose(4);
        assertEquals(21, MotoGP2Canvas.screenState);
        Game.press(Game.SELECT);
        assertEquals(23, MotoGP2Canvas.screenState);
        Game.press(Game.DOWN, Game.DOWN, Game.SOFT_RIGHT);
        assertEquals(21, MotoGP2Canvas.screenState);
        assertEquals(3, canvas.lapCount);
    }

    @Test
    public void theSoundToggleIsStoredAndReadBack() throws Exception {
        Game.choose(4);
        // The toggle is checked as 1 - before, so the test holds whichever value earlier tests
        // left.
        int before = canvas.soundEnabled;
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(1 - before, canvas.soundEnabled);
        RecordStore store = RecordStore.openRecordStore("lang", false);
        // The sound flag is the second byte of record 1 in the "lang" store, next to the language
        // byte that LanguageTest checks.
        assertEquals(1 - before, store.getRecord(1)[1]);
        store.closeRecordStore();

        // a restart reads the stored setting
        canvas.soundEnabled = before;
        // Reading with mode 0 must put the stored flag back over the value set just before.
        canvas.highScores.syncLanguage(canvas, 0);
        assertEquals(1 - before, canvas.soundEnabled);
        // A second SELECT toggles back, leaving the field at its starting value for later tests.
        Game.press(Game.SELECT);
        assertEquals(before, canvas.soundEnabled);
    }

    @Test
    public void theCreditsScrollToAStopAndTheLeftKeySwitchesTheirRange() {
        Game.choose(4);
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(22, MotoGP2Canvas.screenState);
        // 600 frames must bring the credits to their stop at -382. The left soft key switches the
        // range, which stops at -700 after 300 frames, and pressing it again must bring the scroll
        // back above -382.
        Game.frames(600);
        assertEquals(-382, canvas.creditsScroll);
        Game.press(Game.SOFT_LEFT);
        Game.frames(300);
        assertEquals(-700, canvas.creditsScroll);
        Game.press(Game.SOFT_LEFT);
        assertTrue(canvas.creditsScroll > -382);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(21, MotoGP2Canvas.screenState);
    }

    @Test
    public void theInfoScreenScrollsWithinItsLimits() {
        Game.choose(5);
        assertEquals(2, MotoGP2Canvas.screenState);
        assertEquals(0, canvas.infoScroll);
        // UP at the top keeps infoScroll at 0, fifty DOWN presses stop at -42, and one UP moves it
        // a single step to -41, so the scroll stays within -42..0.
        Game.press(Game.UP);
        assertEquals(0, canvas.infoScroll);
        for (int i = 0; i < 50; i++) {
            Game.press(Game.DOWN);
        }
        assertEquals(-42, canvas.infoScroll);
        Game.press(Game.UP);
        assertEquals(-41, canvas.infoScroll);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(5, MotoGP2Canvas.screenState);
    }
}
