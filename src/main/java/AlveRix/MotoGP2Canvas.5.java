package AlveRix;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Graphics;

public class MotoGP2Canvas extends FullCanvas {

    String version = "v0.34";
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
    long currentTime;
    long cornerTime;
    long bedPitch;
    long lapDisplayUntil;
    int horizonBase = 132;
    int layer = 400;
    int projAngle = 150;
    int trackX = 500;
    int laneX = 500;
    int perspectiveScale = 0;
    int gridPos = 8;
    int gameMode = 0;
    int trackIndex = 0;
    int crashFlag = 0;
    int penaltyFlag = 0;
    int lap = 1;
    long rollTime = 0L;
    int volume = 0;
    int assistFlag = 0;
    int stage = 0;
    int[] laneMap = {0, 0, 0, 0, 0, 0, 0, 0};
    int[] sortTimer = {0, 1, 2, 3, 4, 5, 6, 7};
    int steerInput = 0;
    int steerMomentum = 0;
    int[] buffer = new int[9];
    int[] laneSlot = new int[9];
    int[] spawnSchedule;
    int[] ev;
    /**
     * Must be declared before the arrays below, since field initialisers run in textual order.
     */
    int maxObjects = 30;
    int[] type = new int[maxObjects];
    int[] carX = new int[maxObjects];
    int[] prevCarX = new int[maxObjects];
    int[] distAsc = new int[maxObjects];
    int[] frame = new int[maxObjects];
    int[] lapCount = new int[maxObjects];
    int[] speed = new int[maxObjects];
    int[] odometer = new int[maxObjects];
    int[] dist = new int[maxObjects];
    int[] depthList = new int[maxObjects];
    int[] px = new int[maxObjects];
    int[] lat = new int[maxObjects];
    int[] bonusPoints = new int[6];
    int speedMask = 310;
    int[] laneOffsets = new int[470];
    int[] bendProfile = new int[720];
    int[] bufB = new int[720];
    int roadShift = -80;
    int[] horizon = new int[1000];
    int spawnStep = 0;
    int horizonTop = 0;
    int horizonTopIndex = 0;
    int[] header = new int[8];
    int startCountdown = 50;
    int[] laneSpeed = new int[32];
    int bendRadius = 0;
    int bendDistance = 0;
    int bendEntry = 0;
    int tilt = 0;
    int bendExit = 0;
    int lean = 0;
    int shade = 0;
    int trackOffset = 0;
    int eventIndex = 0;
    int tiltEventIndex = 0;
    int bendOffset = 0;
    int bendMode = 0;
    int countdownActive = 0;
    Random random = new Random();
    public static int screenState = 0;
    int[] laneRemainder = new int[maxObjects * 3];
    int playerOffsetX = 0;
    int baseOffset = 0;
    public static int frameCount = 0;
    /**
     * One entry per degree, so every index must be wrapped into 0..359.
     */
    short[] sinTab = new short[360];
    short[] cosTab = new short[360];

    /**
     * Milliseconds / 10 gives hundredths; the local names do not match their units. Example: 83450
     * gives 8345, "hours" 1, "minutes" 23, "cents" 45, shown as "1:23:45". Above 60000 hundredths
     * the last field is dropped.
     */
    private final String formatTime(long durationMs) {
        long totalSeconds = durationMs / 10;
        long hours = totalSeconds / 6000;
        long minutes = totalSeconds / 100 - hours * 60;
        long cents = totalSeconds - minutes * 100 - hours * 6000;
        String minStr;
        if (minutes >= 10) {
            minStr = ":" + minutes;
        } else {
            minStr = ":0" + minutes;
        }
        String secStr;
        if (cents >= 10) {
            secStr = ":" + cents;
        } else {
            secStr = ":0" + cents;
        }
        if (totalSeconds > 60000) {
            return hours + minStr;
        }
        return hours + minStr + secStr;
    }

