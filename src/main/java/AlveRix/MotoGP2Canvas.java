package AlveRix;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas holding all race, menu and career state; paint draws nothing until
 * showNotify has finished one full initialisation.
 */
public class MotoGP2Canvas extends FullCanvas {
    String version = "v0.34";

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

    String[] strings = new String[400];

    static final byte keySoftLeft = -6;
    static final byte keySoftRight = -7;
    static final byte keyUp = -1;
    static final byte keyDown = -2;
    static final byte keyLeft = -3;
    static final byte keyRight = -4;
    static final byte keySelect = -5;
    /**
     * Star and pound are matched by their character codes, unlike the negative codes of the soft
     * and arrow keys.
     */
    static final byte keyStar = 42;
    static final byte keyPound = 35;
    long clock;
    long raceTime;
    long startTime;
    int initFlag = 0;
    int keyHeld = 0;
    int pitCounter = 0;
    int menuSel = 0;
    int crashCounter = 0;
    int confirmState = 1;
    long lapStart;
    long lapInterval;
    long bestLapRef;
    long bestLap;
    long bestLapEnd;
    long timeOffset = 0;
    long timeBase = 0;

    int sparkCount = 0;

    byte fieldFlag = 0;

    int[] lapSteps = {0, 0, 1, 2};

    int scrollOffset2;
    int horizonY2 = 132;

    int mapOffset = 400;

    int headingAngle = 150;

    int trackPosition = 500;

    int scrollOffset = 500;
    int perspectiveScale = 0;
    int airborne = 0;

    int gridPos = 8;
    int gridPosSaved = 8;
    int prevGridPos = 8;
    int firstSlot = 8;

    int careerStage = 0;
    int trackIndex = 0;
    int smokeFrame = 0;
    int crashFlag = 0;

    int penaltyFlag = 0;


    int circuitIndex = 0;
    int darkMode = 0;
    int lapCount = 1;

    long deadline = 0;
    int eventCounter = 0;

    int assistFlag = 0;

    int trackChoice = 0;
    int optionChoice = 0;
    int lapChoice = 0;
    int engineChoice = 0;
    int pauseFlag = 0;
    int gearIndex = 0;

    int pitsLeft = 18;
    int pitsWanted = 18;
    int[] setupValues = {0, 0, 0, 0};
    int[] displayValues = {0, 0, 0, 0};

    int lapNum = 1;
    int bonusFlag = 0;
    int playerRow = 0;

    int awardChoice = 0;
    int awardFlag = 0;

    int[] lapScores = {0, 0, 0, 0, 0, 0, 0, 0};
    int[] rankOrder = {0, 1, 2, 3, 4, 5, 6, 7};
    int[] lapRanks = new int[9];

    int delay;


    int pitFlag = 0;
    int frameIndexA = 0;
    int boostTimer = 0;
    int frameIndexB = 0;
    int brakeTimer = 0;
    int exhaustFrame = 0;

    int[] bonusSums = new int[9];
    int[] bonusTotals = new int[9];
    int[] positionSlots = new int[9];


    char[] nameBuf = new char[12];
    char[] lapBuffer = new char[12];

    int stage = 0;
    int gearIndexB = 0;


    int careerFlag = 0;

    int flashCounter = 0;

    int cursorPosition = 41;
    int nameLength = 6;
    int nameLengthAlt = 6;


    int[] medalTable = new int[9];

    int[] particleX = new int[8];
    int[] particleY = new int[8];
    int[] particleAge = new int[8];
    int[] particleKind = new int[8];

    int[] eventScript;
    int[] eventCodes;
    int soundFlag = 0;

    /**
     * Must stay declared above the arrays sized from it, because instance fields initialise in
     * textual order. Changing it after construction does not resize those arrays.
     */
    int objectCount = 30;

    long resultDeadline = 0;

    short[] sectorLengths = {600, 450, 300, 480};

    Image[] gateImages = new Image[6];
    Image[] playerSprites = new Image[12];
    Image[] propSprites = new Image[12];

    Image bikeImage;
    Image shadowImage2;
    Image lifeImage;
    Image cursorImage;
    Image sparkImage;
    Image imgSky;
    Image groundImage;

    short[][] trackData = new short[4][];

    int[] polyX = {0, 50, 50, 0};
    int[] polyY = {80, 80, 130, 130};
    int[] stripX = {50, 140, 10, 80};
    int[] stripY = {50, 120, 70, 80};
    int[] stripSpeed = {5, 2, 3, 4};
    int[] stripWidth = {50, 80, 30, 60};
    int[] stripHeight = {30, 50, 10, 40};
    int[] stripColor = {0x303030, 0x404040, 0x484848, 0x505050};

