/*
 * Checks championship rules by driving MotoGP2Canvas with the Game key and frame helpers or by
 * setting its fields directly. The rules covered are that setup points keep their sum, that the
 * grid place comes from the qualifying times, that race points are handed out and standings
 * sorted, that the top three get setup points in the next round, and that the career record can be
 * saved and loaded back.
 */
package AlveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

public class CareerRulesTest {
    MotoGP2Canvas canvas;

    @Before
    public void atTheMainMenu() throws Exception {
        // Each test starts at the main menu with lapCount at 1, so every ride below uses one known
        // lap count.
        canvas = Game.menu();
        canvas.lapCount = 1;
    }

    /**
     * Switches screen through Game.serially, then lets one frame pass so the new screen is in
     * place before keys are pressed.
     */
    void open(final int screen) {
        Game.serially(new Runnable() {
            public void run() {
                canvas.setScreen(screen);
            }
        });
        Game.frames(1);
    }

    /**
     * The invariant is pointsLeft plus the four setupValues equals pointsTotal.
     */
    void assertSetupSum() {
        int sum = canvas.pointsLeft;
        for (int i = 0; i < 4; i++) {
            sum += canvas.setupValues[i];
        }
        assertEquals(canvas.pointsTotal, sum);
    }

    @Test
    public void setupPointsMoveBackAndForthAndKeepTheirSum() {
        Game.choose(1);
        // A stored career first asks whether to continue, and DOWN then SELECT answers No.
        if (canvas.careerPrompt > 0) {
            Game.press(Game.DOWN, Game.SELECT);
        }
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.SELECT, Game.SELECT);
        assertEquals(15, MotoGP2Canvas.screenState);
        Game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals(3, canvas.setupValues[0]);
        // Four LEFTs after three RIGHTs end at 0, so a value never drops below zero.
        Game.press(Game.LEFT, Game.LEFT, Game.LEFT, Game.LEFT);
        assertEquals(0, canvas.setupValues[0]);
        assertSetupSum();
        Game.press(Game.SOFT_LEFT);
        assertEquals(15, MotoGP2Canvas.screenState);
        Game.press(Game.DOWN, Game.DOWN);
        // Twenty RIGHTs stop at 18 with pointsLeft at 0, so a value grows only by spending the
        // points left.
        for (int i = 0; i < 20; i++) {
            Game.press(Game.RIGHT);
        }
        assertEquals(18, canvas.setupValues[2]);
        assertEquals(0, canvas.pointsLeft);
        assertSetupSum();
        // One point moves from row 2 to row 1, giving setupValues[1] the value 1.
        Game.press(Game.LEFT, Game.UP, Game.RIGHT);
        assertEquals(1, canvas.setupValues[1]);
        assertSetupSum();
    }

    @Test
    public void theGridComesFromTheBestLapAgainstTheQualifyingTimes() throws Exception {
        // computeGridPos is private, so it is called by reflection.
        Method grid = MotoGP2Canvas.class.getDeclaredMethod("computeGridPos");
        grid.setAccessible(true);
        canvas.trackIndex = 3;
        canvas.bestLapTime = 0;
        grid.invoke(canvas);
        assertEquals(8, canvas.gridPos);
        assertEquals(0, canvas.qualified);

        // Track 3's times are read from index 24 to 31, and equalling the first one gives pole.
        canvas.bestLapTime = Table.qualifyingTimes[24];
        grid.invoke(canvas);
        assertEquals(1, canvas.gridPos);
        assertEquals(1, canvas.qualified);
        // One tick slower than index 26 loses to 24, 25 and 26, so the place is 4th.
        canvas.bestLapTime = Table.qualifyingTimes[26] + 1;
        grid.invoke(canvas);
        assertEquals(4, canvas.gridPos);
        assertEquals(4, canvas.gridPosSaved);
        canvas.bestLapTime = Table.qualifyingTimes[31] + 1;
        grid.invoke(canvas);
        assertEquals(8, canvas.gridPos);
    }

    /** A championship race from the pre-race menu, ridden to the results. */
    void race(int[] before) {
        canvas.gameMode = 1;
        canvas.session = 2;
        // A clone, so the caller's array still holds the points from before the race.
        canvas.riderPoints = (int[]) before.clone();
        open(17);
        Game.press(Game.SELECT);
        // Rides in five-frame steps until deadline is set, giving up after 1000 steps.
        for (int i = 0; i < 1000 && canvas.deadline == 0; i++) {
            Game.ride(5);
        }
        // right soft, the results' Next, pressed as the bike coasts past the line
        Game.press(Game.SOFT_RIGHT);
        Game.rideToTheEnd();
    }

    @Test
    public void aRaceGivesEveryRiderPointsAndSortsTheStandings() {
        int[] before = {10, 40, 0, 31, 0, 0, 0, 40};
        race(before);
        // no pause opens once the points are given, so the round cannot be raced again
        assertEquals(0, canvas.paused);
        // Expected order: the player finishes at gridPos and the other riders fill the remaining
        // places in index order. With gridPos 3, rider 1 gets place 0, rider 2 place 1, and rider
        // 3 skips place 2 and gets place 3.
        int position = 0;
        int[] got = new int[8];
        got[0] = Table.championshipPoints[canvas.gridPos - 1];
        for (int rider = 1; rider < 8; rider++) {
            if (position == canvas.gridPos - 1) {
                position++;
            }
            got[rider] = Table.championshipPoints[position++];
        }
        for (int rider = 0; rider < 8; rider++) {
            assertEquals(before[rider] + got[rider], canvas.riderPoints[rider]);
        }
        // Standings must be sorted by points descending, with ties put in order of lower rider
        // index.
        for (int k = 0; k < 7; k++) {
            int a = canvas.rankOrder[k];
            int b = canvas.rankOrder[k + 1];
            assertTrue(canvas.riderPoints[a] > canvas.riderPoints[b]
                    || canvas.riderPoints[a] == canvas.riderPoints[b] && a < b);
        }
    }

    @Test
    public void theNextRoundGivesTheTopThreeExtraSetupPoints() {
        canvas.trackIndex = 2;
        canvas.round = 3;
        race(new int[8]);
        Game.press(Game.SOFT_RIGHT);
        // The next-round step reads gridPos, so setting it to 2 between the presses makes the
        // player second, which earns 2 setup points and opens the setup screen.
        canvas.gridPos = 2;
        Game.press(Game.SOFT_RIGHT);
        assertEquals(15, MotoGP2Canvas.screenState);
        assertEquals(2, canvas.pointsLeft);
        assertEquals(2, canvas.pointsTotal);
        assertEquals(3, canvas.trackIndex);
        assertEquals(4, canvas.round);
        assertEquals(8, canvas.gridPos);

        race(new int[8]);
        Game.press(Game.SOFT_RIGHT);
        // Fifth earns nothing, so the step goes straight to the pre-race screen.
        canvas.gridPos = 5;
        Game.press(Game.SOFT_RIGHT);
        assertEquals(17, MotoGP2Canvas.screenState);
        assertEquals(0, canvas.pointsLeft);
        assertEquals(4, canvas.trackIndex);
    }

    @Test
    public void theCareerRecordHoldsTheCareerAndNoOnTheSavePromptLeavesIt() throws Exception {
        canvas.riderName = "MARIA       ".toCharArray();
        canvas.teamName = "TEAM A      ".toCharArray();
        canvas.favouriteRider = 7;
        canvas.favouriteTrack = 5;
        canvas.riderPoints = new int[] {120, 5, 0, 0, 0, 0, 0, 99};
        canvas.lapCount = 3;
        canvas.round = 6;
        canvas.bonusFlag = 1;
        canvas.playerRow = 2;
        canvas.gameMode = 1;
        canvas.session = 2;
        canvas.setupValues = new int[] {4, 5, 6, 3};
        canvas.pointsTotal = 2;
        canvas.pointsLeft = 0;
        // Argument 1 stores the career, and the 0 calls load it back over the fields overwritten
        // just below.
        canvas.highScores.syncPlayerTable(canvas, 1);

        canvas.riderName = "X           ".toCharArray();
        canvas.round = 1;
        canvas.riderPoints = new int[8];
        canvas.setupValues = new int[4];
        canvas.favouriteRider = 0;
        canvas.favouriteTrack = 0;
        canvas.highScores.syncPlayerTable(canvas, 0);
        assertEquals("MARIA       ", new String(canvas.riderName));
        assertEquals("TEAM A      ", new String(canvas.teamName));
        assertEquals(7, canvas.favouriteRider);
        assertEquals(5, canvas.favouriteTrack);
        assertEquals(120, canvas.riderPoints[0]);
        assertEquals(99, canvas.riderPoints[7]);
        assertEquals(3, canvas.lapCount);
        assertEquals(6, canvas.round);
        // trackIndex was never set here, yet it comes back as 5, so loading derives it.
        assertEquals(5, canvas.trackIndex);
        assertEquals(1, canvas.bonusFlag);
        assertEquals(2, canvas.playerRow);
        assertEquals(6, canvas.setupValues[2]);
        // Loading also copies the setup values into bikeStats.
        assertEquals(6, canvas.bikeStats[2]);
        assertEquals(2, canvas.pointsTotal);

        // No on the season screen's save prompt leaves the stored career alone
        canvas.gameMode = 1;
        canvas.round = 2;
        open(16);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.DOWN, Game.SELECT);
        assertEquals(5, MotoGP2Canvas.screenState);
        canvas.highScores.syncPlayerTable(canvas, 0);
        // round is still 6, so the record stored before was left unchanged.
        assertEquals(6, canvas.round);
    }
}
