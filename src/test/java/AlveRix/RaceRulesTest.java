/*
 * Checks race rules beneath the menus: how trial scores and lap records are ranked, saving and
 * reloading the score tables, when a lap counts, the pause key and clock, and the angle and
 * distance helpers. The private insert methods are reached by reflection through call. The score
 * tables are static arrays of Table, so tests write them directly, and those values stay for later
 * tests.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

public class RaceRulesTest {
    MotoGP2Canvas canvas;

    @Before
    public void started() throws Exception {
        canvas = Game.menu();
    }

    /**
     * Invokes a private canvas method that takes a name and a value; getDeclaredMethod finds only
     * methods declared on MotoGP2Canvas itself, and an exception thrown inside arrives wrapped in
     * InvocationTargetException.
     */
    void call(String name, String pin, int value) throws Exception {
        Method method = MotoGP2Canvas.class.getDeclaredMethod(name, String.class, int.class);
        method.setAccessible(true);
        method.invoke(canvas, pin, value);
    }

    @Test
    public void trialScoresRankHighestFirstAndLapTimesLowestFirst() throws Exception {
        // Track 5 owns slots 40..47 of each table, eight per track (5 × 8 = 40).
        canvas.trackIndex = 5;
        for (int k = 0; k < 8; k++) {
            // Scores run 800 down to 100 and lap times 10000 up to 17000, so each table starts in
            // its own sort order.
            Table.scores[40 + k] = 800 - k * 100;
            Table.lapTimes[40 + k] = 10000 + k * 1000;
        }
        // 650 goes in below 700 at slot 42; lower entries shift down one and 100 drops off,
        // leaving 200 last at slot 47.
        call("insertTrialScore", "A", 650);
        assertEquals(700, Table.scores[41]);
        assertEquals(650, Table.scores[42]);
        assertEquals("A", Table.scoreNames[42]);
        assertEquals(600, Table.scores[43]);
        assertEquals(200, Table.scores[47]);
        // 50 is below every score on the board, so nothing changes.
        call("insertTrialScore", "B", 50);
        assertEquals(200, Table.scores[47]);

        // 10500 lands after 10000 at slot 41, pushing 17000 off so that 16000 ends last; a time of
        // 0 is not taken as a record, so slot 40 keeps 10000.
        call("insertLapRecord", "C", 10500);
        assertEquals(10000, Table.lapTimes[40]);
        assertEquals(10500, Table.lapTimes[41]);
        assertEquals("C", Table.lapTimeNames[41]);
        assertEquals(16000, Table.lapTimes[47]);
        call("insertLapRecord", "D", 0);
        assertEquals(10000, Table.lapTimes[40]);
    }

    @Test
    public void theScoreTablesAreReadBackFromTheirRecordStore() {
        Table.scores[0] = 12345;
        Table.lapTimes[71] = 54321;
        Table.scoreNames[0] = "SAVED       ";
        // Mode 1 writes the tables; clearing the fields before reading with mode 0 proves the
        // values come back from storage.
        canvas.highScores.syncHighScores(canvas, 1);
        Table.scores[0] = 0;
        Table.lapTimes[71] = 0;
        Table.scoreNames[0] = "";
        // as the start does
        canvas.highScores.syncHighScores(canvas, 0);
        assertEquals(12345, Table.scores[0]);
        assertEquals(54321, Table.lapTimes[71]);
        assertEquals("SAVED       ", Table.scoreNames[0]);
    }

    @Test
    public void aLapCountsOnlyWhenTheFinishLineIsPassed() {
        // Three laps, so the race cannot end while the test runs; the first ride already sets the
        // lap counter to 1.
        canvas.lapCount = 3;
        Game.race(3);
        Game.frames(30);
        Game.ride(60);
        assertEquals(1, canvas.objectLaps[0]);
        // The last slot becomes an object 80 units ahead of the player (offsets count in
        // sixteenths, so 80 << 4 = 1280). Passing it as type 4 leaves the laps at 1; passing it as
        // type 24 raises them to 2.
        int slot = canvas.objectCount - 1;
        canvas.objectType[slot] = 4;
        canvas.objectOffset[slot] = canvas.objectOffset[0] + (80 << 4);
        canvas.gapDistance[slot] = 80;
        Game.ride(20);
        assertEquals(1, canvas.objectLaps[0]);
        canvas.objectType[slot] = 24;
        canvas.objectOffset[slot] = canvas.objectOffset[0] + (80 << 4);
        canvas.gapDistance[slot] = 80;
        Game.ride(20);
        assertEquals(2, canvas.objectLaps[0]);
    }

    @Test
    public void theRightSoftKeyTogglesThePauseOncePerPressAndThePauseStopsTheClock() throws Exception {
        Game.race(0);
        Game.frames(30);
        Game.ride(20);
        // The key is held for six frames and the pause toggles only once.
        Game.hold(6, Game.SOFT_RIGHT);
        assertEquals(1, canvas.paused);
        // 400 ms asleep while paused must add less than 300 to clock, so paused time is left out
        // of it.
        long pausedAt = canvas.clock;
        Thread.sleep(400);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(0, canvas.paused);
        assertTrue(canvas.clock - pausedAt < 300);
    }

    @Test
    public void theTrackWalkHeadsAlongAHorizontalLineBothWays() {
        // Angles are in degrees: 0 along +x, 90 along +y, 180 and 270 the opposite ways; along a
        // horizontal line the distance is the x difference, 10.
        assertEquals(10, MotoGP2Canvas.distance(0, 5, 10, 5));
        assertEquals(0, MotoGP2Canvas.angle(0, 5, 10, 5));
        assertEquals(180, MotoGP2Canvas.angle(10, 5, 0, 5));
        assertEquals(90, MotoGP2Canvas.angle(5, 0, 5, 10));
        assertEquals(270, MotoGP2Canvas.angle(5, 10, 5, 0));
    }
}
