package AlveRix;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MotoGP2Canvas extends FullCanvas {

    String version = "v0.34";

    public static int TEXT_SLOT_1 = 0x0001;

    public static int TEXT_BACK = 0x0002;

    public static int TEXT_SLOT_3 = 0x0003;

    public static int TEXT_HINT = 0x0005;

    public static int TEXT_SLOT_6 = 0x0006;
    public static int TEXT_SLOT_8 = 0x0008;
    public static int TEXT_SLOT_9 = 0x0009;
    public static int TEXT_SLOT_10 = 0x000a;
    public static int TEXT_SLOT_11 = 0x000b;
    public static int TEXT_SLOT_12 = 0x000c;
    public static int TEXT_SLOT_13 = 0x000d;

    public static int TEXT_PLAY = 0x0016;

    public static int MENU_PLAIN = 0x0017;

    public static int TEXT_SUFFIX = 0x0019;
    public static int TEXT_SLOT_27 = 0x001b;

    public static int TEXT_SLOT_67 = 0x0043;
    public static int TEXT_SLOT_68 = 0x0044;
    public static int TEXT_SLOT_69 = 0x0045;

    public static int TEXT_SLOT_73 = 0x0049;
    public static int TEXT_SLOT_74 = 0x004a;
    public static int TEXT_STAGE = 0x004d;
    public static int TEXT_BEST = 0x004e;

    public static int TEXT_FASTEST = 0x0050;
    public static int TEXT_JUMP = 0x0051;
    public static int TEXT_SCORE = 0x0052;
    public static int TEXT_ALERT = 0x0053;

    public static int TEXT_HIGH = 0x0056;
    public static int TEXT_KEEP = 0x0057;
    public static int TEXT_ITEM = 0x0065;
    public static int TEXT_ABOUT = 0x007b;
    public static int TEXT_KIND = 0x0091;
    public static int TEXT_LEVEL = 0x009a;

    public static int TEXT_OFF = 0x00ac;
    public static int TEXT_RANK = 0x00c4;

    /**
     * Indexed by the TEXT_ constants plus offsets such as trackIndex or playerRow, which must stay
     * below 400.
     */
    String[] strings = new String[400];
    long clock;
    int initFlag;
    int touchEvent;
    int crashEvent;
    int confirmState = 1;
    long bestLap;
    long bestLapEnd;
    byte difficulty;
    int airborne;
    int trackIndex;
    int penaltyFlag;
    int darkMode;
    long deadline;
    int assistFlag;
    int[] displayValues = {0, 0, 0, 0};
    int lapNum = 1;
    int playerRow;
    int[] lapScores = {0, 0, 0, 0, 0, 0, 0, 0};
    int boostTimer;
    int brakeTimer;
    char[] nameBuf = new char[12];
    char[] lapBuffer = new char[12];
    int stage;
    int gearIndex;
    int careerFlag;
    int flashCounter;
    int[] particleX = new int[8];
    int[] particleY = new int[8];
    int[] particleAge = new int[8];
    int[] particleKind = new int[8];
    int soundFlag;
    Image lifeImage;
    Image sparkImage;
    Image imgSky;
    Image groundImage;
    int[] stripX = {50, 140, 10, 80};
    int[] stripY = {50, 120, 70, 80};
    int[] stripSpeed = {5, 2, 3, 4};
    int[] stripWidth = {50, 80, 30, 60};
    int[] stripHeight = {30, 50, 10, 40};
    int[] stripColor = {0x303030, 0x404040, 0x484848, 0x505050};
    int[] carX = new int[objectCount];
    int[] prevCarX = new int[objectCount];
    int[] speed = new int[objectCount];
    int lastSpeed;
    int autoAccel = 1;
    int soundEnabled = 1;
    int[] flagTable = new int[9];
    int slideOffset;
    int horizonY = -80;
    int crashTimer;
    int countdown = 50;
    int inputConsumed;
    int pitchFlag;
    int steer;
    int menuCursor;
    int bendOffset;
    Random random = new Random();
    public static int screenState;
    int accelInput;
    int bounceOffset;
    int distance;
    public static int keyMask;
    int keyCode;
    int screenWidth;
    int screenHeight;
    public static int frameCount;
    /**
     * One entry per angle index 0..359.
     */
    short[] sinTable = new short[360];
    short[] cosTable = new short[360];
    Sound[] sounds;

    private void startRace(Graphics g) {
        updateTimers();
        updateTrack();
        updatePhysics();
        resetEffects();
        resetCounters();
        setupFonts(g);
        drawHud(g);
        drawBackground(g, 0, 0, 0);
        // screenState is set directly, which skips setScreen's slide reset and tune switch. That
        // is why the tune is stopped explicitly here.
        screenState = 3;
        stopSound(2);
        // A key still held from the menu is not taken as race input.
        inputConsumed = 1;
        menuCursor = 0;
        initFlag = 0;
        confirmState = 0;
        touchEvent = 0;
        crashEvent = 0;
        crashTimer = 0;
        accelInput = 0;
        steer = 0;
        bestLap = clock + 600000;
        bestLapEnd = clock + 120000;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    private void drawTrackInfo(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawText(g, "" + strings[TEXT_STAGE] + (trackIndex + 1), 90, 40, 0xffffff);
        if (difficulty > 0) {
            drawText(g, strings[TEXT_ALERT], 82, 60, 0xffffff);
        } else {
            drawText(g, strings[TEXT_ALERT], 90, 60, 0xffffff);
        }
        drawText(g, strings[TEXT_KIND + trackIndex], 90, 74, 0xffffff);
        g.setColor(0);
        g.fillRect(86, 90, 100, 20);
        g.fillRect(94, 120, 100, 54);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The message colour depends on whether lapNum equals, trails or passes trackIndex + 1.
        if (lapNum == trackIndex + 1) {
            drawText(g, strings[TEXT_BEST], 90, 94, 0xffff00);
        } else if (lapNum < trackIndex + 1) {
            drawText(g, strings[TEXT_HIGH], 90, 94, 0xff0000);
        } else {
            drawText(g, strings[TEXT_KEEP], 90, 94, 0xc0c0c0);
        }
        drawText(g, strings[TEXT_FASTEST], 100, 124, 0xffffff);
        // On lap 1 there is no row yet, so dashes are shown.
        if (lapNum == 1) {
            drawText(g, strings[TEXT_JUMP] + "--", 100, 144, 0xe0e0e0);
        } else {
            drawText(g, "" + strings[TEXT_JUMP] + playerRow + strings[TEXT_ITEM + playerRow], 100, 144, 0xe0e0e0);
        }
        drawText(g, strings[TEXT_SCORE] + lapScores[0], 100, 160, 0xe0e0e0);
    }

    private void drawMarker(Graphics g, int ti) {
        g.setColor(0xffffff);
        for (int i = 0; i < 4; ++i) {
            // Line lengths shrink 6, 4, 2, 0, forming two opposing triangles 10 px apart.
            g.drawLine(ti + i, 190 + i, ti + i, 196 - i);
            g.drawLine(ti - 10 - i, 190 + i, ti - 10 - i, 196 - i);
        }
    }

    public final void drawIndicators(Graphics g, int ti, int leftOn, int rightOn) {
        g.setColor(0xfffff0);
        if (leftOn == 1) {
            for (int i = 0; i < 4; ++i) {
                g.drawLine(ti + i, 190 + i, ti - i, 190 + i);
            }
        }
        if (rightOn == 1) {
            for (int i = 0; i < 4; ++i) {
                g.drawLine(ti - 10 + i, 194 - i, ti - 10 - i, 194 - i);
            }
        }
    }

    private void drawParticles(Graphics g) {
        // Dark mode draws 3 of the particles instead of 6. The arrays hold 8.
        int pn = 6;
        if (darkMode == 1) {
            pn = 3;
        }
        if (speed[0] > 40) {
            // particle positions are 8.8 fixed point, spawned from the screen centre
            for (int i = 0; i < pn; ++i) {
                // After 130 frames a particle respawns with age i * 10, which keeps the particles
                // out of step with each other.
                if (particleAge[i] > 130) {
                    particleAge[i] = i * 10;
                    particleKind[i] = (random.nextInt() & 0xf) * 23;
                    // Spawn angle index is (0..15) * 23, so 0..345, which stays inside the
                    // 360-entry trig tables. Positions are 8.8 fixed point, offset from the screen
                    // centre by the staggered starting age.
                    particleX[i] = ((screenWidth >> 1) << 8) + cosTable[particleKind[i]] * particleAge[i];
                    particleY[i] = ((screenHeight >> 1) << 8) + sinTable[particleKind[i]] * particleAge[i];
                }
                g.drawImage(sparkImage, particleX[i] >> 8, particleY[i] >> 8, 0);
                // Velocity is divided by (i + 1) << 7: particle 0 by 128, particle 5 by 768, so
                // later particles drift more slowly.
                particleX[i] += (cosTable[particleKind[i]] * speed[0]) / ((i + 1) << 7);
                particleY[i] += (sinTable[particleKind[i]] * speed[0]) / ((i + 1) << 7);
                ++particleAge[i];
            }
        }
    }

    public final void setScreen(int screen) {
        for (int i = 0; i < 9; ++i) {
            // Start offsets for the menu slide-in: item 0 starts at 80 px and item 8 at 640 px.
            // drawMenuItems subtracts 16 per frame, so item 0 settles after 5 frames and item 8
            // after 40. Menus may have at most 9 items.
            flagTable[i] = (20 + i * 20) << 2;
        }
        careerFlag = 0;
        flashCounter = 0;
        // This compares against the old screenState, so it must run before the assignment below.
        // Leaving the race starts the menu tune, and entering it stops the tune.
        if (MotoGP2Canvas.screenState == 3 && screen != 3) {
            playSound(2, 0);
        }
        if (screen == 3 && MotoGP2Canvas.screenState != 3) {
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

    /**
     * Only one sound plays at a time, because all three are stopped first. loadSounds must have
     * run before this is called.
     */
    public final void playSound(int si, int loop) {
        if (soundEnabled == 0) {
            return;
        }
        int vol = 60;
        sounds[0].stop();
        sounds[1].stop();
        sounds[2].stop();
        sounds[si].play(vol);
        if (si != 0) {
            soundFlag = 1;
        }
    }

    public final void stopSound(int si) {
        sounds[si].stop();
    }

    private int drawMenuItems(Graphics g, int selected, int textBase, int count, int left, int top, int step) {
        for (int i = 0; i < count; ++i) {
            int color = 0xc0c0c0;
            if (i == selected) {
                if (screenState != 7 && screenState != 16 && difficulty == 0) {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                } else {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                }
                color = 0xffffff;
                // The highlight bar appears only once the selected item has slid fully into place.
                if (flagTable[i] == 0) {
                    if (textBase != MENU_PLAIN) {
                        for (int z = 0; z < 100; z += 10) {
                            // z * 0x010101 gives equal R, G and B, so this is a grey ramp from 0
                            // to 90.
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
                drawText(g, strings[textBase + i] + strings[TEXT_SUFFIX + soundEnabled], left + 4 + flagTable[i], top + 4 + i * step, color);
            }
            if (screenState == 9 && i > 0 && i < 5) {
                if (i == 1) {
                    drawText(g, strings[textBase + i] + String.valueOf(nameBuf), left + 4 + flagTable[i], top + 4 + i * step, color);
                } else if (i == 2) {
                    drawText(g, strings[textBase + i] + String.valueOf(lapBuffer), left + 4 + flagTable[i], top + 4 + i * step, color);
                } else if (i == 3) {
                    // Each stage has three rank strings, and the middle one is shown.
                    drawText(g, strings[textBase + i] + strings[TEXT_RANK + stage * 3 + 1], left + 4 + flagTable[i], top + 4 + i * step, color);
                } else {
                    drawText(g, strings[textBase + i], left + 4 + flagTable[i], top + 4 + i * step, color);
                    int fontSize = g.getFont().stringWidth(strings[textBase + i]);
                    g.fillArc(left + flagTable[i] + fontSize + 4, top + i * step + 2, 26, 16, 0, 360);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    drawText(g, strings[TEXT_LEVEL + gearIndex], left + 7 + flagTable[i] + fontSize, top + 5 + i * step, 0x000000);
                    // The clip is a 32x22 window, so only the lifeImage frame chosen by gearIndex
                    // shows. The full clip is restored right after.
                    g.setClip(left + 7 + flagTable[i] + fontSize + 30, top + i * step - 2, 32, 22);
                    g.drawImage(lifeImage, (left + 7 + flagTable[i] + fontSize - (32 * gearIndex) + 30), top + i * step - 2, 0);
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                }
            } else if (i == 3 && (screenState == 6 || screenState == 18)) {
                if (difficulty == 3) {
                    drawText(g, strings[textBase + i], left + 4 + flagTable[i], top + 4 + i * step, color);
                    drawText(g, strings[TEXT_OFF + assistFlag], left + 4 + flagTable[i], top + 4 + i * step + 12, color);
                } else {
                    drawText(g, strings[textBase + i] + strings[TEXT_OFF + assistFlag], left + 4 + flagTable[i], top + 4 + i * step, color);
                }
            } else {
                drawText(g, strings[textBase + i], left + 4 + flagTable[i], top + 4 + i * step, color);
            }
            if (flagTable[i] > 0) {
                flagTable[i] -= 16;
                if (flagTable[i] < 0) {
                    flagTable[i] = 0;
                }
            }
        }
        // One step per key press: inputConsumed blocks repeats until it is cleared. Bit 8 moves
        // down and bit 4 moves up, clamped to 0..count-1. The caller must store the returned
        // index.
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

    public final void drawBackground(Graphics g, int mode, int spare, int flag) {
        g.drawImage(imgSky, 0, 0, 0);
        g.drawImage(groundImage, 0, this.screenHeight - groundImage.getHeight(), 0);
        int shade = 0x00;
        // Six 32 px columns span 176 px, each 0x10 lighter per channel. The last one reaches
        // 0x808080.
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
                // Each row shifts left by j / 2, which slants every strip into a parallelogram.
                g.drawLine(stripX[i] - (j >> 1), stripY[i] + j, stripX[i] + stripWidth[i] - (j >> 1), stripY[i] + j);
            }
            stripX[i] += stripSpeed[i];
            // Strips scroll right and wrap from past 200 back by 300, re-entering from off-screen
            // left.
            if (stripX[i] > 200) {
                stripX[i] -= 300;
            }
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        Font _f = g.getFont();
        if (mode == 1) {
            // Mode 1 shows the back label and mode 2 the about label, right-aligned with a 4 px
            // margin.
            drawText(g, strings[TEXT_BACK], screenWidth - _f.stringWidth(strings[TEXT_BACK]) - 4, 188, 0xffffff);
        } else if (mode == 2) {
            drawText(g, strings[TEXT_ABOUT + 0], screenWidth - _f.stringWidth(strings[TEXT_ABOUT + 0]) - 4, 188, 0xffffff);
        }
        if (flag == 1) {
            drawText(g, strings[TEXT_HINT], 8, 188, 0xffffff);
        }
        if (slideOffset > 0) {
            // slideOffset starts at 100 in setScreen, so it reaches 0 after 10 frames.
            slideOffset -= 10;
        }
    }

    private void updatePhysics() {
        int _ss = 0;
        int _sa = 0;
        // Steering limit grows with speed and is capped at 16. Speed 40 gives 10, and speed 64 or
        // more gives 16.
        int maxSteer = speed[0] / 4;
        // While deadline is set, the bike only coasts down by 10 per frame to 0. Steering and
        // throttle are ignored.
        if (deadline > 0) {
            if (speed[0] > 0) {
                speed[0] -= 10;
            }
            if (speed[0] < 0) {
                speed[0] = 0;
            }
            return;
        }
        if (maxSteer > 16) {
            maxSteer = 16;
        } else if (maxSteer < -16) {
            maxSteer = -16;
        }
        prevCarX[0] = carX[0];
        // Steering is frozen while a boost or brake trick timer runs.
        if (boostTimer <= 0 && brakeTimer <= 0) {
            if ((keyMask & 1) == 1) {
                if (steer > -maxSteer) {
                    --steer;
                    --steer;
                }
                // Counter-steering: if the bike was still turning right, it loses 4 more per frame
                // so it snaps back toward centre.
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
        if ((keyMask & 8) == 8 && speed[0] > 0 && countdown == 0) {
            // Braking is possible only once the countdown has reached 0. It removes 6 +
            // displayValues[1] / 5 per frame.
            _sa = 6 + displayValues[1] / 5;
            speed[0] -= _sa;
            if (speed[0] < 0) {
                speed[0] = 0;
            }
        } else if (((keyMask & 4) == 4 || (autoAccel == 1 && speed[0] > 0)) && speed[0] < 450 + (displayValues[2]) && countdown == 0 && crashTimer == 0) {
            // Acceleration is proportional to the gap to top speed. From 0 with zero displayValues
            // it is 450 / 30 = 15; near the top it rounds to 0 and is forced to 1 so top speed is
            // still reached. displayValues[3] must stay below 300, or the divisor reaches zero.
            int _acc = (450 + (displayValues[2]) - speed[0]) / (30 - (displayValues[3] / 10));
            if (_acc == 0) {
                _acc = 1;
            }
            speed[0] += _acc;
        } else if (speed[0] > 0) {
            // Coasting loses about 2% of speed per frame, at least 1.
            _ss = speed[0] / 50;
            if (_ss == 0) {
                _ss = 1;
            }
            speed[0] -= _ss;
        }
        // Lateral response falls with speed: 0 gives none, 100 gives 250, and 300 or more gives
        // 150.
        int _snx = (600 - speed[0]) / 2;
        if (_snx < 150) {
            _snx = 150;
        }
        if (speed[0] == 0) {
            _snx = 0;
        }
        // Example: steer 16, _snx 150, displayValues[0] 0 gives 24 per frame. displayValues[0]
        // must stay below 100.
        int _sx = (steer * _snx) / (100 - (displayValues[0]));
        carX[0] += _sx;
        if (bendOffset != 0) {
            int _sstv = (bendOffset * (pitchFlag)) / 110;
            // The bend push grows as assist and dark mode each take 100 off the 800 divisor.
            int _sy = (800 - assistFlag * 100 - darkMode * 100);
            carX[0] += (_sstv * speed[0]) / _sy;
        }
        bounceOffset = 0;
        // Past ±320 or while crashing, speed is cut by 10% per frame above 40. bounceOffset cycles
        // 1..4 every 64 units of distance, and penaltyFlag is set.
        if (carX[0] < -320 || carX[0] > 320 || crashTimer > 0) {
            distance += speed[0];
            bounceOffset = (distance >> 6 & 3) + 1;
            if (speed[0] > 40) {
                speed[0] -= speed[0] / 10;
            }
            penaltyFlag = 1;
        }
        airborne = 0;
        int _sparam = speed[0] / 2;
        if (speed[0] == 0) {
            _sparam = 0;
        }
        int _sstv = (steer * _sparam) / 100;
        // The horizon moves 1 px per 20 units of sideways position. It uses the value before the
        // ±610 clamp below.
        horizonY = -80 - carX[0] / 20;
        if (carX[0] < -610) {
            carX[0] = -610;
        } else if (carX[0] > 610) {
            carX[0] = 610;
        }
        // Tricks need the bars exactly straight. Key code 42 is the star key and 35 is the pound
        // key.
        if (steer == 0) {
            // Boost needs speed to have risen by more than 4 since lastSpeed. A timer above 12 is
            // pulled back to 8. The event fires every 4th frame.
            if (keyCode == 42 && speed[0] > lastSpeed + 4) {
                if (boostTimer == 0) {
                    boostTimer = 1;
                }
                if (boostTimer > 12) {
                    boostTimer = 8;
                }
                if ((frameCount & 3) == 0) {
                    startEvent(3, 5);
                }
            }
            // The brake trick needs the brake held while moving. A timer above 6 is pulled back to
            // 4.
            if (keyCode == 35 && (keyMask & 8) == 8 && speed[0] > 0) {
                if (brakeTimer == 0) {
                    brakeTimer = 1;
                }
                if (brakeTimer > 6) {
                    brakeTimer = 4;
                }
                if ((frameCount & 3) == 0) {
                    startEvent(4, 5);
                }
            }
        }
    }
}