    private void updateHorizon() {
        int curveSign = 1;
        int lerpB = 0;
        int lerpE = -1;
        int lerpA = 0;
        int prevVal = baseOffset;
        int i = 232;
        int scale = perspectiveScale;
        int lastRow = -999;
        int hillAngle = -1;
        int marker = 0;
        if (perspectiveScale > 0) {
            for (int row = 0; row < 110; row++) {
                bufB[row] = 0;
            }
            // Speed / 64, but at least 1 while moving, so a slow bike still advances the hill.
            int step = speed[0] >> 6;
            if (step == 0 && speed[0] > 0) {
                step = 1;
            }
            layer = 0;
            projAngle -= step;
            if (projAngle < 0) {
                projAngle += 360;
            }
            laneX -= step;
            // Turning the hill off takes effect next frame; this frame still uses the local scale.
            if (laneX < -270) {
                perspectiveScale = 0;
            }
            trackX = laneX;
            int angle = projAngle;
            int pos = 230;
            while (pos < 470) {
                // Several positions can map to the same horizon row; each row is written once. Row
                // + 2 must stay inside bufB, which rows below 110 always do.
                if (horizon[pos] != lastRow) {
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
                    int row = horizon[pos] + layer;
                    if (row >= 510) {
                        row -= 510;
                    }
                    if (row < 110) {
                        if (trackX <= 330 && trackX >= 0) {
                            // The lift is negative (upward) and scales inversely with scale. With
                            // sin 0 and scale 256 it is -100.
                            bufB[row] = -sinTab[sinIndex] * 100 / scale - 25600 / scale;
                            bufB[row + 1] = -sinTab[sinIndex] * 100 / scale - 25600 / scale;
                            bufB[row + 2] = -sinTab[sinIndex] * 100 / scale - 25600 / scale;
                            if (row == 3) {
                                hillAngle = angle;
                            }
                        } else {
                            bufB[row] = 0;
                            bufB[row + 1] = 0;
                            bufB[row + 2] = 0;
                        }
                    }
                    lastRow = horizon[pos];
                }
                pos++;
                angle++;
                trackX++;
            }
            // Fill the first rows from the angle found at row 3, stepping back 5 degrees per row
            if (hillAngle != 0) {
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
                    bufB[row] = -sinTab[sinIndex] * 100 / scale - 25600 / scale;
                }
            }
        }
        horizonTop = 132;
        horizonTopIndex = 0;
        if (perspectiveScale > 0) {
            horizonTop = 1000;
            // horizonTop is the highest screen row reached by the hill, or 132 when there is none.
            for (int row = 0; row < 110; row++) {
                if (horizonBase + bufB[row] + row < horizonTop) {
                    horizonTop = horizonBase + bufB[row] + row;
                    horizonTopIndex = row;
                }
            }
        }
        for (int angle = 0; angle < 90; angle++) {
            int dy = sinTab[angle] * bendOffset / 256;
            int dx = cosTab[angle] * bendRadius / 256;
            // bendRadius - dx + 1 must stay within 0..719.
            bendProfile[bendRadius - dx] = dy - bendOffset;
            bendProfile[bendRadius - dx + 1] = dy - bendOffset;
        }
    }

    private void updateEvents() {
        int forwardSpeed = speed[0];
        trackOffset = (dist[0] >> 4) + 300;
        // Tilt events fire when their key is one past header[0]. Values of 200 or more advance the
        // index without changing the tilt.
        if (tiltEventIndex < ev.length && ev[tiltEventIndex] == header[0] + 1) {
            if (ev[tiltEventIndex + 1] < 200) {
                tilt = -ev[tiltEventIndex + 1];
            }
            tiltEventIndex += 2;
        }
        // Events are (key, value) pairs matched against header[0]. Only even-numbered pairs award
        // the bump, and a set penaltyFlag cancels it once.
        if (ev[eventIndex] == header[0]) {
            if ((eventIndex >> 1 & 1) == 0) {
                if (penaltyFlag == 0) {
                    bumpRace(1, 75);
                }
                penaltyFlag = 0;
            }
            if (ev[eventIndex + 1] != 0) {
                // A value of 65536 or more also passes the >= 200 test, so it both sets speedMask
                // from its low 12 bits and starts a hill.
                if (ev[eventIndex + 1] >= 65536) {
                    speedMask = ev[eventIndex + 1] & 4095;
                }
                if (ev[eventIndex + 1] >= 200) {
                    laneX = 280;
                    projAngle = 290;
                    perspectiveScale = ev[eventIndex + 1];
                } else {
                    bendMode = 1;
                    bendOffset = ev[eventIndex + 1];
                    bendRadius = 0;
                    bendDistance = 0;
                    bendEntry = 100;
                    bendExit = 270;
                }
            } else {
                bendMode = 0;
            }
            eventIndex += 2;
            // After the last event, bend entry and exit go back to their defaults.
            if (eventIndex >= ev.length) {
                bendEntry = 100;
                bendExit = 270;
            }
        }
        bendDistance += forwardSpeed;
        for (int i = 0; i < 16; i++) {
            laneSpeed[i] += forwardSpeed;
            // All 16 accumulators get the same speed, so they stay in step and only index 0 acts.
            // Subtracting spawnStep << 4 keeps the remainder. With spawnStep 0 a step fires every
            // frame.
            if (laneSpeed[i] >> 4 >= spawnStep) {
                laneSpeed[i] -= spawnStep << 4;
                if (i == 0) {
                    shade++;
                    // Reaching step 63 ends the countdown flag.
                    if (shade == 63) {
                        countdownActive = 0;
                    }
                    if (shade < spawnSchedule.length && spawnSchedule[shade] != 0) {
                        // Each pattern entry is a triple: object id, position offset, lateral offset
                        for (int k = 0; k < Table.spawnPatterns[spawnSchedule[shade]].length; k += 3) {
                            // Because + binds tighter than <<, the position is (trackOffset +
                            // offset) << 4. Example: dist[0] = 16000 gives trackOffset 1300, so
                            // offset 20 gives 21120, which is px 320.
                            spawnObject(Table.spawnPatterns[spawnSchedule[shade]][k],
                                    trackOffset + Table.spawnPatterns[spawnSchedule[shade]][k + 1] << 4,
                                    Table.spawnPatterns[spawnSchedule[shade]][k + 2]);
                        }
                    }
                }
            }
        }
    }

    private void updateRacers(Graphics g) {
        int forwardSpeed = 0;
        int i = 0;
        int speedSteer = 0;
        int gridBias = 0;
        int iLerp = 0;
        int encodeTarget = bufB[3];
        int[] xLerp = {-11, -8, -6, -4};
        int[] yLerp = {-15, -10, -6, -6};
        int[] layer = {-66, -46, -36, -26};
        for (int obj = 0; obj < maxObjects; obj++) {
            if (type[obj] != -1) {
                switch (type[obj]) {
                    case 0:
                        dist[obj] += speed[obj];
                        // Lean -4 gives frame 6 and lean 4 gives frame 8.
                        frame[0] = (lean + 28) / 4;
                        px[obj] = 20;
                        odometer[0] += speed[0];
                        break;
                    case 1: {
                        int[] thresholds = {345000, 455700, 416500, 384000, 451000, 367000, 361700, 521500, 463500};
                        // Screen depth is (rival distance - player distance) / 16. The next checks
                        // wrap it when a rival is a whole threshold ahead or behind.
                        px[obj] = dist[obj] - dist[0] >> 4;
                        if (dist[0] - dist[obj] >= thresholds[trackIndex]) {
                            // Parenthesised as (2000 - overshoot) >> 4, because + and - bind
                            // tighter than >>. Each threshold is the per-track wrap distance, so
                            // trackIndex must stay in 0..8.
                            px[obj] = 2000 - (dist[0] - dist[obj] - thresholds[trackIndex]) >> 4;
                        }
                        if (dist[obj] - dist[0] >= thresholds[trackIndex]) {
                            px[obj] = dist[obj] - dist[0] - thresholds[trackIndex] >> 4;
                        }
                        if (dist[obj] - dist[0] >= thresholds[trackIndex] << 1) {
                            px[obj] = dist[obj] - dist[0] - (thresholds[trackIndex] << 1) >> 4;
                        }
                        // Clamped to 0..300 so the horizon index stays within 169..469.
                        int ahead = px[obj];
                        if (ahead < 0) {
                            ahead = 0;
                        } else if (ahead > 300) {
                            ahead = 300;
                        }
                        int horizonIndex = horizon[469 - ahead];
                        int baseX = 175 + horizonIndex * lat[obj] / 100 + (lat[obj] >> 5);
                        carX[obj] = baseX + laneOffsets[horizonIndex] + roadShift;
                        // Rivals further than 50 ahead drift 10 per frame toward the inside of a
                        // bend, limited to ±250.
                        if (px[obj] >= 50 && bendRadius > 0) {
                            if (bendOffset < 0) {
                                if (lat[obj] < 250) {
                                    lat[obj] += 10;
                                }
                            } else if (bendOffset > 0 && lat[obj] > -250) {
                                lat[obj] -= 10;
                            }
                        }
                        // Close to the player: dodge, block or push the player aside
                        if (px[obj] > 0 && px[obj] < 50 && startCountdown == 0 && carX[obj] - (88 + playerOffsetX) < 26
                                && carX[obj] - (88 + playerOffsetX) > -26) {
                            if (px[obj] < 20) {
                                if (lat[obj] < 0) {
                                    lat[obj] += 60;
                                } else {
                                    lat[obj] -= 60;
                                }
                            } else if (speed[0] > speed[obj]) {
                                speed[0] = speed[obj] - 16;
                                steerInput = 0;
                                steerMomentum = 0;
                                if ((random.nextInt() & 15) == 0 && crashFlag == 0) {
                                    crashFlag = 1;
                                }
                            }
                            // A rival that was outside the window last frame and has just moved in
                            // shoves the player 40 px away, plus the player's own sideways
                            // movement.
                            if ((prevCarX[obj] - (88 + playerOffsetX) >= 26 || prevCarX[obj] - (88 + playerOffsetX) <= -26)
                                    && px[obj] >= 20) {
                                steerInput = 0;
                                steerMomentum = 0;
                                int sideGap = prevCarX[0] - carX[0];
                                if (sideGap < 0) {
                                    sideGap = -sideGap;
                                }
                                if (carX[obj] - (88 + playerOffsetX) >= 0) {
                                    carX[0] -= 40 + sideGap;
                                    lean = -4;
                                } else {
                                    carX[0] += 40 + sideGap;
                                    lean = 4;
                                }
                            }
                        }
                        dist[obj] += speed[obj];
                        // Acceleration shrinks as speed nears 450 but is never 0. Example: speed
                        // 300 gives 5.
                        int accel = (450 - speed[obj]) / 30;
                        if (accel == 0) {
                            accel = 1;
                        }
                        int bendPenalty = bendOffset;
                        if (assistFlag == 0) {
                            bendPenalty = bendOffset * 2;
                        }
                        if (bendPenalty < 0) {
                            bendPenalty = -bendPenalty;
                        }
                        if (px[7] > 200) {
                            bendPenalty += 200;
                        }
                        if (bendPenalty > 250) {
                            bendPenalty = 250;
                        }
                        // Lower indices aim faster, with index 1 at +105 and index 7 at +15.
                        // Example: bendOffset 60, no assist, obj 3 gives 350 - 120 + 75 = 305.
                        int targetSpeed = 350 - bendPenalty + (8 - obj) * 15;
                        if (startCountdown == 0) {
                            if (speed[obj] < targetSpeed) {
                                speed[obj] += accel;
                            } else if (speed[obj] > targetSpeed) {
                                speed[obj] -= accel;
                            }
                        }
                        prevCarX[obj] = carX[obj];
                        break;
                    }
                    case 7:
                    case 8:
                    case 12:
                    case 30:
                    case 31:
                    case 35:
                        px[obj] = dist[obj] - dist[0] >> 4;
                        if (px[obj] < 0) {
                            type[obj] = -1;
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
                        int previousPx = px[obj];
                        px[obj] = dist[obj] - dist[0] >> 4;
                        // Type 24 marks the finish line: count the lap when the player crosses it
                        if (type[obj] == 24 && px[obj] < 20 && previousPx >= 20) {
                            lapCount[0]++;
                            if (lapCount[0] > 1) {
                                // bedPitch holds the best lap, and 0 means none yet. cornerTime
                                // marks when the current lap began.
                                if (currentTime - cornerTime < bedPitch || bedPitch == 0) {
                                    bedPitch = currentTime - cornerTime;
                                }
                                cornerTime = currentTime;
                                lapDisplayUntil = currentTime + 4000;
                            }
                            // The race ends after lap laps, or after one lap in mode 2, except in
                            // mode 1 stage 1.
                            if ((gameMode != 1 || stage != 1) && (lapCount[0] == lap + 1 || lapCount[0] == 2 && gameMode == 2)) {
                                computeLaneSlots();
                                rollTime = currentTime + 5000;
                                if ((gameMode != 1 || stage != 0) && gameMode != 3) {
                                    if (gameMode == 2) {
                                        bonusPoints[0] = Table.points[gridPos - 1] * 100;
                                        buffer[trackIndex] += bonusPoints[0];
                                    } else {
                                        volume = 0;
                                        laneMap[0] += Table.points[gridPos - 1];
                                        int position = 0;
                                        // Other riders take the remaining places in order,
                                        // skipping the player's. Example: gridPos 3 gives rider 1
                                        // points[0], rider 2 points[1] and rider 3 points[3].
                                        for (int rider = 1; rider < 8; rider++) {
                                            if (position == gridPos - 1) {
                                                position++;
                                            }
                                            laneMap[rider] += Table.points[position];
                                            position++;
                                        }
                                        for (int rider = 0; rider < 8; rider++) {
                                            sortTimer[rider] = rider;
                                        }
                                        // Ranks riders by total points, highest first. The strict
                                        // < keeps tied riders in index order.
                                        for (int pass = 0; pass < 8; pass++) {
                                            for (int k = 0; k < 7; k++) {
                                                if (laneMap[sortTimer[k]] < laneMap[sortTimer[k + 1]]) {
                                                    int swap = sortTimer[k];
                                                    sortTimer[k] = sortTimer[k + 1];
                                                    sortTimer[k + 1] = swap;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Objects behind the player are freed, and their first remainder slot is
                        // cleared.
                        if (px[obj] < 0) {
                            type[obj] = -1;
                            laneRemainder[obj * 3] = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        for (int obj = 0; obj < maxObjects; obj++) {
            depthList[obj] = dist[obj];
            distAsc[obj] = obj;
        }
        // The player is pushed slightly deeper so it sorts ahead of objects at the same distance.
        depthList[0] += speed[0] + 100;
        // Sort object indices by depth, farthest first
        for (int pass = 0; pass < maxObjects; pass++) {
            for (int k = 0; k < maxObjects - 1; k++) {
                // Swapping on <= leaves the order descending and reorders equal depths each pass.
                // Empty slots take part with their last distance.
                if (depthList[distAsc[k]] <= depthList[distAsc[k + 1]]) {
                    int swap = distAsc[k];
                    distAsc[k] = distAsc[k + 1];
                    distAsc[k + 1] = swap;
                }
            }
        }
    }

    private void computeLaneSlots() {
        // Spread is 238 to 952, chosen by frameCount's low bits. Example: gridPos 3 and spread 476
        // give slot 2 = base and slot 0 = base - 952.
        int spread = 238 * ((frameCount & 3) + 1);
        long base = bedPitch;
        if (base == 0) {
            base = Table.referenceLapTimes[0];
        }
        for (int i = 0; i < 9; i++) {
            int offset = i - (gridPos - 1);
            laneSlot[i] = (int) base + offset * spread;
        }
    }

    private void insertRecord(String pin, int elapsed) {
        int i = 0;
        int iLerp = 0;
        int base = trackIndex << 3;
        for (i = 0; i < 8; i++) {
            // Higher scores rank first, and a tie goes below the existing entry. The 8th entry is
            // dropped, and nothing is stored unless the score beats one of them.
            if (Table.scores[base + i] < elapsed) {
                for (int k = 7; k >= i + 1; k--) {
                    Table.scores[base + k] = Table.scores[base + k - 1];
                    Table.scoreNames[base + k] = Table.scoreNames[base + k - 1];
                }
                Table.scores[base + i] = elapsed;
                Table.scoreNames[base + i] = pin;
                return;
            }
        }
    }

    private void insertScore(String pin, int score) {
        int i = 0;
        int iLerp = 0;
        int base = trackIndex << 3;
        // A zero time is never stored. Lower times rank first, and a tie goes below the existing
        // entry.
        if (score == 0) {
            return;
        }
        for (i = 0; i < 8; i++) {
            if (Table.lapTimes[base + i] > score) {
                for (int k = 7; k >= i + 1; k--) {
                    Table.lapTimes[base + k] = Table.lapTimes[base + k - 1];
                    Table.lapTimeNames[base + k] = Table.lapTimeNames[base + k - 1];
                }
                Table.lapTimes[base + i] = score;
                Table.lapTimeNames[base + i] = pin;
                return;
            }
        }
    }

    private void drawScoreTable(Graphics g) {
        // Each track owns 8 consecutive entries starting at trackIndex * 8.
        int base = trackIndex << 3;
        drawBackground(g, 0, 0, 0);
        for (int row = 0; row < 8; row++) {
            g.setColor(8388608);
            g.fillRect(2, 40 + row * 16, 14, 14);
            drawText(g, "" + (row + 1), 6, 42 + row * 16, 16777215);
            g.setColor(0);
            g.fillRect(20, 40 + row * 16, 112, 14);
            g.fillRect(134, 40 + row * 16, 40, 14);
            int shownRow = row;
            // State 20 shows lap times; every other state shows scores.
            if (screenState == 20) {
                drawText(g, Table.lapTimeNames[row + base], 23, 42 + row * 16, 16777215);
                drawText(g, "" + formatTime(Table.lapTimes[row + base]), 134, 42 + row * 16, 16776960);
            } else {
                drawText(g, Table.scoreNames[row + base], 23, 42 + row * 16, 16777215);
                drawText(g, "" + Table.scores[row + base], 136, 42 + row * 16, 16776960);
            }
        }
    }

}
