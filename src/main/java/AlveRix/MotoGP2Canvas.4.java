package AlveRix;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main canvas for the MotoGP 2 game - drawing, input and race logic.
public class MotoGP2Canvas extends FullCanvas {
    String version = "v0.34";

    /**
     * Indices into strings. Some groups use consecutive entries, such as textWidth + 0 through 4
     * and msgRound + trackIndex (136 to 144).
     */
    public static int textAppend = 0;

    public static int textClip = 1;

    public static int textConcat = 3;

    public static int textTime = 5;

    public static int textLine = 8;

    public static int textDraw = 10;


    // Text labels (indices into strings)

    public static int TEXT_PLAY = 22;

    public static int textDirect = 23;

    public static int textFont = 25;

    public static int textHeight = 34;

    public static int textWidth = 41;

    public static int textInit = 46;

    public static int textLength = 49;

    public static int textNext = 53;

    public static int textPlay = 59;

    public static int textRepaint = 63;

    public static int textGain = 70;

    public static int textSleep = 71;

    public static int textStop = 72;

    public static int textChars = 75;


    public static int msgCurrent = 84;

    public static int msgGrid = 85;

    public static int msgHeader = 90;

    public static int msgRecord = 91;

    public static int msgName = 92;

    public static int msgRace = 93;

    public static int msgBest = 94;

    public static int msgLaps = 95;

    public static int TEXT_ITEM = 101;

    public static int msgPlayer = 110;

    public static int msgMenuA = 112;

    public static int msgMenuB = 114;

    public static int msgBonus = 117;

    public static int msgOption = 118;

    public static int msgOption2 = 119;

    public static int msgRound = 136;

    public static int msgEnd = 220;

    String[] strings = new String[400];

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

    byte difficulty = 0;

    int[] gearMap = {0, 0, 1, 2};

    int gridPos = 8;

    int gridPosSaved = 8;

    int prevGridPos = 8;

    int careerStage = 0;

    int trackIndex = 0;

    int circuitIndex = 0;

    int darkMode = 0;

    int lapCount = 1;

    long deadline = 0L;

    int eventCounter = 0;

    int lapState = 0;

    int pitsLeft = 18;

    int pitsWanted = 18;

    int lapNum = 1;

    int playerRow = 0;

    int awardChoice = 0;

    int awardFlag = 0;

    int[] lapScores = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Rider indices in standing order. Index 0 is the player, and lapScores is indexed by rider.
     */
    int[] rankOrder = {0, 1, 2, 3, 4, 5, 6, 7};

    int delay;

    int[] bonusSums = new int[9];

    int[] positionSlots = new int[9];

    char[] nameBuf = new char[12];

    int[] eventScript;

    Image imgSky;

    Image groundImage;

    int[] lapBest = new int[objectCount];

    int[] speed = new int[objectCount];

    int[] dist = new int[objectCount];

    int[] lapHits = new int[6];

    int[] bonusValue = new int[6];

    int[] offX = new int[1024];

    int[] offY = new int[1024];

    int pointCount = 0;

    int introPhase = 0;

    int[] flagTable = new int[9];

    int[] eventTag = new int[8];

    int[] frac = new int[8];

    /**
     * Frames of the start-light sequence before the lap timer starts.
     */
    int countdown = 50;

    int skipCount = 5;

    int inputConsumed = 0;

    int tilt = 0;

    int sectorIdx = 0;

    int trackOffset = 0;

    int resetFlag = 0;

    int resetFlag2 = 0;

    Image imgMap;

    Image[] imgTilt = new Image[6];

    Image[] imgCar = new Image[9];

    public static int keyMask = 0;

    int keyCode = 0;

    int screenWidth;

    int screenHeight;

    public static int frameCount = 0;

    /**
     * One entry per degree, used for the speedometer needle.
     */
    short[] sinTable = new short[360];

    short[] cosTable = new short[360];

