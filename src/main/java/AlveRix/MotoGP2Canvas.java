/*
 * Runs a full-screen motorbike racing game on a 176 by 208 canvas. paint dispatches on the static
 * screenState to draw and drive each menu, the race and the result screens, and setScreen switches
 * between them while restarting the slide-in animations. Key events only record state: keyCode
 * holds the last key pressed and keyMask holds bits for the four directions, and each screen acts
 * on a press once by setting inputConsumed until keyCode returns to 0. A race frame calls
 * updateEvents, updateHorizon, drawTrack, updateRacers, drawObjects, updatePhysics and paintFrame
 * in that order. These share a pool of objectCount slots in parallel arrays: slot 0 is the player,
 * slots 1 to 7 the rivals, and scenery goes from firstSlot on, with depth turned into screen rows
 * through distanceMap.
 */
package AlveRix;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends the Nokia FullCanvas, which takes the whole display and reports the soft keys as
 * ordinary key codes, so keyPressed sees them as keySoftLeft and keySoftRight.
 */
public class MotoGP2Canvas extends FullCanvas {
    /**
     * Drawn in the lower left corner of the splash screen, case 0 of paintScreen.
     */
    String version = "v0.34";

    /**
     * These public static ints are not final, so they are set when the class loads and any class
     * may reassign them. Code here reads the TXT_ and text-block ones only as indexes into
     * strings.
     */
    public static int opAppend = 0;
    public static int opClipRect = 1;
    public static int text2 = 2;

    public static int opConcat = 3;

    public static int text4 = 4;

    public static int opCurrentTimeMillis = 5;
    public static int opDrawArc = 6;
    public static int opDrawImage = 7;
    public static int opDrawLine = 8;
    public static int opDrawRect = 9;
    public static int opDrawString = 10;
    public static int opFillArc = 11;
    public static int opFillPolygon = 12;
    public static int opFillRect = 13;
    public static int opGc = 22;
    public static int opGetDirectGraphics = 23;
    public static int opGetFont = 25;
    public static int opGetGameAction = 27;

    public static int opGetHeight = 34;

    public static int opGetWidth = 41;
    public static int opInit = 46;
    public static int opLength = 49;
    public static int opNextInt = 53;
    public static int opPlay = 59;
    public static int opRepaint = 63;
    public static int opSetClip = 67;
    public static int opSetColor = 68;
    public static int opSetFont = 69;
    public static int opSetGain = 70;
    public static int opSleep = 71;
    public static int opStop = 72;
    public static int opStringWidth = 73;
    public static int opSubstring = 74;
    public static int opToCharArray = 75;
    public static int opToUpperCase = 76;
    public static int opValueOf = 77;
    public static int text78 = 78;
    public static int text79 = 79;
    public static int text80 = 80;
    public static int text81 = 81;
    public static int text82 = 82;
    public static int text83 = 83;
    public static int text84 = 84;
    public static int text85 = 85;
    public static int text86 = 86;
    public static int text87 = 87;
    public static int text88 = 88;
    public static int text89 = 89;
    public static int text90 = 90;
    public static int text91 = 91;
    public static int text92 = 92;
    public static int text93 = 93;
    public static int text94 = 94;
    public static int text95 = 95;
    public static int text96 = 96;
    public static int text97 = 97;
    public static int text98 = 98;
    public static int text99 = 99;
    public static int text100 = 100;
    public static int text101 = 101;


    public static int text110 = 110;
    public static int text112 = 112;
    public static int text114 = 114;
    public static int text117 = 117;
    public static int text118 = 118;
    public static int text119 = 119;
    public static int text120 = 120;
    public static int text123 = 123;
    public static int text128 = 128;
    public static int text132 = 132;
    public static int text136 = 136;
    public static int text145 = 145;
    public static int text154 = 154;
    public static int text163 = 163;
    public static int text166 = 166;
    public static int text172 = 172;
    public static int text176 = 176;
    public static int text180 = 180;
    public static int text196 = 196;
    public static int text220 = 220;
    public static int text221 = 221;
    public static int text222 = 222;
    public static int text223 = 223;

    /**
     * Base indexes into strings. A menu reads count consecutive entries from its base, so
     * TXT_MAIN_MENU 53 with six items covers strings[53] to strings[58], and TXT_YES_NO 23 covers
     * 23 and 24.
     */
    public static int TXT_INDEX_0 = 0;
    public static int TXT_INDEX_1 = 1;
    public static int TXT_BACK = 2;
    public static int TXT_EXIT_KEY = 3;
    public static int TXT_INDEX_4 = 4;
    public static int TXT_INDEX_5 = 5;
    public static int TXT_INDEX_6 = 6;
    public static int TXT_INDEX_7 = 7;
    public static int TXT_INDEX_8 = 8;
    public static int TXT_INDEX_9 = 9;
    public static int TXT_INDEX_10 = 10;
    public static int TXT_INFO_TITLE = 11;
    public static int TXT_BEST_SCORES_TITLE = 12;
    public static int TXT_INDEX_13 = 13;
    public static int TXT_INDEX_22 = 22;
    public static int TXT_YES_NO = 23;
    public static int TXT_INDEX_25 = 25;
    /**
     * Seven label and seven value entries each, 27 to 33 and 34 to 40, drawn in pairs on the info
     * screen.
     */
    public static int TXT_INFO_LABELS = 27;
    public static int TXT_INFO_VALUES = 34;
    public static int TXT_OPTIONS_MENU = 46;
    /**
     * Four race-length items, 49 to 52; the chosen index plus one becomes lapCount.
     */
    public static int TXT_RACE_LENGTH_MENU = 49;
    public static int TXT_MAIN_MENU = 53;
    /**
     * Four items each: 59 to 62 for the race menus, 63 to 66 on the lap-record menu.
     */
    public static int TXT_RACE_MENU = 59;
    public static int TXT_LAP_RECORD_MENU = 63;
    public static int TXT_PROFILE_TITLE = 67;
    public static int TXT_NAME_TITLE = 68;
    public static int TXT_TEAM_NAME_TITLE = 69;
    public static int TXT_RIDER_TITLE = 70;
    public static int TXT_TRACK_TITLE = 71;
    public static int TXT_MODE_TITLE = 72;
    public static int TXT_SETUP_TITLE = 73;
    public static int TXT_POINTS_TOTAL = 74;
    public static int TXT_POINTS_LEFT = 75;
    public static int TXT_SEASON_TITLE = 76;
    public static int TXT_INDEX_77 = 77;
    public static int TXT_INDEX_78 = 78;
    public static int TXT_COMPLETED = 86;
    public static int TXT_PRE_RACE_TITLE = 89;
    public static int TXT_NEXT_KEY = 92;
    public static int TXT_LAP_RECORDS_TITLE = 96;
    public static int TXT_SEASON_MENU_KEY = 97;
    public static int TXT_OPTIONS_TITLE = 98;
    public static int TXT_QUIT_LINE_1 = 117;
    public static int TXT_QUIT_LINE_2 = 118;
    /**
     * Three pre-race items, 120 to 122, and five profile items, 123 to 127; drawMenuItems appends
     * extra text to profile items 1 to 4.
     */
    public static int TXT_PRE_RACE_MENU = 120;
    public static int TXT_PROFILE_MENU = 123;
    public static int TXT_SETUP_LABELS = 128;
    public static int TXT_SUMMARY_LABELS = 132;
    /**
     * Nine track names, 136 to 144, and nine detail lines, 145 to 153, one per trackIndex.
     */
    public static int TXT_TRACK_NAMES = 136;
    public static int TXT_TRACK_DETAILS = 145;
    public static int TXT_INDEX_154 = 154;
    /**
     * Three condition names at 163 to 165, indexed by weather. Race lengths are read at 166 +
     * lapCount, so 167 to 170.
     */
    public static int TXT_CONDITIONS = 163;
    public static int TXT_RACE_LENGTHS = 166;
    public static int TXT_MODE_MENU = 172;
    public static int TXT_STAT_LABELS = 176;
    /**
     * Two tags per rider at 180 + riderIndex * 2, and three info lines per rider at 196 +
     * riderIndex * 3, so riders 0 to 7 reach 195 and 219.
     */
    public static int TXT_RIDER_TAGS = 180;
    public static int TXT_RIDER_INFO = 196;
    public static int TXT_CAREER_PROMPT = 221;
    public static int TXT_DISCARD_PROMPT = 222;
    /**
     * Info lines start at 223; with up to 42 lines per language the last one read is strings[264].
     */
    public static int TXT_INFO_LINES = 223;

    public static int TEXT_SLOT_1 = 0x0001;
    public static int TEXT_SLOT_3 = 0x0003;
    public static int TXT_SELECT_KEY = 0x0005;
    public static int TEXT_SLOT_6 = 0x0006;
    public static int TEXT_SLOT_8 = 0x0008;
    public static int TEXT_SLOT_9 = 0x0009;
    public static int TEXT_SLOT_10 = 0x000a;
    public static int TEXT_SLOT_11 = 0x000b;
    public static int TEXT_SLOT_12 = 0x000c;
    public static int TEXT_SLOT_13 = 0x000d;
    public static int TEXT_PLAY = 0x0016;
    /**
     * Off and on labels at 25 and 26, picked by adding soundEnabled.
     */
    public static int TXT_OFF_ON = 0x0019;
    public static int TEXT_SLOT_27 = 0x001b;
    public static int TEXT_SLOT_67 = 0x0043;
    public static int TEXT_SLOT_68 = 0x0044;
    public static int TEXT_SLOT_69 = 0x0045;
    public static int TEXT_SLOT_73 = 0x0049;
    public static int TEXT_SLOT_74 = 0x004a;
    public static int TXT_ROUND = 0x004d;
    public static int TXT_NEXT_RACE = 0x004e;
    public static int TXT_STANDING = 0x0050;
    public static int TXT_POSITION = 0x0051;
    public static int TXT_POINTS = 0x0052;
    public static int TXT_CIRCUIT = 0x0053;
    public static int TXT_UPCOMING = 0x0056;
    public static int TXT_RACE_DONE = 0x0057;
    /**
     * Ordinal suffixes read at 101 + playerRow, so 102 to 109 for rows 1 to 8.
     */
    public static int TXT_ORDINALS = 0x0065;
    public static int TXT_ABOUT_KEY = 0x007b;
    /**
     * Track codes read at 154 + favouriteTrack, which screen 13 keeps within 0 to 7.
     */
    public static int TXT_TRACK_CODES = 0x009a;

    public static int textAppend = 0;
    public static int textClip = 1;
    public static int textLine = 8;
    public static int TXT_TRIAL_TITLE = 10;
    public static int textFont = 25;
    public static int textHeight = 34;
    /**
     * Bonus labels at 41 + popup type. addBonusPopup is called with types 1 to 4, and the trial
     * result lists types 0 to 4.
     */
    public static int TXT_BONUS_LABELS = 41;
    public static int textInit = 46;
    public static int textLength = 49;
    public static int textNext = 53;
    public static int textPlay = 59;
    public static int textRepaint = 63;
    public static int textGain = 70;
    public static int textSleep = 71;
    public static int textStop = 72;
    public static int textChars = 75;
    public static int TXT_RACE_RESULT_TITLE = 84;
    public static int TXT_QUALIFYING_TITLE = 85;
    public static int TXT_PAUSED_TITLE = 90;
    public static int TXT_TIME_LEFT = 91;
    public static int TXT_STANDINGS_TITLE = 93;
    public static int TXT_SCORE = 94;
    public static int TXT_TOTAL_SCORE = 95;
    public static int TXT_QUALIFYING_PAUSE_MENU = 110;
    public static int TXT_PRACTICE_PAUSE_MENU = 112;
    public static int TXT_PAUSE_MENU = 114;
    public static int TXT_RESTART_LINE_2 = 119;
    public static int TXT_SEASON_OVER = 220;

    public static int SCREEN_1 = 1;
    public static int SCREEN_63 = 63;
    public static int SCREEN_67 = 67;
    public static int SCREEN_68 = 68;
    public static int SCREEN_69 = 69;
    public static int SCREEN_70 = 70;
    public static int SCREEN_71 = 71;
    public static int SCREEN_72 = 72;
    public static int SCREEN_73 = 73;
    public static int SCREEN_75 = 75;

    public static int codeJ = 74;
    public static int codeK = 75;

    public static int modeRace = 76;
    public static int modeEnd = 77;

    public static int firstText = 0;
    public static int menuText = 1;
    public static int optionText = 3;
    public static int helpText = 5;
    public static int creditsText = 6;
    public static int trackText = 22;
    public static int resultText = 77;

    // Title and left soft-key label of the credits screen (22)
    public static int TXT_CREDITS_TITLE = 6;
    public static int TXT_MORE_KEY = 4;

    /**
     * Indexed by the text constants plus offsets such as trackIndex or playerRow, which must stay
     * below 400.
     */
    String[] strings = new String[400];

    /**
     * Key codes as the Nokia platform reports them: -6 and -7 for the soft keys, -1 to -4 for up,
     * down, left and right, and -5 for the centre select key. 42 and 35 are the character codes of
     * star and pound, the same values as Canvas.KEY_STAR and KEY_POUND.
     */
    static final byte keySoftLeft = -6;
    static final byte keySoftRight = -7;
    static final byte keyUp = -1;
    static final byte keyDown = -2;
    static final byte keyLeft = -3;
    static final byte keyRight = -4;
    static final byte keySelect = -5;
    static final byte keyStar = 42;
    static final byte keyPound = 35;
    /**
     * Milliseconds minus pausedTime, refreshed at the start of every paint, so lap times and
     * session timers stop while the game is paused.
     */
    long clock;
    /**
     * Total milliseconds spent paused, grown on each resume by clock - pauseStart.
     */
    long pausedTime;
    long pauseStart;
    /**
     * 1 while the race is paused. In that state the race case only calls paintFrame, and nothing
     * on the track advances.
     */
    int paused = 0;
    /**
     * Set when the right soft key toggles pause and cleared once no key is down, so one press
     * toggles only once.
     */
    int keyHeld = 0;
    /**
     * Horizontal slide of the pause panel: it rises by 20 per frame up to 180 while paused, then
     * falls by 60 per frame after resuming.
     */
    int pauseSlide = 0;
    int pauseChoice = 0;
    /**
     * 0 shows the pause menu, 1 the quit confirmation and 2 the restart confirmation.
     */
    int pausePrompt = 0;
    /**
     * Index of the highlighted item in a two-item yes/no menu; each prompt decides which index
     * carries out its action.
     */
    int confirmState = 1;
    long lapStart;
    /**
     * Best lap of the current session in clock milliseconds, 0 until a lap has been timed.
     */
    long bestLapTime;
    /**
     * Clock time until which a new best lap blinks on the HUD; it is set 4000 ms after the lap.
     */
    long bestLapBlink;
    /**
     * startRace sets these to 10 minutes and 2 minutes of clock time ahead. The timed-session and
     * trial HUDs count down to them.
     */
    long qualifyingEnd;
    long trialEnd;
    long timeOffset = 0;
    long timeBase = 0;

    int sparkCount = 0;

    /**
     * The language index picked on screen 24 (0 to 4). The per-language arrays on the info
     * screen, the keyboard labels and the rider gauge offset are all indexed by it.
     */
    byte language = 0;

    int[] weatherOdds = {0, 0, 1, 2};

    /**
     * 0 at the top of the info text, going down to a negative limit per language. Each step moves
     * every line by 14 px.
     */
    int infoScroll;
    /**
     * Screen row of the horizon. The race case sets it to 132 every frame, and road rows are drawn
     * below it.
     */
    int horizonY = 132;

    /**
     * hillLift is read at row + mapOffset. With rows below 120 that stays inside 720.
     */
    int mapOffset = 400;

    /**
     * Angle in degrees that updateHorizon uses to shape a hill. A hill event sets it to 290; it
     * then runs down by the speed step and wraps at 0.
     */
    int headingAngle = 150;

    /**
     * Running counter in updateHorizon that starts at scrollOffset and rises by one per
     * distanceMap position. Lift is applied only where it lies between 0 and 330.
     */
    int trackPosition = 500;

    int scrollOffset = 500;
    /**
     * Nonzero while a hill is active. It is set from an event value of 200 or more and divides
     * every hillLift value, so larger values give flatter hills.
     */
    int perspectiveScale = 0;
    int airborne = 0;

    /**
     * Race position, 1 to 8. It indexes championshipPoints[gridPos - 1] and the start band tables,
     * so it must stay in that range.
     */
    int gridPos = 8;
    /**
     * The grid earned in a timed session. Quitting, or finishing a practice session, restores
     * gridPos from it.
     */
    int gridPosSaved = 8;
    int prevGridPos = 8;
    /**
     * Scenery objects go into slot 8 and up; slot 0 is the player and slots 1 to 7 are the rivals.
     */
    int firstSlot = 8;

    /**
     * The main menu item index: 0 opens screen 6, 1 starts or continues the career, 2 opens screen
     * 18, 3 screen 19, 4 the options and 5 the info screen. Race end, pause and HUD code also
     * branch on it.
     */
    int gameMode = 0;
    /**
     * Track 0 to 8. Many per-track tables are indexed by it, some holding eight or nine entries
     * per track.
     */
    int trackIndex = 0;
    /**
     * Frame counters for the idle rider animations. 0 means not playing, and both wrap at 16.
     */
    int lookFrame = 0;
    int waveFrame = 0;

    /**
     * Set by updatePhysics whenever the bike runs wide. The next even event pair then skips its
     * bonus and clears this flag.
     */
    int offTrack = 0;


    /**
     * Rider 0 to 7 for the menus of modes 0, 2 and 3. It picks the name, the portrait frame and
     * the stats.
     */
    int riderIndex = 0;
    /**
     * Ranges from 0 to 2. Any nonzero value gives rain particles and a grey sky, and 2 also adds
     * lightning.
     */
    int weather = 0;
    /**
     * Laps in the race, 1 to 4, from the race length screen.
     */
    int lapCount = 1;

    /**
     * 0 while the session runs. Finishing, timing out or quitting a timed session sets it to clock
     * + 5000, but code here only tests it against zero: once it is set the bike slows to a stop
     * and the result screen follows.
     */
    long deadline = 0;
    /**
     * Becomes 1 when the first right soft key press after a career race switches the result table
     * to the championship standings.
     */
    int showStandings = 0;

    /**
     * Choice from the mode screen, 0 to 3. Each step lowers the divisor of the bend push on the
     * player by 100, and 0 doubles the bend penalty on rival speed.
     */
    int raceMode = 0;

    int raceMenuChoice = 0;
    int optionChoice = 0;
    int lapChoice = 0;
    int profileChoice = 0;
    /**
     * Set on every show after the first. The next key press outside the race and language screens
     * restarts the menu tune and clears it.
     */
    int resumeTune = 0;
    int setupCursor = 0;

    /**
     * Points for the bike setup screen. A career starts with 18; after each race, first place
     * grants 3, second 2, third 1, and any other place none.
     */
    int pointsTotal = 18;
    int pointsLeft = 18;
    int[] setupValues = {0, 0, 0, 0};
    /**
     * Stats read by updatePhysics: [0] reduces the steering divisor, [1] adds to braking, [2]
     * raises top speed and [3] shortens the acceleration divisor. The race menus fill them from
     * the rider table, and the setup screen fills them from setupValues.
     */
    int[] bikeStats = {0, 0, 0, 0};

    /**
     * Career round, starting at 1 and rising with trackIndex. Only the track whose number matches
     * it can be entered from the season screen.
     */
    int round = 1;
    int bonusFlag = 0;
    /**
     * Standings row of the player. It is set while the standings table is drawn and is shown with
     * its ordinal on the track info panel.
     */
    int playerRow = 0;

    /**
     * Career session from the pre-race menu. Session 1 is timed and sets the grid, session 2
     * awards championship points, and session 0 just returns to the pre-race menu when it ends.
     */
    int session = 0;
    /**
     * 1 after a timed session produced a grid. The pre-race menu then skips item 1, and the rank
     * check keeps its 500-unit margin from the start.
     */
    int qualified = 0;

    /**
     * Championship points per rider; index 0 is the player.
     */
    int[] riderPoints = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Rider indices in standing order. Index 0 is the player, and riderPoints is indexed by rider.
     */
    int[] rankOrder = {0, 1, 2, 3, 4, 5, 6, 7};
    int[] lapRanks = new int[9];

    /**
     * Frames after the countdown before gaining a place adds a bonus popup; initRaceState sets it
     * to 4.
     */
    int delay;


    /**
     * 1 while the main menu shows the exit confirmation.
     */
    int quitPrompt = 0;
    int wheelieFrame = 0;
    /**
     * Index into the wheelie cycle; 0 means no wheelie is shown. stoppieTimer plays the same role
     * for the stoppie cycle.
     */
    int wheelieTimer = 0;
    int stoppieFrame = 0;
    int stoppieTimer = 0;
    int podiumFrame = 0;

    /**
     * Trial score per track, collected from bonus popups and the finishing bonus.
     */
    int[] trialScores = new int[9];
    int[] bonusTotals = new int[9];
    /**
     * Lap times shown for the non-player rows of the result table, built by computeGridTimes.
     */
    int[] gridTimes = new int[9];


    /**
     * Fixed 12-character buffers padded with spaces. riderNameLength and teamNameLength hold how
     * many characters are in use.
     */
    char[] riderName = new char[12];
    char[] teamName = new char[12];

    /**
     * Shown on the profile menu. Screen 12 keeps favouriteRider at 0 to 3 or 7, and screen 13
     * keeps favouriteTrack at 0 to 7.
     */
    int favouriteRider = 0;
    int favouriteTrack = 0;


    /**
     * 1 while the main menu asks about the saved career. setScreen clears it, and clears
     * discardPrompt too.
     */
    int careerPrompt = 0;

    int discardPrompt = 0;

    /**
     * Cell on the name keyboard: 0 to 35 are character cells in rows of ten, and 40 and 41 are the
     * two action keys below.
     */
    int keyboardCursor = 41;
    int riderNameLength = 6;
    int teamNameLength = 6;


    /**
     * A 1 here shows the completed label on the track select screen.
     */
    int[] completedTracks = new int[9];

    /**
     * Eight particle slots, of which drawParticles uses six or three. Positions are 8.8 fixed
     * point.
     */
    int[] particleX = new int[8];
    int[] particleY = new int[8];
    int[] particleAge = new int[8];
    int[] particleKind = new int[8];

    /**
     * Per-track sector list from Table.trackScripts. Each nonzero entry names a row of
     * Table.objectLayouts, placed when that sector is reached.
     */
    int[] eventScript;
    /**
     * Per-track (key, value) pairs, matched against the player's minimap point to start bends,
     * hills and tilt signs.
     */
    int[] eventCodes;
    int soundFlag = 0;

    /**
     * Size of every per-object array; slot numbers must stay below it.
     */
    int objectCount = 30;

    /**
     * Clock time at which the title screen gives way to the main menu, 5000 ms after it appears.
     */
    long titleDeadline = 0;

    short[] sectorLengths = {600, 450, 300, 480};

    Image[] gateImages = new Image[6];
    Image[] bendSigns = new Image[12];
    Image[] roofSprites = new Image[12];

    Image ridersImage;
    Image frontBikeImage;
    Image flagsImage;
    Image weatherIcons;
    Image rainImage;
    Image topImage;
    Image bottomImage;

    short[][] trackData = new short[4][];

    /**
     * Scratch vertices for the quadrilaterals passed to fillPolygon. Each wall, gate, light or
     * side area overwrites them.
     */
    int[] polyX = {0, 50, 50, 0};
    int[] polyY = {80, 80, 130, 130};
    /**
     * Four slanted grey bands behind the menus. Each drawBackground call moves them right by
     * stripSpeed and wraps them back by 300 once they pass 200.
     */
    int[] stripX = {50, 140, 10, 80};
    int[] stripY = {50, 120, 70, 80};
    int[] stripSpeed = {5, 2, 3, 4};
    int[] stripWidth = {50, 80, 30, 60};
    int[] stripHeight = {30, 50, 10, 40};
    int[] stripColor = {0x303030, 0x404040, 0x484848, 0x505050};

