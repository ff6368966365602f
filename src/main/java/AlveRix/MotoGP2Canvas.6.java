package AlveRix;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MotoGP2Canvas extends FullCanvas {

	public static int codeJ = 74;
	public static int codeK = 75;

	int horizonY2 = 132;
	int firstSlot = 8;
	int trackIndex = 0;
	int darkMode = 0;
	int objectCount = 30;
	Image[] playerSprites = new Image[12];
	Image[] propSprites = new Image[12];
	int[] objectType = new int[objectCount];

	int[] carX = new int[objectCount];

	int[] speed = new int[objectCount];
	int[] dist = new int[objectCount];
	int[] laneSwerve = new int[objectCount];

	int lean = 310;
	int prevLean = 0;
	int speedMask = 310;
	int rightSkinIndex, leftSkinIndex, rearSkinIndex, frontSkinIndex;

	int[][] layerY = new int[12][470];
	int[] layerOffset = new int[470]; // curve x-offset per row

	int[] layerFlags = new int[110]; // bit0 = left props, bit1 = right props

	int[] baseHeights = new int[720];
	int[] horizonBufB = new int[720];

	int horizonY = -80;
	int[] distanceMap = new int[1000];
	int nearestBand = 0;
	int horizonLimit = 0;
	int[] stripePos = new int[4];
	int[] stripeDrift = new int[4];
	int[] flagTimers = new int[32];
	int currentHeight;
	int[] savedHeights = new int[120];

	int pitchFlag = 0;
	int rollPos = 0;
	int zoneStart = 0;
	int tilt = 0;
	int zoneEnd = 0;
	int flagA = 0;
	int bendOffset = 0;
	int bendMode = 0;

	Image[] obstacleSprites = new Image[10];
	Image[] backgroundImages = new Image[2];
	Random random = new Random();
	int[] alphaLevels = { 32768, 24576 };
	int[] colors = { 255, 14737632 };
	public static int frameCount = 0;
	int scrollDistance = 0;

	// =====================================================================
	// track rows, roadside sprites, stripes and curve updates
	// =====================================================================

	private void drawTrack(Graphics graphics) {
		int base = 0;
		int spare = 0;
		int color = colors[0];
		int alpha = alphaLevels[0];
		int[] colorRow = new int[210];
		int[] alphaRow = new int[210];
		int sumA = 0;
		int sumB = 0;
		int sumC = 0;
		int minDist = 1000000;
		currentHeight = baseHeights[0 + base];
		int bandStep = (208 - nearestBand) / 10;
		int pairCount = 0;
		int runA = 0;
		int runB = 0;
		int nearestHits = 0;
		int startHeight = layerY[0][0] + layerOffset[0] + horizonY;
		int screenY = horizonY2 + currentHeight;
		int passes = 4;
		int drawPass = 0;
		for (int flag = 0; flag < 16; flag++) {
			// Timers are in 1/16 row units. Each marks one row, alternating between the two
			// colours by parity. distanceMap values must stay below 210, the row buffer size.
			colorRow[distanceMap[flagTimers[flag] >> 4]] = colors[flag & 1];
			alphaRow[distanceMap[flagTimers[flag] >> 4]] = alphaLevels[flag & 1];
			if (flag == 0) {
				int unusedFlag = 0;
			}
		}
		int row;
		for (row = 0; row < 110 && horizonY2 + row + currentHeight < 208; row++) {
			// The background is drawn only at the first row that lands on nearestBand. It
			// alternates frames only while moving, and scrollDistance advances at most once per
			// frame.
			if (horizonY2 + row + horizonBufB[row + base] == nearestBand) {
				int hitFlag = 0;
				if (nearestHits == 0) {
					if (speed[0] > 0) {
						graphics.drawImage(backgroundImages[frameCount & 1], 0, nearestBand, 0);
					} else {
						graphics.drawImage(backgroundImages[0], 0, nearestBand, 0);
					}
					scrollDistance += speed[0];
				}
				nearestHits++;
			}
			if (colorRow[row] != 0) {
				color = colorRow[row];
			}
			if (alphaRow[row] != 0) {
				int unusedFlag = alphaRow[row];
			}
			savedHeights[row] = currentHeight;
			int done = 0;
			int slopeA = 0;
			int offsetA = 0;
			int slopeB = 0;
			int offsetB = 0;
			if (currentHeight - horizonBufB[row + base] != 0) {
				// Shift binds looser than minus, so the edge's x change to the next row is taken
				// first and then put in 8.8 fixed point, per height step. For example, a change of
				// 3 over a height gap of 2 gives 384, so offsetA>>8 reads 1 after one step and 3
				// after two. The guard above keeps the divisor non-zero.
				slopeA = (layerY[0][row] + layerOffset[row] - (layerY[0][row + 1] + layerOffset[row + 1]) << 8)
						/ (currentHeight - horizonBufB[row + base]);
				slopeB = (layerY[3][row] + layerOffset[row] - (layerY[3][row + 1] + layerOffset[row + 1]) << 8)
						/ (currentHeight - horizonBufB[row + base]);
			}
			int setA = Table.obstacleSet[trackIndex];
			int setB = Table.propSet[trackIndex];
			// Edges are rebuilt only on frames where lean moved. Left and right lean opposite ways
			// about x 175. With lean 310, row 10 gives 175-31-10 = 134 on the left and 175+31+9 =
			// 215 on the right, since the arithmetic shift floors -9.7 to -10.
			if (lean != prevLean) {
				layerY[0][row] = 175 + row * -lean / 100 + (-lean >> 5);
				layerY[3][row] = 175 + row * lean / 100 + (lean >> 5);
			}
			if (row > 0 && row >= horizonLimit) {
				// step the height towards the next row, drawing the roadside edges on the way
				while (done == 0) {
					if (drawPass == 0) {
						int edgeL = layerY[0][row] + layerOffset[row] + horizonY + (offsetA >> 8);
						int edgeR = layerY[3][row] + layerOffset[row] + horizonY + (offsetB >> 8);
						if (color == 255) {
							if (edgeR < 176) {
								if ((layerFlags[row] & 2) == 2) {
									int propX = layerY[2][row] + layerOffset[row] + horizonY + (offsetA >> 8);
									graphics.drawImage(propSprites[0 + setB], propX,
											91 - (104 - horizonY2 + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt > 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									// A negative edgeR also draws a copy 160 to the right so the
									// sprite shows on both sides of the wrap.
									if (edgeR + 176 < 176) {
										graphics.drawImage(playerSprites[leftSkinIndex], edgeR + 160,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(playerSprites[leftSkinIndex], edgeR,
											horizonY2 + row + currentHeight, 0);
								} else {
									if (edgeR + 176 < 176) {
										graphics.drawImage(obstacleSprites[0 + setA], edgeR + 160,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[0 + setA], edgeR,
											horizonY2 + row + currentHeight, 0);
								}
							}
							if (edgeL >= 0) {
								if ((layerFlags[row] & 1) == 1) {
									int propX = layerY[1][row] + layerOffset[row] + horizonY + (offsetA >> 8);
									graphics.drawImage(propSprites[0 + setB], propX - 176,
											90 - (104 - horizonY2 + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt < 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeL - 176 > 0) {
										graphics.drawImage(playerSprites[rightSkinIndex], edgeL - 340,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(playerSprites[rightSkinIndex], edgeL - 176,
											horizonY2 + row + currentHeight, 0);
								} else {
									if (edgeL - 176 > 0) {
										graphics.drawImage(obstacleSprites[2], edgeL - 340,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[2], edgeL - 176, horizonY2 + row + currentHeight,
											0);
								}
							}
						} else {
							if (edgeL >= 0) {
								if ((layerFlags[row] & 1) == 1) {
									int propX = layerY[1][row] + layerOffset[row] + horizonY + (offsetA >> 8);
									graphics.drawImage(propSprites[1 + setB], propX - 176,
											91 - (104 - horizonY2 + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt < 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeL - 176 > 0) {
										graphics.drawImage(playerSprites[rearSkinIndex], edgeL - 340,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(playerSprites[rearSkinIndex], edgeL - 176,
											horizonY2 + row + currentHeight, 0);
								} else {
									if (edgeR + 176 < 176) {
										graphics.drawImage(obstacleSprites[3], edgeL - 340,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[3], edgeL - 176, horizonY2 + row + currentHeight,
											0);
								}
							}
							if (edgeR < 176) {
								if ((layerFlags[row] & 2) == 2) {
									int propX = layerY[2][row] + layerOffset[row] + horizonY + (offsetA >> 8);
									graphics.drawImage(propSprites[1 + setB], propX,
											91 - (104 - horizonY2 + row + currentHeight), 0);
								}
								if (zoneStart > 0 && tilt > 0 && row < distanceMap[zoneStart]
										&& row > distanceMap[zoneEnd]) {
									if (edgeR + 176 < 176) {
										graphics.drawImage(playerSprites[frontSkinIndex], edgeR + 160,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(playerSprites[frontSkinIndex], edgeR,
											horizonY2 + row + currentHeight, 0);
								} else {
									if (edgeR + 176 < 176) {
										graphics.drawImage(obstacleSprites[1 + setA], edgeR + 160,
												horizonY2 + row + currentHeight, 0);
									}
									graphics.drawImage(obstacleSprites[1 + setA], edgeR,
											horizonY2 + row + currentHeight, 0);
								}
							}
						}
					}
					if (currentHeight - horizonBufB[row + base] == 0) {
						done = 1;
					} else {
						if (currentHeight < horizonBufB[row + base]) {
							currentHeight++;
						} else if (currentHeight > horizonBufB[row + base]) {
							currentHeight--;
						}
						offsetA += slopeA;
						offsetB += slopeB;
					}
					// Prop flags are consumed on the first pass, so the props are drawn once. They
					// must be set again before the next frame.
					layerFlags[row] = 0;
				}
			}
			currentHeight = horizonBufB[row + base];
			if (darkMode == 0) {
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
									lineX + layerOffset[row] + horizonY + (offsetA >> 8) + dashK - (dashK >> 1),
									horizonY2 + row + currentHeight,
									lineX2 + layerOffset[row + span] + horizonY + (offsetA >> 8) + dashK
											- (dashK >> 1),
									horizonY2 + row + span + horizonBufB[row + base + span]);
						}
					}
				}
			}
		}
		// Rows past the screen bottom get cleared too, so stale flags never carry into the next
		// frame.
		for (; row < 110; row++) {
			layerFlags[row] = 0;
		}
		for (int stripe = 0; stripe < 4; stripe++) {
			stripePos[stripe] += speed[0];
			// At 460 rows the stripe restarts at row 280 (4480/16) with a new drift in -256..255.
			if (stripePos[stripe] >> 4 >= 460) {
				stripePos[stripe] = 4480;
				stripeDrift[stripe] = -256 + (random.nextInt() & 0x1ff);
			}
		}
		int drift = 0;
		for (int idx = 0; idx < 110; idx++) {
			// The curve accumulates, so row i is shifted by -i*carX[0]/100. For example, carX 50
			// moves row 10 by -5.
			layerOffset[idx] = baseHeights[idx] + drift / 100;
			drift -= carX[0];
		}
		int step = speed[0] >> 4;
		// Any nonzero speed advances at least one row, even below 16.
		if (speed[0] > 0) {
			if (step == 0) {
				step = 1;
			}
		}
		// While a bend is active zoneStart runs up to 470. Afterwards zoneEnd catches up, and at
		// 460 both reset to 0, which ends the zone.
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
		if (bendMode != 1 || pitchFlag >= 90) {
			if (bendMode == 0) {
				// The bend decays toward 0 by speed/16 and is clamped so it never changes sign.
				if (bendOffset > 0) {
					bendOffset -= speed[0] >> 4;
					if (bendOffset < 0) {
						bendOffset = 0;
					}
				} else if (bendOffset < 0) {
					bendOffset += speed[0] >> 4;
					if (bendOffset > 0) {
						bendOffset = 0;
					}
				}
			}
		} else {
			pitchFlag = distanceMap[rollPos >> 4];
			if (rollPos >> 4 >= 440) {
				pitchFlag = 110;
			}
		}
		flagA = 0;
		// prevLean has to be saved before lean eases, so that next frame's lean != prevLean check
		// rebuilds the edges.
		prevLean = lean;
		// Lean eases toward speedMask at speed/16, at least 1 when moving, and is clamped so it
		// never overshoots.
		if (lean != speedMask) {
			int speedStep = speed[0] >> 4;
			if (speedStep == 0 && speed[0] > 0) {
				speedStep = 1;
			}
			if (lean > speedMask) {
				lean -= speedStep;
				if (lean < speedMask) {
					lean = speedMask;
				}
			}
			if (lean < speedMask) {
				lean += speedStep;
				if (lean > speedMask) {
					lean = speedMask;
				}
			}
		}
	}

	// =====================================================================
	// object pool
	// =====================================================================

	// puts the object into the first free slot (type -1) from firstSlot on
	private void addObject(int type, int distance, int swerve) {
		// Slots below firstSlot are never used here. If every slot is taken, the object is
		// silently dropped.
		for (int slot = firstSlot; slot < objectCount; slot++) {
			if (objectType[slot] == -1) {
				objectType[slot] = type;
				dist[slot] = distance;
				laneSwerve[slot] = swerve;
				return;
			}
		}
	}
}
