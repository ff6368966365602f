package AlveRix;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MotoGP2Canvas extends FullCanvas {
    String version = "v0.34";
    // Offsets into the text table
    public static int firstText = 0;
    public static int menuText = 1;
    public static int optionText = 3;
    public static int helpText = 5;
    public static int creditsText = 6;
    public static int trackText = 22;
    public static int bonusText = 41;
    public static int resultText = 77;
    String[] texts = new String[400];
    byte screenLayout = 0;
    int currentPlayer = 0;
    int pendingAction = 0;
    int[] playerScores = new int[9];
    int[] riderX = new int[riderCount];
    int[] riderSpeed = new int[riderCount];
    // Bonus popups: state, type, value, vertical position, timer
    int[] popupActive = new int[6];
    int[] popupType = new int[6];
    int[] popupValue = new int[6];
    int[] popupY = new int[6];
    int[] popupTimer = new int[6];
    int[] bonusTotals = new int[6];
    int crashing = 0;
    int leanAngle = 0;
    public static int gameState = 0;
    public static int firePressed = 0;
    int fireLatch = 0;
    public static int keyMask = 0;
    int gameAction = 0;
    int lastKey = 0;
    int screenWidth;
    int screenHeight;

    // Pushes the player back towards the track when running off its edge
    private void keepOnTrack(int depthA, int depthB, int direction, int halfWidth, int push) {
        if (halfWidth < 0) {
            halfWidth = -halfWidth;
        }
        // Acts only when either depth exceeds 60 and the rider is past a 10-pixel margin while
        // moving outward.
        if (depthB > 60 || depthA > 60) {
            if (riderX[0] < -(halfWidth - 10) && direction < 0) {
                riderX[0] += push;
                // Leans at least 4 back towards the track. A crash starts only above speed 150 and
                // only if none is running.
                if (leanAngle < 4) {
                    leanAngle = 4;
                }
                if (riderSpeed[0] > 150 && crashing == 0) {
                    crashing = 1;
                }
            }
            if (riderX[0] > halfWidth - 10 && direction > 0) {
                riderX[0] -= push;
                if (leanAngle > -4) {
                    leanAngle = -4;
                }
                if (riderSpeed[0] > 150 && crashing == 0) {
                    crashing = 1;
                }
            }
        }
    }

    public final void keyPressed(int key) {
        lastKey = key;
        gameAction = getGameAction(key);
        // Any key first runs the pending action, except in states 3 and 24.
        if (gameState != 3 && gameState != 24 && pendingAction == 1) {
            runAction(2, 0);
            pendingAction = 0;
        }
        if (lastKey == 53) {
            firePressed = 1;
            fireLatch = 1;
        }
        // Bit 4 is for keys 50/-1, 8 for 56/-2, 1 for 52/-3 and 2 for 54/-4. Key 53 sets the fire
        // flags, which release does not clear.
        if (lastKey != 50 && lastKey != -1) {
            if (lastKey != 56 && lastKey != -2) {
                if (lastKey != 52 && lastKey != -3) {
                    if (lastKey == 54 || lastKey == -4) {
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

    /**
     * Clears only the released key's bit, so other held directions stay set.
     */
    public final void keyReleased(int key) {
        if (key != 50 && key != -1) {
            if (key != 56 && key != -2) {
                if (key != 52 && key != -3) {
                    if (key == 54 || key == -4) {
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
        lastKey = 0;
    }

    public final void drawCentered(Graphics graphics, String s, int y, int color) {
        // In state 2, text in the top and bottom 40-pixel bands is not drawn.
        if (gameState == 2 && (y < 40 || y > screenHeight - 40)) {
            return;
        }
        Font font = graphics.getFont();
        graphics.setColor(color);
        // Anchor 0 counts as top-left, so x centres the string's width.
        graphics.drawString(s, (screenWidth - font.stringWidth(s)) / 2, y, 0);
    }

    public static final void drawText(Graphics graphics, String s, int x, int y, int color) {
        graphics.setColor(color);
        graphics.drawString(s, x, y, 0);
    }

    public static final void drawShadowText(Graphics graphics, String s, int x, int y, int color) {
        graphics.setColor(0);
        // The black copy is drawn first, one pixel left and down, as a shadow.
        graphics.drawString(s, x - 1, y + 1, 0);
        graphics.setColor(color);
        graphics.drawString(s, x, y, 0);
    }

    // Adds to an existing popup of the same type or opens a new one
    public final void addBonusPopup(int type, int value) {
        int maxY = 60;
        int slot = 0;
        while (slot < 6) {
            // Skips slots that are active with another type. The first slot that is free or holds
            // the same type wins, so a free slot ahead of a matching one opens a second popup of
            // that type. If every slot holds another type, the bonus is dropped.
            if (popupActive[slot] != 0 && (popupActive[slot] <= 0 || popupType[slot] != type)) {
                slot++;
                continue;
            }
            if (popupActive[slot] > 0 && popupType[slot] == type) {
                // Merges only while the popup is still waiting. Once its timer is 0 and it is
                // draining, the new value is discarded.
                if (popupTimer[slot] > 0) {
                    popupValue[slot] += value;
                    // Types above 2 extend the wait by one frame per hit and are closed at once
                    // while crashing.
                    if (type > 2) {
                        popupTimer[slot]++;
                        if (crashing > 0) {
                            popupActive[slot] = 0;
                        }
                    }
                }
            } else {
                popupActive[slot] = 1;
                popupTimer[slot] = 50;
                popupType[slot] = type;
                popupValue[slot] = value;
                for (int other = 0; other < 6; other++) {
                    if (slot != other && popupActive[other] > 0 && popupY[other] > maxY) {
                        maxY = popupY[other];
                    }
                }
                // Stacks below the lowest active popup, so a new one sits at 72 or lower.
                popupY[slot] = maxY + 12;
            }
            break;
        }
    }

    // Draws the popups and moves their values into the score once they settle
    public final void drawBonusPopups(Graphics graphics) {
        int unused1 = 0;
        int unused2 = 0;
        int xOffset = 0;
        if (screenLayout == 2) {
            xOffset = -20;
        }
        for (int slot = 0; slot < 6; slot++) {
            int targetY = 0;
            if (popupActive[slot] > 0) {
                for (int other = 0; other < 6; other++) {
                    if (slot != other && popupActive[other] > 0 && popupY[other] < popupY[slot]) {
                        // The target is 12 pixels for each active popup higher up, so the stack
                        // closes gaps by 2 pixels per frame.
                        targetY += 12;
                    }
                }
                drawText(graphics, texts[bonusText + popupType[slot]] + popupValue[slot], 70 + xOffset, 50 + popupY[slot],
                        16777215 - popupY[slot] * 131586);
                if (popupY[slot] > targetY) {
                    popupY[slot] -= 2;
                }
                // Only the popup that reaches the top counts down; the others wait below it.
                if (popupY[slot] == 0) {
                    if (popupTimer[slot] > 0) {
                        popupTimer[slot]--;
                        if (popupTimer[slot] == 0) {
                            // Credits the bonus total once, when the 50-frame wait ends.
                            bonusTotals[popupType[slot]] += popupValue[slot];
                        }
                    }
                    if (popupTimer[slot] == 0) {
                        // Drains 5 per frame into the current player's score. The slot closes only
                        // at exactly 0, so values need to be multiples of 5.
                        popupValue[slot] -= 5;
                        playerScores[currentPlayer] += 5;
                        if (popupValue[slot] == 0) {
                            popupActive[slot] = 0;
                        }
                    }
                }
            }
        }
    }

    // Angle in degrees from the first point to the second, looked up in Table.nI
    public static final int angle(int x1, int y1, int x2, int y2) {
        int ratio = 0;
        int unused = 0;
        int negative = 0;
        int dist = distance(x1, y1, x2, y2);
        if (dist != 0) {
            // This is the horizontal difference per 1000 of distance, used directly as an index
            // into Table.nI. Values past its end are clamped to the last entry.
            ratio = (x1 - x2) * 1000 / dist;
        }
        if (ratio < 0) {
            ratio = -ratio;
            negative = 1;
        }
        if (ratio >= Table.nI.length) {
            ratio = Table.nI.length - 1;
        }
        int degrees = Table.nI[ratio];
        // A negative ratio mirrors the angle around 180, and a first point lying above the second
        // mirrors it around 360.
        if (negative == 1) {
            degrees = 180 - degrees;
        }
        if (y1 - y2 < 0) {
            degrees = 360 - degrees;
        }
        // Rotates by half a turn and adds 360 to any negative result.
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
        // Starts from the longer leg's difference and counts up until its square reaches the
        // squared sum. For example, (3,4) to (0,0) starts at 4 against a sum of 25 and returns 5.
        for (; root * root < sumSquared; root++) {}
        return root;
    }
}