    /**
     * One object per slot across these arrays, with objectType -1 marking a free slot.
     * objectOffset is the distance along the track in 1/16 units, gapDistance the distance ahead
     * of the player in whole units, and laneSwerve the lateral lane.
     */
    int[] objectType = new int[objectCount];
    int[] objectX = new int[objectCount];
    int[] prevObjectX = new int[objectCount];
    int[] objectLane = new int[objectCount];
    int[] objectSpeed = new int[objectCount];
    int[] objectFrame = new int[objectCount];
    /**
     * Slot numbers that updateRacers sorts farthest first; drawObjects walks them in this order.
     */
    int[] drawOrder = new int[objectCount];
    int[] objectZ = new int[objectCount];
    int[] objectAnim = new int[objectCount];
    int[] objectSide = new int[objectCount];
    int[] objectWidth = new int[objectCount];
    int[] objectHeight = new int[objectCount];
    int[] objectShade = new int[objectCount];
    int[] objectLaps = new int[objectCount];
    int[] riderSpeed = new int[objectCount];
    int[] objectTimer = new int[objectCount];
    int[] objectOffset = new int[objectCount];
    int[] sortKey = new int[objectCount];

    /**
     * objectOffset difference to the player, shifted down by 4. drawObjects shows only values from
     * 20 to 299.
     */
    int[] gapDistance = new int[objectCount];
    int[] laneSwerve = new int[objectCount];

    /**
     * Six bonus popup slots, each with an active flag, a type, a value, a screen offset and a
     * settle timer.
     */
    int[] popupActive = new int[6];
    int[] popupIds = new int[6];
    int[] popupValues = new int[6];
    int[] popupY = new int[6];
    int[] popupTimers = new int[6];
    /**
     * Totals per popup type, listed on the trial result. Entry 0 takes the finishing bonus.
     */
    int[] bonusValue = new int[6];

    /**
     * Player speed as drawObjects last saw it. The wheelie and dust checks compare against it to
     * tell whether the bike is accelerating.
     */
    int lastSpeed = 0;

    /**
     * 1 keeps the bike accelerating once it moves, even with no key held.
     */
    int autoAccel = 1;
    int creditsScroll = 0;
    int creditsPart = 0;
    int soundEnabled = 1;

    int[] mapPathX = new int[1024];
    int[] mapPathY = new int[1024];
    int mapPathLength = 0;

    int roadWidth = 310;

    int prevRoadWidth = 0;
    int roadWidthTarget = 310;
    int setupBetweenRounds = 0;
    int leftSign;
    int rightSign;
    int leftSignAlt;
    int rightSignAlt;
    int[][] roadLineX = new int[12][470];
    int[] rowShiftX = new int[470];

    int[] fadeCurve = new int[120];
    int[] scaleCurve = new int[120];


    int[] itemSlide = new int[9];
    int slideOffset = 0;
    int[] roofFlags = new int[110];
    int[] strideTable = new int[110];
    int[] dirTable = new int[110];
    int curveBase = 0;
    int[] bendShiftX = new int[720];
    int[] hillLift = new int[720];
    int viewShiftX = -80;

    int[][] skyColors = new int[8][13];

    int crashTimer = 0;
    int crashOffset = 0;
    int[] distanceMap = new int[1000];
    int bufferEnd = 0;
    int segmentCount = 0;
    int nearestBand = 0;
    int horizonLimit = 0;
    int resetFlag = 0;
    int startOffset = 0;
    int bendSeed = 0;


    int[] stripePos = new int[4];
    int[] stripeDrift = new int[4];
    int[] mapPoint = new int[8];
    int[] mapProgress = new int[8];


    int countdown = 50;
    int skipCount = 5;
    int inputConsumed = 0;
    int selectedAction = 0;
    int awardSlot = 0;



    int[] flagTimers = new int[32];
    int flagCount = 0;
    int flagIndex = 0;
    int currentHeight;
    int[] savedHeights = new int[120];
    int[] scrollPositions = {0, -80, 0};

    int bendProgress = 0;
    int bendDistance = 0;
    int zoneStart = 0;
    int tilt = 0;
    int zoneEnd = 0;
    int steer = 0;
    int sectorIdx = 0;
    int trackOffset = 0;
    int eventIndex = 0;

    int tiltEventIndex = 0;
    int flagB = 0;
    int flagC = 0;
    int flagD = 0;
    int flagE = 0;
    int statusFlag = 0;
    int[] wheelOffsetX = new int[4];
    int[] wheelOffsetY = new int[4];
    int gearShift = 0;
    int gearNext = 0;
    int gearPrev = 0;
    int gearMark = 0;
    int bendOffset = 0;
    int bendMode = 0;
    int bendCount = 0;

    static final byte slot0 = 0;

    static final byte slot1 = 1;

    static final byte slot2 = 2;

    static final byte slot3 = 3;

    static final byte slot4 = 4;

    static final byte slot5 = 5;

    static final byte slot6 = 6;

    static final byte slot7 = 7;

    static final byte slot8 = 8;

    static final byte slot9 = 9;

    static final byte slot10 = 10;

    static final byte slot11 = 11;
    static final byte slot12 = 12;

    static final byte slot13 = 13;

    static final byte slot14 = 14;

    static final byte slot15 = 15;
    static final byte slot16 = 16;
    static final byte slot17 = 17;
    static final byte slot18 = 18;
    static final byte slot19 = 19;
    static final byte slot20 = 20;
    static final byte slot21 = 21;
    static final byte slot22 = 22;
    static final byte slot23 = 23;
    static final byte slot24 = 24;
    static final int mode2 = 2;
    static final int screenRace = 3;
    static final int mode4 = 4;
    static final int mode5 = 5;
    static final int mode6 = 6;
    static final int mode7 = 7;
    static final int mode8 = 8;
    static final int mode9 = 9;
    static final int mode10 = 10;
    static final int mode11 = 11;
    static final int mode12 = 12;
    static final int mode13 = 13;
    static final int mode14 = 14;
    static final int mode15 = 15;
    static final int mode16 = 16;
    static final int mode17 = 17;
    static final int mode18 = 18;
    static final int mode19 = 19;
    static final int mode20 = 20;
    static final int mode21 = 21;
    static final int mode22 = 22;
    static final int mode23 = 23;
    static final int screenLanguage = 24;
    static final int mode25 = 25;
    static final int mode26 = 26;
    static final int mode27 = 27;
    static final int mode28 = 28;
    static final int mode29 = 29;
    static final int mode30 = 30;
    static final int mode31 = 31;
    static final int mode32 = 32;
    static final int mode33 = 33;
    static final int mode34 = 34;
    static final int mode35 = 35;
    static final int mode36 = 36;
    int frameBudget = 330;
    long fpsWindowStart = 0;
    int fps;
    int frameCounter;
    int maxSpeed = 200;
    long startupTime = 0;

    Image[] obstacleSprites = new Image[10];
    Image[] roadImages = new Image[2];
    Image[] hudImages = new Image[8];


    int[] rankBuf = new int[16];

    //hiscore
    HighScores highScores = new HighScores();
    Table table = new Table();
    DirectGraphics directGraphics;

    Random random = new Random();
    Image logoImage, splashImage, titleImage;

    Image[] horizonImages = new Image[9];

    Image sunImage;
    Image skidImage;
    Image dialImage, imgBanner;
    Image treeImage;
    Image[] arrowImages = new Image[6];
    Image[] trackMaps = new Image[9];


    public static int screenState = 0;
    int inputPhase = 0;
    long startStamp = 0;
    int keyPressCount = 0;
    boolean touchActive = false;
    public static int holdFlag = 0;

    int pathIndex = 0;
    int[] pathBuf = new int[objectCount * 3];
    int pathLen = 0;

    int pathCursor = 0;
    int pathMode = 0;
    int[] alphaLevels = {0x8000, 0x6000};
    int[] colors = {0x000000FF, 0x00E0E0E0};
    int[] colorBuf = new int[4];

    public static int keyMask = 0;
    int keyRepeat = 0;
    int keyDelay = 0;
    int keyCode = 0;

    long frameStartTime;
    long frameEndTime;

    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;

    int frameSkip = 0;

    public static int frameCount = 0;

    int timerState = 0;
    int timerCount = 0;
    long timerStart = 0;
    long timerEnd = 0;

    short[] sinTable = new short[360];
    short[] cosTable = new short[360];
    private boolean initialized = false;

    Image[] sprites = new Image[32];
    Image[] rivalImages = new Image[12];
    Sound[] sounds;
    int soundIndex = 0;


    int introTimer = 0;
    int menuCursor;
    int accelInput;
    int bounceOffset;
    int distance;
    int playerOffsetX = 0;
    int baseOffset = 0;
    int scrollDistance = 0;
    int[] shadeProgress = new int[objectCount];
    int leanLag = 0;
    int fireLatch = 0;
    int gameAction = 0;

    /**
     * Initialises only on the first show; every later show only raises resumeTune.
     */
    protected final void showNotify() {
        if (!initialized) {
            try {
                screenState = screenLanguage;

                riderName = "PLAYER      ".toCharArray();
                teamName = "PLAYER      ".toCharArray();


                screenWidth = 176;
                screenHeight = 208;
                centerX = screenWidth / 2;
                centerY = screenHeight / 2;



                highScores.initTrigTables(this);


                initTables();


                loadSounds();
                highScores.syncLanguage(this, 0);
                highScores.syncHighScores(this, 0);

                screenState = screenLanguage;
                initialized = true;

            } catch (Exception e) {
                return;
            }


        } else resumeTune = 1;
        AlveRix_2.active = true;
    }

    /**
     * During a race the game pauses unless it is paused already; on any other screen the menu
     * tune stops. Either way, active is cleared only if screenState ends up 0.
     */
    protected final void hideNotify() {
        if (screenState == screenRace) {
            if (paused == 0) beginPause();
        } else
            stopSound(2);
        if (screenState == 0)
            AlveRix_2.active = false;
    }


    public final void unloadImages() {
        AlveRix_2.active = false;
        releaseImages(sprites);
        releaseImages(obstacleSprites);
        releaseImages(roadImages);
        releaseImages(gateImages);
        releaseImages(hudImages);

        releaseImages(bendSigns);
        horizonImages = null;
        sunImage = null;
        skidImage = null;
        dialImage = null;
        imgBanner = null;
        logoImage = null;
        titleImage = null;

        System.gc();
    }

    public final void releaseImages(Image[] images) {
        for (int index = 0; index < images.length; index++) {
            images[index] = null;
        }
    }

    private void resetCareer() {
        trackIndex = 0;
        round = 1;
        pointsTotal = 18;
        pointsLeft = 18;

        for (int index = 0; index < 8; index++) {
            riderPoints[index] = 0;
        }

        for (int index = 0; index < 4; index++) {
            setupValues[index] = 0;
            bikeStats[index] = 0;
        }

        bonusFlag = 0;
        playerRow = 0;
    }