    int[] objectType = new int[objectCount];
    int[] carX = new int[objectCount];
    int[] prevCarX = new int[objectCount];
    int[] objectLane = new int[objectCount];
    int[] objectSpeed = new int[objectCount];
    int[] objectFrame = new int[objectCount];
    int[] drawOrder = new int[objectCount];
    int[] objectZ = new int[objectCount];
    int[] objectAnim = new int[objectCount];
    int[] objectSide = new int[objectCount];
    int[] objectWidth = new int[objectCount];
    int[] objectHeight = new int[objectCount];
    int[] objectShade = new int[objectCount];
    int[] lapBest = new int[objectCount];
    int[] objectHits = new int[objectCount];
    int[] objectTimer = new int[objectCount];
    int[] objectOffset = new int[objectCount];
    int[] sortKey = new int[objectCount];

    int[] gapDistance = new int[objectCount];
    int[] laneSwerve = new int[objectCount];

    int[] lapTimes = new int[6];
    int[] popupIds = new int[6];
    int[] popupValues = new int[6];
    int[] popupY = new int[6];
    int[] popupTimers = new int[6];
    int[] bonusValue = new int[6];

    int lastSpeed = 0;

    int autoAccel = 1;
    int waitCounter = 0;
    int stepCounter = 0;
    int soundEnabled = 1;

    /**
     * Filled by the waypoint walk in initRaceState, whose cap keeps the point count well under
     * this size.
     */
    int[] offX = new int[1024];
    int[] offY = new int[1024];
    int pointCount = 0;

    int curveStartX = 310;

    int prevLean = 0;
    int speedMask = 310;
    int introPhase = 0;
    int tileHeight;
    int leftSkinIndex;
    int rearSkinIndex;
    int frontSkinIndex;
    int[][] layerY = new int[12][470];
    int[] layerOffset = new int[470];

    int[] fadeCurve = new int[120];
    int[] scaleCurve = new int[120];


    int[] flagTable = new int[9];
    int slideOffset = 0;
    int[] layerFlags = new int[110];
    int[] strideTable = new int[110];
    int[] dirTable = new int[110];
    int curveBase = 0;
    int[] baseHeights = new int[720];
    int[] horizonBufB = new int[720];
    int horizonY = -80;

    int[][] curvePoints = new int[8][13];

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
    int[] eventTag = new int[8];
    int[] frac = new int[8];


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

    int pitchFlag = 0;
    int rollPos = 0;
    int zoneStart = 0;
    int tilt = 0;
    int zoneEnd = 0;
    int steer = 0;
    int sectorIdx = 0;
    int trackOffset = 0;
    int resetFlag2 = 0;

    int flagA = 0;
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
    static final int mode3 = 3;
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
    static final int mode24 = 24;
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
    Image[] backgroundImages = new Image[2];
    Image[] hudImages = new Image[8];


    int[] rankBuf = new int[16];

    //hiscore
    HighScores highScores = new HighScores();
    Table table = new Table();
    DirectGraphics directGraphics;

    Random random = new Random();
    Image logoImage, splashImage, titleImage;

    Image[] carImages = new Image[9];

    Image wheelImage;
    Image skidImage;
    Image imgMap, imgBanner;
    Image shadowImage;
    Image[] popupImages = new Image[6];
    Image[] gearImages = new Image[9];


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

    /**
     * One entry per whole degree, so an angle must be wrapped into 0..359 before indexing.
     */
    short[] sinTable = new short[360];
    short[] cosTable = new short[360];
    private boolean initialized = false;

    Image[] sprites = new Image[32];
    Image[] wheelImages = new Image[12];
    Sound[] sounds;
    int soundIndex = 0;


    /**
     * Initialises only on the first show; every later show only raises pauseFlag.
     */
    protected final void showNotify() {
        if (!initialized) {
            try {
                screenState = mode24;

                nameBuf = "PLAYER      ".toCharArray();
                lapBuffer = "PLAYER      ".toCharArray();


                // The screen size is fixed here, not read from the canvas, so all layout tables
                // assume 176x208.
                screenWidth = 176;
                screenHeight = 208;
                centerX = screenWidth / 2;
                centerY = screenHeight / 2;



                // Trig tables are built first because the track walk in initRaceState indexes
                // them.
                highScores.initTrigTables(this);


                initTables();


                initGame();
                highScores.syncLanguage(this, 0);
                highScores.syncHighScores(this, 0);

                screenState = mode24;
                initialized = true;

            } catch (Exception e) {
                // Leaves initialized false, so paint stays blank, active is not set, and the next
                // show retries from scratch.
                return;
            }


        } else pauseFlag = 1;
        AlveRix_2.active = true;
    }