    private void paintFrame(Graphics frameGfx) {
        int bonusSpeed;
        // Once a deadline is set and the player has stopped, result screens replace the race view.
        if (deadline > 0L && speed[0] == 0) {
            if (careerStage == 1 && awardChoice == 0) {
                setScreen(17);
                gridPos = gridPosSaved;
            } else if (careerStage == 3) {
                saveLapRecord(String.valueOf(nameBuf), (int)lapInterval);
                setScreen(20);

            } else if (careerStage == 2) {
                frameGfx.drawImage(imgSky, 0, 0, 0);
                frameGfx.drawImage(groundImage, 0, screenHeight - groundImage.getHeight(), 0);
                frameGfx.setFont(Font.getFont(64, 1, 8));
                frameGfx.setColor(0);
                frameGfx.fillRect(0, 48, 176, 120);
                drawTitle(frameGfx, strings[textDraw], 10, 2, 16777215);
                drawText(frameGfx, strings[msgRound + trackIndex], 10, 16, 16777215);
                // strings[msgName] needs at least 4 characters or substring throws.
                drawText(frameGfx, String.valueOf(String.valueOf(strings[msgName].substring(0, 4).toUpperCase())).concat("."), screenWidth - 40, 188, 16777215);
                for (int i = 0; i < 5; i++) {
                    drawText(frameGfx, strings[textWidth + i], 6, 54 + i * 14, 16777215);
                    drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(bonusValue[i])))), 136, 54 + i * 14, 16777215);
                }
                drawText(frameGfx, strings[msgLaps], 26, 144, 16777215);
                drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(bonusSums[trackIndex])))), 116, 144, 16777215);
                // -7 is the Nokia FullCanvas right soft key.
                if (keyCode == -7 && inputConsumed == 0) {
                    saveTrialScore(String.valueOf(nameBuf), bonusSums[trackIndex]);
                    setScreen(4);
                    return;
                }
            } else {
                frameGfx.drawImage(imgSky, 0, 0, 0);
                frameGfx.drawImage(groundImage, 0, screenHeight - groundImage.getHeight(), 0);
                frameGfx.setFont(Font.getFont(64, 1, 8));

                if (eventCounter > 0) {
                    if (trackIndex == 8) {
                        drawTitle(frameGfx, strings[msgEnd], 10, 2, 16777215);

                    } else {
                        drawTitle(frameGfx, strings[msgRace], 10, 2, 16777215);
                    }
                } else if (careerStage == 1 && awardChoice == 1) {
                    drawTitle(frameGfx, strings[msgGrid], 10, 2, 16777215);

                } else {
                    drawTitle(frameGfx, strings[msgCurrent], 10, 2, 16777215);
                }

                drawText(frameGfx, strings[msgRound + trackIndex], 10, 16, 16777215);
                if (careerStage == 1 && awardChoice == 2) {

                    drawText(frameGfx, String.valueOf(String.valueOf(strings[msgName].substring(0, 4).toUpperCase())).concat("."), screenWidth - 40, 188, 16777215);
                } else {
                    drawText(frameGfx, strings[textConcat], screenWidth - strings[textConcat].length() * 7, 188, 16777215);
                }
                frameGfx.setFont(Font.getFont(64, 0, 8));
                int slotIndex = 0;
                // Rows 1 to 8 sit 16 px apart, from y 46 to y 158.
                for (int i = 1; i < 9; i++) {
                    frameGfx.setColor(8388608);
                    frameGfx.fillRect(2, 30 + i * 16, 14, 14);
                    drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(i)))), 6, 32 + i * 16, 16777215);
                    frameGfx.setColor(0);
                    frameGfx.fillRect(20, 30 + i * 16, 112, 14);
                    frameGfx.fillRect(134, 30 + i * 16, 40, 14);
                    if (eventCounter > 0) {

                        // rankOrder value 0 is the player. playerRow remembers which row shows the
                        // player.
                        if (rankOrder[i - 1] == 0) {
                            drawText(frameGfx, String.valueOf(nameBuf), 23, 32 + i * 16, 16777215);
                            playerRow = i;
                        } else {

                            drawText(frameGfx, Table.riderNames[rankOrder[i - 1]], 23, 32 + i * 16, 16777215);
                        }
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(lapScores[rankOrder[i - 1]])))), 136, 32 + i * 16, 16776960);
                        continue;
                    }
                    if (i == gridPos) {
                        // The player's row blinks, shown during the lower half of each 256-tick
                        // clock cycle.
                        if ((clock & 0xFFL) < 128L) {
                            if (careerStage == 0) {
                                drawText(frameGfx, Table.riderNames[circuitIndex], 23, 32 + i * 16, 16777215);

                            } else {
                                drawText(frameGfx, String.valueOf(nameBuf), 23, 32 + i * 16, 16777215);
                            }
                            if (careerStage == 1 && awardChoice == 2) {
                                drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(Table.championshipPoints[gridPos - 1])))), 136, 32 + i * 16, 16776960);
                                continue;
                            }
                            drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(lapInterval))))), 136, 32 + i * 16, 16776960);
                        }
                        continue;
                    }
                    // Skips the rider index the player takes (circuitIndex in stage 0, index 0 in
                    // stage 1). The player's own row does not advance slotIndex, so the other
                    // names fill the remaining rows in order.
                    if (circuitIndex == slotIndex && careerStage == 0 || (careerStage == 1 && slotIndex == 0)) {
                        slotIndex++;
                    }
                    drawText(frameGfx, Table.riderNames[slotIndex], 23, 32 + i * 16, 16777215);
                    if (careerStage == 1 && awardChoice == 2) {
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(Table.championshipPoints[i - 1])))), 136, 32 + i * 16, 16776960);
                    } else {
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(positionSlots[i - 1]))))), 136, 32 + i * 16, 16776960);
                    }
                    slotIndex++;
                }
                if (keyCode == -7 && inputConsumed == 0) {

                    inputConsumed = 1;
                    if (careerStage == 0) {
                        setScreen(5);
                        return;
                    }

                    if (careerStage == 1 && awardChoice == 2) {
                        // The first press only switches the table to the championship standings
                        // (eventCounter 1). The second press advances to the next round.
                        if (eventCounter == 0) {
                            eventCounter = 1;
                            return;
                        }
                        pitsWanted = 0;
                        // Riders who start in the top three get 4 - gridPos extra laps before the
                        // race: grid 1 gives 3, grid 3 gives 1, grid 4 and lower give 0.
                        if (gridPos < 4) {
                            pitsWanted = 4 - gridPos;
                        }
                        pitsLeft = pitsWanted;
                        lapState = 0;
                        if (pitsWanted > 0) {
                            introPhase = 1;
                            setScreen(15);
                        } else {
                            setScreen(17);
                        }

                        trackIndex++;
                        lapNum++;
                        // frameCount & 3 picks an entry of gearMap, giving 0 in two cases out of
                        // four.
                        darkMode = gearMap[frameCount & 3];
                        awardFlag = 0;
                        awardChoice = 0;
                        gridPos = gridPosSaved = 8;
                        // Rounds are trackIndex 0 to 8. Moving past 8 ends the season.
                        if (trackIndex > 8) {
                            endSeason();
                            setScreen(5);
                        }
                        return;
                    }
                    if (careerStage == 1 && awardChoice == 1) {
                        setScreen(17);
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // Edge-triggered: keyHeld stops a held key from toggling pause every frame. It is cleared
        // only once no key is down.
        if (keyCode == -7 && keyHeld == 0) {
            initFlag = 1 - initFlag;
            keyHeld = 1;
            if (initFlag == 1) {
                beginPause();
            } else {
                accumulateTime();
            }
        }
        if (keyCode == 0) {
            keyHeld = 0;
        }
        if (initFlag == 1) {
            // The pause screen slides in from the right 20 px per frame. At 180 it sits at x = 0
            // after 9 frames, and only then is the menu live.
            frameGfx.drawImage(imgSky, 180 - pitCounter, 0, 0);
            frameGfx.drawImage(groundImage, 180 - pitCounter, screenHeight - groundImage.getHeight(), 0);
            frameGfx.setFont(Font.getFont(64, 1, 8));
            drawText(frameGfx, strings[msgHeader], 190 - pitCounter, 16, 16777215);
            drawText(frameGfx, strings[textTime], 188 - pitCounter, 188, 16777215);
            if (pitCounter < 180) {
                pitCounter += 20;
            } else {
                frameGfx.setColor(0);
                frameGfx.fillRect(0, 60, 176, 70);
                int maxMenuIndex = 1;
                // crashCounter 1 is the quit prompt and 2 is the restart prompt. confirmState 0
                // carries out the action; any other choice cancels back to the menu.
                if (crashCounter > 0) {
                    drawCenteredText(frameGfx, strings[msgBonus], 64, 16777215);
                    if (crashCounter == 1) {
                        if ((keyCode == -5 || keyCode == -6) && inputConsumed == 0) {
                            if (confirmState == 0) {
                                if (careerStage == 0) {
                                    setScreen(6);
                                } else if (awardChoice == 1) {
                                    // Quitting qualifying still ends it properly: the grid comes
                                    // from the current best lap, and results appear 5000 later.
                                    deadline = clock + 5000L;
                                    initFlag = 0;
                                    computeGridPos();
                                    endQualifying();
                                } else if (careerStage == 3) {

                                    saveLapRecord(String.valueOf(nameBuf), (int)lapInterval);
                                    setScreen(20);
                                } else if (careerStage == 2) {


                                    setScreen(18);
                                } else {
                                    gridPos = gridPosSaved;
                                    setScreen(17);
                                }
                            } else {
                                crashCounter = 0;
                                inputConsumed = 1;
                            }
                        }
                        drawCenteredText(frameGfx, strings[msgOption], 78, 16777215);
                    } else {
                        if ((keyCode == -5 || keyCode == -6) && inputConsumed == 0) {
                            inputConsumed = 1;
                            if (confirmState == 0) {
                                if (careerStage == 0) {
                                    gridPos = 8;
                                } else {
                                    gridPos = gridPosSaved;
                                }
                                // Returns at once because the race state has just been reset for
                                // this frame.
                                restartRace(frameGfx);
                                return;
                            }
                            crashCounter = 0;
                            inputConsumed = 1;
                        }
                        drawCenteredText(frameGfx, strings[msgOption2], 78, 16777215);
                    }
                    confirmState = drawMenu(frameGfx, confirmState, textDirect, 2, 74, 90, 16);
                } else if (careerStage == 1 && awardChoice == 0) {
                    menuSel = drawMenu(frameGfx, menuSel, msgMenuA, 2, 8, 72, 16);
                } else if (careerStage == 1 && awardChoice == 1) {
                    menuSel = drawMenu(frameGfx, menuSel, msgPlayer, 2, 8, 72, 16);
                } else if ((careerStage == 1 && awardChoice == 2) || careerStage == 0 || careerStage >= 2) {
                    menuSel = drawMenu(frameGfx, menuSel, msgMenuB, 3, 8, 64, 16);
                    maxMenuIndex = 2;
                }
                // inputConsumed latches after any action so each key press acts only once. It is
                // released when keyCode returns to 0.
                if (inputConsumed == 0) {
                    // Bit 0x4 moves the selection down and 0x8 moves it up, clamped to 0 through
                    // maxMenuIndex.
                    if ((keyMask & 0x4) == 4) {
                        if (menuSel < maxMenuIndex) {
                            menuSel++;
                        }
                        inputConsumed = 1;
                    }
                    if ((keyMask & 0x8) == 8) {
                        if (menuSel > 0) {
                            menuSel--;
                        }
                        inputConsumed = 1;
                    }
                    if (keyCode == -5 || keyCode == -6) {
                        if (menuSel == 0) {
                            // Resuming from the menu adds the paused span, the same as
                            // accumulateTime does when the pause is toggled with -7.
                            raceTime += clock - startTime;
                            initFlag = 0;
                            playSound(0, 0);
                        }
                        // Two-item menus use entry 1 to open the quit prompt (crashCounter 1).
                        // Three-item menus use entry 1 for restart (2) and entry 2 for quit (1).
                        if (menuSel == 1 && careerStage == 1 && awardChoice < 2) {
                            crashCounter = 1;
                        }
                        if (menuSel == 2 && (
                                (careerStage == 1 && awardChoice == 2) || careerStage == 0 || careerStage >= 2)) {
                            crashCounter = 1;
                        }
                        if (menuSel == 1 && (
                                (careerStage == 1 && awardChoice == 2) || careerStage == 0 || careerStage >= 2)) {
                            crashCounter = 2;
                        }
                        inputConsumed = 1;
                    }
                }
                if (keyCode == 0) {
                    inputConsumed = 0;
                }
            }
        } else if (pitCounter > 0) {
            // After resuming, the screen slides back out 60 px per frame: 180, 120, 60, 0.
            frameGfx.drawImage(imgSky, 180 - pitCounter, 0, 0);
            frameGfx.drawImage(groundImage, 180 - pitCounter, screenHeight - groundImage.getHeight(), 0);
            pitCounter -= 60;
        } else {
            // Another rider counts as ahead only if at least 500 units in front. Near the start
            // (dist[0] < 1000) with no qualifying grid (awardFlag 0) there is no margin. A tie
            // counts as ahead.
            int bonus = -500;
            if (dist[0] < 1000 && awardFlag == 0) {
                bonus = 0;
            }
            if (countdown == 0) {
                prevGridPos = gridPos;
                if (deadline == 0L) {
                    int rank = 1;
                    for (int i = 1; i < 8; i++) {
                        if (dist[i] + bonus >= dist[0]) {
                            rank++;
                        }
                    }
                    // The first five computed ranks are ignored, so the grid position stays on
                    // screen for a moment at the start.
                    if (skipCount == 0) {
                        gridPos = rank;
                    } else {
                        skipCount--;
                    }
                    // No overtake signal fires while delay counts down, one per frame.
                    if (delay == 0) {

                        if (gridPos < prevGridPos) {
                            signalOvertake(2, 25);
                        }
                    } else {
                        delay--;
                    }
                }
                frameGfx.drawImage(imgMap, 137, 169, 0);
                frameGfx.setFont(Font.getFont(64, 0, 8));
                drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(speed[0] >> 1)))), 147, 193, 16757760);
                // The needle angle in degrees is 150 + speed/2. Past 360 it wraps and is capped at
                // 30, so the index stays inside the 360-entry tables. For example, speed 200 gives
                // 250; speed 500 gives 400, then 40, then 30.
                bonusSpeed = 150 + (speed[0] >> 1);
                if (bonusSpeed >= 360) {
                    bonusSpeed -= 360;
                    if (bonusSpeed > 30) {
                        bonusSpeed = 30;
                    }
                }
                frameGfx.setColor(16728128);
                frameGfx.drawLine(156, 189, 156 + (cosTable[bonusSpeed]) / 16, 189 + (sinTable[bonusSpeed]) / 16);

                if (careerStage == 1 && awardChoice == 0) {

                } else if ((careerStage == 1 && awardChoice == 1) || careerStage == 2) {
                    frameGfx.setColor(0);
                    frameGfx.fillRect(2, 2, 90, 28);
                    drawText(frameGfx, strings[msgRecord], 3, 3, 16777215);
                    if (careerStage == 2) {
                        // When the trial time runs out, bestLapEnd is pinned to clock so the
                        // remaining time shows 0 and never goes negative. A result is due 5000
                        // later.
                        if (clock > bestLapEnd) {
                            bestLapEnd = clock;
                            if (deadline == 0L) {
                                deadline = clock + 5000L;
                                for (int i = 0; i < 6; i++) {
                                    bonusValue[i] = 0;
                                    lapHits[i] = 0;
                                }
                                bonusSums[trackIndex] = 0;
                            }
                        }
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(bestLapEnd - clock))))), 3, 16, 16776960);
                        drawLapPanel(frameGfx, 30);
                        frameGfx.setColor(0);
                        frameGfx.fillRect(104, 2, 70, 32);
                        drawText(frameGfx, strings[msgBest], 108, 4, 16777215);
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(bonusSums[trackIndex]))) ), 108, 20, 16776960);
                        if (deadline == 0L) {
                            drawTrialHud(frameGfx);
                        }
                    } else {
                        // Qualifying ends when clock passes bestLap. The remaining time is pinned
                        // at 0 in the same way.
                        if (clock > bestLap) {
                            bestLap = clock;
                            if (deadline == 0L) {
                                deadline = clock + 5000L;
                                computeGridPos();
                                endQualifying();
                            }
                        }
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(bestLap - clock))))), 3, 16, 16776960);
                    }
                } else if (careerStage != 3) {
                    drawLapPanel(frameGfx, 0);
                }
                if (careerStage != 2) {
                    frameGfx.setColor(36, 57, 73);
                    frameGfx.fillRect(108, 2, 66, 36);
                    frameGfx.fillRect(108, 40, 66, 24);
                    if (difficulty == 1) {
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
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(clock - lapStart))))) , 136, 16, 16776960);
                    } else {
                        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(0L))))) , 136, 16, 16776960);
                    }
                    if (lapInterval > 0L) {
                        // For a while after a new best lap, until bestLapRef, it blinks in the
                        // upper half of each 512-tick cycle.
                        if (bestLapRef <= clock || (clock & 0x1FFL) >= 256L) {
                            drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(formatTime(lapInterval))))) , 136, 52, 16776960);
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
                // While countdown is above 10, bonus 6 brightens red (0x600000 + 0x600000 =
                // 0xC00000) and dims green (0xB000 - 0x6000 = 0x5000). In the last 10 frames red
                // dims and green lights. Starting from 50, that is 40 red frames and then 10
                // green.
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
            int[] spritePositions = {
                    4, 180, 4, 162, 4, 150, 4, 166, 4, 166, 4, 166, 4, 156, 4, 160, 4, 152
            };
            // spritePositions holds an x,y origin of the minimap for each of the 9 tracks.
            frameGfx.drawImage(imgCar[trackIndex], spritePositions[trackIndex << 1], spritePositions[(trackIndex << 1) + 1], 0);
            int[] colourArray = {
                    16711680, 65280, 255, 16763904, 33023, 16711935, 8421504, 14721120
            };
            // Riders are drawn from 7 down to 0 so the player (index 0) lands on top. It blinks as
            // a 5x5 square on the same 256-tick cycle.
            for (int i = 7; i >= 0; i--) {
                frameGfx.setColor(0);
                frameGfx.fillRect(spritePositions[trackIndex << 1] + offX[eventTag[i]] - 2, spritePositions[(trackIndex << 1) + 1] + offY[eventTag[i]] - 2, 5, 5);
                frameGfx.setColor(colourArray[i]);
                if ((clock & 0xFFL) < 128L && i == 0) {
                    frameGfx.fillRect(spritePositions[trackIndex << 1] + offX[eventTag[i]] - 2, spritePositions[(trackIndex << 1) + 1] + offY[eventTag[i]] - 2, 5, 5);
                } else {
                    frameGfx.fillRect(spritePositions[trackIndex << 1] + offX[eventTag[i]] - 1, spritePositions[(trackIndex << 1) + 1] + offY[eventTag[i]] - 1, 3, 3);
                }
                // frac builds up speed, and every 1500 units moves the dot one point along the
                // offX/offY path. The remainder carries over, so there is at most one step per
                // frame. pointCount must be between 1 and 1024.
                frac[i] = frac[i] + speed[i];
                if (frac[i] >= 1500) {
                    frac[i] = frac[i] - 1500;
                    eventTag[i] = eventTag[i] + 1;
                    if (eventTag[i] == pointCount) {
                        eventTag[i] = 0;
                        // When the player's dot wraps to the start of the path, the sector state
                        // is reset and the objects of sector 0 are placed again.
                        if (i == 0) {
                            resetFlag = 0;
                            sectorIdx = 0;
                            resetFlag2 = 0;
                            for (int j = 0; j < (Table.trackObjects[eventScript[sectorIdx]]).length; j = j + 3) {
                                // The shift binds after the addition, so the position passed is
                                // (trackOffset + entry) << 4; for example, trackOffset 10 and
                                // entry 5 give 240. Entries in each trackObjects row come in
                                // triples.
                                placeObject((Table.trackObjects[eventScript[sectorIdx]])[j], trackOffset + (Table.trackObjects[eventScript[sectorIdx]])[j + 1] << 4, (Table.trackObjects[eventScript[sectorIdx]])[j + 2]);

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
                // Maps tilt to sprite frames 0 to 5, each 12 px wide. The clip shows only frame n,
                // drawn at 82 - 12n. For example, tilt -80 gives frame 1 at x 70.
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
                frameGfx.drawImage(imgTilt[0], 82 - bonus * 12, 70, 0);
                // Restores the full-screen clip for later drawing.
                frameGfx.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * Stores the pause start so the paused span can be added to raceTime on resume.
     */
    private void beginPause() {
        initFlag = 1;
        startTime = clock;
        for (int i = 0; i < 4; i++) {
            flagTable[i] = 0;
        }
        pitCounter = 0;
        menuSel = 0;
        pauseSound(0);
    }

    private void accumulateTime() {
        raceTime += clock - startTime;
    }

    private void drawLapPanel(Graphics frameGfx, int yOff) {
        int xOff = 0;
        frameGfx.setFont(Font.getFont(64,0, 8));
        frameGfx.setColor(36, 57, 73);
        frameGfx.fillRect(2, 2 + yOff, 66, 14);
        frameGfx.setColor(16777215);
        frameGfx.fillRect(24 + xOff, 2 + yOff, 12, 14);
        frameGfx.setColor(99, 1, 14);
        frameGfx.fillRect(66, 2 + yOff, 16, 14);
        drawText(frameGfx, "LAP", 4, 4 + yOff, 16777215);
        if (lapBest[0] >= 1 && careerStage != 2) {
            // Once the race is past the last lap, the lap shown is capped at lapCount. Before lap
            // 1, and in trial mode, it shows 1.
            if (lapBest[0] > lapCount) {
                drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(lapCount)))), 26 + xOff, 4 + yOff, 0);
            } else {
                drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(lapBest[0])))), 26 + xOff, 4 + yOff, 0);
            }
        } else {
            drawText(frameGfx, "1", 26 + xOff, 4 + yOff, 0);
        }
        drawText(frameGfx, "OF", 40, 4 + yOff, 16777215);
        if (careerStage == 2) {
            drawText(frameGfx, "1", 56, 4 + yOff, 16777215);
        } else {
            drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(lapCount)))), 56, 4 + yOff, 16777215);
        }
        drawText(frameGfx, ("".concat(String.valueOf(String.valueOf(gridPos)))), 72, 4 + yOff, 16777215);
    }

    private void computeGridPos() {
        gridPos = 1;
        // Without a timed lap the player starts last, and awardFlag 0 marks the grid as not
        // earned.
        if (lapInterval == 0L) {
            gridPos = 8;
            awardFlag = 0;
            gridPosSaved = 8;
            return;
        }
        for (int i = 0; i < 7; i++) {
            // Only the first seven of the eight times per track are compared. Being strictly
            // slower pushes the player back one place, and an equal time keeps the player ahead.
            // For example, being slower than three times gives grid 4.
            if (lapInterval > Table.qualifyingTimes[i + trackIndex * 8]) {
                gridPos++;
            }
        }
        awardFlag = 1;
        gridPosSaved = gridPos;
    }
}