    private void initRaceState() {
        deadline = 0;
        eventIndex = 0;
        tiltEventIndex = 0;
        sectorIdx = 0;
        showStandings = 0;
        delay = 4;
        podiumFrame = 0;
        bufferEnd = 0;
        countdown = 30;
        skipCount = 2;
        bendOffset = 0;
        bendProgress = 0;
        zoneStart = 0;
        bendMode = 0;
        tilt = 0;
        mapOffset = 400;
        headingAngle = 150;
        trackPosition = 500;
        scrollOffset = 500;
        perspectiveScale = 0;
        bestLapTime = 0;
        crashTimer = 0;

        for (int index = 0; index < 4; index++) {
            stripePos[index] = 280 + index * 50 << 4;
            stripeDrift[index] = -250 + (random.nextInt() & 0x1FF);
            itemSlide[index] = 4 * (20 + index * 20);
        }

        for (int index = 0; index < 6; index++) {
            bonusValue[index] = 0;
            popupActive[index] = 0;
        }

        for (int index = 0; index < 8; index++) {
            mapPoint[index] = 0;
            mapProgress[index] = 0;
            particleAge[index] = (index * 20) + 150;
        }


        eventScript = Table.trackScripts[trackIndex];
        eventCodes = Table.trackCodes[trackIndex];
        // trackSigns holds four entries per track, hence trackIndex << 2.
        leftSign = Table.trackSigns[(trackIndex << 2)];
        rightSign = Table.trackSigns[(trackIndex << 2) + 1];
        leftSignAlt = Table.trackSigns[(trackIndex << 2) + 2];
        rightSignAlt = Table.trackSigns[(trackIndex << 2) + 3];

        // walk the track's waypoints in 8.8 fixed point and record every point passed
        int x0 = ((Table.trackPaths[trackIndex][0]) << 8);
        int y0 = ((Table.trackPaths[trackIndex][1]) << 8);
        int x1 = ((Table.trackPaths[trackIndex][2]) << 8);
        int y1 = ((Table.trackPaths[trackIndex][3]) << 8);
        int segIdx = 0;
        int angle = angle(x0, y0, x1, y1) + 0;
        if (angle >= 360) angle -= 360;
        short stepX = cosTable[angle];
        short stepY = sinTable[angle];
        int running = 1;
        mapPathLength = 0;
        while (running == 1) {
            mapPathX[mapPathLength] = x0 >> 8;
            mapPathY[mapPathLength] = y0 >> 8;
            if ((x0 >> 8) != (x1 >> 8)) x0 += stepX;
            if ((y0 >> 8) != (y1 >> 8)) y0 += stepY;
            // Once mapPathLength passes 500, every further pass jumps to the next segment. The total
            // stays near 501 plus the segment count.
            if (((x0 >> 8) == (x1 >> 8) && (y0 >> 8) == (y1 >> 8)) || mapPathLength > 500) {
                segIdx += 2;
                if (segIdx >= Table.trackPaths[trackIndex].length - 2) {
                    segIdx = 0;
                    running = 0;
                }
                x1 = ((Table.trackPaths[trackIndex][segIdx + 2]) << 8);
                y1 = ((Table.trackPaths[trackIndex][segIdx + 3]) << 8);
                int angle2 = angle(x0, y0, x1, y1);
                stepX = cosTable[angle2];
                stepY = sinTable[angle2];
            }
            mapPathLength++;
        }


        objectZ[0] = 1;
        objectX[0] = -180;
        startOffset = -180;

        for (int index = 0; index < objectCount; index++) {
            objectZ[index] = 7;
            objectOffset[index] = 0;
            riderSpeed[index] = 0;
            objectType[index] = -1;
            objectLaps[index] = 0;
        }


        int[] bandWidths = {
                0x78, 0x76, 0x50, 0x4E, 0x4C, 0x28, 0x26, 0x24
        };

        int[] bandSteps = {
                0x32, 0x2B, 0x1E, 0x1C, 0x1A, 0xA, 0x8, 6
        };

        int[] bandLanes = {
                20, 240, -180, 20, 240, -180, 20, 240
        };

        int lateral = 0;
        if (gridPos < 6) lateral = 20;
        if (gridPos < 3) lateral = 40;

        objectType[0] = 0;
        objectOffset[0] = bandSteps[gridPos - 1] << 4;
        objectX[0] = bandLanes[gridPos - 1];


        // Rivals are placed except in game mode 3, and in mode 1 while session is below 2.
        if ((gameMode != 1 || session >= 2) && gameMode != 3) {
            int slot = 1;

            for (int n = 1; n < 8; n++) {
                if (slot == gridPos) slot++;

                objectOffset[n] = (bandWidths[slot - 1] - lateral) << 4;
                laneSwerve[n] = bandLanes[slot - 1];
                objectType[n] = 1;
                slot++;
            }
        }


        int slot = 0;
        for (int n = 0; n < Table.objectLayouts[eventScript[0]].length; n += 3) {
            objectType[firstSlot + slot] = Table.objectLayouts[eventScript[0]][n];
            objectOffset[firstSlot + slot] = (Table.objectLayouts[eventScript[0]][n + 1] << 4) - objectOffset[0];
            laneSwerve[firstSlot + slot] = Table.objectLayouts[eventScript[0]][n + 2];
            slot++;
        }

        int n = trackIndex * 9;
        if (weather == 0) {
            buildSkyGradient(
                    Table.trackColors[n], Table.trackColors[n + 1], Table.trackColors[n + 2],
                    Table.trackColors[n + 3], Table.trackColors[n + 4], Table.trackColors[n + 5],
                    Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]
            );
        } else if (weather == 1) {
            buildSkyGradient(
                    0x78, 0x78, 0x78, 0x8C, 0x8C, 0x8C,
                    Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]
            );
        } else {
            // Any other weather uses one dark grey for both of the first two triples.
            buildSkyGradient(0x1E, 0x1E, 0x1E, 0x1E, 0x1E, 0x1E, Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]);
        }

        for (int index = 0; index < 4; index++) {
            wheelOffsetX[index] = 0;
            wheelOffsetY[index] = 0;
        }
    }

    /**
     * Builds 13 packed colours in skyColors[0]. Row 0 is a, row 6 is about b, row 12 is about c.
     */
    private void buildSkyGradient(
            int ax, int ay, int az,
            int bx, int by, int bz,
            int cx, int cy, int cz
    ) {
        int x = ax << 8;
        int y = ay << 8;
        int z = az << 8;
        int x1, y1, z1;

        int x2, y2, z2;

        x1 = cx << 8;
        y1 = cy << 8;
        z1 = cz << 8;
        x2 = bx << 8;
        y2 = by << 8;
        z2 = bz << 8;
        int stepX = (x2 - x) / 6;
        int stepY = (y2 - y) / 6;
        int stepZ = (z2 - z) / 6;

        // 13 steps from a to b (first 6) and then towards c, three components packed into one int
        for (int row = 0; row < 13; row++) {
            skyColors[0][row] = (x >> 8 << 16) +
                    (y >> 8 << 8) + (z >> 8);
            x += stepX;
            y += stepY;
            z += stepZ;


            if (row == 5) {
                stepX = (x1 - x) / 6;
                stepY = (y1 - y) / 6;
                stepZ = (z1 - z) / 6;
            }
        }
    }

    private void initTables() {

        int acc0 = 0;
        int acc1 = 0;
        int acc2 = 0;
        int acc3 = 0;

        for (int k = 0; k < 110; k++) {
            roadLineX[0][k] = 166 - (acc0 / 100);
            roadLineX[3][k] = 184 + (acc0 / 100);
            roadLineX[1][k] = 158 - (acc1 / 100);
            roadLineX[2][k] = 182 + (acc1 / 100);
            roadLineX[4][k] = 170 - (acc2 / 100);
            roadLineX[5][k] = 174 - (acc3 / 100);
            roadLineX[6][k] = 166 - (acc0 / 100);
            roadLineX[7][k] = 184 + (acc0 / 100);
            roadLineX[8][k] = 158 - (acc0 / 70);
            roadLineX[9][k] = 192 + (acc0 / 70);
            rowShiftX[k] = 0;
            acc0 += 310;
            acc1 += 330;
            acc2 += 80;
            acc3 += 75;
        }

        for (int k = 0; k < 1000; k++) {
            distanceMap[k] = 0;
        }

        int slot = 233;
        for (int t = 0; t < Table.roadProfile.length; t++) {
            distanceMap[slot] = Table.roadProfile[t];
            slot++;
        }

        distanceMap[470] = 110;
        bufferEnd = slot;

        for (int t = 0; t < 16; t++) {
            flagTimers[t] = (t * (bufferEnd / 16)) << 4;
        }

        int step = 6000;
        int value = 1000;

        for (int index = 0; index < 110; index++) {
            fadeCurve[index] = value / 100;
            value += 1 * step;
        }

        for (int index = 0; index < 110; index++) {
            roofFlags[index] = 0;
        }

        for (int index = 0; index < bendShiftX.length; index++) {
            bendShiftX[index] = 0;
            hillLift[index] = 0;
        }
    }

    public final void tick() {
        frameStartTime = System.currentTimeMillis();

        repaint(0, 0, screenWidth, screenHeight);
        frameCount++;
        frameEndTime = System.currentTimeMillis();

        try {
            Thread.sleep(40);
        } catch (Exception e) {
        }

        if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
            fpsWindowStart = System.currentTimeMillis();
            fps = frameCounter;
            frameCounter = 0;
        } else frameCounter++;
    }

    /**
     * Guards paintScreen until showNotify has completed, since the system may paint before or after a
     * failed initialisation.
     */
    public final void paint(Graphics graphics) {
        if (initialized) {
            paintScreen(graphics);
        }
    }

  private void paintScreen(Graphics g) {
    if( !initialized )
      return;

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    directGraphics = DirectUtils.getDirectGraphics(g);
    // clock counts from pausedTime and drives the timeouts and the cursor blink.
    clock = System.currentTimeMillis() - pausedTime;

    switch( screenState ) {

    case 0:  // Intro splash with loading bar
      g.setColor(0xffffff);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
      g.setColor(0xff0000);
      // Loading bar growing under the logo
      g.fillRect(10, 107, introTimer + (introTimer>>1) + (introTimer>>2), 18);
      drawText(g, "Moto", 51, 60, 0xc00000);
      drawText(g, "GP", 92, 60, 0);
      drawText(g, "2", 116, 60, 0xc00000);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
      drawCentered(g, "(c) Example Studio 2004", 140, 0);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      drawText(g, version, 2, 190, 0);

      g.drawRect(9, 106, 158, 18);
      g.drawRect(8, 105, 160, 20);

      if ( keyCode == keySoftRight ) AlveRix_2.running = false;
      drawText(g, strings[TXT_EXIT_KEY],
                   screenWidth - strings[TXT_EXIT_KEY].length() * 6, screenHeight - 14,
                   0xff0000);

      // One resource is loaded per frame, then the title screen follows
      if ( introTimer < 86 ) {
        highScores.loadImage(this, introTimer);
        introTimer++;
      } else if ( introTimer == 86 ) {
        try {
          screenState = 1;
          playSound(2, 0);
          titleDeadline = clock + 5000;
        } catch (Exception ex) { ; }
      }
      break;

    case 1: // Title screen: any key or a timeout opens the main menu
      g.drawImage(titleImage, 0, 0, 0);
      if (inputConsumed==0&&keyCode!=0||titleDeadline<clock) setScreen(5);
      break;

    case 2: { // Scrolling info screen
      int[] labelOffsets = {490, 530, 600, 580, 580};
      int[] scrollLimit = {-42, -45, -50, -50, -50};
      int[] lineCount = {36, 36, 42, 42, 42};
      drawBackground(g,1,0,0);

      drawText(g,strings[TXT_INFO_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      for(int i=0;i<7;i++) {
        drawCentered(g,strings[TXT_INFO_LABELS + i],50 + labelOffsets[language] + infoScroll * 14 + i * 30,0xe0e0e0);
        drawCentered(g,strings[TXT_INFO_VALUES + i],64 + labelOffsets[language] + infoScroll * 14 + i * 30,0xffffff);
      }
      for(int i=0;i<lineCount[language];i++) {
        drawCentered(g,strings[TXT_INFO_LINES+i],50 + infoScroll * 14 + i * 14,0xffffff);
      }

      if (inputConsumed==0) {
        inputConsumed = 1;
        if( keyCode == keySoftRight ) setScreen(5);
        if( (keyMask & 4) == 4 && infoScroll < 0 ) {
          infoScroll++;
        }
        if( (keyMask & 8) == 8 && infoScroll > scrollLimit[language] ) {
          infoScroll--;
        }
      }
      if(infoScroll==0) drawScrollArrows(g,100,0,1);
      else if(infoScroll==scrollLimit[language]) drawScrollArrows(g,100,1,0);
      else drawScrollArrows(g,100,1,1);
      break;
    }

    case 3: { // Race screen
      horizonY=132;
      // horizonY is fixed at 132 here, so with hillLift[80] at 0 this is 162/3-45=9.
      int baseY = (horizonY + 30 + hillLift[80])/3-45;
      int loopWidth = screenWidth*2;

      // While paused is 1, only the HUD is drawn and the race is not updated.
      if (paused==1) {
        paintFrame(g);
        break;
      }

      int rowIndex=12;
      int drift = 0;
      if (weather == 0) {
        // Sun height follows the background scroll; it dims the sky as it sinks
        scrollPositions[1]=scrollPositions[0];
        if(scrollPositions[1]<-194) scrollPositions[1] += 352;
        scrollPositions[1] = 110 - scrollPositions[1] + 20;
        drift = scrollPositions[1];
        if(drift<88) drift=88-drift+88;
        drift-=88;
      }

      // Sky gradient bands
      for(int i=110;i>=-2;i-=10) {
        // There are 12 bands, y 110 down to 0, using colours skyColors[0][12] down to [1]. Each
        // channel is lowered by drift/4.
        g.setColor(skyColors[0][rowIndex] - (drift >> 2) * 0x10101);
        g.fillRect(0,i,176,10);
        g.drawLine(0,i + 11,176,i + 11);
        g.drawLine(0,i + 13,176,i + 13);
        rowIndex--;
      }

      int x0 = scrollPositions[0] + 80 + viewShiftX;
      int x1 = scrollPositions[1] + 80 + viewShiftX;
      g.drawImage(horizonImages[trackIndex],x0,horizonY-baseY-horizonImages[trackIndex].getHeight() + 9,0);
      g.drawImage(horizonImages[trackIndex],x0+loopWidth,horizonY-baseY-horizonImages[trackIndex].getHeight() + 9,0);
      if(trackIndex>0){
        g.drawImage(horizonImages[trackIndex],x0+176,horizonY-baseY-horizonImages[trackIndex].getHeight() + 9,0);
        g.drawImage(horizonImages[trackIndex],x0+176+loopWidth,horizonY-baseY-horizonImages[trackIndex].getHeight() + 9,0);
      }
      if (weather==0 || weather==1&&((x0>-325&&x0<-313)
                      || (x0>-238&&x0<-218)
                      || (x0>-70&&x0<-50))) {
        if(x0>-52&&x0<=0||x0<-194) {
          g.setColor(skyColors[0][12] - (drift >> 1) * 0x10101 + 0x100000);
          g.drawArc( x1,70,40,40,0,360);
        }
        g.fillArc(x1+(x1+(x1>>1))-90,70,8,8,0,360);
        int[] sunDrops = {0,0,0,0,-8,-4,0,-4,0};
        g.drawImage(sunImage, x0+20,horizonY-36-baseY+sunDrops[trackIndex],0);
        g.drawImage(sunImage, x0+loopWidth+20,horizonY-36-baseY+sunDrops[trackIndex],0);
      }
      // Background scrolls with the player's speed through bends
      if (bendProgress>=90 && riderSpeed[0]>0) {
        int bendScroll = bendOffset*riderSpeed[0]/2000;
        scrollPositions[0]+=bendScroll;
        if(scrollPositions[0]<-loopWidth) scrollPositions[0]+=loopWidth;
        if(scrollPositions[0]>0) scrollPositions[0] -=loopWidth;
      }
      updateEvents();
      updateHorizon();
      drawTrack(g);
      // Lightning flash
      if(weather==2&&((frameCount&0x7f)==10||(frameCount&0x7f)==12)) {
        g.setColor(0xffffff);
        g.fillRect(0,0,176,132);
      }
      updateRacers(g);
      drawObjects(g,0,currentHeight);
      updatePhysics();
      if((keyMask & 2) == 2 && gearShift<24 ) {
        gearShift++;
      }
      if((keyMask & 1) == 1 && gearShift>0 ) {
        gearShift--;
      }
      g.setColor(0xff00);
      if(weather>0) {
        drawParticles(g);
      }
      paintFrame(g);
      break;
    }

    case 4:
    case 20: { // Results screen
      drawScoreTable(g);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
      Font font = g.getFont();
      if( screenState == 4 )
        drawShadowText(g,strings[TXT_BEST_SCORES_TITLE],10,2,0xffffff);
      else
        drawShadowText(g,strings[TXT_LAP_RECORDS_TITLE],10,2,0xffffff);
      drawText(g,strings[TXT_TRACK_NAMES + trackIndex],10,16,0xffffff);
      drawText(g,strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".",screenWidth - font.stringWidth(strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".") - 4, 188,0xffffff);

      if ( keyCode == keySoftRight && inputConsumed==0 ) {
        highScores.syncHighScores(this,1);
        if (screenState==4) setScreen(18);
        else setScreen(19);
      }
      break;
    }

    case 5: // Main menu, with the new-career and exit confirmations
      // The 5 key, select and the left soft key all select, throughout; the right soft key means
      // back or exit.
      if (inputConsumed==0&&(keyCode==KEY_NUM5||keyCode==keySelect||keyCode==keySoftLeft)) {
        if (careerPrompt > 0) {
          if (confirmState==1) { setScreen(9);qualified=0;resetCareer(); }
          else { qualified=0;gridPos=8;gridPosSaved=8;highScores.syncPlayerTable(this,0);setScreen(16); }
        } else if (quitPrompt==1) {
          if (confirmState==1) quitPrompt=0; else AlveRix_2.running=false;
          inputConsumed=1;
        } else if (gameMode==0) setScreen(6);
        else if (gameMode==2) setScreen(18);
        else if (gameMode==3) setScreen(19);
        else if (gameMode==4) setScreen(21);
        else if (gameMode==5) {setScreen(2);infoScroll=0;}
        else if (highScores.hasPlayerTable(this)) { careerPrompt=1;inputConsumed=1; }
        else { setScreen(9);qualified=0;resetCareer(); }
      }
      drawBackground(g,0,0,1);
      if (careerPrompt > 0) {
        drawCentered(g,strings[TXT_CAREER_PROMPT],54,0xfffff0);
        confirmState = drawMenuItems(g,confirmState,TXT_YES_NO,2, 74, 90, 16);
      } else if (quitPrompt>0) {
        drawCentered(g,strings[TXT_QUIT_LINE_1],64,0xffffff);
        drawCentered(g,strings[TXT_QUIT_LINE_2],76,0xffffff);
        confirmState = drawMenuItems(g,confirmState,TXT_YES_NO,2, 74, 90, 16);
      } else {
        Font font = g.getFont();
        drawText(g,strings[TXT_EXIT_KEY],screenWidth - font.stringWidth(strings[TXT_EXIT_KEY]) - 4, 188,0xffffff);
        gameMode = drawMenuItems(g,gameMode,TXT_MAIN_MENU,6,16,58,18);
      }

      if (keyCode == keySoftRight&&inputConsumed==0) {quitPrompt=1;confirmState=1;}
      break;

    case 6:
    case 18:
    case 19: // Race menus
      drawBackground(g,1,0,1);

      for(int i=0;i<4;i++) bikeStats[i] = Table.riderStats[riderIndex][i] >> 1;

      if (screenState == 6) drawText(g,strings[TXT_MAIN_MENU+0],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      else if (screenState == 18) drawText(g,strings[TXT_MAIN_MENU+2],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      else drawText(g,strings[TXT_MAIN_MENU+3],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      if (screenState==19) raceMenuChoice = drawMenuItems(g,raceMenuChoice,TXT_LAP_RECORD_MENU,4, 16, 42, 16);
      else raceMenuChoice = drawMenuItems(g,raceMenuChoice,TXT_RACE_MENU,4, 16, 42, 16);

      if ( keyCode == keySoftRight&&inputConsumed==0 ) { setScreen(5); }

      // Summary of the current race settings
      if (itemSlide[3] == 0) {
        g.setColor(0);
        g.fillRect(16,120,160,60);
        drawText(g,strings[TXT_SUMMARY_LABELS+0] + strings[TXT_TRACK_NAMES+trackIndex],20,124,0xffffff);
        drawText(g,strings[TXT_SUMMARY_LABELS+1] + strings[TXT_CONDITIONS+weather],20,138,0xffffff);
        drawText(g,strings[TXT_SUMMARY_LABELS+2] + Table.riderNames[riderIndex],20,152,0xffffff);
        if (screenState!=19&&screenState!=18) drawText(g,strings[TXT_SUMMARY_LABELS+3] + strings[TXT_RACE_LENGTHS+lapCount],20,166,0xffffff);
      }

      if ( inputConsumed==0 && (keyCode==KEY_NUM5||keyCode==keySelect||keyCode==keySoftLeft) ) {
        switch (raceMenuChoice) {
          case 0:   // Start the race
            gridPos=8;gridPosSaved=8;trialScores[trackIndex]=0;
            startRace(g);
            break;
          case 1:
            setScreen(7);
            break;
          case 2:
            setScreen(8);
            break;
          case 3:
            if (screenState==19) setScreen(20);
            else setScreen(14);
            break;
          default:
            break;
        }
      }
      break;

    case 7:   // Track select
    case 16: { // Season track screen
      drawBackground(g,0,0,1);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
      Font font = g.getFont();

      if(screenState==7) {
        trackIndex = drawMenuItems(g,trackIndex,TXT_TRACK_NAMES,9,1,36,16);
        drawText(g,strings[TXT_BACK],screenWidth - font.stringWidth(strings[TXT_BACK]) - 4,188,0xffffff);
        drawText(g,strings[TXT_RACE_MENU+1],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      }
      else if ( discardPrompt==0 ) {
        trackIndex = drawMenuItems(g,trackIndex,TXT_TRACK_NAMES,9,1,36,16);
        drawText(g,strings[TXT_SEASON_MENU_KEY],screenWidth - font.stringWidth(strings[TXT_SEASON_MENU_KEY]) - 4,188,0xffffff);
        drawText(g,strings[TXT_SEASON_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      }

      if (discardPrompt>0) {
        drawBackground(g,0,0,1);
        drawCentered(g,strings[TXT_DISCARD_PROMPT],54,0xfffff0);
        confirmState = drawMenuItems(g,confirmState,TXT_YES_NO,2, 54, 90, 16);
      } else if ( itemSlide[8]==0 ) {
        if ( screenState==7 ) {
          if (trackIndex!=2&&trackIndex!=8)
            g.drawImage(trackMaps[trackIndex], 94,40,0);
          else
            g.drawImage(trackMaps[trackIndex], 100,33,0);

          g.setClip(90, 86, 32, 22);
          // flagsImage is a strip of 32-pixel frames, and the clip shows one of them. For
          // trackIndex 3, the image is placed at x -6, so its columns 96-127 appear at 90-121.
          g.drawImage(flagsImage, 90-32*trackIndex, 86, 0);
          g.setClip(0,0,screenWidth,screenHeight);
          drawText(g,strings[TXT_TRACK_NAMES+trackIndex],90, 110,0xffffff);
          drawText(g,strings[TXT_TRACK_DETAILS+trackIndex],90, 124,0xc0c0c0);

          g.drawImage(weatherIcons, 86, 144, 0);
          g.setColor(0xffff00);
          // The condition boxes are 30 pixels apart, and the highlighted one follows weather.
          g.drawRect(86+weather*30, 144, 27, 28);
          if( completedTracks[trackIndex] == 1 )
            drawText(g,strings[TXT_COMPLETED], 90, 50, 0xffff00);
        } else {
          drawTrackInfo(g);
        }
      }

      // Only the track whose number equals round (trackIndex+1) can be entered from here.
      if ( (keyCode == keySelect||keyCode == keySoftLeft) &&inputConsumed==0 && gameMode==1 ) {
        if( discardPrompt>0 ) {
          if( confirmState==0 )
            highScores.syncPlayerTable(this,1);
          setScreen(5);qualified=0;resetCareer();
        } else if (round==trackIndex+1) setScreen(17);
      }

      if ( (keyCode==keySoftRight||(keyCode==keySoftLeft&&screenState==7 )) &&inputConsumed==0 ) {
        if( screenState==16 ) discardPrompt=1;
        else if (gameMode<2) setScreen(6);
        else if (gameMode==2) setScreen(18);
        else setScreen(19);
      }

      if ( inputConsumed==0 ) {
        // weather stays within 0..2, one per condition string.
        if ( (keyMask & 2) == 2 ) { if( weather<2 ) weather++;inputConsumed=1; }
        if ( (keyMask & 1) == 1 ) { if( weather>0 ) weather--;inputConsumed=1; }
      }
      break;
    }

    case 8: { // Rider select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_RACE_MENU+2],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.setClip(8, 40, 32, 32);
      // ridersImage is a strip of 32-pixel frames, one per rider.
      g.drawImage(ridersImage, 8-32*riderIndex, 40, 0);
      g.setClip(0,0,screenWidth,screenHeight);

      drawText(g,Table.riderNames[riderIndex],50,38,0xffffff);
      g.drawImage(frontBikeImage, 74+slideOffset, 88, 0);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.fillArc(10, 78, 26, 16, 0, 360);
      g.fillArc(10, 96, 26, 16, 0, 360);
      drawText(g,strings[TXT_RIDER_TAGS+(riderIndex<<1)],15, 81,0);
      drawText(g,strings[TXT_RIDER_TAGS+(riderIndex<<1)+1],17, 99, 0);

      int lblX = 0;
      if (language>0) lblX = 56;
      if (slideOffset==0)
        for(int i=0;i<4;i++) {
          // Stat gauges
          drawText(g,strings[TXT_STAT_LABELS+i],4,120+i*12,0xc0c0c0);
          g.setColor(0x404040);
          g.fillRect(66+lblX,123+i*12,50,8);
          g.setColor(0xf0f000);
          g.fillRect(67+lblX,124+i*12,(Table.riderStats[riderIndex][i]>>1),6);
        }
      for(int i=0;i<3;i++) drawShadowText(g,strings[TXT_RIDER_INFO+riderIndex*3+i],50,52+i*12,0xffffff);

      if ( (keyCode == keySoftRight || keyCode==keySoftLeft)&&inputConsumed==0 ) {
        if (gameMode<2) setScreen(6);
        else if (gameMode==2) setScreen(18);
        else setScreen(19);
      }

      drawSideArrows(g,70);

      if (inputConsumed==0) {
        if ( (keyMask & 2) == 2 ) { riderIndex++;inputConsumed=1; }
        if ( (keyMask & 1) == 1 ) { riderIndex--;inputConsumed=1; }
      }
      // Masking wraps riderIndex to 0..7. Stepping left from 0 gives -1&7=7.
      riderIndex=riderIndex&7;
      break;
    }

    case 9: // Profile menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_PROFILE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.drawImage(frontBikeImage, 74+slideOffset, 88, 0);

      profileChoice = drawMenuItems(g,profileChoice,TXT_PROFILE_MENU,5, 4, 36, 20);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

      if ( keyCode == keySoftRight&&inputConsumed==0 ) { setScreen(5); }
      if ( inputConsumed==0 && (keyCode == keySelect||keyCode == keySoftLeft) ) {
        keyboardCursor = 41;
        if (profileChoice==0) setScreen(14);
        else if (profileChoice==1) setScreen(10);
        else if (profileChoice==2) setScreen(11);
        else if (profileChoice==3) setScreen(12);
        else setScreen(13);
      }

      riderIndex=riderIndex&7;
      break;

    case 10: // On-screen keyboard for the two name fields
    case 11: {
      drawBackground(g,1,0,1);

      Font font = g.getFont();

      int nameLength;
      if( screenState==10 ) {
        nameLength= this.riderNameLength;
        drawText(g,strings[TXT_NAME_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
        drawText(g,new String(riderName),20,160,0xff0000);
      }
      else {
        nameLength=this.teamNameLength;
        drawText(g,strings[TXT_TEAM_NAME_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
        drawText(g,new String(teamName),20,160,0xff0000);
      }

      for(int i=0;i<10;i++) {
        g.setColor(0);
        g.fillRect(17+i*14,48,12,14);
        g.fillRect(17+i*14,68,12,14);
        g.fillRect(17+i*14,88,12,14);
        if (i<6) g.fillRect(17+i*14,108,12,14);

        drawText(g,Table.keyboardChars[i],20+i*14,50,0xffffff);
        drawText(g,Table.keyboardChars[i+10],20+i*14,70,0xffffff);
        drawText(g,Table.keyboardChars[i+20],20+i*14,90,0xffffff);
        drawText(g,Table.keyboardChars[i+30],20+i*14,110,0xffffff);
      }

      // Cells 40 and 41 are the two action keys below the grid
      drawText(g,Table.keyboardActions[0+(language<<1)],20,130,0xffffff);
      drawText(g,Table.keyboardActions[1+(language<<1)],20+font.stringWidth(Table.keyboardActions[0+(language<<1)])+6,130,0xffffff);
      g.setColor(0xff0000);
      if( keyboardCursor==40 )
        g.drawRect(19,129,font.stringWidth(Table.keyboardActions[0+(language<<1)])+2,14);
      else if( keyboardCursor==41 )
        g.drawRect(19+font.stringWidth(Table.keyboardActions[0+(language<<1)])+6,129,font.stringWidth(Table.keyboardActions[1+(language<<1)])+2,14);
      else
        g.drawRect(17+(keyboardCursor-keyboardCursor/10*10)*14,48+keyboardCursor/10*20,11,14);

      if( inputConsumed==0 ) {
        if ( keyCode == keySelect||keyCode == keySoftLeft ) {
          inputConsumed = 1;
          char thisChar[] = new char[1];
          if( keyboardCursor==40 ) {
            if( nameLength<12){
              if( screenState==10 ) riderName[nameLength]=' ';
              else teamName[nameLength]=' ';
              nameLength++;
            }
          }
          else if( keyboardCursor==41 ) {
            if( nameLength>0) nameLength--;
            if( screenState==10 ) riderName[nameLength]=' ';
            else teamName[nameLength]=' ';
          }
          else {
            thisChar=Table.keyboardChars[keyboardCursor].toCharArray();
            if( nameLength<12){
              if( screenState==10 ) riderName[nameLength]=thisChar[0];
              else teamName[nameLength]=thisChar[0];
            }
            if( nameLength<12) nameLength++;
          }
        }
        if( (keyMask & 2) == 2 ) {
          if( keyboardCursor<41 ) keyboardCursor++;
          if( keyboardCursor == 36) keyboardCursor = 40;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          if( keyboardCursor> 0) keyboardCursor--;
          if( keyboardCursor==39) keyboardCursor=35;
          inputConsumed = 1;
        }
        if( (keyMask & 8) == 8 ) {
          if( keyboardCursor<40 ) keyboardCursor+=10;
          if( keyboardCursor > 35) keyboardCursor = 40;
          inputConsumed = 1;
        }
        if( (keyMask & 4) == 4 ) {
          if( keyboardCursor>=10 ) keyboardCursor-=10;
          inputConsumed = 1;
        }
      }

      // Blinking text cursor
      if( (clock&511)<256 ) {
        font = g.getFont();
        if( screenState==10 )
          drawText(g,"_",20+font.stringWidth(new String(riderName).substring(0, nameLength)),160,0xffff00);
        else
          drawText(g,"_",20+font.stringWidth(new String(teamName).substring(0, nameLength)),160,0xffff00);
      }
      // The edited length is stored back, since nameLength is only a local copy.
      if( screenState==10 ) this.riderNameLength=nameLength;
      else this.teamNameLength=nameLength;

      if ( keyCode == keySoftRight&&inputConsumed==0 ) setScreen(9);
      break;
    }

    case 12: // Favourite rider select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_RIDER_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      if (slideOffset==0) {
        g.setColor(0xffff00);
        g.drawRect(20,38,136,44);
        g.drawRect(21,39,134,42);

        for(int i=1;i<3;i++) drawCentered(g,strings[TXT_RIDER_INFO+favouriteRider*3+i],26+i*20,0xffffff);
      }
      g.drawImage(frontBikeImage, 40+(slideOffset<<1), 88, 0);

      if ( (keyCode == keySoftRight || keyCode==keySoftLeft)&&inputConsumed==0 ) setScreen(9);
      drawSideArrows(g,70);

      // Only riders 0-3 and 7 can be picked
      if( inputConsumed==0 ) {
        if( (keyMask & 2) == 2 ) {
          if( favouriteRider<7 ) favouriteRider++;
          if( favouriteRider== 4 ) favouriteRider=7;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          if( favouriteRider>0 ) favouriteRider--;
          if( favouriteRider== 6 ) favouriteRider=3;
          inputConsumed = 1;
        }
      }
      break;

    case 13: // Favourite track select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_TRACK_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.setClip(32, 50, 32, 22);
      g.drawImage(flagsImage, 32-32*favouriteTrack, 50, 0);
      g.setClip(0,0,screenWidth,screenHeight);
      drawText(g,strings[TXT_TRACK_DETAILS+favouriteTrack], 72, 56,0xffff00);

      if (slideOffset==0) {
        g.setColor(0xffff00);
        g.drawRect(20,38,136,44);
        g.drawRect(21,39,134,42);
      }

      g.drawImage(frontBikeImage, 40+(slideOffset<<1), 88, 0);

      if ( (keyCode == keySoftRight || keyCode==keySoftLeft)&&inputConsumed==0 ) setScreen(9);
      drawSideArrows(g,70);
      if( inputConsumed==0 ) {
        if( (keyMask & 2) == 2 ) {
          favouriteTrack++;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          favouriteTrack--;
          inputConsumed = 1;
        }
      }
      // This keeps favouriteTrack in 0..7, and stepping down from 0 gives 7.
      favouriteTrack=favouriteTrack&7;
      break;

    case 14: // Race mode menu
      drawBackground(g,1,0,1);
      drawText(g,strings[TXT_MODE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      raceMode = drawMenuItems(g,raceMode,TXT_MODE_MENU,4, 40, 56, 20);
      if ( keyCode != keySelect && keyCode != keySoftRight && keyCode != keySoftLeft || inputConsumed != 0 ) {
        break;
      }
      // Outside gameMode 0 and 2, select opens bike setup and back returns to the profile menu.
      if ( gameMode != 0 && gameMode != 2 ) {
        if ( keyCode != keySelect && keyCode != keySoftLeft ) {
          setScreen(9);
          break;
        }
        setupBetweenRounds = 0;
        setScreen(15);
        break;
      }
      // For gameMode 0 or 2, any of the three keys returns to the matching race menu.
      if ( gameMode == 0 ) {
        setScreen(6);
        break;
      }
      setScreen(18);
      break;

    case 15: // Bike setup: distribute points over four values
      if (setupBetweenRounds == 0) drawBackground(g,1,0,0);
      else drawBackground(g,0,0,0);
      // The next label appears only when every point has been spent, matching the key check below.
      if (pointsLeft==0) drawText(g,strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".",8,188,0xffffff);
      drawText(g,strings[TXT_SETUP_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      drawText(g,strings[TXT_POINTS_TOTAL],10,42,0xffffff);
      drawText(g,strings[TXT_POINTS_LEFT],10,58,0xffffff);

      // The two figures shown are pointsTotal and pointsLeft.
      drawText(g,""+pointsTotal,146,42,0xffffff);
      drawText(g,""+pointsLeft,146,58,0xffffff);

      setupCursor = drawMenuItems(g,setupCursor,TXT_SETUP_LABELS,4, 1, 86, 18);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

      if (itemSlide[3] == 0) {
        for(int i=0;i<4;i++) {
          // When language is 3 (Deutsch in the language list), the bars are skipped and only the
          // numbers are drawn.
          if (language!=3) {
            g.setColor(0xffff00);
            g.fillRect(106,90+18*i,setupValues[i],12);
            g.setColor(0);
            g.fillRect(106+setupValues[i],90+18*i,50-setupValues[i],12);
            g.setColor(0xff0000);
            g.drawRect(105,89+18*i,51,14);
          }
          drawText(g,""+setupValues[i],160,90+18*i,0xffffff);
        }
      }

      // Back is allowed only when setupBetweenRounds is 0.
      if ( keyCode == keySoftRight&&inputConsumed==0 && setupBetweenRounds == 0 ) setScreen(14);
      // Picks the weather for the race: weatherOdds gives 0 for two of the four frame values, and 1 or
      // 2 for one each.
      if ( keyCode == keySoftLeft &&inputConsumed==0 && pointsLeft==0 ) { gridPos = 8;weather = weatherOdds[frameCount&3];setScreen(16); }

      if (inputConsumed==0) {
        // A point moves between the pool and a setup value, so setupValues plus pointsLeft keeps a
        // constant sum.
        if( (keyMask & 2) == 2 && pointsLeft>0 ) {
          setupValues[setupCursor]++;pointsLeft--;inputConsumed=1;
        }
        if( (keyMask & 1) == 1 ) {
          if (setupValues[setupCursor]>0) {setupValues[setupCursor]--;pointsLeft++;}
          inputConsumed = 1;
        }
      }
      drawSideArrows(g,90);

      for(int i=0;i<4;i++) bikeStats[i] = setupValues[i];
      break;

    case 17: // Pre-race menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_PRE_RACE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      session = drawMenuItems(g,session,TXT_PRE_RACE_MENU,3,4,116,16);
      // While qualified is 1, the cursor cannot rest on item 1.
      if (session==1 && qualified==1) session=2;
      if (itemSlide[2]==0) {
        g.drawImage(trackMaps[trackIndex], 2, 40, 0);
        drawTrackInfo(g);
      }
      if ( (keyCode == keySelect||keyCode == keySoftLeft) &&inputConsumed==0) {
        if (session==1) { qualified=0;bestLapTime=0L; }
        startRace(g);
      }
      if ( keyCode == keySoftRight&&inputConsumed==0) setScreen(16);
      break;

    case 21: // Options menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_OPTIONS_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      optionChoice = drawMenuItems(g,optionChoice,TXT_OPTIONS_MENU,3,16,62,16);
      if( inputConsumed==0 && (keyCode == keySelect||keyCode == keySoftLeft) ) {
        if (optionChoice==0) setScreen(23);
        else if (optionChoice==1) {
          // Toggle sound and save the setting
          soundEnabled=1-soundEnabled;
          highScores.syncLanguage(this,1);
          if (soundEnabled==0)
            stopSound(2);
          else
            playSound(2,0);
          inputConsumed = 1;
        }
        else {
          // creditsScroll is set before the credits screen is shown.
          creditsScroll = 100;
          setScreen(22);
        }
      }
      if ( keyCode == keySoftRight&&inputConsumed==0 ) { setScreen(5); }
      break;

    case 22: // Credits
      highScores.paintCredits(this, g);
      break;

    case 23: // Race length select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_OPTIONS_MENU+0],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      lapChoice = drawMenuItems(g,lapChoice,TXT_RACE_LENGTH_MENU,4,16,62,16);
      // lapCount runs 1..4 and indexes the race length strings from TXT_RACE_LENGTHS+1.
      lapCount = lapChoice+1;
      if ( keyCode != keySoftRight && keyCode != keySoftLeft || inputConsumed != 0 ) {
        break;
      }
      setScreen(21);
      break;

    case 24: { // Language select
      // The strings table is empty before a language is chosen, so these labels are written
      // inline.
      String languageNames[] = {"English","Fran\u00e7ais","Italiano",
        "Deutsch","Espa\u00f1ol"};
      String selectLabels[] = {"Select","S\u00e9lect.","Sel.","Ausw.","Selec."};
      String exitLabels[] = {"Exit","Quitter","Esci","Beenden","Salir"};

      g.setColor(0xffffff);
      g.fillRect(0,0,screenWidth,screenHeight);

      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

      for(int i=0;i<5;i++) {
        if( language==i ) {
          g.setColor(0xff);
          g.fillRect(0,38+i*20, 176, 16);
          drawCentered(g,languageNames[i],40+i*20,0xffffff);
          g.drawLine(40,45+i*20,48,45+i*20);
          g.drawLine(136,45+i*20,128,45+i*20);
        }
        else
          drawCentered(g,languageNames[i],40+i*20,0);
      }

      if( inputConsumed==0 ) {
        if ( (keyMask & 8) == 8 ) { inputConsumed=1;if (language<4) language++; }
        if ( (keyMask & 4) == 4 ) { inputConsumed=1;if (language>0) language--; }
      }
      if( keyCode==0 ) inputConsumed=0;
      if ( keyCode != keySoftLeft && keyCode != KEY_NUM5 && keyCode != keySelect ) {
        if ( keyCode == keySoftRight ) AlveRix_2.running=false;
      } else {
        highScores.syncLanguage(this,1);
        screenState=0;
        // Load the chosen language into the strings table
        switch( language ){
        case 0: for(int i=0;i<LangEN.texts.length;i++) strings[i] =LangEN.texts[i];
          break;
        case 1: for(int i=0;i<LangFR.texts.length;i++) strings[i] =LangFR.texts[i];
          break;
        case 2: for(int i=0;i<LangIT.texts.length;i++) strings[i] =LangIT.texts[i];
          break;
        case 3: for(int i=0;i<LangDE.texts.length;i++) strings[i] =LangDE.texts[i];
          break;
        case 4: for(int i=0;i<LangES.texts.length;i++) strings[i] =LangES.texts[i];
          break;
        default:
          break;
        }
      }
      drawText(g,selectLabels[language],2,screenHeight-14,0xff0000);
      drawText(g,exitLabels[language],screenWidth-exitLabels[language].length()*7,screenHeight-14,0xff0000);
      break;
    }
    default:
      break;
    }

    if( keyCode == 0 ) inputConsumed=0;
  }

    private void startRace(Graphics g) {
        initRaceState();
        initTables();
        updatePhysics();
        resetEffects();
        resetCounters();
        setupFonts(g);
        resetView(g);
        drawBackground(g, 0, 0, 0);
        screenState = screenRace;
        stopSound(2);
        inputConsumed = 1;
        menuCursor = 0;
        paused = 0;
        confirmState = 0;
        pauseSlide = 0;
        pausePrompt = 0;
        crashTimer = 0;
        accelInput = 0;
        steer = 0;
        qualifyingEnd = clock + 600000;
        trialEnd = clock + 120000;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Clears the animations a race leaves behind: crash, tricks, rider looks, dust and the bonus
     * popups.
     */
    private void resetEffects() {
        crashOffset = 0;
        waveFrame = 0;
        lookFrame = 0;
        offTrack = 0;
        bounceOffset = 0;
        wheelieTimer = 0;
        stoppieTimer = 0;
        wheelieFrame = 0;
        stoppieFrame = 0;
        for (int index = 0; index < 6; index++) {
            popupIds[index] = 0;
            popupValues[index] = 0;
            popupY[index] = 0;
            popupTimers[index] = 0;
        }
    }

    /**
     * Clears the distance counters and the pause state that initRaceState does not reset.
     */
    private void resetCounters() {
        distance = 0;
        bendDistance = 0;
        zoneEnd = 0;
        lastSpeed = 0;
        shadeProgress[0] = 0;
        objectTimer[0] = 0;
        keyHeld = 0;
        pauseChoice = 0;
        bestLapBlink = 0;
        lapStart = clock;
    }

    private void setupFonts(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    }

    /**
     * Puts the view the race is drawn from back to the start: the scenery scroll, the road edges
     * and their easing, and the rank shown on the HUD.
     */
    private void resetView(Graphics g) {
        scrollPositions[0] = 0;
        viewShiftX = -80;
        roadWidth = 310;
        roadWidthTarget = 310;
        prevRoadWidth = 0;
        leanLag = 0;
        gearShift = 0;
        prevGridPos = gridPos;
        drawLapPanel(g, 0);
    }

    private void drawTrackInfo(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawText(g, strings[TXT_ROUND] + (trackIndex + 1), 90, 40, 0xffffff);
        if (language > 0) {
            drawText(g, strings[TXT_CIRCUIT], 82, 60, 0xffffff);
        } else {
            drawText(g, strings[TXT_CIRCUIT], 90, 60, 0xffffff);
        }
        drawText(g, strings[TXT_TRACK_DETAILS + trackIndex], 90, 74, 0xffffff);
        g.setColor(0);
        g.fillRect(86, 90, 100, 20);
        g.fillRect(94, 120, 100, 54);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The message colour depends on whether round equals, trails or passes trackIndex + 1.
        if (round == trackIndex + 1) {
            drawText(g, strings[TXT_NEXT_RACE], 90, 94, 0xffff00);
        } else if (round < trackIndex + 1) {
            drawText(g, strings[TXT_UPCOMING], 90, 94, 0xff0000);
        } else {
            drawText(g, strings[TXT_RACE_DONE], 90, 94, 0xc0c0c0);
        }
        drawText(g, strings[TXT_STANDING], 100, 124, 0xffffff);
        if (round == 1) {
            drawText(g, strings[TXT_POSITION] + "--", 100, 144, 0xe0e0e0);
        } else {
            drawText(g, strings[TXT_POSITION] + playerRow + strings[TXT_ORDINALS + playerRow], 100, 144, 0xe0e0e0);
        }
        drawText(g, strings[TXT_POINTS] + riderPoints[0], 100, 160, 0xe0e0e0);
    }

    private void drawSideArrows(Graphics g, int x) {
        g.setColor(0xffffff);
        for (int i = 0; i < 4; ++i) {
            g.drawLine(x + i, 190 + i, x + i, 196 - i);
            g.drawLine(x - 10 - i, 190 + i, x - 10 - i, 196 - i);
        }
    }

    public final void drawScrollArrows(Graphics g, int x, int leftOn, int rightOn) {
        g.setColor(0xfffff0);
        if (leftOn == 1) {
            for (int i = 0; i < 4; ++i) {
                g.drawLine(x + i, 190 + i, x - i, 190 + i);
            }
        }
        if (rightOn == 1) {
            for (int i = 0; i < 4; ++i) {
                g.drawLine(x - 10 + i, 194 - i, x - 10 - i, 194 - i);
            }
        }
    }

    private void drawParticles(Graphics g) {
        int particleCount = 6;
        if (weather == 1) {
            particleCount = 3;
        }
        if (riderSpeed[0] > 40) {
            // particle positions are 8.8 fixed point, spawned from the screen centre
            for (int i = 0; i < particleCount; ++i) {
                if (particleAge[i] > 130) {
                    particleAge[i] = i * 10;
                    particleKind[i] = (random.nextInt() & 0xf) * 23;
                    particleX[i] = ((screenWidth >> 1) << 8) + cosTable[particleKind[i]] * particleAge[i];
                    particleY[i] = ((screenHeight >> 1) << 8) + sinTable[particleKind[i]] * particleAge[i];
                }
                g.drawImage(rainImage, particleX[i] >> 8, particleY[i] >> 8, 0);
                particleX[i] += (cosTable[particleKind[i]] * riderSpeed[0]) / ((i + 1) << 7);
                particleY[i] += (sinTable[particleKind[i]] * riderSpeed[0]) / ((i + 1) << 7);
                ++particleAge[i];
            }
        }
    }

    public final void setScreen(int screen) {
        for (int i = 0; i < 9; ++i) {
            itemSlide[i] = (20 + i * 20) << 2;
        }
        careerPrompt = 0;
        discardPrompt = 0;
        if (MotoGP2Canvas.screenState == screenRace && screen != screenRace) {
            playSound(2, 0);
        }
        if (screen == screenRace && MotoGP2Canvas.screenState != screenRace) {
            stopSound(2);
        }
        slideOffset = 100;
        inputConsumed = 1;
        MotoGP2Canvas.screenState = screen;
    }

    private void loadSounds() {
        sounds = new Sound[6];
        try {
            sounds[0] = new Sound(Table.effectTone, 1);
            sounds[0].init(Table.effectTone, 1);
            sounds[0].setGain(64);
            sounds[1] = new Sound(Table.eventTone, 1);
            sounds[1].init(Table.eventTone, 1);
            sounds[1].setGain(64);
            sounds[2] = new Sound(Table.menuTune, 1);
            sounds[2].init(Table.menuTune, 1);
            sounds[2].setGain(64);
        } catch (Exception e) {
        }
    }

    public final void playSound(int soundIndex, int loop) {
        if (soundEnabled == 0) {
            return;
        }
        sounds[0].stop();
        sounds[1].stop();
        sounds[2].stop();
        sounds[soundIndex].play(loop);
        if (soundIndex != 0) {
            soundFlag = 1;
        }
    }

    public final void stopSound(int soundIndex) {
        sounds[soundIndex].stop();
    }

    private int drawMenuItems(Graphics g, int selected, int textBase, int count, int left, int top, int step) {
        for (int i = 0; i < count; ++i) {
            int color = 0xc0c0c0;
            if (i == selected) {
                if (screenState != 7 && screenState != 16 && language == 0) {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                } else {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                }
                color = 0xffffff;
                if (itemSlide[i] == 0) {
                    if (textBase != TXT_YES_NO) {
                        for (int z = 0; z < 100; z += 10) {
                            g.setColor((z * 65793));
                            g.fillRect(left + z, top + i * step, 10, 20);
                        }
                    }
                    g.setColor(0xC00000);
                    g.fillRect(left, top + i * step, 4, 20);
                }
            } else {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            }
            if (screenState == 21 && i == 1) {
                drawText(g, strings[textBase + i] + strings[TXT_OFF_ON + soundEnabled], left + 4 + itemSlide[i], top + 4 + i * step, color);
            } else if (screenState == 9 && i > 0 && i < 5) {
                if (i == 1) {
                    drawText(g, strings[textBase + i] + String.valueOf(riderName), left + 4 + itemSlide[i], top + 4 + i * step, color);
                } else if (i == 2) {
                    drawText(g, strings[textBase + i] + String.valueOf(teamName), left + 4 + itemSlide[i], top + 4 + i * step, color);
                } else if (i == 3) {
                    // Each rider has three info strings, and the middle one is shown.
                    drawText(g, strings[textBase + i] + strings[TXT_RIDER_INFO + favouriteRider * 3 + 1], left + 4 + itemSlide[i], top + 4 + i * step, color);
                } else {
                    drawText(g, strings[textBase + i], left + 4 + itemSlide[i], top + 4 + i * step, color);
                    int fontSize = g.getFont().stringWidth(strings[textBase + i]);
                    g.fillArc(left + itemSlide[i] + fontSize + 4, top + i * step + 2, 26, 16, 0, 360);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    drawText(g, strings[TXT_TRACK_CODES + favouriteTrack], left + 7 + itemSlide[i] + fontSize, top + 5 + i * step, 0x000000);
                    // The clip is a 32x22 window, so only the flagsImage frame chosen by favouriteTrack
                    // shows. The full clip is restored right after.
                    g.setClip(left + 7 + itemSlide[i] + fontSize + 30, top + i * step - 2, 32, 22);
                    g.drawImage(flagsImage, (left + 7 + itemSlide[i] + fontSize - (32 * favouriteTrack) + 30), top + i * step - 2, 0);
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                }
            } else if (i == 3 && (screenState == 6 || screenState == 18)) {
                if (language == 3) {
                    drawText(g, strings[textBase + i], left + 4 + itemSlide[i], top + 4 + i * step, color);
                    drawText(g, strings[TXT_MODE_MENU + raceMode], left + 4 + itemSlide[i], top + 4 + i * step + 12, color);
                } else {
                    drawText(g, strings[textBase + i] + strings[TXT_MODE_MENU + raceMode], left + 4 + itemSlide[i], top + 4 + i * step, color);
                }
            } else {
                drawText(g, strings[textBase + i], left + 4 + itemSlide[i], top + 4 + i * step, color);
            }
            if (itemSlide[i] > 0) {
                itemSlide[i] -= 16;
                if (itemSlide[i] < 0) {
                    itemSlide[i] = 0;
                }
            }
        }
        if (inputConsumed == 0) {
            if ((keyMask & 8) == 8) {
                if (selected < count - 1) {
                    ++selected;
                }
                inputConsumed = 1;
            }
            if ((keyMask & 4) == 4) {
                if (selected > 0) {
                    --selected;
                }
                inputConsumed = 1;
            }
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        return selected;
    }

    public final void drawBackground(Graphics g, int rightLabel, int spare, int selectLabel) {
        g.drawImage(topImage, 0, 0, 0);
        g.drawImage(bottomImage, 0, this.screenHeight - bottomImage.getHeight(), 0);
        int shade = 0x00;
        for (int i = 0; i < 176; i += 32) {
            g.setColor(0x303030 + (shade * 65793));
            g.fillRect(i, 35, 32, 149);
            g.fillRect(i - 2, 35, 1, 149);
            g.fillRect(i - 5, 35, 1, 149);
            g.fillRect(i - 9, 35, 1, 149);
            shade += 0x10;
        }
        for (int i = 0; i < 4; ++i) {
            g.setColor(stripColor[i]);
            for (int j = 0; j < stripHeight[i]; ++j) {
                g.drawLine(stripX[i] - (j >> 1), stripY[i] + j, stripX[i] + stripWidth[i] - (j >> 1), stripY[i] + j);
            }
            stripX[i] += stripSpeed[i];
            if (stripX[i] > 200) {
                stripX[i] -= 300;
            }
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        Font font = g.getFont();
        if (rightLabel == 1) {
            // rightLabel 1 shows the back label and 2 the about label, right-aligned with a 4 px
            // margin.
            drawText(g, strings[TXT_BACK], screenWidth - font.stringWidth(strings[TXT_BACK]) - 4, 188, 0xffffff);
        } else if (rightLabel == 2) {
            drawText(g, strings[TXT_ABOUT_KEY + 0], screenWidth - font.stringWidth(strings[TXT_ABOUT_KEY + 0]) - 4, 188, 0xffffff);
        }
        if (selectLabel == 1) {
            drawText(g, strings[TXT_SELECT_KEY], 8, 188, 0xffffff);
        }
        if (slideOffset > 0) {
            slideOffset -= 10;
        }
    }

    private void updatePhysics() {
        int coastLoss = 0;
        int brakeLoss = 0;
        int maxSteer = riderSpeed[0] / 4;
        if (deadline > 0) {
            if (riderSpeed[0] > 0) {
                riderSpeed[0] -= 10;
            }
            if (riderSpeed[0] < 0) {
                riderSpeed[0] = 0;
            }
            return;
        }
        if (maxSteer > 16) {
            maxSteer = 16;
        } else if (maxSteer < -16) {
            maxSteer = -16;
        }
        prevObjectX[0] = objectX[0];
        if (wheelieTimer <= 0 && stoppieTimer <= 0) {
            if ((keyMask & 1) == 1) {
                if (steer > -maxSteer) {
                    --steer;
                    --steer;
                }
                if (steer > 0) {
                    steer -= 4;
                    if (steer < 0) {
                        steer = 0;
                    }
                }
                if (steer < -maxSteer) {
                    steer = -maxSteer;
                }
            } else if ((keyMask & 2) == 2) {
                if (steer < maxSteer) {
                    ++steer;
                    ++steer;
                }
                if (steer < 0) {
                    steer += 4;
                    if (steer > 0) {
                        steer = 0;
                    }
                }
                if (steer > maxSteer) {
                    steer = maxSteer;
                }
            } else if (steer > 0) {
                --steer;
            } else if (steer < 0) {
                ++steer;
            }
        }
        if ((keyMask & 8) == 8 && riderSpeed[0] > 0 && countdown == 0) {
            // Braking is possible only once the countdown has reached 0. It removes 6 +
            // bikeStats[1] / 5 per frame.
            brakeLoss = 6 + bikeStats[1] / 5;
            riderSpeed[0] -= brakeLoss;
            if (riderSpeed[0] < 0) {
                riderSpeed[0] = 0;
            }
        } else if (((keyMask & 4) == 4 || (autoAccel == 1 && riderSpeed[0] > 0)) && riderSpeed[0] < 450 + (bikeStats[2]) && countdown == 0 && crashTimer == 0) {
            // Acceleration is proportional to the gap to top speed. From 0 with zero bikeStats
            // it is 450 / 30 = 15; near the top it rounds to 0 and is forced to 1 so top speed is
            // still reached. bikeStats[3] must stay below 300, or the divisor reaches zero.
            int accel = (450 + (bikeStats[2]) - riderSpeed[0]) / (30 - (bikeStats[3] / 10));
            if (accel == 0) {
                accel = 1;
            }
            riderSpeed[0] += accel;
        } else if (riderSpeed[0] > 0) {
            coastLoss = riderSpeed[0] / 50;
            if (coastLoss == 0) {
                coastLoss = 1;
            }
            riderSpeed[0] -= coastLoss;
        }
        int steerResponse = (600 - riderSpeed[0]) / 2;
        if (steerResponse < 150) {
            steerResponse = 150;
        }
        if (riderSpeed[0] == 0) {
            steerResponse = 0;
        }
        // Example: steer 16, steerResponse 150, bikeStats[0] 0 gives 24 per frame. bikeStats[0]
        // must stay below 100.
        int sideStep = (steer * steerResponse) / (100 - (bikeStats[0]));
        objectX[0] += sideStep;
        if (bendOffset != 0) {
            int bendPush = (bendOffset * (bendProgress)) / 110;
            int bendDivisor = (800 - raceMode * 100 - weather * 100);
            objectX[0] += (bendPush * riderSpeed[0]) / bendDivisor;
        }
        bounceOffset = 0;
        // Past ±320 or while crashing, speed is cut by 10% per frame above 40. bounceOffset cycles
        // 1..4 every 64 units of distance, and offTrack is set.
        if (objectX[0] < -320 || objectX[0] > 320 || crashTimer > 0) {
            distance += riderSpeed[0];
            bounceOffset = (distance >> 6 & 3) + 1;
            if (riderSpeed[0] > 40) {
                riderSpeed[0] -= riderSpeed[0] / 10;
            }
            offTrack = 1;
        }
        airborne = 0;
        viewShiftX = -80 - objectX[0] / 20;
        if (objectX[0] < -610) {
            objectX[0] = -610;
        } else if (objectX[0] > 610) {
            objectX[0] = 610;
        }
        // Tricks need the bars exactly straight: the star key does a wheelie, the pound key a
        // stoppie.
        if (steer == 0) {
            if (keyCode == keyStar && riderSpeed[0] > lastSpeed + 4) {
                if (wheelieTimer == 0) {
                    wheelieTimer = 1;
                }
                if (wheelieTimer > 12) {
                    wheelieTimer = 8;
                }
                if ((frameCount & 3) == 0) {
                    addBonusPopup(3, 5);
                }
            }
            if (keyCode == keyPound && (keyMask & 8) == 8 && riderSpeed[0] > 0) {
                if (stoppieTimer == 0) {
                    stoppieTimer = 1;
                }
                if (stoppieTimer > 6) {
                    stoppieTimer = 4;
                }
                if ((frameCount & 3) == 0) {
                    addBonusPopup(4, 5);
                }
            }
        }
    }

    private void paintFrame(Graphics frameGfx) {
        int needleAngle;
        if (deadline > 0L && riderSpeed[0] == 0) {
            if (gameMode == 1 && session == 0) {
                setScreen(17);
                gridPos = gridPosSaved;
            } else if (gameMode == 3) {
                insertLapRecord(String.valueOf(riderName), (int)bestLapTime);
                setScreen(20);

            } else if (gameMode == 2) {
                frameGfx.drawImage(topImage, 0, 0, 0);
                frameGfx.drawImage(bottomImage, 0, screenHeight - bottomImage.getHeight(), 0);
                frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                frameGfx.setColor(0);
                frameGfx.fillRect(0, 48, 176, 120);
                drawShadowText(frameGfx, strings[TXT_TRIAL_TITLE], 10, 2, 16777215);
                drawText(frameGfx, strings[TXT_TRACK_NAMES + trackIndex], 10, 16, 16777215);
                // strings[TXT_NEXT_KEY] needs at least 4 characters or substring throws.
                drawText(frameGfx, strings[TXT_NEXT_KEY].substring(0, 4).toUpperCase() + ".", screenWidth - 40, 188, 16777215);
                for (int i = 0; i < 5; i++) {
                    drawText(frameGfx, strings[TXT_BONUS_LABELS + i], 6, 54 + i * 14, 16777215);
                    drawText(frameGfx, String.valueOf(bonusValue[i]), 136, 54 + i * 14, 16777215);
                }
                drawText(frameGfx, strings[TXT_TOTAL_SCORE], 26, 144, 16777215);
                drawText(frameGfx, String.valueOf(trialScores[trackIndex]), 116, 144, 16777215);
                // keySoftRight is the Nokia FullCanvas right soft key.
                if (keyCode == keySoftRight && inputConsumed == 0) {
                    insertTrialScore(String.valueOf(riderName), trialScores[trackIndex]);
                    setScreen(4);
                    return;
                }
            } else {
                frameGfx.drawImage(topImage, 0, 0, 0);
                frameGfx.drawImage(bottomImage, 0, screenHeight - bottomImage.getHeight(), 0);
                frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

                if (showStandings > 0) {
                    if (trackIndex == 8) {
                        drawShadowText(frameGfx, strings[TXT_SEASON_OVER], 10, 2, 16777215);

                    } else {
                        drawShadowText(frameGfx, strings[TXT_STANDINGS_TITLE], 10, 2, 16777215);
                    }
                } else if (gameMode == 1 && session == 1) {
                    drawShadowText(frameGfx, strings[TXT_QUALIFYING_TITLE], 10, 2, 16777215);

                } else {
                    drawShadowText(frameGfx, strings[TXT_RACE_RESULT_TITLE], 10, 2, 16777215);
                }

                drawText(frameGfx, strings[TXT_TRACK_NAMES + trackIndex], 10, 16, 16777215);
                if (gameMode == 1 && session == 2) {

                    drawText(frameGfx, strings[TXT_NEXT_KEY].substring(0, 4).toUpperCase() + ".", screenWidth - 40, 188, 16777215);
                } else {
                    drawText(frameGfx, strings[TXT_EXIT_KEY], screenWidth - strings[TXT_EXIT_KEY].length() * 7, 188, 16777215);
                }
                frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                int slotIndex = 0;
                for (int i = 1; i < 9; i++) {
                    frameGfx.setColor(8388608);
                    frameGfx.fillRect(2, 30 + i * 16, 14, 14);
                    drawText(frameGfx, String.valueOf(i), 6, 32 + i * 16, 16777215);
                    frameGfx.setColor(0);
                    frameGfx.fillRect(20, 30 + i * 16, 112, 14);
                    frameGfx.fillRect(134, 30 + i * 16, 40, 14);
                    if (showStandings > 0) {

                        if (rankOrder[i - 1] == 0) {
                            drawText(frameGfx, String.valueOf(riderName), 23, 32 + i * 16, 16777215);
                            playerRow = i;
                        } else {

                            drawText(frameGfx, Table.riderNames[rankOrder[i - 1]], 23, 32 + i * 16, 16777215);
                        }
                        drawText(frameGfx, String.valueOf(riderPoints[rankOrder[i - 1]]), 136, 32 + i * 16, 16776960);
                        continue;
                    }
                    if (i == gridPos) {
                        if ((clock & 0xFFL) < 128L) {
                            if (gameMode == 0) {
                                drawText(frameGfx, Table.riderNames[riderIndex], 23, 32 + i * 16, 16777215);

                            } else {
                                drawText(frameGfx, String.valueOf(riderName), 23, 32 + i * 16, 16777215);
                            }
                            if (gameMode == 1 && session == 2) {
                                drawText(frameGfx, String.valueOf(Table.championshipPoints[gridPos - 1]), 136, 32 + i * 16, 16776960);
                                continue;
                            }
                            drawText(frameGfx, formatTime(bestLapTime), 136, 32 + i * 16, 16776960);
                        }
                        continue;
                    }
                    // Skips the rider index the player takes (riderIndex in mode 0, index 0 in
                    // mode 1). The player's own row does not advance slotIndex, so the other
                    // names fill the remaining rows in order.
                    if (riderIndex == slotIndex && gameMode == 0 || (gameMode == 1 && slotIndex == 0)) {
                        slotIndex++;
                    }
                    drawText(frameGfx, Table.riderNames[slotIndex], 23, 32 + i * 16, 16777215);
                    if (gameMode == 1 && session == 2) {
                        drawText(frameGfx, String.valueOf(Table.championshipPoints[i - 1]), 136, 32 + i * 16, 16776960);
                    } else {
                        drawText(frameGfx, formatTime(gridTimes[i - 1]), 136, 32 + i * 16, 16776960);
                    }
                    slotIndex++;
                }
                if (keyCode == keySoftRight && inputConsumed == 0) {

                    inputConsumed = 1;
                    if (gameMode == 0) {
                        setScreen(5);
                        return;
                    }

                    if (gameMode == 1 && session == 2) {
                        // The first press only switches the table to the championship standings
                        // (showStandings 1). The second press advances to the next round.
                        if (showStandings == 0) {
                            showStandings = 1;
                            return;
                        }
                        pointsLeft = 0;
                        if (gridPos < 4) {
                            pointsLeft = 4 - gridPos;
                        }
                        pointsTotal = pointsLeft;
                        setupCursor = 0;
                        if (pointsLeft > 0) {
                            setupBetweenRounds = 1;
                            setScreen(15);
                        } else {
                            setScreen(17);
                        }

                        trackIndex++;
                        round++;
                        // frameCount & 3 picks an entry of weatherOdds, giving 0 in two cases out of
                        // four.
                        weather = weatherOdds[frameCount & 3];
                        qualified = 0;
                        session = 0;
                        gridPos = gridPosSaved = 8;
                        if (trackIndex > 8) {
                            resetCareer();
                            setScreen(5);
                        }
                        return;
                    }
                    if (gameMode == 1 && session == 1) {
                        setScreen(17);
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // Edge-triggered: keyHeld stops a held key from toggling pause every frame. It is cleared
        // only once no key is down. Once a deadline is set the result stands, so no pause opens.
        if (keyCode == keySoftRight && keyHeld == 0 && (deadline == 0L || paused == 1)) {
            paused = 1 - paused;
            keyHeld = 1;
            if (paused == 1) {
                beginPause();
            } else {
                accumulateTime();
            }
        }
        if (keyCode == 0) {
            keyHeld = 0;
        }
        if (paused == 1) {
            frameGfx.drawImage(topImage, 180 - pauseSlide, 0, 0);
            frameGfx.drawImage(bottomImage, 180 - pauseSlide, screenHeight - bottomImage.getHeight(), 0);
            frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            drawText(frameGfx, strings[TXT_PAUSED_TITLE], 190 - pauseSlide, 16, 16777215);
            drawText(frameGfx, strings[TXT_SELECT_KEY], 188 - pauseSlide, 188, 16777215);
            if (pauseSlide < 180) {
                pauseSlide += 20;
            } else {
                frameGfx.setColor(0);
                frameGfx.fillRect(0, 60, 176, 70);
                int maxMenuIndex = 1;
                // pausePrompt 1 is the quit prompt and 2 is the restart prompt. confirmState 0
                // carries out the action; any other choice cancels back to the menu.
                if (pausePrompt > 0) {
                    drawCentered(frameGfx, strings[TXT_QUIT_LINE_1], 64, 16777215);
                    if (pausePrompt == 1) {
                        if ((keyCode == keySelect || keyCode == keySoftLeft) && inputConsumed == 0) {
                            if (confirmState == 0) {
                                if (gameMode == 0) {
                                    setScreen(6);
                                } else if (session == 1) {
                                    deadline = clock + 5000L;
                                    paused = 0;
                                    computeGridPos();
                                    computeGridTimes();
                                } else if (gameMode == 3) {

                                    insertLapRecord(String.valueOf(riderName), (int)bestLapTime);
                                    setScreen(20);
                                } else if (gameMode == 2) {


                                    setScreen(18);
                                } else {
                                    gridPos = gridPosSaved;
                                    setScreen(17);
                                }
                            } else {
                                pausePrompt = 0;
                                inputConsumed = 1;
                            }
                        }
                        drawCentered(frameGfx, strings[TXT_QUIT_LINE_2], 78, 16777215);
                    } else {
                        if ((keyCode == keySelect || keyCode == keySoftLeft) && inputConsumed == 0) {
                            inputConsumed = 1;
                            if (confirmState == 0) {
                                if (gameMode == 0) {
                                    gridPos = 8;
                                } else {
                                    gridPos = gridPosSaved;
                                }
                                trialScores[trackIndex] = 0;
                                startRace(frameGfx);
                                return;
                            }
                            pausePrompt = 0;
                            inputConsumed = 1;
                        }
                        drawCentered(frameGfx, strings[TXT_RESTART_LINE_2], 78, 16777215);
                    }
                    confirmState = drawMenuItems(frameGfx, confirmState, TXT_YES_NO, 2, 74, 90, 16);
                } else if (gameMode == 1 && session == 0) {
                    pauseChoice = drawMenuItems(frameGfx, pauseChoice, TXT_PRACTICE_PAUSE_MENU, 2, 8, 72, 16);
                } else if (gameMode == 1 && session == 1) {
                    pauseChoice = drawMenuItems(frameGfx, pauseChoice, TXT_QUALIFYING_PAUSE_MENU, 2, 8, 72, 16);
                } else if ((gameMode == 1 && session == 2) || gameMode == 0 || gameMode >= 2) {
                    pauseChoice = drawMenuItems(frameGfx, pauseChoice, TXT_PAUSE_MENU, 3, 8, 64, 16);
                    maxMenuIndex = 2;
                }
                if (inputConsumed == 0) {
                    // Bit 0x8 moves the selection down and 0x4 moves it up, clamped to 0 through
                    // maxMenuIndex.
                    if ((keyMask & 0x8) == 8) {
                        if (pauseChoice < maxMenuIndex) {
                            pauseChoice++;
                        }
                        inputConsumed = 1;
                    }
                    if ((keyMask & 0x4) == 4) {
                        if (pauseChoice > 0) {
                            pauseChoice--;
                        }
                        inputConsumed = 1;
                    }
                    if (keyCode == keySelect || keyCode == keySoftLeft) {
                        if (pauseChoice == 0) {
                            // Resuming from the menu adds the paused span, the same as
                            // accumulateTime does when the right soft key ends the pause.
                            pausedTime += clock - pauseStart;
                            paused = 0;
                            playSound(0, 0);
                        }
                        // Two-item menus use entry 1 to open the quit prompt (pausePrompt 1).
                        // Three-item menus use entry 1 for restart (2) and entry 2 for quit (1).
                        if (pauseChoice == 1 && gameMode == 1 && session < 2) {
                            pausePrompt = 1;
                        }
                        if (pauseChoice == 2 && (
                                (gameMode == 1 && session == 2) || gameMode == 0 || gameMode >= 2)) {
                            pausePrompt = 1;
                        }
                        if (pauseChoice == 1 && (
                                (gameMode == 1 && session == 2) || gameMode == 0 || gameMode >= 2)) {
                            pausePrompt = 2;
                        }
                        inputConsumed = 1;
                    }
                }
                if (keyCode == 0) {
                    inputConsumed = 0;
                }
            }
        } else if (pauseSlide > 0) {
            frameGfx.drawImage(topImage, 180 - pauseSlide, 0, 0);
            frameGfx.drawImage(bottomImage, 180 - pauseSlide, screenHeight - bottomImage.getHeight(), 0);
            pauseSlide -= 60;
        } else {
            // Another rider counts as ahead only if at least 500 units in front. Near the start
            // (objectOffset[0] < 1000) with no qualifying grid (qualified 0) there is no margin. A tie
            // counts as ahead.
            int bonus = -500;
            if (objectOffset[0] < 1000 && qualified == 0) {
                bonus = 0;
            }
            if (countdown == 0) {
                prevGridPos = gridPos;
                if (deadline == 0L) {
                    int rank = 1;
                    for (int i = 1; i < 8; i++) {
                        if (objectOffset[i] + bonus >= objectOffset[0]) {
                            rank++;
                        }
                    }
                    if (skipCount == 0) {
                        gridPos = rank;
                    } else {
                        skipCount--;
                    }
                    if (delay == 0) {

                        if (gridPos < prevGridPos) {
                            addBonusPopup(2, 25);
                        }
                    } else {
                        delay--;
                    }
                }
                frameGfx.drawImage(dialImage, 137, 169, 0);
                frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                drawText(frameGfx, String.valueOf(riderSpeed[0] >> 1), 147, 193, 16757760);
                needleAngle = 150 + (riderSpeed[0] >> 1);
                if (needleAngle >= 360) {
                    needleAngle -= 360;
                    if (needleAngle > 30) {
                        needleAngle = 30;
                    }
                }
                frameGfx.setColor(16728128);
                frameGfx.drawLine(156, 189, 156 + (cosTable[needleAngle]) / 16, 189 + (sinTable[needleAngle]) / 16);

                if (gameMode == 1 && session == 0) {

                } else if ((gameMode == 1 && session == 1) || gameMode == 2) {
                    frameGfx.setColor(0);
                    frameGfx.fillRect(2, 2, 90, 28);
                    drawText(frameGfx, strings[TXT_TIME_LEFT], 3, 3, 16777215);
                    if (gameMode == 2) {
                        // When the trial time runs out, trialEnd is pinned to clock so the
                        // remaining time shows 0 and never goes negative. A result is due 5000
                        // later.
                        if (clock > trialEnd) {
                            trialEnd = clock;
                            if (deadline == 0L) {
                                deadline = clock + 5000L;
                                for (int i = 0; i < 6; i++) {
                                    bonusValue[i] = 0;
                                    popupActive[i] = 0;
                                }
                                trialScores[trackIndex] = 0;
                            }
                        }
                        drawText(frameGfx, formatTime(trialEnd - clock), 3, 16, 16776960);
                        drawLapPanel(frameGfx, 30);
                        frameGfx.setColor(0);
                        frameGfx.fillRect(104, 2, 70, 32);
                        drawText(frameGfx, strings[TXT_SCORE], 108, 4, 16777215);
                        drawText(frameGfx, String.valueOf(trialScores[trackIndex]), 108, 20, 16776960);
                        if (deadline == 0L) {
                            drawBonusPopups(frameGfx);
                        }
                    } else {
                        // Qualifying ends when clock passes qualifyingEnd. The remaining time is pinned
                        // at 0 in the same way.
                        if (clock > qualifyingEnd) {
                            qualifyingEnd = clock;
                            if (deadline == 0L) {
                                deadline = clock + 5000L;
                                computeGridPos();
                                computeGridTimes();
                            }
                        }
                        drawText(frameGfx, formatTime(qualifyingEnd - clock), 3, 16, 16776960);
                    }
                } else if (gameMode != 3) {
                    drawLapPanel(frameGfx, 0);
                }
                if (gameMode != 2) {
                    frameGfx.setColor(36, 57, 73);
                    frameGfx.fillRect(108, 2, 66, 36);
                    frameGfx.fillRect(108, 40, 66, 24);
                    if (language == 1) {
                        drawText(frameGfx, "TOUR ACTUEL", 110, 3, 16777215);
                        drawText(frameGfx, "MEILL. TOUR", 110, 41, 16777215);
                    } else {
                        drawText(frameGfx, "CURRENT LAP", 110, 3, 16777215);
                        drawText(frameGfx, "BEST LAP", 110, 41, 16777215);
                    }
                    frameGfx.setColor(48, 80, 120);
                    frameGfx.drawLine(108, 14, 173, 14);
                    frameGfx.drawLine(108, 52, 173, 52);
                    if (countdown == 0) {
                        drawText(frameGfx, formatTime(clock - lapStart), 136, 16, 16776960);
                    } else {
                        drawText(frameGfx, formatTime(0L), 136, 16, 16776960);
                    }
                    if (bestLapTime > 0L) {
                        // For a while after a new best lap, until bestLapBlink, it blinks in the
                        // upper half of each 512-tick cycle.
                        if (bestLapBlink <= clock || (clock & 0x1FFL) >= 256L) {
                            drawText(frameGfx, formatTime(bestLapTime), 136, 52, 16776960);
                        }
                    } else {
                        drawText(frameGfx, "--:--:--",134, 52, 16776960);
                    }
                }
            } else {
                frameGfx.setColor(16777215);
                frameGfx.fillRect(60, 60, 56, 56);
                frameGfx.setColor(6316128);
                frameGfx.fillRect(62, 62, 52, 52);
                frameGfx.setColor(0);
                frameGfx.fillRect(76, 64, 26, 48);
                bonus = 0;
                if (countdown > 10) {
                    bonus = 6;
                }
                frameGfx.setColor(6291456 + bonus * 65536 * 16);
                frameGfx.fillArc(82, 66, 14, 14, 0, 360);
                frameGfx.setColor(10420224 + bonus * 65536 * 16);
                frameGfx.fillArc(85, 68, 8, 8, 0, 360);
                frameGfx.setColor(6299648);
                frameGfx.fillArc(82, 82, 14, 14, 0, 360);
                frameGfx.setColor(8404992);
                frameGfx.fillArc(85, 84, 8, 8, 0, 360);
                frameGfx.setColor(45056 - bonus * 256 * 16);
                frameGfx.fillArc(82, 98, 14, 14, 0, 360);
                frameGfx.setColor(61440 - bonus * 256 * 16);
                frameGfx.fillArc(85, 100, 8, 8, 0, 360);
                countdown--;
                if (countdown == 0) {
                    lapStart = clock;
                    playSound(0, 0);
                }
            }
            int[] mapOrigins = {
                    4, 180, 4, 162, 4, 150, 4, 166, 4, 166, 4, 166, 4, 156, 4, 160, 4, 152
            };
            // mapOrigins holds an x,y origin of the minimap for each of the 9 tracks.
            frameGfx.drawImage(trackMaps[trackIndex], mapOrigins[trackIndex << 1], mapOrigins[(trackIndex << 1) + 1], 0);
            int[] dotColors = {
                    16711680, 65280, 255, 16763904, 33023, 16711935, 8421504, 14721120
            };
            for (int i = 7; i >= 0; i--) {
                frameGfx.setColor(0);
                frameGfx.fillRect(mapOrigins[trackIndex << 1] + mapPathX[mapPoint[i]] - 2, mapOrigins[(trackIndex << 1) + 1] + mapPathY[mapPoint[i]] - 2, 5, 5);
                frameGfx.setColor(dotColors[i]);
                if ((clock & 0xFFL) < 128L && i == 0) {
                    frameGfx.fillRect(mapOrigins[trackIndex << 1] + mapPathX[mapPoint[i]] - 2, mapOrigins[(trackIndex << 1) + 1] + mapPathY[mapPoint[i]] - 2, 5, 5);
                } else {
                    frameGfx.fillRect(mapOrigins[trackIndex << 1] + mapPathX[mapPoint[i]] - 1, mapOrigins[(trackIndex << 1) + 1] + mapPathY[mapPoint[i]] - 1, 3, 3);
                }
                // mapProgress builds up speed, and every 1500 units moves the dot one point along the
                // mapPathX/mapPathY path. The remainder carries over, so there is at most one step per
                // frame. mapPathLength must be between 1 and 1024.
                mapProgress[i] = mapProgress[i] + riderSpeed[i];
                if (mapProgress[i] >= 1500) {
                    mapProgress[i] = mapProgress[i] - 1500;
                    mapPoint[i] = mapPoint[i] + 1;
                    if (mapPoint[i] == mapPathLength) {
                        mapPoint[i] = 0;
                        if (i == 0) {
                            eventIndex = 0;
                            sectorIdx = 0;
                            tiltEventIndex = 0;
                            for (int j = 0; j < (Table.objectLayouts[eventScript[sectorIdx]]).length; j = j + 3) {
                                // The shift binds after the addition, so the position passed is
                                // (trackOffset + entry) << 4; for example, trackOffset 10 and
                                // entry 5 give 240. Entries in each objectLayouts row come in
                                // triples.
                                addObject((Table.objectLayouts[eventScript[sectorIdx]])[j], trackOffset + (Table.objectLayouts[eventScript[sectorIdx]])[j + 1] << 4, (Table.objectLayouts[eventScript[sectorIdx]])[j + 2]);

                            }
                        }
                    }
                }
            }
            if (tilt != 0) {
                frameGfx.setColor(0);
                frameGfx.fillRect(79, 67, 18, 22);
                frameGfx.setColor(16777215);
                frameGfx.fillRect(80, 68, 16, 20);
                if (tilt <= -100) {
                    bonus = 0;
                } else if (tilt <= -60) {
                    bonus = 1;
                } else if (tilt < 0) {
                    bonus = 2;
                } else if (tilt >= 100) {
                    bonus = 5;
                } else if (tilt >= 60) {
                    bonus = 4;
                } else if (tilt > 0) {
                    bonus = 3;
                }
                frameGfx.setClip(82, 70, 12, 16);
                frameGfx.drawImage(arrowImages[0], 82 - bonus * 12, 70, 0);
                frameGfx.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * Stores the pause start so the paused span can be added to pausedTime on resume.
     */
    private void beginPause() {
        paused = 1;
        pauseStart = clock;
        for (int i = 0; i < 4; i++) {
            itemSlide[i] = 0;
        }
        pauseSlide = 0;
        pauseChoice = 0;
        stopSound(0);
    }

    private void accumulateTime() {
        pausedTime += clock - pauseStart;
    }

    private void drawLapPanel(Graphics frameGfx, int yOff) {
        int xOff = 0;
        frameGfx.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        frameGfx.setColor(36, 57, 73);
        frameGfx.fillRect(2, 2 + yOff, 66, 14);
        frameGfx.setColor(16777215);
        frameGfx.fillRect(24 + xOff, 2 + yOff, 12, 14);
        frameGfx.setColor(99, 1, 14);
        frameGfx.fillRect(66, 2 + yOff, 16, 14);
        drawText(frameGfx, "LAP", 4, 4 + yOff, 16777215);
        if (objectLaps[0] >= 1 && gameMode != 2) {
            if (objectLaps[0] > lapCount) {
                drawText(frameGfx, String.valueOf(lapCount), 26 + xOff, 4 + yOff, 0);
            } else {
                drawText(frameGfx, String.valueOf(objectLaps[0]), 26 + xOff, 4 + yOff, 0);
            }
        } else {
            drawText(frameGfx, "1", 26 + xOff, 4 + yOff, 0);
        }
        drawText(frameGfx, "OF", 40, 4 + yOff, 16777215);
        if (gameMode == 2) {
            drawText(frameGfx, "1", 56, 4 + yOff, 16777215);
        } else {
            drawText(frameGfx, String.valueOf(lapCount), 56, 4 + yOff, 16777215);
        }
        drawText(frameGfx, String.valueOf(gridPos), 72, 4 + yOff, 16777215);
    }

    private void computeGridPos() {
        gridPos = 1;
        // Without a timed lap the player starts last, and qualified 0 marks the grid as not
        // earned.
        if (bestLapTime == 0L) {
            gridPos = 8;
            qualified = 0;
            gridPosSaved = 8;
            return;
        }
        for (int i = 0; i < 7; i++) {
            if (bestLapTime > Table.qualifyingTimes[i + trackIndex * 8]) {
                gridPos++;
            }
        }
        qualified = 1;
        gridPosSaved = gridPos;
    }

    /**
     * Milliseconds / 10 gives hundredths. Example: 83450 gives 8345, minutes 1, seconds 23,
     * hundredths 45, shown as "1:23:45". Above 60000 hundredths the last field is dropped.
     */
    private final String formatTime(long durationMs) {
        long totalHundredths = durationMs / 10;
        long minutes = totalHundredths / 6000;
        long seconds = totalHundredths / 100 - minutes * 60;
        long hundredths = totalHundredths - seconds * 100 - minutes * 6000;
        String secondsText;
        if (seconds >= 10) {
            secondsText = ":" + seconds;
        } else {
            secondsText = ":0" + seconds;
        }
        String hundredthsText;
        if (hundredths >= 10) {
            hundredthsText = ":" + hundredths;
        } else {
            hundredthsText = ":0" + hundredths;
        }
        if (totalHundredths > 60000) {
            return minutes + secondsText;
        }
        return minutes + secondsText + hundredthsText;
    }

    private void updateHorizon() {
        int scale = perspectiveScale;
        int lastRow = -999;
        int hillAngle = -1;
        if (perspectiveScale > 0) {
            for (int row = 0; row < 110; row++) {
                hillLift[row] = 0;
            }
            int step = riderSpeed[0] >> 6;
            if (step == 0 && riderSpeed[0] > 0) {
                step = 1;
            }
            mapOffset = 0;
            headingAngle -= step;
            if (headingAngle < 0) {
                headingAngle += 360;
            }
            scrollOffset -= step;
            if (scrollOffset < -270) {
                perspectiveScale = 0;
            }
            trackPosition = scrollOffset;
            int angle = headingAngle;
            int pos = 230;
            while (pos < 470) {
                // Several positions can map to the same horizon row; each row is written once. Row
                // + 2 must stay inside hillLift, which rows below 110 always do.
                if (distanceMap[pos] != lastRow) {
                    int sinIndex = angle - 90;
                    if (sinIndex < 0) {
                        sinIndex += 360;
                    }
                    if (sinIndex >= 360) {
                        sinIndex -= 360;
                    }
                    if (sinIndex >= 360) {
                        sinIndex -= 360;
                    }
                    int row = distanceMap[pos] + mapOffset;
                    if (row >= 510) {
                        row -= 510;
                    }
                    if (row < 110) {
                        if (trackPosition <= 330 && trackPosition >= 0) {
                            hillLift[row] = -sinTable[sinIndex] * 100 / scale - 25600 / scale;
                            hillLift[row + 1] = -sinTable[sinIndex] * 100 / scale - 25600 / scale;
                            hillLift[row + 2] = -sinTable[sinIndex] * 100 / scale - 25600 / scale;
                            if (row == 3) {
                                hillAngle = angle;
                            }
                        } else {
                            hillLift[row] = 0;
                            hillLift[row + 1] = 0;
                            hillLift[row + 2] = 0;
                        }
                    }
                    lastRow = distanceMap[pos];
                }
                pos++;
                angle++;
                trackPosition++;
            }
            // Fill the first rows from the angle found at row 3, stepping back 5 degrees per row
            if (hillAngle != -1) {
                for (int row = 2; row >= 0; row--) {
                    hillAngle -= 5;
                    int sinIndex = hillAngle - 90;
                    if (sinIndex < 0) {
                        sinIndex += 360;
                    }
                    if (sinIndex >= 360) {
                        sinIndex -= 360;
                    }
                    if (sinIndex >= 360) {
                        sinIndex -= 360;
                    }
                    hillLift[row] = -sinTable[sinIndex] * 100 / scale - 25600 / scale;
                }
            }
        }
        nearestBand = 132;
        horizonLimit = 0;
        if (perspectiveScale > 0) {
            nearestBand = 1000;
            // nearestBand is the highest screen row reached by the hill, or 132 when there is none.
            for (int row = 0; row < 110; row++) {
                if (horizonY + hillLift[row] + row < nearestBand) {
                    nearestBand = horizonY + hillLift[row] + row;
                    horizonLimit = row;
                }
            }
        }
        for (int angle = 0; angle < 90; angle++) {
            int dy = sinTable[angle] * bendOffset / 256;
            int dx = cosTable[angle] * bendProgress / 256;
            // bendProgress - dx + 1 must stay within 0..719.
            bendShiftX[bendProgress - dx] = dy - bendOffset;
            bendShiftX[bendProgress - dx + 1] = dy - bendOffset;
        }
    }

    private void updateEvents() {
        int forwardSpeed = riderSpeed[0];
        trackOffset = (objectOffset[0] >> 4) + 300;
        // Tilt events fire when their key is one past mapPoint[0]. Values of 200 or more advance the
        // index without changing the tilt.
        if (tiltEventIndex < eventCodes.length && eventCodes[tiltEventIndex] == mapPoint[0] + 1) {
            if (eventCodes[tiltEventIndex + 1] < 200) {
                tilt = -eventCodes[tiltEventIndex + 1];
            }
            tiltEventIndex += 2;
        }
        // Events are (key, value) pairs matched against mapPoint[0]. Only even-numbered pairs award
        // the bump, and a set offTrack cancels it once.
        if (eventCodes[eventIndex] == mapPoint[0]) {
            if ((eventIndex >> 1 & 1) == 0) {
                if (offTrack == 0) {
                    addBonusPopup(1, 75);
                }
                offTrack = 0;
            }
            if (eventCodes[eventIndex + 1] != 0) {
                // A value of 65536 or more also passes the >= 200 test, so it both sets roadWidthTarget
                // from its low 12 bits and starts a hill.
                if (eventCodes[eventIndex + 1] >= 65536) {
                    roadWidthTarget = eventCodes[eventIndex + 1] & 4095;
                }
                if (eventCodes[eventIndex + 1] >= 200) {
                    scrollOffset = 280;
                    headingAngle = 290;
                    perspectiveScale = eventCodes[eventIndex + 1];
                } else {
                    bendMode = 1;
                    bendOffset = eventCodes[eventIndex + 1];
                    bendProgress = 0;
                    bendDistance = 0;
                    zoneStart = 100;
                    zoneEnd = 270;
                }
            } else {
                bendMode = 0;
            }
            eventIndex += 2;
            if (eventIndex >= eventCodes.length) {
                zoneStart = 100;
                zoneEnd = 270;
            }
        }
        bendDistance += forwardSpeed;
        for (int i = 0; i < 16; i++) {
            flagTimers[i] += forwardSpeed;
            // All 16 accumulators get the same speed, so they stay in step and only index 0 acts.
            // Subtracting bufferEnd << 4 keeps the remainder. With bufferEnd 0 a step fires every
            // frame.
            if (flagTimers[i] >> 4 >= bufferEnd) {
                flagTimers[i] -= bufferEnd << 4;
                if (i == 0) {
                    sectorIdx++;
                    if (sectorIdx == 63) {
                        bendCount = 0;
                    }
                    if (sectorIdx < eventScript.length && eventScript[sectorIdx] != 0) {
                        // Each pattern entry is a triple: object id, position offset, lateral offset
                        for (int k = 0; k < Table.objectLayouts[eventScript[sectorIdx]].length; k += 3) {
                            // Because + binds tighter than <<, the position is (trackOffset +
                            // offset) << 4. Example: objectOffset[0] = 16000 gives trackOffset 1300, so
                            // offset 20 gives 21120, which is px 320.
                            addObject(Table.objectLayouts[eventScript[sectorIdx]][k],
                                    trackOffset + Table.objectLayouts[eventScript[sectorIdx]][k + 1] << 4,
                                    Table.objectLayouts[eventScript[sectorIdx]][k + 2]);
                        }
                    }
                }
            }
        }
    }

    private void updateRacers(Graphics g) {
        for (int obj = 0; obj < objectCount; obj++) {
            if (objectType[obj] != -1) {
                switch (objectType[obj]) {
                    case 0:
                        objectOffset[obj] += riderSpeed[obj];
                        objectZ[0] = (steer + 28) / 4;
                        gapDistance[obj] = 20;
                        objectTimer[0] += riderSpeed[0];
                        break;
                    case 1: {
                        int[] thresholds = {345000, 455700, 416500, 384000, 451000, 367000, 361700, 521500, 463500};
                        gapDistance[obj] = objectOffset[obj] - objectOffset[0] >> 4;
                        if (objectOffset[0] - objectOffset[obj] >= thresholds[trackIndex]) {
                            gapDistance[obj] = 2000 - (objectOffset[0] - objectOffset[obj] - thresholds[trackIndex]) >> 4;
                        }
                        if (objectOffset[obj] - objectOffset[0] >= thresholds[trackIndex]) {
                            gapDistance[obj] = objectOffset[obj] - objectOffset[0] - thresholds[trackIndex] >> 4;
                        }
                        if (objectOffset[obj] - objectOffset[0] >= thresholds[trackIndex] << 1) {
                            gapDistance[obj] = objectOffset[obj] - objectOffset[0] - (thresholds[trackIndex] << 1) >> 4;
                        }
                        int ahead = gapDistance[obj];
                        if (ahead < 0) {
                            ahead = 0;
                        } else if (ahead > 300) {
                            ahead = 300;
                        }
                        int horizonIndex = distanceMap[469 - ahead];
                        int baseX = 175 + horizonIndex * laneSwerve[obj] / 100 + (laneSwerve[obj] >> 5);
                        objectX[obj] = baseX + rowShiftX[horizonIndex] + viewShiftX;
                        if (gapDistance[obj] >= 50 && bendProgress > 0) {
                            if (bendOffset < 0) {
                                if (laneSwerve[obj] < 250) {
                                    laneSwerve[obj] += 10;
                                }
                            } else if (bendOffset > 0 && laneSwerve[obj] > -250) {
                                laneSwerve[obj] -= 10;
                            }
                        }
                        // Close to the player: dodge, block or push the player aside
                        if (gapDistance[obj] > 0 && gapDistance[obj] < 50 && countdown == 0 && objectX[obj] - (88 + playerOffsetX) < 26
                                && objectX[obj] - (88 + playerOffsetX) > -26) {
                            if (gapDistance[obj] < 20) {
                                if (laneSwerve[obj] < 0) {
                                    laneSwerve[obj] += 60;
                                } else {
                                    laneSwerve[obj] -= 60;
                                }
                            } else if (riderSpeed[0] > riderSpeed[obj]) {
                                riderSpeed[0] = riderSpeed[obj] - 16;
                                wheelieTimer = 0;
                                stoppieTimer = 0;
                                if ((random.nextInt() & 15) == 0 && waveFrame == 0) {
                                    waveFrame = 1;
                                }
                            }
                            if ((prevObjectX[obj] - (88 + playerOffsetX) >= 26 || prevObjectX[obj] - (88 + playerOffsetX) <= -26)
                                    && gapDistance[obj] >= 20) {
                                wheelieTimer = 0;
                                stoppieTimer = 0;
                                int sideGap = prevObjectX[0] - objectX[0];
                                if (sideGap < 0) {
                                    sideGap = -sideGap;
                                }
                                if (objectX[obj] - (88 + playerOffsetX) >= 0) {
                                    objectX[0] -= 40 + sideGap;
                                    steer = -4;
                                } else {
                                    objectX[0] += 40 + sideGap;
                                    steer = 4;
                                }
                            }
                        }
                        objectOffset[obj] += riderSpeed[obj];
                        int accel = (450 - riderSpeed[obj]) / 30;
                        if (accel == 0) {
                            accel = 1;
                        }
                        int bendPenalty = bendOffset;
                        if (raceMode == 0) {
                            bendPenalty = bendOffset * 2;
                        }
                        if (bendPenalty < 0) {
                            bendPenalty = -bendPenalty;
                        }
                        if (gapDistance[7] > 200) {
                            bendPenalty += 200;
                        }
                        if (bendPenalty > 250) {
                            bendPenalty = 250;
                        }
                        int targetSpeed = 350 - bendPenalty + (8 - obj) * 15;
                        if (countdown == 0) {
                            if (riderSpeed[obj] < targetSpeed) {
                                riderSpeed[obj] += accel;
                            } else if (riderSpeed[obj] > targetSpeed) {
                                riderSpeed[obj] -= accel;
                            }
                        }
                        prevObjectX[obj] = objectX[obj];
                        break;
                    }
                    case 7:
                    case 8:
                    case 12:
                    case 30:
                    case 31:
                    case 35:
                        gapDistance[obj] = objectOffset[obj] - objectOffset[0] >> 4;
                        if (gapDistance[obj] < 0) {
                            objectType[obj] = -1;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 32:
                    case 33:
                    case 34:
                    case 36: {
                        int previousPx = gapDistance[obj];
                        gapDistance[obj] = objectOffset[obj] - objectOffset[0] >> 4;
                        // Type 24 marks the finish line: count the lap when the player crosses it
                        if (objectType[obj] == 24 && gapDistance[obj] < 20 && previousPx >= 20) {
                            objectLaps[0]++;
                            if (objectLaps[0] > 1) {
                                // bestLapTime holds the best lap, and 0 means none yet. lapStart
                                // marks when the current lap began.
                                if (clock - lapStart < bestLapTime || bestLapTime == 0) {
                                    bestLapTime = clock - lapStart;
                                }
                                lapStart = clock;
                                bestLapBlink = clock + 4000;
                            }
                            // The race ends after lap laps, or after one lap in mode 2, except in
                            // mode 1 session 1.
                            if ((gameMode != 1 || session != 1) && (objectLaps[0] == lapCount + 1 || objectLaps[0] == 2 && gameMode == 2)) {
                                computeGridTimes();
                                deadline = clock + 5000;
                                if ((gameMode != 1 || session != 0) && gameMode != 3) {
                                    if (gameMode == 2) {
                                        bonusValue[0] = Table.championshipPoints[gridPos - 1] * 100;
                                        trialScores[trackIndex] += bonusValue[0];
                                        // Popups stop at the finish. One cut off in its drain
                                        // adds its rest, as its row already holds it whole.
                                        for (int slot = 0; slot < 6; slot++) {
                                            if (popupActive[slot] > 0 && popupTimers[slot] == 0) {
                                                trialScores[trackIndex] += popupValues[slot];
                                            }
                                        }
                                    } else {
                                        showStandings = 0;
                                        riderPoints[0] += Table.championshipPoints[gridPos - 1];
                                        int position = 0;
                                        for (int rider = 1; rider < 8; rider++) {
                                            if (position == gridPos - 1) {
                                                position++;
                                            }
                                            riderPoints[rider] += Table.championshipPoints[position];
                                            position++;
                                        }
                                        for (int rider = 0; rider < 8; rider++) {
                                            rankOrder[rider] = rider;
                                        }
                                        for (int pass = 0; pass < 8; pass++) {
                                            for (int k = 0; k < 7; k++) {
                                                if (riderPoints[rankOrder[k]] < riderPoints[rankOrder[k + 1]]) {
                                                    int swap = rankOrder[k];
                                                    rankOrder[k] = rankOrder[k + 1];
                                                    rankOrder[k + 1] = swap;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (gapDistance[obj] < 0) {
                            objectType[obj] = -1;
                            pathBuf[obj * 3] = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        for (int obj = 0; obj < objectCount; obj++) {
            sortKey[obj] = objectOffset[obj];
            drawOrder[obj] = obj;
        }
        sortKey[0] += riderSpeed[0] + 100;
        // Sort object indices by depth, farthest first
        for (int pass = 0; pass < objectCount; pass++) {
            for (int k = 0; k < objectCount - 1; k++) {
                if (sortKey[drawOrder[k]] <= sortKey[drawOrder[k + 1]]) {
                    int swap = drawOrder[k];
                    drawOrder[k] = drawOrder[k + 1];
                    drawOrder[k + 1] = swap;
                }
            }
        }
    }

    private void computeGridTimes() {
        int spread = 238 * ((frameCount & 3) + 1);
        long base = bestLapTime;
        if (base == 0) {
            base = Table.referenceLapTimes[0];
        }
        for (int i = 0; i < 9; i++) {
            int offset = i - (gridPos - 1);
            gridTimes[i] = (int) base + offset * spread;
        }
    }

    private void insertTrialScore(String name, int score) {
        int i = 0;
        int base = trackIndex << 3;
        for (i = 0; i < 8; i++) {
            if (Table.scores[base + i] < score) {
                for (int k = 7; k >= i + 1; k--) {
                    Table.scores[base + k] = Table.scores[base + k - 1];
                    Table.scoreNames[base + k] = Table.scoreNames[base + k - 1];
                }
                Table.scores[base + i] = score;
                Table.scoreNames[base + i] = name;
                return;
            }
        }
    }

    private void insertLapRecord(String name, int time) {
        int i = 0;
        int base = trackIndex << 3;
        if (time == 0) {
            return;
        }
        for (i = 0; i < 8; i++) {
            if (Table.lapTimes[base + i] > time) {
                for (int k = 7; k >= i + 1; k--) {
                    Table.lapTimes[base + k] = Table.lapTimes[base + k - 1];
                    Table.lapTimeNames[base + k] = Table.lapTimeNames[base + k - 1];
                }
                Table.lapTimes[base + i] = time;
                Table.lapTimeNames[base + i] = name;
                return;
            }
        }
    }

    private void drawScoreTable(Graphics g) {
        int base = trackIndex << 3;
        drawBackground(g, 0, 0, 0);
        for (int row = 0; row < 8; row++) {
            g.setColor(8388608);
            g.fillRect(2, 40 + row * 16, 14, 14);
            drawText(g, "" + (row + 1), 6, 42 + row * 16, 16777215);
            g.setColor(0);
            g.fillRect(20, 40 + row * 16, 112, 14);
            g.fillRect(134, 40 + row * 16, 40, 14);
            if (screenState == 20) {
                drawText(g, Table.lapTimeNames[row + base], 23, 42 + row * 16, 16777215);
                drawText(g, formatTime(Table.lapTimes[row + base]), 134, 42 + row * 16, 16776960);
            } else {
                drawText(g, Table.scoreNames[row + base], 23, 42 + row * 16, 16777215);
                drawText(g, "" + Table.scores[row + base], 136, 42 + row * 16, 16776960);
            }
        }
    }

	// =====================================================================
	// track rows, roadside sprites, stripes and curve updates
	// =====================================================================

	private void drawTrack(Graphics graphics) {
		int base = 0;
		int color = colors[0];
		int[] colorRow = new int[210];
		currentHeight = bendShiftX[0 + base];
		int nearestHits = 0;
		int drawPass = 0;
		for (int flag = 0; flag < 16; flag++) {
			colorRow[distanceMap[flagTimers[flag] >> 4]] = colors[flag & 1];
		}
		int row;
		for (row = 0; row < 110 && horizonY + row + currentHeight < 208; row++) {
			if (horizonY + row + hillLift[row + base] == nearestBand) {
				if (nearestHits == 0) {
					if (riderSpeed[0] > 0) {
						graphics.drawImage(roadImages[frameCount & 1], 0, nearestBand, 0);
					} else {
						graphics.drawImage(roadImages[0], 0, nearestBand, 0);
					}
					scrollDistance += riderSpeed[0];
				}
				nearestHits++;
			}
			if (colorRow[row] != 0) {
				color = colorRow[row];
			}
			savedHeights[row] = currentHeight;
			int done = 0;
			int slopeA = 0;
			int offsetA = 0;
			int slopeB = 0;
			int offsetB = 0;
			if (currentHeight - hillLift[row + base] != 0) {
				slopeA = (roadLineX[0][row] + rowShiftX[row] - (roadLineX[0][row + 1] + rowShiftX[row + 1]) << 8)
						/ (currentHeight - hillLift[row + base]);
				slopeB = (roadLineX[3][row] + rowShiftX[row] - (roadLineX[3][row + 1] + rowShiftX[row + 1]) << 8)
						/ (currentHeight - hillLift[row + base]);
			}
			int obstacleSet = Table.obstacleSet[trackIndex];
			int roofSet = Table.roofSet[trackIndex];
			// Edges are rebuilt only on frames where roadWidth moved. Left and right lean opposite ways
			// about x 175. With roadWidth 310, row 10 gives 175-31-10 = 134 on the left and 175+31+9 =
			// 215 on the right, since the arithmetic shift floors -9.7 to -10.
			if (roadWidth != prevRoadWidth) {
				roadLineX[0][row] = 175 + row * -roadWidth / 100 + (-roadWidth >> 5);
				roadLineX[3][row] = 175 + row * roadWidth / 100 + (roadWidth >> 5);
			}
			if (row > 0 && row >= horizonLimit) {
				// step the height towards the next row, drawing the roadside edges on the way
				while (done == 0) {
					if (drawPass == 0) {
						int edgeL = roadLineX[0][row] + rowShiftX[row] + viewShiftX + (offsetA >> 8);
						int edgeR = roadLineX[3][row] + rowShiftX[row] + viewShiftX + (offsetB >> 8);
						if (color == 255) {
							if (edgeR < 176) {
								if ((roofFlags[row] & 2) == 2) {
									int roofX = roadLineX[2][row] + rowShiftX[row] + viewShiftX + (offsetA >> 8);
									graphics.drawImage(roofSprites[0 + roofSet], roofX,
											91 - (104 - horizonY + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt > 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeR + 176 < 176) {
										graphics.drawImage(bendSigns[rightSign], edgeR + 160,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(bendSigns[rightSign], edgeR,
											horizonY + row + currentHeight, 0);
								} else {
									if (edgeR + 176 < 176) {
										graphics.drawImage(obstacleSprites[0 + obstacleSet], edgeR + 160,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[0 + obstacleSet], edgeR,
											horizonY + row + currentHeight, 0);
								}
							}
							if (edgeL >= 0) {
								if ((roofFlags[row] & 1) == 1) {
									int roofX = roadLineX[1][row] + rowShiftX[row] + viewShiftX + (offsetA >> 8);
									graphics.drawImage(roofSprites[0 + roofSet], roofX - 176,
											90 - (104 - horizonY + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt < 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeL - 176 > 0) {
										graphics.drawImage(bendSigns[leftSign], edgeL - 340,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(bendSigns[leftSign], edgeL - 176,
											horizonY + row + currentHeight, 0);
								} else {
									if (edgeL - 176 > 0) {
										graphics.drawImage(obstacleSprites[2], edgeL - 340,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[2], edgeL - 176, horizonY + row + currentHeight,
											0);
								}
							}
						} else {
							if (edgeL >= 0) {
								if ((roofFlags[row] & 1) == 1) {
									int roofX = roadLineX[1][row] + rowShiftX[row] + viewShiftX + (offsetA >> 8);
									graphics.drawImage(roofSprites[1 + roofSet], roofX - 176,
											91 - (104 - horizonY + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt < 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeL - 176 > 0) {
										graphics.drawImage(bendSigns[leftSignAlt], edgeL - 340,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(bendSigns[leftSignAlt], edgeL - 176,
											horizonY + row + currentHeight, 0);
								} else {
									if (edgeL - 176 > 0) {
										graphics.drawImage(obstacleSprites[3], edgeL - 340,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[3], edgeL - 176, horizonY + row + currentHeight,
											0);
								}
							}
							if (edgeR < 176) {
								if ((roofFlags[row] & 2) == 2) {
									int roofX = roadLineX[2][row] + rowShiftX[row] + viewShiftX + (offsetA >> 8);
									graphics.drawImage(roofSprites[1 + roofSet], roofX,
											91 - (104 - horizonY + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt > 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeR + 176 < 176) {
										graphics.drawImage(bendSigns[rightSignAlt], edgeR + 160,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(bendSigns[rightSignAlt], edgeR,
											horizonY + row + currentHeight, 0);
								} else {
									if (edgeR + 176 < 176) {
										graphics.drawImage(obstacleSprites[1 + obstacleSet], edgeR + 160,
												horizonY + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[1 + obstacleSet], edgeR,
											horizonY + row + currentHeight, 0);
								}
							}
						}
					}
					if (currentHeight - hillLift[row + base] == 0) {
						done = 1;
					} else {
						if (currentHeight < hillLift[row + base]) {
							currentHeight++;
						} else if (currentHeight > hillLift[row + base]) {
							currentHeight--;
						}
						offsetA += slopeA;
						offsetB += slopeB;
					}
					roofFlags[row] = 0;
				}
			}
			currentHeight = hillLift[row + base];
			if (weather == 0) {
				graphics.setColor(0);
			} else {
				graphics.setColor(6316144);
			}
			for (int side = 0; side < 4; side++) {
				if (row > 1) {
					if (row == distanceMap[stripePos[side] >> 4]) {
						int span = (row >> 2) + 1;
						if (span > 106) {
							span = 106;
						}
						int lineX = 175 + row * stripeDrift[side] / 100;
						int lineX2 = 175 + (row + span) * stripeDrift[side] / 100;
						for (int dashK = 0; dashK < (row >> 3) + 1; dashK += 2) {
							graphics.drawLine(
									lineX + rowShiftX[row] + viewShiftX + (offsetA >> 8) + dashK - (dashK >> 1),
									horizonY + row + currentHeight,
									lineX2 + rowShiftX[row + span] + viewShiftX + (offsetA >> 8) + dashK
											- (dashK >> 1),
									horizonY + row + span + hillLift[row + base + span]);
						}
					}
				}
			}
		}
		for (; row < 110; row++) {
			roofFlags[row] = 0;
		}
		for (int stripe = 0; stripe < 4; stripe++) {
			stripePos[stripe] += riderSpeed[0];
			if (stripePos[stripe] >> 4 >= 460) {
				stripePos[stripe] = 4480;
				stripeDrift[stripe] = -256 + (random.nextInt() & 0x1ff);
			}
		}
		int drift = 0;
		for (int idx = 0; idx < 110; idx++) {
			// The curve accumulates, so row i is shifted by -i*objectX[0]/100. For example, objectX 50
			// moves row 10 by -5.
			rowShiftX[idx] = bendShiftX[idx] + drift / 100;
			drift -= objectX[0];
		}
		int step = riderSpeed[0] >> 4;
		if (riderSpeed[0] > 0) {
			if (step == 0) {
				step = 1;
			}
		}
		if (bendOffset != 0) {
			if (zoneStart < 460) {
				zoneStart += step;
			} else {
				zoneStart = 470;
			}
		} else if (zoneEnd < 460) {
			zoneEnd += step;
		} else {
			zoneStart = 0;
			zoneEnd = 0;
		}
		if (bendMode != 1 || bendProgress >= 90) {
			if (bendMode == 0) {
				if (bendOffset > 0) {
					bendOffset -= riderSpeed[0] >> 4;
					if (bendOffset < 0) {
						bendOffset = 0;
					}
				} else if (bendOffset < 0) {
					bendOffset += riderSpeed[0] >> 4;
					if (bendOffset > 0) {
						bendOffset = 0;
					}
				}
			}
		} else {
			bendProgress = distanceMap[bendDistance >> 4];
			if (bendDistance >> 4 >= 440) {
				bendProgress = 110;
			}
		}
		flagB = 0;
		// prevRoadWidth has to be saved before roadWidth eases, so that next frame's
		// roadWidth != prevRoadWidth check rebuilds the edges.
		prevRoadWidth = roadWidth;
		// roadWidth eases toward roadWidthTarget at speed/16, at least 1 when moving, and is clamped so it
		// never overshoots.
		if (roadWidth != roadWidthTarget) {
			int speedStep = riderSpeed[0] >> 4;
			if (speedStep == 0 && riderSpeed[0] > 0) {
				speedStep = 1;
			}
			if (roadWidth > roadWidthTarget) {
				roadWidth -= speedStep;
				if (roadWidth < roadWidthTarget) {
					roadWidth = roadWidthTarget;
				}
			}
			if (roadWidth < roadWidthTarget) {
				roadWidth += speedStep;
				if (roadWidth > roadWidthTarget) {
					roadWidth = roadWidthTarget;
				}
			}
		}
	}

	// =====================================================================
	// object pool
	// =====================================================================

	// puts the object into the first free slot (type -1) from firstSlot on
	private void addObject(int type, int distance, int swerve) {
		for (int slot = firstSlot; slot < objectCount; slot++) {
			if (objectType[slot] == -1) {
				objectType[slot] = type;
				objectOffset[slot] = distance;
				laneSwerve[slot] = swerve;
				return;
			}
		}
	}

	/* Draws all active objects in sequence order */
	private void drawObjects( Graphics g, int fillerO, int fillerM ) {

		for ( int iCount = 0; iCount < objectCount; iCount++ ) {

			// Every drawOrder entry must be below objectCount, since it indexes all the per-object
			// arrays.
			int i = drawOrder[ iCount ];

			if ( objectType[ i ] == -1 ) continue; //Inactive

			int depth = gapDistance[ i ];
			int row = -1;

			if ( i < 5 ) {
				if ( depth >= 20 && depth < 300 ) row = distanceMap[ 469 - depth ];
			} else if ( depth >= 20 && depth < 300 ) {
				row = distanceMap[ 469 - depth ];
			}
			
			if ( row == -1 ) continue;

			// row is the scan line used to scale and place the object. It must stay below
			// 110 for the tunnel marks in roofFlags, and below 120 for savedHeights.
			int horizon = savedHeights[ row ];
			
			switch ( objectType[ i ] ) {
				/* Player bike */
				case 0: {
					int baseY = horizonY + 4 - ( riderSpeed[0] >> 5 );
					if ( leanLag > steer ) {
						leanLag--;
					} else if ( leanLag < steer ) {
						leanLag++;
					}
					g.setColor( 2105376 );
					g.fillArc( 75 - leanLag + steer, baseY + 17 + hillLift[80] + 40, 36, 16, 0, 360 );

					int[] spriteIndex	= { 14, 13, 12, 11, 10, 9, 8, 16, 0, 15, 1, 2, 3, 4, 5, 6, 7, 0, 0, 0, 20, 21,
											22, 23, 24 };
					int[] spriteX		= { 46, 48, 51, 56, 62, 67, 73, 78, 80, 82, 82, 84, 86, 88, 88, 88, 88, 0, 0,
											0, 78, 78, 78, 78, 78, 80, 80, 78, 78, 78, 80, 80 };
					int[] wheelieCycle		= { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1 };
					int[] stoppieCycle	= { 1, 1, 1, 1, 2, 2, 2, 2, 1, 1 };
					int[] lookCycle		= { 25, 25, 25, 25, 25, 26, 26, 26, 26, 26, 26, 26, 26, 26, 25, 25 };
					int[] podiumCycle	= { 27, 27, 27, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 27, 27 };
					int[] waveCycle		= { 25, 25, 26, 26, 30, 30, 31, 31, 30, 30, 31, 31, 30, 30, 26, 26, 25, 25 };
					int pose = steer + 16 >> 1;

					// Podium animation: while deadline is positive and gridPos is below 4, this
					// steps podiumFrame through the 18 podiumCycle frames, one per call. It returns
					// instead of breaking, so objects later in drawOrder are not drawn in that frame.
					// Once podiumFrame reaches 18 the block stops firing.
					if ( deadline > 0 && podiumFrame < podiumCycle.length && gridPos < 4 ) {
						g.drawImage( sprites[ podiumCycle[ podiumFrame ] ], spriteX[ podiumCycle[ podiumFrame ] ] - leanLag,
								baseY + 72 + hillLift[80] + bounceOffset - sprites[ podiumCycle[ podiumFrame ] ].getHeight() - 33, 0 );
						g.drawImage( sprites[29], spriteX[ lookCycle[ lookFrame ] ] - leanLag,
								baseY + 72 + hillLift[80] + bounceOffset - sprites[29].getHeight(), 0 );
						podiumFrame++;
						return;
					}

					/* Crash */
					if ( crashTimer > 0 ) {
						// Clearing both counters stops a wheelie or stoppie cycle from resuming after
						// the crash.
						wheelieTimer = 0;
						stoppieTimer = 0;
						if ( riderSpeed[0] > 0 ) {
							crashOffset = crashTimer;
						}
						if ( objectX[0] > 0 ) {
							g.drawImage( sprites[18], 50 - crashOffset, baseY + 72 + hillLift[80] + bounceOffset - sprites[18].getHeight(),
									0 );
							g.drawImage( sprites[19], 100 - ( crashOffset >> 1 ),
									baseY - crashOffset + 52 + hillLift[80] + bounceOffset - sprites[19].getHeight(), 0 );
						} else {
							g.drawImage( sprites[18], 50 + crashOffset, baseY + 72 + hillLift[80] + bounceOffset - sprites[18].getHeight(),
									0 );
							g.drawImage( sprites[19], 100 + ( crashOffset >> 1 ),
									baseY - crashOffset + 52 + hillLift[80] + bounceOffset - sprites[19].getHeight(), 0 );
						}
						if ( riderSpeed[0] > 0 ) {
							riderSpeed[0] -= 10;
						}
						if ( riderSpeed[0] < 0 ) {
							riderSpeed[0] = 0;
						}
						crashTimer++;
						if ( crashTimer == 30 ) {
							crashTimer = 0;
							riderSpeed[0] = 0;
							if ( objectX[0] < -200 ) {
								objectX[0] = -200;
							}
							if ( objectX[0] > 200 ) {
								objectX[0] = 200;
							}
						}
						break;
					}

					// The upright pose chooses its sprite in priority order: stopped, wheelie,
					// stoppie, wave, look, plain.
					if ( spriteIndex[ pose ] == 0 ) {
						if ( riderSpeed[0] == 0 ) {
							g.drawImage( sprites[17], 80 - leanLag, baseY + 72 + hillLift[80] + bounceOffset - sprites[17].getHeight(),
									0 );
						} else if ( wheelieTimer > 0 ) {
							// The wheelie cycle runs while wheelieTimer is nonzero. It wraps to 0
							// after the last entry, which ends the cycle. Its values 1..3 pick
							// sprites 20..22.
							wheelieFrame = wheelieCycle[ wheelieTimer ];
							g.drawImage( sprites[ 19 + wheelieFrame ], spriteX[ 19 + wheelieFrame ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[ 19 + wheelieFrame ].getHeight(), 0 );
							wheelieTimer++;
							if ( wheelieTimer >= wheelieCycle.length ) {
								wheelieTimer = 0;
							}
						} else if ( stoppieTimer > 0 ) {
							// The stoppie cycle works the same way. Its values 1..2 pick sprites
							// 23..24.
							stoppieFrame = stoppieCycle[ stoppieTimer ];
							g.drawImage( sprites[ 22 + stoppieFrame ], spriteX[ 22 + stoppieFrame ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[ 22 + stoppieFrame ].getHeight(), 0 );
							stoppieTimer++;
							if ( stoppieTimer >= stoppieCycle.length ) {
								stoppieTimer = 0;
							}
						} else if ( steer == 0 && waveFrame > 0 ) {
							g.drawImage( sprites[ waveCycle[ waveFrame ] ], spriteX[ waveCycle[ waveFrame ] ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[ waveCycle[ waveFrame ] ].getHeight() - 33, 0 );
							g.drawImage( sprites[29], spriteX[ waveCycle[ waveFrame ] ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[29].getHeight(), 0 );
							waveFrame++;
							// The mask wraps waveFrame after 16 frames, which ends the wave. Entries
							// 16 and 17 of waveCycle are therefore never read.
							waveFrame &= 0xf;
						} else if ( steer == 0 && lookFrame > 0 ) {
							g.drawImage( sprites[ lookCycle[ lookFrame ] ], spriteX[ lookCycle[ lookFrame ] ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[ lookCycle[ lookFrame ] ].getHeight() - 33, 0 );
							g.drawImage( sprites[29], spriteX[ lookCycle[ lookFrame ] ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[29].getHeight(), 0 );
							lookFrame++;
							// The mask keeps lookFrame inside the 16 entries of lookCycle.
							// Wrapping to 0 ends the look.
							lookFrame &= 0xf;
						} else {
							g.drawImage( sprites[ spriteIndex[ pose ] ], spriteX[ pose ] - leanLag,
									baseY + 72 + hillLift[80] + bounceOffset - sprites[ spriteIndex[ pose ] ].getHeight(), 0 );
						}
					} else {
						g.drawImage( sprites[ spriteIndex[ pose ] ], spriteX[ pose ] - leanLag,
								baseY + 72 + hillLift[80] + bounceOffset - sprites[ spriteIndex[ pose ] ].getHeight(), 0 );
					}

					if ( lookFrame == 0 && waveFrame == 0 && ( random.nextInt() & 0x3f ) == 0 ) {
						lookFrame = 1;
					}

					/* Dust or sparks */
					if ( bounceOffset > 0 && riderSpeed[0] > 10 || riderSpeed[0] < 80 && bounceOffset == 0 && riderSpeed[0] > lastSpeed || offTrack > 0 && riderSpeed[0] > 10 ) {
						if ( bounceOffset > 0 ) {
							g.setColor( 12615680 );
						} else {
							g.setColor( 10526880 );
						}
						for ( int p = 0; p < 8; p++ ) {
							int dx = random.nextInt() & 0xf;
							int dy = random.nextInt() & 0xf;
							g.fillRect( dx + spriteX[ pose ] - leanLag + 7,
									dy + baseY + 112 + hillLift[80] + bounceOffset - sprites[ spriteIndex[ pose ] ].getHeight(), 1, 2 );
						}
					}
					lastSpeed = riderSpeed[0];
					// shadeProgress[0] adds up speed (see below), so shade cycles 0..7 faster at higher
					// speed. Each step adds 16 to every RGB channel. For example, shade 7 adds
					// 0x707070.
					int shade = shadeProgress[0] >> 6 & 7;
					g.setColor( 4210752 + shade * 1052688 );
					int absLean = steer;
					if ( absLean < 0 ) {
						absLean = -absLean;
					}
					int angle = steer + 270;
					if ( angle >= 360 ) {
						angle -= 360;
					}
					if ( angle < 0 ) {
						angle += 360;
					}
					g.drawLine( 93 + ( steer >> 1 ) - leanLag + ( sinTable[ angle ] >> 6 ) * shade,
							horizonY + 14 + hillLift[80] + 42 - shade + ( absLean >> 1 ),
							93 + ( steer >> 1 ) - leanLag - ( steer >> 2 ) + ( sinTable[ angle ] >> 6 ) * shade,
							horizonY + 14 + hillLift[80] + 42 - shade + ( absLean >> 1 ) + 2 );
					shadeProgress[0] += riderSpeed[0];
					break;
				}

				/* Other bikes */
				case 1: {
					// i & 3 picks one of four bike sprites. Steering adds 4 or 8, so the index
					// stays within the 12 rivalImages entries.
					int frame = i & 3;
					int spriteW = 28;
					int spriteH = 60;
					if ( bendProgress > 0 ) {
						if ( bendOffset < 0 ) {
							frame += 4;
							spriteW = 33;
							spriteH = 55;
						} else if ( bendOffset > 0 ) {
							frame += 8;
							spriteW = 33;
							spriteH = 55;
						}
					}
					int halfW = spriteW >> 1;
					int centerX = halfW;
					int halfH = spriteH >> 1;
					int shift = 0;

					/* Adjust wheels */
					int k = ( roadLineX[7][row] - roadLineX[6][row] + 50 ) / 16;
					if ( k > 30 ) {
						k = 30;
					} else if ( k < 0 ) {
						break;
					}
							
					for ( int oj = 0; oj < 4; oj++ ) {
						wheelOffsetX[oj] = 30 - k >> 2;
						wheelOffsetY[oj] = 30 - k;
					}

					if ( frame >= 4 && frame < 8 ) {
						wheelOffsetX[0] = 36 - k >> 3;
						wheelOffsetX[1] = 30 - k >> 1;
						wheelOffsetY[1] = ( 36 - k >> 1 ) + ( 36 - k >> 2 );
						wheelOffsetY[0] = 36 - k >> 1;
						wheelOffsetX[3] = 30 - k >> 4;
						wheelOffsetX[2] = 30 - k >> 1;
						shift = row >> 3;
					} else if ( frame >= 8 ) {
						wheelOffsetX[1] = 36 - k >> 3;
						wheelOffsetX[0] = 30 - k >> 1;
						wheelOffsetY[0] = ( 36 - k >> 1 ) + ( 36 - k >> 2 );
						wheelOffsetY[1] = 36 - k >> 1;
						wheelOffsetX[2] = 30 - k >> 4;
						wheelOffsetX[3] = 30 - k >> 1;
						shift = -( row >> 3 );
					}

					int drawY = horizonY + row + horizon - ( 30 - wheelOffsetY[3] );
					int drawX = objectX[i] + shift;
					
					g.setClip( drawX, drawY, halfW, halfH );
					g.drawImage( rivalImages[frame], drawX - centerX - wheelOffsetX[3], drawY - halfH - wheelOffsetY[3], 0 );

					g.setClip( drawX - halfW, drawY, halfW, halfH );
					g.drawImage( rivalImages[frame], drawX - centerX + wheelOffsetX[2], drawY - halfH - wheelOffsetY[2], 0 );

					g.setClip( drawX, drawY - halfH, halfW, halfH );
					g.drawImage( rivalImages[frame], drawX - centerX - wheelOffsetX[1], drawY - halfH + wheelOffsetY[1], 0 );

					g.setClip( drawX - halfW, drawY - halfH, halfW, halfH );
					g.drawImage( rivalImages[frame], drawX - centerX + wheelOffsetX[0], drawY - halfH + wheelOffsetY[0], 0 );

					g.setClip( 0, 0, screenWidth, screenHeight );
					break;
				}

				/* Banners across the road */
				case 4:
				case 24: {
					String[] banners	= { "NORTHWIND MOBILE", "BANNER.EXAMPLE", "STUDIO.EXAMPLE", "NORTHWIND" };
					int[][] bannerIndex	= { { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 },
											{ 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 } };
					int[] frameColor	= { 16777215, 6324384, 16777215, 16777215, 6324384, 16777215 };
					int[] backColor		= { 0, 10535136, 0, 255, 10535136, 255 };
					int[] textColor		= { 16316664, 6324384, 16316664, 16776960, 6324384, 16776960 };
					int spread = 700;
					// The colours use i & 3 directly, while the text uses banner, which swaps slot
					// 2 for 1 on trackIndex 0.
					int banner = i & 3;
					if ( banner == 2 && trackIndex == 0 ) {
						banner = 1;
					}
					// Lateral placement is 175 + row * x / 100 + (x >> 4). For example, at row
					// 50 and spread 700: xl1 = 175 - 350 - 44 = -219 and xr1 = 175 + 350 + 43 =
					// 568. The shift floors -700 to -44.
					int xl1 = 175 + row * -spread / 100 + ( -spread >> 4 );
					int xr1 = 175 + row * spread / 100 + ( spread >> 4 );

					/* Poles */
					g.setColor( 4210752 );
					g.fillRect( xl1 + viewShiftX + rowShiftX[row], horizonY + row + horizon - ( row << 1 ) - 10, 2 + ( row >> 3 ),
							( row << 1 ) + 10 );
					g.fillRect( xr1 + viewShiftX + rowShiftX[row], horizonY + row + horizon - ( row << 1 ) - 10, 2 + ( row >> 3 ),
							( row << 1 ) + 10 );
					g.setColor( 8421504 );
					g.fillRect( xl1 + viewShiftX + rowShiftX[row] + 2, horizonY + row + horizon - ( row << 1 ) - 10, row >> 3,
							( row << 1 ) + 10 );
					g.fillRect( xr1 + viewShiftX + rowShiftX[row] + 2, horizonY + row + horizon - ( row << 1 ) - 10, row >> 3,
							( row << 1 ) + 10 );

					/* Track name banner */
					if ( objectType[i] == 24 ) {
						g.setColor( 10526880 );
						g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 8,
								horizonY + row + horizon - ( row << 1 ) - 10 - ( row >> 1 ) - ( row >> 1 ) - 4,
								xr1 - xl1 + 2 + ( row >> 4 ) + 16, row + 8 );
						g.setColor( 13684944 );
						g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 6,
								horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4,
								xr1 - xl1 + 2 + ( row >> 4 ) + 12, row + 4 );
						g.setColor( Table.primaryColor[trackIndex] );
						int edge = ( xr1 - xl1 + 2 + ( row >> 4 ) + 12 ) / 7;
						g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 6,
								horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4, edge, row + 4 );
						g.fillRect( xr1 + viewShiftX + rowShiftX[row] - 6 - edge + 16,
								horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4, edge, row + 4 );
						g.setColor( 14737632 );
						g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 6, horizonY + row + horizon, xr1 - xl1 + 2 + ( row >> 4 ) + 12,
								( row >> 3 ) + 1 );
						highScores.drawBlockText( this, g, strings[ TXT_TRACK_NAMES + trackIndex ], row, xr1 - xl1 + 2 + ( row >> 4 ) + 12 >> 1,
								xl1 + viewShiftX + rowShiftX[row] - 6,
								horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4, 0 );
						break;
					}

					/* Sponsor banner */
					g.setColor( frameColor[ bannerIndex[trackIndex][i & 3] ] );
					g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 8,
							horizonY + row + horizon - ( row << 1 ) - 10 - ( row >> 1 ) - ( row >> 1 ) - 4,
							xr1 - xl1 + 2 + ( row >> 4 ) + 16, row + 8 );
					g.setColor( backColor[ bannerIndex[trackIndex][i & 3] ] );
					g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 6,
							horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4,
							xr1 - xl1 + 2 + ( row >> 4 ) + 12, row + 4 );
					highScores.drawBlockText( this, g, banners[ bannerIndex[trackIndex][banner] ], row, xr1 - xl1 + 2 + ( row >> 4 ) + 12 >> 1,
							xl1 + viewShiftX + rowShiftX[row] - 6, horizonY + row + horizon - ( row << 1 ) - 8 - ( row >> 1 ) - ( row >> 1 ) - 4,
							textColor[ bannerIndex[trackIndex][i & 3] ] );
					g.setColor( 0 );
					g.fillRect( xl1 + viewShiftX + rowShiftX[row] - 6, horizonY + row + horizon, xr1 - xl1 + 2 + ( row >> 4 ) + 12,
							( row >> 3 ) + 1 );
					break;
				}

				/* Walls along the road */
				case 7: 
				case 8: 
				case 12: 
				case 30:
				case 31: {
					int farDepth = gapDistance[ i ] - 100;

					if ( farDepth < 10 ) farDepth = 10;
										
					int k 	= distanceMap[ 469 - farDepth ];

					// Objects whose row is above horizonLimit are not drawn.
					if ( row < horizonLimit ) {
						break;
					}

					/* Drawing filled polygon */
					int lane			= laneSwerve[ i ];
					int nearX				= 175 + row * lane / 100 + ( lane >> 4 );
					int farX				= 175 + k * lane / 100 + ( lane >> 4 );
					polyX[ 0 ] 				= nearX + rowShiftX[ row ] + viewShiftX;
					polyX[ 1 ] 				= nearX + rowShiftX[ row ] + viewShiftX;
					polyX[ 2 ] 				= farX + rowShiftX[ k ] + viewShiftX;					
					polyX[ 3 ] 				= farX + rowShiftX[ k ] + viewShiftX;
					polyY[ 0 ] 				= horizonY + row + hillLift[ row + mapOffset ];
					polyY[ 3 ] 				= horizonY + k + hillLift[ k + mapOffset ];
					
					polyY[ 1 ] 				= polyY[ 0 ] - ( row >> 1 ) - 2;
					polyY[ 2 ] 				= polyY[ 3 ] - ( k >> 1 ) - 2;

					if ( ( polyX[ 0 ] >= 0 || polyX[ 2 ] >= 0 ) && ( polyX[ 0 ] < 176 || polyX[ 2 ] < 176 ) ) {
						// row * 0x010101 adds row to each colour channel, capped at 63 per
						// channel. For example, row 40 adds 40 to each.
						int shade = row * 65793;
						if ( shade > 4144959 ) shade = 4144959;
					        
						/* Brighter when closer */
						if ( objectType[ i ] == 31 ) {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, -8355712 + shade );
						} else if ( objectType[ i ] == 7 ) { 
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.secondaryColor[trackIndex] + shade );
						} else if ( objectType[ i ] != 8 && objectType[ i ] != 30 ) {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.primaryColor[trackIndex] + shade );
						} else {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.accentColor[trackIndex] + shade );
						}
					
						g.setColor( 16777215 );
						g.drawLine( polyX[0], polyY[1], polyX[2], polyY[2] );
						g.drawLine( polyX[0], polyY[0], polyX[0], polyY[1] );
					}
					
					/* Extra lines above the wall */					
					if ( ( objectType[i] == 30 ) || ( objectType[i] == 31 ) ) {
						int y1 = row + 4;
						int y2 = k + 4;

						for ( int jj = 0; jj < 3; jj++ ) {
							g.setColor( 16777215 - jj * 2105376 );
							g.drawLine( polyX[0], polyY[1] - y1, polyX[2], polyY[2] - y2 );
							y1 += y1 >> 1;
							y2 += y2 >> 1;
						}
						
					}
					
					keepOnTrack( row, k, laneSwerve[i], laneSwerve[i], 30 );
					break;
				}

				/* Start and finish gate images */
				case 9:
				case 13: {
					int[] gateColors = { 12582912, 49152, 192, 49344, 12632064, 12583104, 12632256, 12615680 };
					int posX = 175 + row * laneSwerve[i] / 100 + ( laneSwerve[i] >> 5 );
					int rightX = posX + rowShiftX[row] + viewShiftX;
					int leftX = rightX - row - 16 - row;
					if ( leftX == 0 ) leftX = 1;
					
					g.clipRect( leftX, horizonY + row + horizon - row - row, rightX - leftX, 208 );
					
					if ( objectType[i] == 9 ) {
						g.drawImage( gateImages[0], rightX - gateImages[0].getWidth(), horizonY + row + horizon - gateImages[0].getHeight(),
								0 );
					} else {
						g.drawImage( gateImages[1], rightX - gateImages[0].getWidth(), horizonY + row + horizon - gateImages[0].getHeight(),
								0 );
					}

					g.setClip( 0, 0, screenWidth, screenHeight );
					break;
				}
					
				/* Tunnel */
				case 10:
				case 11:
				case 23: {
					int farDepth = gapDistance[i] - 100;
					if ( farDepth < 10 ) farDepth = 10;
					
					int k = distanceMap[ 469 - farDepth ];
					
					// Marks roofFlags rows row..k-1 with 1, 2 or 3 according to type. Nothing is
					// marked when k is not past row.
					if ( objectType[i] == 10 ) {
						for ( int jj = row; jj < k; jj++ ) roofFlags[jj] = 1; 
						break;
					}
					if ( objectType[i] == 11 ) {
						for ( int jj = row; jj < k; jj++ ) roofFlags[jj] = 2; 
						break;
					}
					for ( int jj = row; jj < k; jj++ ) roofFlags[jj] = 3; 
					break;
				}

				/* Light on ground */
				case 19:
				case 20: {
					final int[] beamColors = { -6251392, -16192, -16727872, -8355712, -8339328, -16776961 };
					
					// Type 19 follows roadLineX row 1 and type 20 follows row 2. For these
					// types laneSwerve is an index into beamColors, so it must be 0..5.
					int line = 1;
					if ( objectType[i] == 20 ) line = 2;

					int farDepth = gapDistance[i] - 50;
					if ( farDepth < 10 ) farDepth = 10;
					
					int k 			= distanceMap[ 469 - farDepth ];
					int x1			= roadLineX[line][row] + rowShiftX[row] + viewShiftX;
					int nearHeight 	= row * 3;
					int farHeight 	= k * 3;
					int postWidth 	= k + 10;
					// Beam spacing at each end. For example, row 40 gives nearHeight 120 and nearStep
					// 17.
					int nearStep 	= ( nearHeight + 16 ) / 8;
					int farStep 	= ( farHeight + 16 ) / 8;
					int y1			= horizonY + row + hillLift[ row + mapOffset ];
					int y2			= horizonY + k + hillLift[ k + mapOffset ];

					polyX[0] = x1;
					polyX[1] = x1;
					polyX[2] = roadLineX[line][k] + rowShiftX[k] + viewShiftX;
					polyX[3] = polyX[2];

					polyY[0] = y1;
					polyY[1] = y1 - 16 - nearHeight;
					polyY[3] = horizonY + k + hillLift[ k + mapOffset ];
					polyY[2] = polyY[3] - farHeight - 16;

					directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, beamColors[ laneSwerve[i] ] );

					g.setColor( 237, 237, 218 );

					int step;
					if ( objectType[i] == 20 ) {
						g.fillRect( polyX[2], y2 - farHeight - 16, postWidth, farHeight + 16 );
						g.setColor( 60, 60, 60 );
						g.fillRect( polyX[2], y2 - ( farHeight + 16 >> 2 ), postWidth, farHeight + 16 >> 2 ); 
						step = postWidth;
						if ( polyX[2] < x1 ) break;
					} else {
						g.fillRect( polyX[2] - postWidth, y2 - farHeight - 16, postWidth, farHeight + 16 );
						g.setColor( 60, 60, 60 );
						g.fillRect( polyX[2] - postWidth, y2 - ( farHeight + 16 >> 2 ), postWidth, farHeight + 16 >> 2 ); 
						step = -postWidth;
						if ( polyX[2] > x1 ) break;
					}

					/* Light beams */
					g.setColor( 8421631 - row * 65792 );
					// farStep is at least 2 whenever k is at least 0, so the loop always moves
					// upward and ends.
					for ( int lineY = y2; lineY > y2 - farHeight - 16; lineY -= farStep ) {
						g.drawLine( polyX[2] + step, lineY, polyX[2], lineY ); 
						g.drawLine( polyX[2], lineY, x1, y1 ); 
						y1 -= nearStep;
					}
					break;
				}
					
				/* Gate */
				case 22: {
					int gateColors[] 			= { -16744256, -1, -16744256, -1, -16744256, -6237984, -16744256, -1, -16744256,
											-1, -16744256, -1, -16744256, -522133280, -16744256, -1, -12558256, -4339758 };
					// heightShifts and gateColors are indexed by trackIndex, so it must stay within 0..8. The gate is
					// 2, 4 or 8 times the row tall.
					int heightShifts[] 			= { 1, 1, 1, 1, 3, 1, 3, 1, 2 };

					int farDepth = gapDistance[i] - 50;
					if ( farDepth < 10 ) farDepth = 10;

					int k 			= distanceMap[ 469 - farDepth ];
					int heightShift 			= heightShifts[trackIndex];
					int lane	= laneSwerve[ i ];
					int nearX 	= 175 + row * lane / 100 + ( lane >> 4 );
					int farX 	= 175 + k * lane / 100 + ( lane >> 4 );
					
					/* Draw the center column */
					polyX[0] 	= nearX + rowShiftX[ row ] + viewShiftX;
					polyX[1] 	= nearX + rowShiftX[ row ] + viewShiftX;
					polyX[2] 	= farX + rowShiftX[ k ] + viewShiftX;
					polyX[3] 	= farX + rowShiftX[ k ] + viewShiftX;
					polyY[0] 	= horizonY + row + hillLift[ row + mapOffset ];
					polyY[3] 	= horizonY + k + hillLift[ k + mapOffset ];
					polyY[1] 	= polyY[0] - ( row << heightShift ) - 2;
					polyY[2] 	= polyY[3] - ( k << heightShift ) - 2;

					if ( ( polyX[0] >= 0 || polyX[2] >= 0 ) && ( polyX[0] < 176 || polyX[2] < 176 ) ) {
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, gateColors[ trackIndex << 1 ] );

						g.setColor( 16777215 );
						/* Draw the slots */
						for ( int j = 0; j < 60; j += 10 ) {
							int sliceDepth = gapDistance[i] - j;
							
							if ( sliceDepth < 10 ) sliceDepth = 10;
							k 			= distanceMap[ 469 - sliceDepth ];
							
							int sliceX 		= 175 + k * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
							polyX[0]	= sliceX + rowShiftX[ k ] + viewShiftX;
							polyY[0] 	= horizonY + k + hillLift[ k + mapOffset ];
							polyY[1] 	= polyY[0] - ( k << heightShift ) - 2;
							g.drawLine( polyX[0], polyY[0], polyX[0], polyY[1] );
						}

						/* Draw the bottom and top bars */
						polyX[0] 	= nearX + rowShiftX[ row ] + viewShiftX;
						polyY[0] 	= horizonY + row + hillLift[ row + mapOffset ];
						polyY[3] 	= horizonY + k + hillLift[ k + mapOffset ];
						polyY[1] 	= polyY[0] - ( row >> 1 ) - 2;
						polyY[2] 	= polyY[3] - ( k >> 1 ) - 2;
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, gateColors[ ( trackIndex << 1 ) + 1 ] );
					
						polyY[0] 	= polyY[0] - ( row << heightShift ) - 2;
						polyY[3] 	= polyY[3] - ( k << heightShift ) - 2;
						polyY[1] 	= polyY[0] - ( row >> 1 ) - 2;
						polyY[2] 	= polyY[3] - ( k >> 1 ) - 2;
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, gateColors[ ( trackIndex << 1 ) + 1 ] );
					
						g.setColor( 12632256 );
					
						/* Side wall, on left or right */
						if ( laneSwerve[i] < 0 ) {
							g.fillRect( polyX[3] - k, polyY[2], k, horizonY + k + hillLift[ k + mapOffset ] - polyY[2] );
						} else {
							g.fillRect( polyX[3], polyY[2], k, horizonY + k + hillLift[ k + mapOffset ] - polyY[2] );
						}
					}
					
					keepOnTrack( row, k, laneSwerve[i], laneSwerve[i], 30 );
					break;
				}
					
				/* Tree sprite */
				case 25: {
					// The tree is drawn as four 31x39 quarters, each with its own clip and
					// offset.
					int halfW 		= 63 >> 1;
					int halfH 		= 79 >> 1;
					int lowerSpread	= 28 - ( roadLineX[7][row] - roadLineX[6][row] + 0 ) / 9;
					int upperSpread	= 20 - ( roadLineX[7][row] - roadLineX[6][row] + 0 ) / 9;
					int verticalSpread 	= 28 - ( roadLineX[7][row] - roadLineX[6][row] + 0 ) / 10;
					if ( lowerSpread < 0 ) lowerSpread = 0;
					if ( upperSpread < 0 ) upperSpread = 0;
					if ( verticalSpread < 0 ) verticalSpread = 0;

					int treeY 	= horizonY + row + horizon - ( 28 - verticalSpread ) - row;
					int laneX 		= 175 + row * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
					int treeX;
					if ( laneSwerve[i] == 0 ) {
						treeX = laneX + rowShiftX[row] + viewShiftX;
					} else {
						treeX = laneX + rowShiftX[row] + viewShiftX;
					}
					
					g.setClip( treeX, treeY, halfW, halfH );
					g.drawImage( treeImage, treeX - halfW - lowerSpread, treeY - halfH - verticalSpread, 0 );

					g.setClip( treeX - halfW, treeY, halfW, halfH );
					g.drawImage( treeImage, treeX - halfW + lowerSpread, treeY - halfH - verticalSpread, 0 );
					
					g.setClip( treeX, treeY - halfH, halfW, halfH );
					g.drawImage( treeImage, treeX - halfW - upperSpread, treeY - halfH + verticalSpread, 0 );
					
					g.setClip( treeX - halfW, treeY - halfH, halfW, halfH );
					g.drawImage( treeImage, treeX - halfW + upperSpread, treeY - halfH + verticalSpread, 0 );

					g.setClip( 0, 0, screenWidth, screenHeight );
					break;
				}
					
				/* Flag */
				case 27: {
					int poleX = 175 + row * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 ) + rowShiftX[row] + viewShiftX;
					g.setColor( 16777215 );
					g.fillRect( poleX, horizonY + row + horizon - row - row - 4, row >> 2, row + row + 4 );
					g.drawLine( poleX, horizonY + row + horizon - row, poleX - row, horizonY + row + horizon - row - row );
					g.setColor( 14737632 );
					g.fillRect( poleX - row - row, horizonY + row + horizon - row - row - 4, row + row, row >> 3 );
					g.setColor( 12583104 );
					g.fillRect( poleX - row - row - row, horizonY + row + horizon - row - row - 4, row, row >> 2 );
					break;
				}
					
				/* Lines across the road */
				case 29:

					g.setColor( 14737632 );

					for ( int lane = -200; lane < 400; lane += 200 ) { 
						for ( int j = 0; j < 4; j++ ) {
							int sliceDepth = gapDistance[i] - j;
							if ( sliceDepth < 10 ) sliceDepth = 10;

							int k = distanceMap[ 469 - sliceDepth ];
							g.fillRect( 175 + k * lane / 100 + ( lane >> 5 ) + viewShiftX + rowShiftX[k], horizonY + k + horizon,
									k >> 1, 1 );
						}
					}
					break;

				/* Bridge over the road */
				case 32:
				case 36: {
					// The bridge spans depth z - 38 back to z. Its near edge uses k and its far
					// edge uses row.
					int mi = gapDistance[i] - 38;
					if ( mi < 10 ) mi = 10;

					int k = distanceMap[ 469 - mi ];
					int xl1 = 175 + k * -600 / 100 - 38;
					int xr1 = 175 + row * 600 / 100 + 37;
					
					g.setColor( 2105376 );
					g.fillRect( xl1 + viewShiftX + rowShiftX[k], horizonY + row + horizon, xr1 - xl1 + k * 3, row + 4 );
					
					for ( int j = 0; j < 40; j += 2 ) {
						int sliceDepth = gapDistance[i] - j; 
						if ( sliceDepth < 10 ) sliceDepth = 10;

						k 		= distanceMap[ 469 - sliceDepth ];
						mi 		= k * 2 + 4;
						int pillarWidth 	= k + 4;

						xl1 = 175 + k * -600 / 100 - 38;
						xr1 = 175 + k * 600 / 100 + 37;

						/* Left pillar */
						if ( j < 38 ) {
							g.setColor( 8421504 );
							g.fillRect( xl1 + viewShiftX + rowShiftX[k] - pillarWidth, horizonY + k + horizon - mi - mi, pillarWidth, mi + mi );
						} else {
							g.setColor( 8421504 + j * 197379 );
							if ( objectType[i] == 36 ) {
								g.fillRect( 0, horizonY + k + horizon - mi - mi, xl1 + viewShiftX + rowShiftX[k], mi + mi );
							} else {
								g.fillRect( xl1 + viewShiftX + rowShiftX[k] - pillarWidth, horizonY + k + horizon - mi - mi, pillarWidth,
										mi + mi );
							}
						}

						/* Right pillar */
						if ( j < 38 ) {
							g.setColor( 6316128 );
							g.fillRect( xr1 + viewShiftX + rowShiftX[k], horizonY + k + horizon - mi - mi, pillarWidth, mi + mi );
						} else {
							g.setColor( 8421504 + j * 197379 );
							if ( objectType[i] == 36 ) {
								g.fillRect( xr1 + viewShiftX + rowShiftX[k], horizonY + k + horizon - mi - mi, 176, mi + mi );
							} else {
								g.fillRect( xr1 + viewShiftX + rowShiftX[k], horizonY + k + horizon - mi - mi, pillarWidth, mi + mi );
							}
						}

						/* Deck */
						if ( j < 38 ) {
							g.setColor( 4210752 );
							g.fillRect( xl1 + viewShiftX + rowShiftX[k], horizonY + k + horizon - mi - mi, xr1 - xl1, k + 4 );
						} else {
							g.setColor( 14737632 );
							if ( objectType[i] == 36 ) { 
								g.fillRect( 0, horizonY + k + horizon - mi - mi, 176, k + 4 );
							} else {
								g.fillRect( xl1 + viewShiftX + rowShiftX[k], horizonY + k + horizon - mi - mi, xr1 - xl1,
										k + 4 );
							}
						}
					}

					highScores.drawBlockText( this, g, "NORTHWIND", k, xr1 - xl1 + 2 + ( k >> 4 ) + 12 >> 1,
							xl1 + viewShiftX + rowShiftX[k] - 6 - ( mi >> 2 ), horizonY + k + horizon - mi - mi, 10535136 );

					keepOnTrack( row, k, -450, 450, 30 );
					keepOnTrack( row, k, 450, 450, 30 );
					break;							
				}

				/* Stands beside the road */
				case 33:
				case 34: {
					// Eight shades per trackIndex, four for each type. The table holds 72 entries,
					// so trackIndex must stay within 0..8.
					final int standColors[] = { 4194304, 8388608, 12582912, 4194304, 4210752, 8421504, 12632256, 4210752,
										4194304, 8388608, 12582912, 4194304, 4210752, 8421504, 12632256, 4210752, 64,
										128, 192, 64, 4210752, 8421504, 12632256, 4210752, 1052688, 2105376, 3158064,
										2105376, 1052688, 2105376, 3158064, 2105376, 4194304, 8388608, 12582912,
										4194304, 4210688, 8421376, 12632064, 4210688, 16448, 32896, 49344, 16448,
										4210752, 8421504, 12632256, 4210752, 4194304, 8388608, 12582912, 4194304,
										4210752, 8421504, 12632256, 4210752, 16384, 32768, 49152, 16384, 4210688,
										8421376, 12632064, 4210688, 16384, 32768, 49152, 16384, 4210752, 8421504,
										12632256, 4210752 };

					int palette = 0;
					int k = 0;

					if ( row < horizonLimit ) {
						break;
					}
					if ( objectType[i] == 34 ) {
						palette = 4;
					}

					// Five slices 10 units apart. After the loop k is the row for z - 40, which
					// keepOnTrack uses.
					for ( int slice = 0; slice < 50; slice += 10 ) {
						int sliceDepth = gapDistance[i] - slice;
						if ( sliceDepth < 10 ) sliceDepth = 10;

						k = distanceMap[ 469 - sliceDepth ];
						int posX 	= 175 + k * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
						int rowH 	= ( k >> 2 ) + 2;
						int blockW 	= ( k >> 1 ) + 2;

						if ( posX + viewShiftX + rowShiftX[k] - blockW <= 176 && posX + viewShiftX + rowShiftX[k] - blockW - ( blockW >> 3 ) >= 0 ) {
							g.setColor( standColors[ palette + 0 + ( trackIndex << 3 ) ] );
							g.fillRect( posX + viewShiftX + rowShiftX[k] - blockW, horizonY + k + horizon - rowH - rowH - rowH, blockW,
									rowH + rowH + rowH );
							g.setColor( standColors[ palette + 1 + ( trackIndex << 3 ) ] );
							g.fillRect( posX + viewShiftX + rowShiftX[k] - blockW + ( blockW >> 3 ),
									horizonY + k + horizon - rowH - rowH - rowH + 1, blockW - ( blockW >> 2 ), rowH + rowH + rowH );
							g.setColor( standColors[ palette + 2 + ( trackIndex << 3 ) ] );
							g.fillRect( posX + viewShiftX + rowShiftX[k] - blockW + ( blockW >> 2 ),
									horizonY + k + horizon - rowH - rowH - rowH + 2, blockW - ( blockW >> 1 ), rowH + rowH + rowH );
							g.setColor( standColors[ palette + 3 + ( trackIndex << 3 ) ] );
							g.drawLine( posX + viewShiftX + rowShiftX[k] - blockW, horizonY + k + horizon - rowH - rowH,
									posX + viewShiftX + rowShiftX[k], horizonY + k + horizon - rowH - rowH );
							g.drawLine( posX + viewShiftX + rowShiftX[k] - blockW, horizonY + k + horizon - rowH,
									posX + viewShiftX + rowShiftX[k], horizonY + k + horizon - rowH );
						}
					}

					int reach = laneSwerve[i];
					if ( reach < 0 ) {
						reach = -reach;
					}
					reach -= 50;
					keepOnTrack( row, k, laneSwerve[i], reach, 30 );
					break;
				}
					
				/* Side area beside the road */
				case 35: {
					int farDepth = gapDistance[i] - 100;
					if ( farDepth < 10 ) farDepth = 10;

					int k = distanceMap[ 469 - farDepth ];
					
					int lane = laneSwerve[i];
					int nearInnerX = 175 + row * lane / 100 + ( lane >> 4 );
					int farInnerX = 175 + k * lane / 100 + ( lane >> 4 );
					int outerLane;
					if ( lane < 0 ) {
						outerLane = lane - 450;
					} else {
						outerLane = lane + 450;
					}
					int nearOuterX = 175 + row * outerLane / 100 + ( outerLane >> 4 );
					int farOuterX = 175 + k * outerLane / 100 + ( outerLane >> 4 );

					polyX[0] = nearInnerX + rowShiftX[row] + viewShiftX;
					polyX[1] = nearOuterX + rowShiftX[row] + viewShiftX;
					polyX[2] = farOuterX + rowShiftX[k] + viewShiftX;
					polyX[3] = farInnerX + rowShiftX[k] + viewShiftX;
					
					polyY[0] = horizonY + row + hillLift[ row + mapOffset ];
					polyY[3] = horizonY + k + hillLift[ k + mapOffset ];
					polyY[1] = polyY[0] - ( row + 2 << 1 ) - 2;
					polyY[2] = polyY[3] - ( k + 2 << 1 ) - 2;

					if ( polyX[0] < 0 && polyX[3] < 0 || polyX[0] >= 176 && polyX[3] >= 176 ) break;

					directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, -12558336 + k * 256 );
					break;
				}

				default:
					break;
			}
		}
	}

    // Pushes the player back towards the track when running off its edge
    private void keepOnTrack(int depthA, int depthB, int direction, int halfWidth, int push) {
        if (halfWidth < 0) {
            halfWidth = -halfWidth;
        }
        if (depthB > 60 || depthA > 60) {
            if (objectX[0] < -(halfWidth - 10) && direction < 0) {
                objectX[0] += push;
                if (steer < 4) {
                    steer = 4;
                }
                if (riderSpeed[0] > 150 && crashTimer == 0) {
                    crashTimer = 1;
                }
            }
            if (objectX[0] > halfWidth - 10 && direction > 0) {
                objectX[0] -= push;
                if (steer > -4) {
                    steer = -4;
                }
                if (riderSpeed[0] > 150 && crashTimer == 0) {
                    crashTimer = 1;
                }
            }
        }
    }

    public final void keyPressed(int key) {
        keyCode = key;
        gameAction = getGameAction(key);
        if (screenState != screenRace && screenState != screenLanguage && resumeTune == 1) {
            playSound(2, 0);
            resumeTune = 0;
        }
        if (keyCode == KEY_NUM5) {
            holdFlag = 1;
            fireLatch = 1;
        }
        // Bit 4 is for keys 2 and up, 8 for 8 and down, 1 for 4 and left, 2 for 6 and right. Key 5
        // sets the fire flags, which release does not clear.
        if (keyCode != KEY_NUM2 && keyCode != keyUp) {
            if (keyCode != KEY_NUM8 && keyCode != keyDown) {
                if (keyCode != KEY_NUM4 && keyCode != keyLeft) {
                    if (keyCode == KEY_NUM6 || keyCode == keyRight) {
                        keyMask |= 2;
                    }
                } else {
                    keyMask |= 1;
                }
            } else {
                keyMask |= 8;
            }
        } else {
            keyMask |= 4;
        }
    }

    public final void keyReleased(int key) {
        if (key != KEY_NUM2 && key != keyUp) {
            if (key != KEY_NUM8 && key != keyDown) {
                if (key != KEY_NUM4 && key != keyLeft) {
                    if (key == KEY_NUM6 || key == keyRight) {
                        keyMask &= 0xfd;
                    }
                } else {
                    keyMask &= 0xfe;
                }
            } else {
                keyMask &= 0xf7;
            }
        } else {
            keyMask &= 0xfb;
        }
        keyCode = 0;
    }

    public final void drawCentered(Graphics graphics, String s, int y, int color) {
        if (screenState == 2 && (y < 40 || y > screenHeight - 40)) {
            return;
        }
        Font font = graphics.getFont();
        graphics.setColor(color);
        graphics.drawString(s, (screenWidth - font.stringWidth(s)) / 2, y, 0);
    }

    public static final void drawText(Graphics graphics, String s, int x, int y, int color) {
        graphics.setColor(color);
        graphics.drawString(s, x, y, 0);
    }

    public static final void drawShadowText(Graphics graphics, String s, int x, int y, int color) {
        graphics.setColor(0);
        graphics.drawString(s, x - 1, y + 1, 0);
        graphics.setColor(color);
        graphics.drawString(s, x, y, 0);
    }

    // Adds to an existing popup of the same type or opens a new one
    public final void addBonusPopup(int type, int value) {
        int maxY = 60;
        int slot = 0;
        while (slot < 6) {
            if (popupActive[slot] != 0 && (popupActive[slot] <= 0 || popupIds[slot] != type)) {
                slot++;
                continue;
            }
            if (popupActive[slot] > 0 && popupIds[slot] == type) {
                if (popupTimers[slot] > 0) {
                    popupValues[slot] += value;
                    if (type > 2) {
                        popupTimers[slot]++;
                        if (crashTimer > 0) {
                            popupActive[slot] = 0;
                        }
                    }
                }
            } else {
                popupActive[slot] = 1;
                popupTimers[slot] = 50;
                popupIds[slot] = type;
                popupValues[slot] = value;
                for (int other = 0; other < 6; other++) {
                    if (slot != other && popupActive[other] > 0 && popupY[other] > maxY) {
                        maxY = popupY[other];
                    }
                }
                popupY[slot] = maxY + 12;
            }
            break;
        }
    }

    // Draws the popups and moves their values into the score once they settle
    public final void drawBonusPopups(Graphics graphics) {
        int xOffset = 0;
        if (language == 2) {
            xOffset = -20;
        }
        for (int slot = 0; slot < 6; slot++) {
            int targetY = 0;
            if (popupActive[slot] > 0) {
                for (int other = 0; other < 6; other++) {
                    if (slot != other && popupActive[other] > 0 && popupY[other] < popupY[slot]) {
                        targetY += 12;
                    }
                }
                drawText(graphics, strings[TXT_BONUS_LABELS + popupIds[slot]] + popupValues[slot], 70 + xOffset, 50 + popupY[slot],
                        16777215 - popupY[slot] * 131586);
                if (popupY[slot] > targetY) {
                    popupY[slot] -= 2;
                }
                if (popupY[slot] == 0) {
                    if (popupTimers[slot] > 0) {
                        popupTimers[slot]--;
                        if (popupTimers[slot] == 0) {
                            bonusValue[popupIds[slot]] += popupValues[slot];
                        }
                    }
                    if (popupTimers[slot] == 0) {
                        popupValues[slot] -= 5;
                        trialScores[trackIndex] += 5;
                        if (popupValues[slot] == 0) {
                            popupActive[slot] = 0;
                        }
                    }
                }
            }
        }
    }

    // Angle in degrees from the first point to the second, looked up in Table.arcCosDegrees
    public static final int angle(int x1, int y1, int x2, int y2) {
        int ratio = 0;
        int negative = 0;
        int dist = distance(x1, y1, x2, y2);
        if (dist != 0) {
            // This is the horizontal difference per 1000 of distance, used directly as an index
            // into Table.arcCosDegrees. Values past its end are clamped to the last entry.
            ratio = (x1 - x2) * 1000 / dist;
        }
        if (ratio < 0) {
            ratio = -ratio;
            negative = 1;
        }
        if (ratio >= Table.arcCosDegrees.length) {
            ratio = Table.arcCosDegrees.length - 1;
        }
        int degrees = Table.arcCosDegrees[ratio];
        if (negative == 1) {
            degrees = 180 - degrees;
        }
        if (y1 - y2 < 0) {
            degrees = 360 - degrees;
        }
        int result = degrees - 180;
        if (result < 0) {
            result += 360;
        }
        return result;
    }

    // Integer distance between two points, rounded up
    public static final int distance(int x1, int y1, int x2, int y2) {
        int dySquared = (y1 - y2) * (y1 - y2);
        int dxSquared = (x1 - x2) * (x1 - x2);
        int sumSquared = dySquared + dxSquared;
        int root;
        if (dySquared > dxSquared) {
            root = y1 - y2;
        } else {
            root = x1 - x2;
        }
        if (root < 0) {
            root = -root;
        }
        for (; root * root < sumSquared; root++) {}
        return root;
    }
}