    /**
     * During a race the game pauses only when initFlag is 0; on any other screen it switches to
     * mode 2. Either way, active is cleared only if screenState ends up 0.
     */
    protected final void hideNotify() {
        if (screenState == mode3) {
            if (initFlag == 0) pauseRace();
        } else
            setMode(2);
        if (screenState == 0)
            AlveRix_2.active = false;
    }


    public final void unloadImages() {
        AlveRix_2.active = false;
        releaseImages(sprites);
        releaseImages(obstacleSprites);
        releaseImages(backgroundImages);
        releaseImages(gateImages);
        releaseImages(hudImages);

        releaseImages(playerSprites);
        // Dropped as a whole array rather than emptied, so it must be reallocated before it is
        // indexed again.
        carImages = null;
        wheelImage = null;
        skidImage = null;
        imgMap = null;
        imgBanner = null;
        logoImage = null;
        titleImage = null;

        // Only a hint to the VM; nothing here waits for the memory to come back.
        System.gc();
    }

    /**
     * Empties every slot but keeps the array itself, so later loads can refill it in place.
     */
    public final void releaseImages(Image[] images) {
        for (int index = 0; index < images.length; index++) {
            images[index] = null;
        }
    }

    /**
     * Resets the career counters to the first track, lap 1 and 18 pits.
     */
    private void resetMotionState() {
        trackIndex = 0;
        lapNum = 1;
        pitsLeft = 18;
        pitsWanted = 18;

        for (int index = 0; index < 8; index++) {
            lapScores[index] = 0;
        }

        for (int index = 0; index < 4; index++) {
            setupValues[index] = 0;
            displayValues[index] = 0;
        }

        bonusFlag = 0;
        playerRow = 0;
    }

