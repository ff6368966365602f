/*
 * Drives a championship career through the emulated game: a new profile, a typed name, favourites,
 * a fully spent setup, the three sessions of a round, saving and resuming, and the end of a
 * season. Each test starts on the main menu through the @Before method, which also sets one lap so
 * every ride ends quickly. The helpers chain in a fixed order: newProfile, then toTheSeason (which
 * ends in toTheSeasonFromTheSetup), then raceTheRound. Each helper assumes the screen the previous
 * one left. Every key goes through Game, which waits until the press and its frames have run on
 * the display's event thread, so the assertions read state that has already been updated.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CareerTest {
    /**
     * The one canvas of the running MIDlet: Game.start launches it only once, so values left by
     * one test carry into the next unless a test sets them.
     */
    MotoGP2Canvas canvas;

    @Before
    public void atTheMainMenu() throws Exception {
        canvas = Game.menu();
        // A single lap keeps every ride short; the value stays on the shared canvas for later
        // tests too.
        canvas.lapCount = 1;
    }

    /** Championship from the main menu; a saved career is declined, so a new profile opens. */
    void newProfile() {
        // Main menu item 1; choose first presses UP five times, so the pick does not depend on
        // where an earlier test left the cursor.
        Game.choose(1);
        // A career saved by an earlier test raises careerPrompt, and DOWN then SELECT declines it;
        // both branches must end on state 9, where the other helpers start.
        if (canvas.careerPrompt > 0) {
            Game.press(Game.DOWN, Game.SELECT);
        }
        assertEquals(9, MotoGP2Canvas.screenState);
    }

    /** From the profile menu through the race mode and a setup that spends every point. */
    void toTheSeason() {
        // Four UP presses and SELECT pick the race-mode entry of the profile menu; the second
        // SELECT accepts the mode and must open the setup, state 15.
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.SELECT);
        Game.press(Game.SELECT);
        assertEquals(15, MotoGP2Canvas.screenState);
        toTheSeasonFromTheSetup();
    }

    /** From the pre-race menu: the race of the round, to its standings and on to the next round. */
    void raceTheRound() {
        // Two DOWN presses on the pre-race menu pick the race, which session 2 confirms before the
        // ride.
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(2, canvas.session);
        // With one lap, rideToTheEnd returns once the deadline is running and the bike has
        // stopped.
        Game.rideToTheEnd();
        // The first right soft key leaves the results for the standings; the second leaves the
        // standings, which moves the career on to the next round or, after round nine, back to the
        // main menu.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, canvas.showStandings);
        Game.press(Game.SOFT_RIGHT);
    }

    @Test
    public void aNewCareerTakesTypedNamesFavouritesAndASpentSetup() {
        newProfile();
        // DOWN then SELECT on the profile menu opens the name entry, state 10.
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(10, MotoGP2Canvas.screenState);
        // The presses from here to the assertions build the name; only the first three characters
        // "AC " and the length 3 are checked, so a change to how the editor moves or types shows
        // up there.
        for (int i = 0; i < 6; i++) {
            Game.press(Game.SELECT);
        }
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.LEFT, Game.SELECT);
        Game.press(Game.RIGHT, Game.RIGHT, Game.SELECT);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals("AC ", new String(canvas.riderName, 0, 3));
        assertEquals(3, canvas.riderNameLength);
        Game.press(Game.SOFT_RIGHT);

        // Two DOWN presses and SELECT open the favourite-rider screen, state 12.
        Game.press(Game.DOWN, Game.DOWN, Game.SELECT);
        assertEquals(12, MotoGP2Canvas.screenState);
        // Zeroed so the expected values don't depend on earlier tests: from 0, four RIGHT presses
        // must give 7, and one LEFT after that must give 3.
        canvas.favouriteRider = 0;
        Game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals(7, canvas.favouriteRider);
        Game.press(Game.LEFT);
        assertEquals(3, canvas.favouriteRider);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(13, MotoGP2Canvas.screenState);
        // From 0, a single LEFT must give 7.
        canvas.favouriteTrack = 0;
        Game.press(Game.LEFT);
        assertEquals(7, canvas.favouriteTrack);
        Game.press(Game.SOFT_RIGHT);

        // Four UP presses and SELECT open state 14; SELECT and two RIGHT presses act on it, and
        // the left soft key must then open the setup, state 15.
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.SELECT);
        assertEquals(14, MotoGP2Canvas.screenState);
        Game.press(Game.SELECT);
        Game.press(Game.RIGHT, Game.RIGHT);
        Game.press(Game.SOFT_LEFT);
        assertEquals(15, MotoGP2Canvas.screenState);
        // Once the setup is spent, the season must start on its first round at track 0.
        toTheSeasonFromTheSetup();
        assertEquals(0, canvas.trackIndex);
        assertEquals(1, canvas.round);
    }

    /**
     * Spends the setup: five RIGHT presses on each of four rows with a DOWN between rows, 20
     * presses in all. This must leave pointsLeft at 0, more presses than the 18 points the
     * season-end test finds. The left soft key then accepts the setup and must open the pre-race
     * menu, state 16.
     */
    void toTheSeasonFromTheSetup() {
        for (int row = 0; row < 4; row++) {
            for (int i = 0; i < 5; i++) {
                Game.press(Game.RIGHT);
            }
            Game.press(Game.DOWN);
        }
        assertEquals(0, canvas.pointsLeft);
        Game.press(Game.SOFT_LEFT);
        assertEquals(16, MotoGP2Canvas.screenState);
    }

    @Test
    public void aRoundRunsThroughPracticeQualifyingAndTheRace() {
        newProfile();
        toTheSeason();
        // DOWN then SELECT must leave the pre-race menu open; UP then SELECT opens the session
        // screen, state 17.
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(16, MotoGP2Canvas.screenState);
        Game.press(Game.UP, Game.SELECT);
        assertEquals(17, MotoGP2Canvas.screenState);

        // The session started here has -1 in objectType[1] and ends back on state 17.
        Game.press(Game.UP, Game.UP, Game.SELECT);
        assertEquals(-1, canvas.objectType[1]);
        Game.rideToTheEnd();
        assertEquals(17, MotoGP2Canvas.screenState);

        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(1, canvas.session);
        Game.frames(30);
        // frames(30) first lets the start countdown run out. The loop then rides up to 40 steps of
        // 50 frames, stopping as soon as a best lap is set.
        for (int i = 0; i < 40 && canvas.bestLapTime == 0; i++) {
            Game.ride(50);
        }
        Game.press(Game.SOFT_RIGHT);
        Game.frames(10);
        // This sequence leaves the first session and starts the next; after rideToTheEnd it must
        // show qualified 1 and a grid position.
        Game.press(Game.DOWN, Game.SELECT, Game.UP, Game.SELECT);
        Game.rideToTheEnd();
        assertEquals(1, canvas.qualified);
        // Kept to check that the race starts from the grid position this session earned.
        int grid = canvas.gridPos;
        Game.press(Game.SOFT_RIGHT);
        assertEquals(17, MotoGP2Canvas.screenState);
        // UP, UP, DOWN on the session screen reaches the race entry, session 2, without starting
        // it.
        Game.press(Game.UP, Game.UP, Game.DOWN);
        assertEquals(2, canvas.session);

        Game.press(Game.SELECT);
        assertEquals(grid, canvas.gridPos);
        Game.rideToTheEnd();
        // The player's points are slot 0 of riderPoints. After the race, gridPos indexes
        // championshipPoints one-based: position 1 takes championshipPoints[0].
        int points = canvas.riderPoints[0];
        assertEquals(Table.championshipPoints[canvas.gridPos - 1], points);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.SOFT_RIGHT);
        // Leaving the results and the standings moves the career to round 2 on track 1, with the
        // session back at 0.
        assertEquals(1, canvas.trackIndex);
        assertEquals(2, canvas.round);
        assertEquals(0, canvas.session);
    }

    @Test
    public void theCareerIsSavedAndContinuedOnItsRound() {
        newProfile();
        toTheSeason();
        // SELECT on the pre-race menu opens the session screen, from which raceTheRound picks the
        // race.
        Game.press(Game.SELECT);
        raceTheRound();
        // After the round the game shows either the setup again (state 15), which is spent once
        // more, or a screen the right soft key closes; both routes must reach the pre-race menu.
        if (MotoGP2Canvas.screenState == 15) {
            toTheSeasonFromTheSetup();
        } else {
            Game.press(Game.SOFT_RIGHT);
        }
        assertEquals(16, MotoGP2Canvas.screenState);
        // Copies are taken because the canvas values are left behind or overwritten below, before
        // the career is loaded again.
        int[] scores = (int[]) canvas.riderPoints.clone();
        String name = new String(canvas.riderName);

        // The right soft key raises discardPrompt; UP then SELECT answers it, landing on the main
        // menu (state 5) with round back at 1.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, canvas.discardPrompt);
        Game.press(Game.UP, Game.SELECT);
        assertEquals(5, MotoGP2Canvas.screenState);
        assertEquals(1, canvas.round);
        // A different name is planted, so the check below proves that the name comes back from the
        // saved career and not from the canvas.
        canvas.riderName = "SOMEONE ELSE".toCharArray();

        // Championship again: the saved career now raises careerPrompt, and UP then SELECT accepts
        // it. That must restore round 2, track 1, rider 3's points and the name.
        Game.choose(1);
        assertEquals(1, canvas.careerPrompt);
        Game.press(Game.UP, Game.SELECT);
        assertEquals(16, MotoGP2Canvas.screenState);
        assertEquals(2, canvas.round);
        assertEquals(1, canvas.trackIndex);
        assertEquals(scores[3], canvas.riderPoints[3]);
        assertEquals(name, new String(canvas.riderName));
    }

    @Test
    public void afterRoundNineTheSeasonEndsAndTheNextStartsAtRoundOne() {
        newProfile();
        toTheSeason();
        // Jumping to round 9 on track 8 makes the next race the last of the season.
        canvas.round = 9;
        canvas.trackIndex = 8;
        Game.press(Game.SELECT);
        assertEquals(17, MotoGP2Canvas.screenState);
        raceTheRound();
        // After the last standings the season ends on the main menu with round 1, track 0, the
        // player's points cleared and 18 setup points to spend.
        assertEquals(5, MotoGP2Canvas.screenState);
        assertEquals(1, canvas.round);
        assertEquals(0, canvas.trackIndex);
        assertEquals(0, canvas.riderPoints[0]);
        assertEquals(18, canvas.pointsLeft);
    }
}
