/*
 * Plays whole races through the emulator and checks what they leave behind: the results of a quick
 * race, trial scores and bonuses, a stored lap record, the pause menu, riding off the road into a
 * wall, and a pause when another screen is shown. The @Before method returns to the main menu and
 * sets one lap. Tests set trackIndex and lapCount on the shared canvas before starting, so the
 * table slots they check are known. Most rides go through Game.ride and rideToTheEnd, which hold
 * the throttle and steer back towards the road.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class RaceTest {
    MotoGP2Canvas canvas;

    @Before
    public void atTheMainMenu() throws Exception {
        canvas = Game.menu();
        canvas.lapCount = 1;
    }

    @Test
    public void aQuickRaceRunsFromTheLightsToTheResults() {
        // Track 4, started from the first entry of main menu item 0.
        canvas.trackIndex = 4;
        Game.race(0);
        assertEquals(3, MotoGP2Canvas.screenState);
        // Slot 7 holds type 1 at the start, unlike the lap-record race, whose slot 1 is -1.
        assertEquals(1, canvas.objectType[7]);
        // Thirty frames run the countdown out, and 100 frames of throttle must then take
        // riderSpeed past 200 and mapPoint past 0.
        Game.frames(30);
        assertEquals(0, canvas.countdown);
        Game.ride(100);
        assertTrue(canvas.riderSpeed[0] > 200);
        assertTrue(canvas.mapPoint[0] > 0);

        Game.rideToTheEnd();
        // objectLaps finishes one above lapCount: 2 here for one lap, 3 in the lap-record race for
        // two.
        assertEquals(2, canvas.objectLaps[0]);
        assertTrue(canvas.bestLapTime > 0);
        assertEquals(0, canvas.riderSpeed[0]);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(5, MotoGP2Canvas.screenState);
    }

    @Test
    public void aTimeTrialScoresItsBonusesIntoTheBestScores() {
        // Track 2 keeps its trial scores in slots 16..23 (2 × 8).
        canvas.trackIndex = 2;
        Game.race(2);
        Game.frames(30);
        // a restart drops the score of the run it abandons
        Game.hold(40, Game.UP, Game.STAR);
        Game.frames(60);
        assertTrue(canvas.trialScores[2] > 0);
        Game.press(Game.SOFT_RIGHT);
        Game.frames(10);
        // From the pause menu this sequence restarts the run, which must drop trialScores[2] to 0.
        Game.press(Game.DOWN, Game.SELECT, Game.SELECT);
        assertEquals(0, canvas.trialScores[2]);
        Game.frames(30);
        // a wheelie while accelerating on the straight, then a stoppie while braking
        Game.hold(24, Game.UP, Game.STAR);
        Game.hold(8, Game.DOWN, Game.POUND);
        Game.rideToTheEnd();
        assertTrue(canvas.bonusValue[3] > 0);
        assertTrue(canvas.bonusValue[4] > 0);
        // The first bonus is the championship points of the finishing position times 100.
        assertEquals(Table.championshipPoints[canvas.gridPos - 1] * 100, canvas.bonusValue[0]);
        int score = canvas.trialScores[2];

        // The right soft key stores the score and shows state 4; the loop accepts the score in any
        // of the track's eight slots under a name starting with PLAYER.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(4, MotoGP2Canvas.screenState);
        boolean stored = false;
        for (int k = 0; k < 8; k++) {
            stored |= Table.scores[16 + k] == score && Table.scoreNames[16 + k].startsWith("PLAYER");
        }
        assertTrue(stored);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(18, MotoGP2Canvas.screenState);
    }

    @Test
    public void aLapRecordRaceStoresItsBestLap() {
        // Track 6 keeps its lap records from slot 48 (6 × 8), and the best lap must land in that
        // first slot.
        canvas.trackIndex = 6;
        canvas.lapCount = 2;
        Game.race(3);
        assertEquals(-1, canvas.objectType[1]);
        Game.rideToTheEnd();
        assertEquals(20, MotoGP2Canvas.screenState);
        assertEquals(3, canvas.objectLaps[0]);
        assertEquals((int) canvas.bestLapTime, Table.lapTimes[48]);
        assertTrue(Table.lapTimeNames[48].startsWith("PLAYER"));
        Game.press(Game.SOFT_RIGHT);
        assertEquals(19, MotoGP2Canvas.screenState);
    }

    @Test
    public void thePauseMenuResumesAndConfirmsRestartAndQuit() {
        Game.race(0);
        Game.frames(30);
        Game.ride(60);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, canvas.paused);
        Game.frames(10);
        // DOWN moves pauseChoice to 1, and UP then SELECT takes the first entry, which resumes.
        Game.press(Game.DOWN);
        assertEquals(1, canvas.pauseChoice);
        Game.press(Game.UP, Game.SELECT);
        assertEquals(0, canvas.paused);

        Game.ride(60);
        Game.press(Game.SOFT_RIGHT);
        Game.frames(10);
        // The second entry raises pausePrompt 2; SELECT confirms the restart, so the countdown is
        // over 20 again and no lap is counted.
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(2, canvas.pausePrompt);
        Game.press(Game.SELECT);
        assertEquals(0, canvas.paused);
        assertTrue(canvas.countdown > 20);
        assertEquals(0, canvas.objectLaps[0]);

        Game.press(Game.SOFT_RIGHT);
        Game.frames(10);
        // The third entry raises pausePrompt 1; DOWN then SELECT closes it with the race still on
        // state 3, and SELECT, UP, SELECT must then reach the race menu, state 6.
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(1, canvas.pausePrompt);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(0, canvas.pausePrompt);
        assertEquals(3, MotoGP2Canvas.screenState);
        Game.press(Game.SELECT, Game.UP, Game.SELECT);
        assertEquals(6, MotoGP2Canvas.screenState);
    }

    @Test
    public void offTheRoadTheBikeSlowsAndAWallMakesItFall() {
        canvas.lapCount = 3;
        Game.race(0);
        Game.frames(30);
        Game.ride(150);
        // Steers left until objectX passes -330; four more frames of throttle and LEFT must set
        // offTrack and cost speed.
        for (int i = 0; i < 60 && canvas.objectX[0] > -330; i++) {
            Game.hold(1, Game.UP, Game.LEFT);
        }
        int fast = canvas.riderSpeed[0];
        Game.hold(4, Game.UP, Game.LEFT);
        assertEquals(1, canvas.offTrack);
        assertTrue(canvas.riderSpeed[0] < fast);

        // along the left edge of the road, then into the next wall on the left
        for (int i = 0; i < 2000 && canvas.crashTimer == 0 && canvas.deadline == 0; i++) {
            // A wall is an object of type 7 with a negative laneSwerve, between 20 and 400 units
            // ahead; the subtraction binds before >> 4, so the offset difference is turned from
            // sixteenths into units.
            boolean wall = false;
            for (int slot = canvas.firstSlot; slot < canvas.objectCount; slot++) {
                int depth = canvas.objectOffset[slot] - canvas.objectOffset[0] >> 4;
                wall |= canvas.objectType[slot] == 7 && canvas.laneSwerve[slot] < 0 && depth > 20 && depth < 400;
            }
            // Keeps objectX between -310 and -280 along the left edge, and turns left whenever a
            // wall is in range so the bike runs into it.
            if (wall || canvas.objectX[0] > -280) {
                Game.hold(1, Game.UP, Game.LEFT);
            } else if (canvas.objectX[0] < -310) {
                Game.hold(1, Game.UP, Game.RIGHT);
            } else {
                Game.hold(1, Game.UP);
            }
        }
        assertTrue(canvas.crashTimer > 0);
        // Forty frames must run crashTimer out and leave the bike stopped.
        Game.frames(40);
        assertEquals(0, canvas.crashTimer);
        assertEquals(0, canvas.riderSpeed[0]);
    }

    @Test
    public void hidingTheCanvasPausesTheRace() throws Exception {
        Game.race(0);
        Game.frames(30);
        Game.ride(30);
        // Showing a Form hides the canvas; the loop polls up to 40 × 25 ms = 1 s for the pause to
        // appear.
        Game.display.setCurrent(new Form("call"));
        for (int i = 0; i < 40 && canvas.paused == 0; i++) {
            Thread.sleep(25);
        }
        assertEquals(1, canvas.paused);
        // Once the canvas is current again, five frames must leave the race still paused on state
        // 3, so showing the canvas again does not resume it.
        Game.display.setCurrent(canvas);
        for (int i = 0; i < 40 && Game.display.getCurrent() != canvas; i++) {
            Thread.sleep(25);
        }
        Game.frames(5);
        assertEquals(1, canvas.paused);
        assertEquals(3, MotoGP2Canvas.screenState);
    }
}