    private void initRaceState() {
        deadline = 0;
        resetFlag2 = 0;
        flagA = 0;
        sectorIdx = 0;
        eventCounter = 0;
        delay = 4;
        exhaustFrame = 0;
        bufferEnd = 0;
        countdown = 30;
        skipCount = 2;
        bendOffset = 0;
        pitchFlag = 0;
        zoneStart = 0;
        bendMode = 0;
        tilt = 0;
        mapOffset = 400;
        headingAngle = 150;
        trackPosition = 500;
        scrollOffset = 500;
        perspectiveScale = 0;
        lapInterval = 0;
        crashTimer = 0;

        for (int index = 0; index < 4; index++) {
            // Shift binds looser than addition, so this is (280 + index*50) << 4; index 1 gives
            // 330 << 4 = 5280.
            stripePos[index] = 280 + index * 50 << 4;
            // The mask keeps 0..511, so drift lies in -250..261.
            stripeDrift[index] = -250 + (random.nextInt() & 0x1FF);
            // Gives 80, 160, 240 and 320.
            flagTable[index] = 4 * (20 + index * 20);
        }

        for (int index = 0; index < 6; index++) {
            bonusValue[index] = 0;
            lapTimes[index] = 0;
        }

        for (int index = 0; index < 8; index++) {
            eventTag[index] = 0;
            frac[index] = 0;
            // Staggers ages 150, 170 ... 290 so the particles do not all restart on the same
            // frame.
            particleAge[index] = (index * 20) + 150;
        }


        eventScript = Table.trackScripts[trackIndex];
        eventCodes = Table.trackCodes[trackIndex];
        // trackSkins holds four entries per track, hence trackIndex << 2.
        tileHeight = Table.trackSkins[(trackIndex << 2)];
        leftSkinIndex = Table.trackSkins[(trackIndex << 2) + 1];
        rearSkinIndex = Table.trackSkins[(trackIndex << 2) + 2];
        frontSkinIndex = Table.trackSkins[(trackIndex << 2) + 3];

        // walk the track's waypoints in 8.8 fixed point and record every point passed
        int x0 = ((Table.trackPaths[trackIndex][0]) << 8);
        int y0 = ((Table.trackPaths[trackIndex][1]) << 8);
        int x1 = ((Table.trackPaths[trackIndex][2]) << 8);
        int y1 = ((Table.trackPaths[trackIndex][3]) << 8);
        int segIdx = 0;
        int angle = angleBetween(x0, y0, x1, y1) + 0;
        // The table index must stay below 360.
        if (angle >= 360) angle -= 360;
        short stepX = cosTable[angle];
        short stepY = sinTable[angle];
        int running = 1;
        pointCount = 0;
        while (running == 1) {
            offX[pointCount] = x0 >> 8;
            offY[pointCount] = y0 >> 8;
            // Each axis advances only while its whole part differs from the target, so one axis
            // can stop while the other still moves.
            if ((x0 >> 8) != (x1 >> 8)) x0 += stepX;
            if ((y0 >> 8) != (y1 >> 8)) y0 += stepY;
            // Once pointCount passes 500, every further pass jumps to the next segment. The total
            // stays near 501 plus the segment count.
            if (((x0 >> 8) == (x1 >> 8) && (y0 >> 8) == (y1 >> 8)) || pointCount > 500) {
                segIdx += 2;
                // Stops after the last waypoint pair has been targeted. The reload below is then
                // harmless because the loop exits.
                if (segIdx >= Table.trackPaths[trackIndex].length - 2) {
                    segIdx = 0;
                    running = 0;
                }
                x1 = ((Table.trackPaths[trackIndex][segIdx + 2]) << 8);
                y1 = ((Table.trackPaths[trackIndex][segIdx + 3]) << 8);
                int angle2 = angleBetween(x0, y0, x1, y1);
                stepX = cosTable[angle2];
                stepY = sinTable[angle2];
            }
            pointCount++;
        }


        objectZ[0] = 1;
        carX[0] = -180;
        startOffset = -180;

        for (int index = 0; index < objectCount; index++) {
            objectZ[index] = 7;
            objectOffset[index] = 0;
            objectHits[index] = 0;
            objectType[index] = -1;
            lapBest[index] = 0;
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
        // Grid slots 1-2 get 40, 3-5 get 20, the rest 0.
        if (gridPos < 6) lateral = 20;
        if (gridPos < 3) lateral = 40;

        objectType[0] = 0;
        // gridPos is used 1-based, so it must be 1..8 to index these eight-entry tables.
        objectOffset[0] = bandSteps[gridPos - 1] << 4;
        carX[0] = bandLanes[gridPos - 1];


        // Rivals are placed except in career stage 3, and in stage 1 while awardChoice is below 2.
        if ((careerStage != 1 || awardChoice >= 2) && careerStage != 3) {
            int slot = 1;

            for (int n = 1; n < 8; n++) {
                // Skips the player's own slot, so seven rivals take the other seven of slots 1..8.
                if (slot == gridPos) slot++;

                objectOffset[n] = (bandWidths[slot - 1] - lateral) << 4;
                laneSwerve[n] = bandLanes[slot - 1];
                objectType[n] = 1;
                slot++;
            }
        }


        int slot = 0;
        // Layouts are triples of type, offset and lane, placed from firstSlot on. At most
        // objectCount - firstSlot triples fit.
        for (int n = 0; n < Table.objectLayouts[eventScript[0]].length; n += 3) {
            objectType[firstSlot + slot] = Table.objectLayouts[eventScript[0]][n];
            // Stored relative to the player's start offset, so the layout is independent of grid
            // position.
            objectOffset[firstSlot + slot] = (Table.objectLayouts[eventScript[0]][n + 1] << 4) - objectOffset[0];
            laneSwerve[firstSlot + slot] = Table.objectLayouts[eventScript[0]][n + 2];
            slot++;
        }

        // trackColors holds nine values per track: three colour triples.
        int n = trackIndex * 9;
        if (darkMode == 0) {
            buildBendCurve(
                    Table.trackColors[n], Table.trackColors[n + 1], Table.trackColors[n + 2],
                    Table.trackColors[n + 3], Table.trackColors[n + 4], Table.trackColors[n + 5],
                    Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]
            );
        } else if (darkMode == 1) {
            // The first two triples are replaced with fixed greys; only the third comes from the
            // track.
            buildBendCurve(
                    0x78, 0x78, 0x78, 0x8C, 0x8C, 0x8C,
                    Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]
            );
        } else {
            // Any other darkMode uses one dark grey for both of the first two triples.
            buildBendCurve(0x1E, 0x1E, 0x1E, 0x1E, 0x1E, 0x1E, Table.trackColors[n + 6], Table.trackColors[n + 7], Table.trackColors[n + 8]);
        }

        for (int index = 0; index < 4; index++) {
            wheelOffsetX[index] = 0;
            wheelOffsetY[index] = 0;
        }
    }

    /**
     * Builds 13 packed colours in curvePoints[0]. Row 0 is a, row 6 is about b, row 12 is about c.
     */
    private void buildBendCurve(
            int ax, int ay, int az,
            int bx, int by, int bz,
            int cx, int cy, int cz
    ) {
        // Components are carried in 8.8 fixed point so the sixths keep a fraction.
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
            // Packs as 0xXXYYZZ. Each component must stay in 0..255 or it spills into its
            // neighbour.
            curvePoints[0][row] = (x >> 8 << 16) +
                    (y >> 8 << 8) + (z >> 8);
            x += stepX;
            y += stepY;
            z += stepZ;


            // After six steps the value sits at b, up to truncation. For 0x78 to 0x8C the step is
            // 5120/6 = 853, and row 6 gives 0x8B. The remaining rows then aim at c.
            if (row == 5) {
                stepX = (x1 - x) / 6;
                stepY = (y1 - y) / 6;
                stepZ = (z1 - z) / 6;
            }
        }
    }

    /**
     * Builds the road-layer, distance and fade tables that do not depend on the track.
     */
    private void initTables() {
        int[] offsets = {0, 25, 50, 75, 100, 150, 200, 272};

        int acc0 = 0;
        int acc1 = 0;
        int acc2 = 0;
        int acc3 = 0;

        for (int k = 0; k < 110; k++) {
            // Rows 0/3 and 1/2 open symmetrically away from the centre. For k = 10, acc0 = 3100,
            // so row 0 is 135 and row 3 is 215.
            layerY[0][k] = 166 - (acc0 / 100);
            layerY[3][k] = 184 + (acc0 / 100);
            layerY[1][k] = 158 - (acc1 / 100);
            layerY[2][k] = 182 + (acc1 / 100);
            layerY[4][k] = 170 - (acc2 / 100);
            layerY[5][k] = 174 - (acc3 / 100);
            layerY[6][k] = 166 - (acc0 / 100);
            layerY[7][k] = 184 + (acc0 / 100);
            // Dividing by 70 instead of 100 makes rows 8 and 9 spread faster than rows 0 and 3.
            layerY[8][k] = 158 - (acc0 / 70);
            layerY[9][k] = 192 + (acc0 / 70);
            layerOffset[k] = 0;
            acc0 += 310;
            acc1 += 330;
            acc2 += 80;
            acc3 += 75;
        }

        for (int k = 0; k < 1000; k++) {
            distanceMap[k] = 0;
        }

        // The road profile starts at index 233, so it may hold at most 767 entries.
        int slot = 233;
        for (int t = 0; t < Table.roadProfile.length; t++) {
            distanceMap[slot] = Table.roadProfile[t];
            slot++;
        }

        // Set after the copy, so it overrides any profile value at 470.
        distanceMap[470] = 110;
        // One past the last copied entry.
        bufferEnd = slot;

        for (int t = 0; t < 16; t++) {
            // Sixteen evenly spaced positions in << 4 units. With bufferEnd 553 the spacing is 34
            // << 4.
            flagTimers[t] = (t * (bufferEnd / 16)) << 4;
        }

        int step = 6000;
        int value = 1000;

        for (int index = 0; index < 110; index++) {
            // Gives 10, 70, 130 ... one step of 60 per entry. Only the first 110 of 120 entries
            // are filled.
            fadeCurve[index] = value / 100;
            value += 1 * step;
        }

        for (int index = 0; index < 110; index++) {
            layerFlags[index] = 0;
        }

        for (int index = 0; index < baseHeights.length; index++) {
            baseHeights[index] = 0;
            horizonBufB[index] = 0;
        }
    }

    /**
     * One frame: a repaint request, then a fixed 40 ms sleep, which caps the rate near 25 per
     * second.
     */
    public final void tick() {
        frameStartTime = System.currentTimeMillis();

        // A repaint only queues the paint, so the two timestamps bracket the request, not the
        // drawing.
        repaint(0, 0, screenWidth, screenHeight);
        frameCount++;
        frameEndTime = System.currentTimeMillis();

        try {
            Thread.sleep(40);
        } catch (Exception e) {
        }

        // fps holds the frame count of the previous one-second window. The frame that rolls the
        // window over is not counted.
        if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
            fpsWindowStart = System.currentTimeMillis();
            fps = frameCounter;
            frameCounter = 0;
        } else frameCounter++;
    }

    /**
     * Guards render until showNotify has completed, since the system may paint before or after a
     * failed initialisation.
     */
    public final void paint(Graphics graphics) {
        if (initialized) {
            render(graphics);
        }
    }


}
