package AlveRix;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MotoGP2Canvas extends FullCanvas
{
	/* Running mode */
	public static int modeRace		= 76;
	public static int modeEnd		= 77;
		
	/* Message list */
	public static int msgRound		= 136;				//First track name in the string table
	
	String str[]	= new String[400];					//Strings for message

	int fillerY				= 132;								//Vertical offset of the road on screen
	
	/**
	 * heightBuffer is read at row + hyperfog. With rows below 120 that stays inside 720.
	 */
	int hyperfog			= 400;								//Offset into the height buffer
	
	/* Track descriptor */
	int startIndex			= 8;
	int roadIndex			= 0;
	int splashscrnfrm		= 0;
	int factor				= 0;
	int flame				= 0;
	long pauseTime			= 0L;	
		
	/* Game descriptor */
	int gameSpecialA		= 0;
	int gameSpecialAAA		= 0;
	int gameSpecialB		= 0;
	int gameSpecialBBB		= 0;
	int gameSpecial			= 0;
	
	/**
	 * Must stay declared before the per-object arrays, because field initializers run in order and
	 * those arrays take their length from it. Changing it later does not resize them.
	 */
	int polyCounter		= 30;						//Number of objects
	
	/* Image Objects */
	Image tachoImg[]		= new Image[6];
	
	/* Dynamic arrays */
	int[] polyX				= { 0, 50, 50, 0 };			//X
	int[] polyY				= { 80, 80, 130, 130 };		//Y

	int[]	type					= new int[polyCounter];	//Type
	int[]	xx1						= new int[polyCounter];	//Objects x
	int[]	seq						= new int[polyCounter];	//Sequence
	int[]	graph					= new int[polyCounter];
	int[]	speed					= new int[polyCounter];
	int[]	z						= new int[polyCounter];	//Depth
	int[]	laneSwerve				= new int[polyCounter];	//Lateral offset
	int		lastSpeed				= 0;

	/* Road image buffer and control variables */	
	int[][]		roadImageBuffer		= new int[12][470];
	int[]		imageBuffer			= new int[470];			//Horizontal offset per scan line
	int[]		roadD				= new int[110];			//110 is for tunnel
	int[]		heightBuffer		= new int[720];			//Vertical offset per scan line
	/**
	 * Added to every object's x, shifting the whole scene sideways.
	 */
	int			CAR					= -80;
	int			crabCount			= 0;
	int			crashSlide			= 0;
	int[]		distanceMap			= new int[1000];		//Depth to scan line
	int			gas					= 0;
	int[]		objX				= new int[120];
	int			steering			= 0;
	int			lean				= 0;
	int[]		wheelOffsetX		= new int[4];
	int[]		wheelOffsetY		= new int[4];
	int			steerDir			= 0;
	
	/* Highscore */
	HighScores		hs				= new HighScores();

	DirectGraphics directGraphics;

	/* Other objects */
	Random rand		= new Random();
	Image shadow;

	int leanLag			= 0;
	int bounce			= 0;
		
	int width;
	int height; 
	
	/* Tables */
	short[] sinTableCrabbings	= new short[360];

	Image spritesImg[]		= new Image[ 32 ];
	Image tigerImg[]		= new Image[ 12 ];

	/* Draws all active objects in sequence order */
	private void drawObjects( Graphics g, int fillerO, int fillerM ) {

		for ( int iCount = 0; iCount < polyCounter; iCount++ ) {

			// Every seq entry must be below polyCounter, since it indexes all the per-object
			// arrays.
			int i = seq[ iCount ];

			if ( type[ i ] == -1 ) continue; //Inactive

			int depth = z[ i ];
			int fillerP = -1;

			if ( i < 5 ) {
				// The range keeps 469 - depth within 170..449 of distanceMap. For example, depth
				// 20 reads index 449 and depth 299 reads index 170.
				if ( depth >= 20 && depth < 300 ) fillerP = distanceMap[ 469 - depth ];
			} else if ( depth >= 20 && depth < 300 ) {
				fillerP = distanceMap[ 469 - depth ];
			}
			
			if ( fillerP == -1 ) continue;

			// fillerP is the scan-line row used to scale and place the object. It must stay below
			// 110 for the tunnel marks in roadD, and below 120 for objX.
			int horizon = objX[ fillerP ];
			
			switch ( type[ i ] ) {
				/* Player bike */
				case 0: {
					// Speed lifts the rider: speed >> 5 pixels. For example, speed 160 raises it
					// by 5.
					int baseY = fillerY + 4 - ( speed[0] >> 5 );
					// leanLag moves one step per frame toward lean, so the sprite trails the lean.
					if ( leanLag > lean ) {
						leanLag--;
					} else if ( leanLag < lean ) {
						leanLag++;
					}
					g.setColor( 2105376 );
					g.fillArc( 75 - leanLag + lean, baseY + 17 + heightBuffer[80] + 40, 36, 16, 0, 360 );

					int[] spriteIndex	= { 14, 13, 12, 11, 10, 9, 8, 16, 0, 15, 1, 2, 3, 4, 5, 6, 7, 0, 0, 0, 20, 21,
											22, 23, 24 };
					int[] spriteX		= { 46, 48, 51, 56, 62, 67, 73, 78, 80, 82, 82, 84, 86, 88, 88, 88, 88, 0, 0,
											0, 78, 78, 78, 78, 78, 80, 80, 78, 78, 78, 80, 80 };
					int[] longCycle		= { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1 };
					int[] shortCycle	= { 1, 1, 1, 1, 2, 2, 2, 2, 1, 1 };
					int[] lookCycle		= { 25, 25, 25, 25, 25, 26, 26, 26, 26, 26, 26, 26, 26, 26, 25, 25 };
					int[] pauseCycle	= { 27, 27, 27, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 27, 27 };
					int[] waveCycle		= { 25, 25, 26, 26, 30, 30, 31, 31, 30, 30, 31, 31, 30, 30, 26, 26, 25, 25 };
					// Addition binds before the shift, so lean -16..+16 gives pose 0..16. Pose 8
					// is the only one in that range whose spriteIndex entry is 0.
					int pose = lean + 16 >> 1;

					// Pause animation: while pauseTime is positive and startIndex is below 4, this
					// steps gameSpecial through the 18 pauseCycle frames, one per call. It returns
					// instead of breaking, so objects later in seq are not drawn in that frame.
					// Once gameSpecial reaches 18 the block stops firing.
					if ( pauseTime > 0 && gameSpecial < pauseCycle.length && startIndex < 4 ) {
						g.drawImage( spritesImg[ pauseCycle[ gameSpecial ] ], spriteX[ pauseCycle[ gameSpecial ] ] - leanLag,
								baseY + 72 + heightBuffer[80] + bounce - spritesImg[ pauseCycle[ gameSpecial ] ].getHeight() - 33, 0 );
						g.drawImage( spritesImg[29], spriteX[ lookCycle[ splashscrnfrm ] ] - leanLag,
								baseY + 72 + heightBuffer[80] + bounce - spritesImg[29].getHeight(), 0 );
						gameSpecial++;
						return;
					}

					/* Crash */
					if ( crabCount > 0 ) {
						// Clearing both counters stops a long or short cycle from resuming after
						// the crash.
						gameSpecialAAA = 0;
						gameSpecialBBB = 0;
						if ( speed[0] > 0 ) {
							crashSlide = crabCount;
						}
						if ( xx1[0] > 0 ) {
							g.drawImage( spritesImg[18], 50 - crashSlide, baseY + 72 + heightBuffer[80] + bounce - spritesImg[18].getHeight(),
									0 );
							g.drawImage( spritesImg[19], 100 - ( crashSlide >> 1 ),
									baseY - crashSlide + 52 + heightBuffer[80] + bounce - spritesImg[19].getHeight(), 0 );
						} else {
							g.drawImage( spritesImg[18], 50 + crashSlide, baseY + 72 + heightBuffer[80] + bounce - spritesImg[18].getHeight(),
									0 );
							g.drawImage( spritesImg[19], 100 + ( crashSlide >> 1 ),
									baseY - crashSlide + 52 + heightBuffer[80] + bounce - spritesImg[19].getHeight(), 0 );
						}
						if ( speed[0] > 0 ) {
							speed[0] -= 10;
						}
						if ( speed[0] < 0 ) {
							speed[0] = 0;
						}
						crabCount++;
						if ( crabCount == 30 ) {
							crabCount = 0;
							speed[0] = 0;
							if ( xx1[0] < -200 ) {
								xx1[0] = -200;
							}
							if ( xx1[0] > 200 ) {
								xx1[0] = 200;
							}
						}
						break;
					}

					// The upright pose chooses its sprite in priority order: stopped, long cycle,
					// short cycle, wave, look, plain.
					if ( spriteIndex[ pose ] == 0 ) {
						if ( speed[0] == 0 ) {
							g.drawImage( spritesImg[17], 80 - leanLag, baseY + 72 + heightBuffer[80] + bounce - spritesImg[17].getHeight(),
									0 );
						} else if ( gameSpecialAAA > 0 ) {
							// The long cycle runs while gameSpecialAAA is nonzero. It wraps to 0
							// after the last entry, which ends the cycle. Its values 1..3 pick
							// sprites 20..22.
							gameSpecialA = longCycle[ gameSpecialAAA ];
							g.drawImage( spritesImg[ 19 + gameSpecialA ], spriteX[ 19 + gameSpecialA ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[ 19 + gameSpecialA ].getHeight(), 0 );
							gameSpecialAAA++;
							if ( gameSpecialAAA >= longCycle.length ) {
								gameSpecialAAA = 0;
							}
						} else if ( gameSpecialBBB > 0 ) {
							// The short cycle works the same way. Its values 1..2 pick sprites
							// 23..24.
							gameSpecialB = shortCycle[ gameSpecialBBB ];
							g.drawImage( spritesImg[ 22 + gameSpecialB ], spriteX[ 22 + gameSpecialB ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[ 22 + gameSpecialB ].getHeight(), 0 );
							gameSpecialBBB++;
							if ( gameSpecialBBB >= shortCycle.length ) {
								gameSpecialBBB = 0;
							}
						} else if ( lean == 0 && factor > 0 ) {
							g.drawImage( spritesImg[ waveCycle[ factor ] ], spriteX[ waveCycle[ factor ] ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[ waveCycle[ factor ] ].getHeight() - 33, 0 );
							g.drawImage( spritesImg[29], spriteX[ waveCycle[ factor ] ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[29].getHeight(), 0 );
							factor++;
							// The mask wraps factor after 16 frames, which ends the wave. Entries
							// 16 and 17 of waveCycle are therefore never read.
							factor &= 0xf;
						} else if ( lean == 0 && splashscrnfrm > 0 ) {
							g.drawImage( spritesImg[ lookCycle[ splashscrnfrm ] ], spriteX[ lookCycle[ splashscrnfrm ] ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[ lookCycle[ splashscrnfrm ] ].getHeight() - 33, 0 );
							g.drawImage( spritesImg[29], spriteX[ lookCycle[ splashscrnfrm ] ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[29].getHeight(), 0 );
							splashscrnfrm++;
							// The mask keeps splashscrnfrm inside the 16 entries of lookCycle.
							// Wrapping to 0 ends the look.
							splashscrnfrm &= 0xf;
						} else {
							g.drawImage( spritesImg[ spriteIndex[ pose ] ], spriteX[ pose ] - leanLag,
									baseY + 72 + heightBuffer[80] + bounce - spritesImg[ spriteIndex[ pose ] ].getHeight(), 0 );
						}
					} else {
						g.drawImage( spritesImg[ spriteIndex[ pose ] ], spriteX[ pose ] - leanLag,
								baseY + 72 + heightBuffer[80] + bounce - spritesImg[ spriteIndex[ pose ] ].getHeight(), 0 );
					}

					// Starts a look on about 1 frame in 64, when the low six random bits are zero,
					// and only if no look or wave is already running.
					if ( splashscrnfrm == 0 && factor == 0 && ( rand.nextInt() & 0x3f ) == 0 ) {
						splashscrnfrm = 1;
					}

					/* Dust or sparks */
					if ( bounce > 0 && speed[0] > 10 || speed[0] < 80 && bounce == 0 && speed[0] > lastSpeed || flame > 0 && speed[0] > 10 ) {
						if ( bounce > 0 ) {
							g.setColor( 12615680 );
						} else {
							g.setColor( 10526880 );
						}
						for ( int p = 0; p < 8; p++ ) {
							int dx = rand.nextInt() & 0xf;
							int dy = rand.nextInt() & 0xf;
							g.fillRect( dx + spriteX[ pose ] - leanLag + 7,
									dy + baseY + 112 + heightBuffer[80] + bounce - spritesImg[ spriteIndex[ pose ] ].getHeight(), 1, 2 );
						}
					}
					// Stored after the test, so the next frame compares against this frame's
					// speed.
					lastSpeed = speed[0];
					int spriteTop = baseY + 72 + heightBuffer[80] + bounce - spritesImg[ spriteIndex[ pose ] ].getHeight();
					// graph[0] adds up speed (see below), so shade cycles 0..7 faster at higher
					// speed. Each step adds 16 to every RGB channel. For example, shade 7 adds
					// 0x707070.
					int shade = graph[0] >> 6 & 7;
					g.setColor( 4210752 + shade * 1052688 );
					int absLean = lean;
					if ( absLean < 0 ) {
						absLean = -absLean;
					}
					// Wraps the angle into 0..359 to index the 360-entry sine table. For example,
					// lean -16 gives 254.
					int angle = lean + 270;
					if ( angle >= 360 ) {
						angle -= 360;
					}
					if ( angle < 0 ) {
						angle += 360;
					}
					g.drawLine( 93 + ( lean >> 1 ) - leanLag + ( sinTableCrabbings[ angle ] >> 6 ) * shade,
							fillerY + 14 + heightBuffer[80] + 42 - shade + ( absLean >> 1 ),
							93 + ( lean >> 1 ) - leanLag - ( lean >> 2 ) + ( sinTableCrabbings[ angle ] >> 6 ) * shade,
							fillerY + 14 + heightBuffer[80] + 42 - shade + ( absLean >> 1 ) + 2 );
					graph[0] += speed[0];
					break;
				}

				/* Other bikes */
				case 1: {
					// i & 3 picks one of four bike sprites. Steering adds 4 or 8, so the index
					// stays within the 12 tigerImg entries.
					int frame = i & 3;
					int spriteW = 28;
					int spriteH = 60;
					if ( steering > 0 ) {
						if ( steerDir < 0 ) {
							frame += 4;
							spriteW = 33;
							spriteH = 55;
						} else if ( steerDir > 0 ) {
							frame += 8;
							spriteW = 33;
							spriteH = 55;
						}
					}
					int halfW = spriteW >> 1;
					int centerX = halfW;
					int halfH = spriteH >> 1;
					int shift = 0;
					int fillerU = 20 - ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 10 ) / 10;
					int fillerC = 20 - ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 10 ) / 10;
					int i01 = fillerU >> 1;
					int fillerT = fillerU;
					int fillerS = fillerU;
					if ( fillerU < 0 ) fillerU = 0;
					if ( i01 < 0 ) i01 = 0;
					if ( fillerC < 0 ) fillerC = 0;
					if ( fillerT < 0 ) fillerT = 0;
					if ( fillerS < 0 ) fillerS = 0;

					/* Adjust wheels */
					int k = ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 50 ) / 16;
					if ( k > 30 ) {
						k = 30;
					} else if ( k < 0 ) {
						break;
					}
							
					// The subtraction binds before the shift: (30 - k) >> 2.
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
						shift = fillerP >> 3;
					} else if ( frame >= 8 ) {
						wheelOffsetX[1] = 36 - k >> 3;
						wheelOffsetX[0] = 30 - k >> 1;
						wheelOffsetY[0] = ( 36 - k >> 1 ) + ( 36 - k >> 2 );
						wheelOffsetY[1] = 36 - k >> 1;
						wheelOffsetX[2] = 30 - k >> 4;
						wheelOffsetX[3] = 30 - k >> 1;
						shift = -( fillerP >> 3 );
					}

					int drawY = fillerY + fillerP + horizon - ( 30 - wheelOffsetY[3] );
					int drawX = xx1[i] + shift;
					
					// Each quarter of the sprite is drawn through its own clip with its own
					// offset. setClip replaces the clip, so the full-screen reset below is needed,
					// or later objects would be clipped.
					g.setClip( drawX, drawY, halfW, halfH );
					g.drawImage( tigerImg[frame], drawX - centerX - wheelOffsetX[3], drawY - halfH - wheelOffsetY[3], 0 );

					g.setClip( drawX - halfW, drawY, halfW, halfH );
					g.drawImage( tigerImg[frame], drawX - centerX + wheelOffsetX[2], drawY - halfH - wheelOffsetY[2], 0 );

					g.setClip( drawX, drawY - halfH, halfW, halfH );
					g.drawImage( tigerImg[frame], drawX - centerX - wheelOffsetX[1], drawY - halfH + wheelOffsetY[1], 0 );

					g.setClip( drawX - halfW, drawY - halfH, halfW, halfH );
					g.drawImage( tigerImg[frame], drawX - centerX + wheelOffsetX[0], drawY - halfH + wheelOffsetY[0], 0 );

					g.setClip( 0, 0, width, height );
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
					// 2 for 1 on roadIndex 0.
					int banner = i & 3;
					if ( banner == 2 && roadIndex == 0 ) {
						banner = 1;
					}
					// Lateral placement is 175 + row * x / 100 + (x >> 4). For example, at fillerP
					// 50 and spread 700: xl1 = 175 - 350 - 44 = -219 and xr1 = 175 + 350 + 43 =
					// 568. The shift floors -700 to -44.
					int xl1 = 175 + fillerP * -spread / 100 + ( -spread >> 4 );
					int xr1 = 175 + fillerP * spread / 100 + ( spread >> 4 );

					/* Poles */
					g.setColor( 4210752 );
					g.fillRect( xl1 + CAR + imageBuffer[fillerP], fillerY + fillerP + horizon - ( fillerP << 1 ) - 10, 2 + ( fillerP >> 3 ),
							( fillerP << 1 ) + 10 );
					g.fillRect( xr1 + CAR + imageBuffer[fillerP], fillerY + fillerP + horizon - ( fillerP << 1 ) - 10, 2 + ( fillerP >> 3 ),
							( fillerP << 1 ) + 10 );
					g.setColor( 8421504 );
					g.fillRect( xl1 + CAR + imageBuffer[fillerP] + 2, fillerY + fillerP + horizon - ( fillerP << 1 ) - 10, fillerP >> 3,
							( fillerP << 1 ) + 10 );
					g.fillRect( xr1 + CAR + imageBuffer[fillerP] + 2, fillerY + fillerP + horizon - ( fillerP << 1 ) - 10, fillerP >> 3,
							( fillerP << 1 ) + 10 );

					/* Track name banner */
					if ( type[i] == 24 ) {
						g.setColor( 10526880 );
						g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 8,
								fillerY + fillerP + horizon - ( fillerP << 1 ) - 10 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4,
								xr1 - xl1 + 2 + ( fillerP >> 4 ) + 16, fillerP + 8 );
						g.setColor( 13684944 );
						g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 6,
								fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4,
								xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12, fillerP + 4 );
						g.setColor( Table.primaryColor[roadIndex] );
						// Coloured end strips are one seventh of the panel width.
						int edge = ( xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12 ) / 7;
						g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 6,
								fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4, edge, fillerP + 4 );
						g.fillRect( xr1 + CAR + imageBuffer[fillerP] - 6 - edge + 16,
								fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4, edge, fillerP + 4 );
						g.setColor( 14737632 );
						g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 6, fillerY + fillerP + horizon, xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12,
								( fillerP >> 3 ) + 1 );
						hs.drawBlockText( this, g, str[ msgRound + roadIndex ], fillerP, xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12 >> 1,
								xl1 + CAR + imageBuffer[fillerP] - 6,
								fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4, 0 );
						break;
					}

					/* Sponsor banner */
					g.setColor( frameColor[ bannerIndex[roadIndex][i & 3] ] );
					g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 8,
							fillerY + fillerP + horizon - ( fillerP << 1 ) - 10 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4,
							xr1 - xl1 + 2 + ( fillerP >> 4 ) + 16, fillerP + 8 );
					g.setColor( backColor[ bannerIndex[roadIndex][i & 3] ] );
					g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 6,
							fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4,
							xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12, fillerP + 4 );
					hs.drawBlockText( this, g, banners[ bannerIndex[roadIndex][banner] ], fillerP, xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12 >> 1,
							xl1 + CAR + imageBuffer[fillerP] - 6, fillerY + fillerP + horizon - ( fillerP << 1 ) - 8 - ( fillerP >> 1 ) - ( fillerP >> 1 ) - 4,
							textColor[ bannerIndex[roadIndex][i & 3] ] );
					g.setColor( 0 );
					g.fillRect( xl1 + CAR + imageBuffer[fillerP] - 6, fillerY + fillerP + horizon, xr1 - xl1 + 2 + ( fillerP >> 4 ) + 12,
							( fillerP >> 3 ) + 1 );
					break;
				}

				/* Walls along the road */
				case 7: 
				case 8: 
				case 12: 
				case 30:
				case 31: {
					int chunk = 0;
					// A wall runs from depth z back to z - 100, with the far end clamped to 10. k
					// is the row of the far end.
					int fillerX = z[ i ] - 100;

					if ( fillerX < 10 ) fillerX = 10;
										
					int k 	= distanceMap[ 469 - fillerX ];

					// Objects whose row is above gas are not drawn.
					if ( fillerP < gas ) {
						break;
					}

					/* Drawing filled polygon */
					int fillerCC			= laneSwerve[ i ];
					int fillerB				= 175 + fillerP * fillerCC / 100 + ( fillerCC >> 4 );
					int fillerA				= 175 + k * fillerCC / 100 + ( fillerCC >> 4 );
					// polyX and polyY are shared scratch. Every polygon overwrites all four points
					// before use.
					polyX[ 0 ] 				= fillerB + imageBuffer[ fillerP ] + CAR;
					polyX[ 1 ] 				= fillerB + imageBuffer[ fillerP ] + CAR;
					polyX[ 2 ] 				= fillerA + imageBuffer[ k ] + CAR;					
					polyX[ 3 ] 				= fillerA + imageBuffer[ k ] + CAR;
					polyY[ 0 ] 				= fillerY + fillerP + heightBuffer[ fillerP + hyperfog ];
					polyY[ 3 ] 				= fillerY + k + heightBuffer[ k + hyperfog ];
					
					polyY[ 1 ] 				= polyY[ 0 ] - ( fillerP >> 1 ) - 2;
					polyY[ 2 ] 				= polyY[ 3 ] - ( k >> 1 ) - 2;

					// Skipped only when both ends lie left of 0, or both lie at 176 or beyond.
					if ( ( polyX[ 0 ] >= 0 || polyX[ 2 ] >= 0 ) && ( polyX[ 0 ] < 176 || polyX[ 2 ] < 176 ) ) {
						// fillerP * 0x010101 adds fillerP to each colour channel, capped at 63 per
						// channel. For example, row 40 adds 40 to each.
						int ii = fillerP * 65793;
						if ( ii > 4144959 ) ii = 4144959;
					        
						/* Brighter when closer */
						if ( type[ i ] == 31 ) {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, -8355712 + ii );
						} else if ( type[ i ] == 7 ) { 
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.secondaryColor[roadIndex] + ii );
						} else if ( type[ i ] != 8 && type[ i ] != 30 ) {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.primaryColor[roadIndex] + ii );
						} else {
							directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, Table.accentColor[roadIndex] + ii );
						}
					
						g.setColor( 16777215 );
						g.drawLine( polyX[0], polyY[1], polyX[2], polyY[2] );
						g.drawLine( polyX[0], polyY[0], polyX[0], polyY[1] );
					}
					
					/* Extra lines above the wall */					
					if ( ( type[i] == 30 ) || ( type[i] == 31 ) ) {
						int y1 = fillerP + 4;
						int y2 = k + 4;

						// Three lines, each raised 1.5 times as high as the last. For example, row
						// 20 gives offsets 24, 36 and 54. Each line is 0x202020 darker.
						for ( int jj = 0; jj < 3; jj++ ) {
							g.setColor( 16777215 - jj * 2105376 );
							g.drawLine( polyX[0], polyY[1] - y1, polyX[2], polyY[2] - y2 );
							y1 += y1 >> 1;
							y2 += y2 >> 1;
						}
						
						int y3 = fillerP + 4;
					}
					
					drawRoadside( fillerP, k, laneSwerve[i], laneSwerve[i], 30 );
					break;
				}

				/* Start and finish gate images */
				case 9:
				case 13: {
					int[] gateColors = { 12582912, 49152, 192, 49344, 12632064, 12583104, 12632256, 12615680 };
					int posX = 175 + fillerP * laneSwerve[i] / 100 + ( laneSwerve[i] >> 5 );
					int chunk = 0;
					int dd = posX + imageBuffer[fillerP] + CAR;
					int width1 = dd - fillerP - 16 - fillerP;
					if ( width1 == 0 ) width1 = 1;
					
					// clipRect narrows the current clip. It is restored after the image is drawn.
					g.clipRect( width1, fillerY + fillerP + horizon - fillerP - fillerP, dd - width1, 208 );
					
					if ( type[i] == 9 ) {
						g.drawImage( tachoImg[0], dd - tachoImg[0].getWidth(), fillerY + fillerP + horizon - tachoImg[0].getHeight(),
								0 );
					} else {
						g.drawImage( tachoImg[1], dd - tachoImg[0].getWidth(), fillerY + fillerP + horizon - tachoImg[0].getHeight(),
								0 );
					}

					g.setClip( 0, 0, width, height );
					break;
				}
					
				/* Tunnel */
				case 10:
				case 11:
				case 23: {
					int fillerX = z[i] - 100;
					if ( fillerX < 10 ) fillerX = 10;
					
					int k = distanceMap[ 469 - fillerX ];
					
					// Marks roadD rows fillerP..k-1 with 1, 2 or 3 according to type. Nothing is
					// marked when k is not past fillerP.
					if ( type[i] == 10 ) {
						for ( int jj = fillerP; jj < k; jj++ ) roadD[jj] = 1; 
						break;
					}
					if ( type[i] == 11 ) {
						for ( int jj = fillerP; jj < k; jj++ ) roadD[jj] = 2; 
						break;
					}
					for ( int jj = fillerP; jj < k; jj++ ) roadD[jj] = 3; 
					break;
				}

				/* Light on ground */
				case 19:
				case 20: {
					final int[] CE = { -6251392, -16192, -16727872, -8355712, -8339328, -16776961 };
					
					// Type 19 follows roadImageBuffer row 1 and type 20 follows row 2. For these
					// types laneSwerve is an index into CE, so it must be 0..5.
					int i01 = 1;
					if ( type[i] == 20 ) i01 = 2;

					int fillerX = z[i] - 50;
					if ( fillerX < 10 ) fillerX = 10;
					
					int k 			= distanceMap[ 469 - fillerX ];
					int x1			= roadImageBuffer[i01][fillerP] + imageBuffer[fillerP] + CAR;
					int fillerE 	= fillerP * 3;
					int fillerZZ 	= k * 3;
					int fillerQ 	= k + 10;
					// Beam spacing at each end. For example, row 40 gives fillerE 120 and fillerB
					// 17.
					int fillerB 	= ( fillerE + 16 ) / 8;
					int fillerA 	= ( fillerZZ + 16 ) / 8;
					int y1			= fillerY + fillerP + heightBuffer[ fillerP + hyperfog ];
					int y2			= fillerY + k + heightBuffer[ k + hyperfog ];

					polyX[0] = x1;
					polyX[1] = x1;
					polyX[2] = roadImageBuffer[i01][k] + imageBuffer[k] + CAR;
					polyX[3] = polyX[2];

					polyY[0] = y1;
					polyY[1] = y1 - 16 - fillerE;
					polyY[3] = fillerY + k + heightBuffer[ k + hyperfog ];
					polyY[2] = polyY[3] - fillerZZ - 16;

					directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, CE[ laneSwerve[i] ] );

					g.setColor( 237, 237, 218 );

					int step;
					if ( type[i] == 20 ) {
						g.fillRect( polyX[2], y2 - fillerZZ - 16, fillerQ, fillerZZ + 16 );
						g.setColor( 60, 60, 60 );
						g.fillRect( polyX[2], y2 - ( fillerZZ + 16 >> 2 ), fillerQ, fillerZZ + 16 >> 2 ); 
						step = fillerQ;
						// Beams are drawn only when the far end lies on the open side of the near
						// end.
						if ( polyX[2] < x1 ) break;
					} else {
						g.fillRect( polyX[2] - fillerQ, y2 - fillerZZ - 16, fillerQ, fillerZZ + 16 );
						g.setColor( 60, 60, 60 );
						g.fillRect( polyX[2] - fillerQ, y2 - ( fillerZZ + 16 >> 2 ), fillerQ, fillerZZ + 16 >> 2 ); 
						step = -fillerQ;
						if ( polyX[2] > x1 ) break;
					}

					/* Light beams */
					g.setColor( 8421631 - fillerP * 65792 );
					// fillerA is at least 2 whenever k is at least 0, so the loop always moves
					// upward and ends.
					for ( int lineY = y2; lineY > y2 - fillerZZ - 16; lineY -= fillerA ) {
						g.drawLine( polyX[2] + step, lineY, polyX[2], lineY ); 
						g.drawLine( polyX[2], lineY, x1, y1 ); 
						y1 -= fillerB;
					}
					break;
				}
					
				/* Gate */
				case 22: {
					int CD[] 			= { -16744256, -1, -16744256, -1, -16744256, -6237984, -16744256, -1, -16744256,
											-1, -16744256, -1, -16744256, -522133280, -16744256, -1, -12558256, -4339758 };
					// pp and CD are indexed by roadIndex, so it must stay within 0..8. The gate is
					// 2, 4 or 8 times the row tall.
					int pp[] 			= { 1, 1, 1, 1, 3, 1, 3, 1, 2 };

					int fillerX = z[i] - 50;
					if ( fillerX < 10 ) fillerX = 10;

					int k 			= distanceMap[ 469 - fillerX ];
					int rr 			= pp[roadIndex];
					int fillerFF	= laneSwerve[ i ];
					int fillerB 	= 175 + fillerP * fillerFF / 100 + ( fillerFF >> 4 );
					int fillerA 	= 175 + k * fillerFF / 100 + ( fillerFF >> 4 );
					
					/* Draw the center column */
					polyX[0] 	= fillerB + imageBuffer[ fillerP ] + CAR;
					polyX[1] 	= fillerB + imageBuffer[ fillerP ] + CAR;
					polyX[2] 	= fillerA + imageBuffer[ k ] + CAR;
					polyX[3] 	= fillerA + imageBuffer[ k ] + CAR;
					polyY[0] 	= fillerY + fillerP + heightBuffer[ fillerP + hyperfog ];
					polyY[3] 	= fillerY + k + heightBuffer[ k + hyperfog ];
					polyY[1] 	= polyY[0] - ( fillerP << rr ) - 2;
					polyY[2] 	= polyY[3] - ( k << rr ) - 2;

					if ( ( polyX[0] >= 0 || polyX[2] >= 0 ) && ( polyX[0] < 176 || polyX[2] < 176 ) ) {
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, CD[ roadIndex << 1 ] );

						g.setColor( 16777215 );
						/* Draw the slots */
						for ( int j = 0; j < 60; j += 10 ) {
							int fillerJJ = z[i] - j;
							
							if ( fillerJJ < 10 ) fillerJJ = 10;
							k 			= distanceMap[ 469 - fillerJJ ];
							
							int e 		= 175 + k * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
							polyX[0]	= e + imageBuffer[ k ] + CAR;
							polyY[0] 	= fillerY + k + heightBuffer[ k + hyperfog ];
							polyY[1] 	= polyY[0] - ( k << rr ) - 2;
							g.drawLine( polyX[0], polyY[0], polyX[0], polyY[1] );
						}

						/* Draw the bottom and top bars */
						polyX[0] 	= fillerB + imageBuffer[ fillerP ] + CAR;
						polyY[0] 	= fillerY + fillerP + heightBuffer[ fillerP + hyperfog ];
						polyY[3] 	= fillerY + k + heightBuffer[ k + hyperfog ];
						polyY[1] 	= polyY[0] - ( fillerP >> 1 ) - 2;
						polyY[2] 	= polyY[3] - ( k >> 1 ) - 2;
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, CD[ ( roadIndex << 1 ) + 1 ] );
					
						polyY[0] 	= polyY[0] - ( fillerP << rr ) - 2;
						polyY[3] 	= polyY[3] - ( k << rr ) - 2;
						polyY[1] 	= polyY[0] - ( fillerP >> 1 ) - 2;
						polyY[2] 	= polyY[3] - ( k >> 1 ) - 2;
						directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, CD[ ( roadIndex << 1 ) + 1 ] );
					
						g.setColor( 12632256 );
					
						/* Side wall, on left or right */
						if ( laneSwerve[i] < 0 ) {
							g.fillRect( polyX[3] - k, polyY[2], k, fillerY + k + heightBuffer[ k + hyperfog ] - polyY[2] );
						} else {
							g.fillRect( polyX[3], polyY[2], k, fillerY + k + heightBuffer[ k + hyperfog ] - polyY[2] );
						}
					}
					
					drawRoadside( fillerP, k, laneSwerve[i], laneSwerve[i], 30 );
					break;
				}
					
				/* Shadow sprite */
				case 25: {
					// The shadow is drawn as four 31x39 quarters, each with its own clip and
					// offset.
					int halfW 		= 63 >> 1;
					int halfH 		= 79 >> 1;
					int fillerDD	= 28 - ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 0 ) / 9;
					int fillerLow	= 20 - ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 0 ) / 9;
					int fillerE 	= 28 - ( roadImageBuffer[7][fillerP] - roadImageBuffer[6][fillerP] + 0 ) / 10;
					if ( fillerDD < 0 ) fillerDD = 0;
					if ( fillerLow < 0 ) fillerLow = 0;
					if ( fillerE < 0 ) fillerE = 0;

					int height1 	= fillerY + fillerP + horizon - ( 28 - fillerE ) - fillerP;
					int center 		= 175 + fillerP * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
					int width1;
					if ( laneSwerve[i] == 0 ) {
						width1 = center + imageBuffer[fillerP] + CAR;
					} else {
						width1 = center + imageBuffer[fillerP] + CAR;
					}
					int dx 			= fillerY + fillerP + horizon - height1;
					
					g.setClip( width1, height1, halfW, halfH );
					g.drawImage( shadow, width1 - halfW - fillerDD, height1 - halfH - fillerE, 0 );

					g.setClip( width1 - halfW, height1, halfW, halfH );
					g.drawImage( shadow, width1 - halfW + fillerDD, height1 - halfH - fillerE, 0 );
					
					g.setClip( width1, height1 - halfH, halfW, halfH );
					g.drawImage( shadow, width1 - halfW - fillerLow, height1 - halfH + fillerE, 0 );
					
					g.setClip( width1 - halfW, height1 - halfH, halfW, halfH );
					g.drawImage( shadow, width1 - halfW + fillerLow, height1 - halfH + fillerE, 0 );

					g.setClip( 0, 0, width, height );
					break;
				}
					
				/* Flag */
				case 27: {
					int dd = 175 + fillerP * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 ) + imageBuffer[fillerP] + CAR;
					g.setColor( 16777215 );
					g.fillRect( dd, fillerY + fillerP + horizon - fillerP - fillerP - 4, fillerP >> 2, fillerP + fillerP + 4 );
					g.drawLine( dd, fillerY + fillerP + horizon - fillerP, dd - fillerP, fillerY + fillerP + horizon - fillerP - fillerP );
					g.setColor( 14737632 );
					g.fillRect( dd - fillerP - fillerP, fillerY + fillerP + horizon - fillerP - fillerP - 4, fillerP + fillerP, fillerP >> 3 );
					g.setColor( 12583104 );
					g.fillRect( dd - fillerP - fillerP - fillerP, fillerY + fillerP + horizon - fillerP - fillerP - 4, fillerP, fillerP >> 2 );
					break;
				}
					
				/* Lines across the road */
				case 29:

					g.setColor( 14737632 );

					// Three lines at lateral -200, 0 and 200, each four depth rows thick.
					for ( int k1 = -200; k1 < 400; k1 += 200 ) { 
						for ( int j = 0; j < 4; j++ ) {
							int fillerJJ = z[i] - j;
							if ( fillerJJ < 10 ) fillerJJ = 10;

							int k = distanceMap[ 469 - fillerJJ ];
							g.fillRect( 175 + k * k1 / 100 + ( k1 >> 5 ) + CAR + imageBuffer[k], fillerY + k + horizon,
									k >> 1, 1 );
						}
					}
					break;

				/* Bridge over the road */
				case 32:
				case 36: {
					// The bridge spans depth z - 38 back to z. Its near edge uses k and its far
					// edge uses fillerP.
					int mi = z[i] - 38;
					if ( mi < 10 ) mi = 10;

					int k = distanceMap[ 469 - mi ];
					int xl1 = 175 + k * -600 / 100 - 38;
					int xr1 = 175 + fillerP * 600 / 100 + 37;
					
					g.setColor( 2105376 );
					g.fillRect( xl1 + CAR + imageBuffer[k], fillerY + fillerP + horizon, xr1 - xl1 + k * 3, fillerP + 4 );
					
					// 20 slices, 2 depth units apart. Slices below 38 draw the sides. The last
					// slice, at j == 38, draws the lit front face, 0x030303 brighter per j. Type
					// 36 stretches that face to the screen edges.
					for ( int j = 0; j < 40; j += 2 ) {
						int fillerJJ = z[i] - j; 
						if ( fillerJJ < 10 ) fillerJJ = 10;

						k 		= distanceMap[ 469 - fillerJJ ];
						mi 		= k * 2 + 4;
						int ne 	= k + 4;

						xl1 = 175 + k * -600 / 100 - 38;
						xr1 = 175 + k * 600 / 100 + 37;

						/* Left pillar */
						if ( j < 38 ) {
							g.setColor( 8421504 );
							g.fillRect( xl1 + CAR + imageBuffer[k] - ne, fillerY + k + horizon - mi - mi, ne, mi + mi );
						} else {
							g.setColor( 8421504 + j * 197379 );
							if ( type[i] == 36 ) {
								g.fillRect( 0, fillerY + k + horizon - mi - mi, xl1 + CAR + imageBuffer[k], mi + mi );
							} else {
								g.fillRect( xl1 + CAR + imageBuffer[k] - ne, fillerY + k + horizon - mi - mi, ne,
										mi + mi );
							}
						}

						/* Right pillar */
						if ( j < 38 ) {
							g.setColor( 6316128 );
							g.fillRect( xr1 + CAR + imageBuffer[k], fillerY + k + horizon - mi - mi, ne, mi + mi );
						} else {
							g.setColor( 8421504 + j * 197379 );
							if ( type[i] == 36 ) {
								g.fillRect( xr1 + CAR + imageBuffer[k], fillerY + k + horizon - mi - mi, 176, mi + mi );
							} else {
								g.fillRect( xr1 + CAR + imageBuffer[k], fillerY + k + horizon - mi - mi, ne, mi + mi );
							}
						}

						/* Deck */
						if ( j < 38 ) {
							g.setColor( 4210752 );
							g.fillRect( xl1 + CAR + imageBuffer[k], fillerY + k + horizon - mi - mi, xr1 - xl1, k + 4 );
						} else {
							g.setColor( 14737632 );
							if ( type[i] == 36 ) { 
								g.fillRect( 0, fillerY + k + horizon - mi - mi, 176, k + 4 );
							} else {
								g.fillRect( xl1 + CAR + imageBuffer[k], fillerY + k + horizon - mi - mi, xr1 - xl1,
										k + 4 );
							}
						}
					}

					// k and mi still hold the j == 38 slice, so the name sits on the front face.
					hs.drawBlockText( this, g, "NORTHWIND", k, xr1 - xl1 + 2 + ( k >> 4 ) + 12 >> 1,
							xl1 + CAR + imageBuffer[k] - 6 - ( mi >> 2 ), fillerY + k + horizon - mi - mi, 10535136 );

					drawRoadside( fillerP, k, -450, 450, 30 );
					drawRoadside( fillerP, k, 450, 450, 30 );
					break;							
				}

				/* Stands beside the road */
				case 33:
				case 34: {
					// Eight shades per roadIndex, four for each type. The table holds 72 entries,
					// so roadIndex must stay within 0..8.
					final int fZX[] = { 4194304, 8388608, 12582912, 4194304, 4210752, 8421504, 12632256, 4210752,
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

					if ( fillerP < gas ) {
						break;
					}
					if ( type[i] == 34 ) {
						palette = 4;
					}

					// Five slices 10 units apart. After the loop k is the row for z - 40, which
					// drawRoadside uses.
					for ( int foo = 0; foo < 50; foo += 10 ) {
						int fillerJJ = z[i] - foo;
						if ( fillerJJ < 10 ) fillerJJ = 10;

						k = distanceMap[ 469 - fillerJJ ];
						int posX 	= 175 + k * laneSwerve[i] / 100 + ( laneSwerve[i] >> 4 );
						int rowH 	= ( k >> 2 ) + 2;
						int blockW 	= ( k >> 1 ) + 2;

						// A slice is drawn only when its block starts inside the 176-pixel width.
						if ( posX + CAR + imageBuffer[k] - blockW <= 176 && posX + CAR + imageBuffer[k] - blockW - ( blockW >> 3 ) >= 0 ) {
							g.setColor( fZX[ palette + 0 + ( roadIndex << 3 ) ] );
							g.fillRect( posX + CAR + imageBuffer[k] - blockW, fillerY + k + horizon - rowH - rowH - rowH, blockW,
									rowH + rowH + rowH );
							g.setColor( fZX[ palette + 1 + ( roadIndex << 3 ) ] );
							g.fillRect( posX + CAR + imageBuffer[k] - blockW + ( blockW >> 3 ),
									fillerY + k + horizon - rowH - rowH - rowH + 1, blockW - ( blockW >> 2 ), rowH + rowH + rowH );
							g.setColor( fZX[ palette + 2 + ( roadIndex << 3 ) ] );
							g.fillRect( posX + CAR + imageBuffer[k] - blockW + ( blockW >> 2 ),
									fillerY + k + horizon - rowH - rowH - rowH + 2, blockW - ( blockW >> 1 ), rowH + rowH + rowH );
							g.setColor( fZX[ palette + 3 + ( roadIndex << 3 ) ] );
							g.drawLine( posX + CAR + imageBuffer[k] - blockW, fillerY + k + horizon - rowH - rowH,
									posX + CAR + imageBuffer[k], fillerY + k + horizon - rowH - rowH );
							g.drawLine( posX + CAR + imageBuffer[k] - blockW, fillerY + k + horizon - rowH,
									posX + CAR + imageBuffer[k], fillerY + k + horizon - rowH );
						}
					}

					// The reach passed on is |laneSwerve| - 50.
					int reach = laneSwerve[i];
					if ( reach < 0 ) {
						reach = -reach;
					}
					reach -= 50;
					drawRoadside( fillerP, k, laneSwerve[i], reach, 30 );
					break;
				}
					
				/* Side area beside the road */
				case 35: {
					// The side area runs from z - 100 to z. It reaches 450 beyond laneSwerve, on
					// the same side.
					int a = z[i] - 100;
					if ( a < 10 ) a = 10;

					int k = distanceMap[ 469 - a ];
					
					int fillerEE = laneSwerve[i];
					int x1ne = 175 + fillerP * fillerEE / 100 + ( fillerEE >> 4 );
					int x2 = 175 + k * fillerEE / 100 + ( fillerEE >> 4 );
					int y2;
					if ( fillerEE < 0 ) {
						y2 = fillerEE - 450;
					} else {
						y2 = fillerEE + 450;
					}
					int x1co = 175 + fillerP * y2 / 100 + ( y2 >> 4 );
					int x2ne = 175 + k * y2 / 100 + ( y2 >> 4 );

					polyX[0] = x1ne + imageBuffer[fillerP] + CAR;
					polyX[1] = x1co + imageBuffer[fillerP] + CAR;
					polyX[2] = x2ne + imageBuffer[k] + CAR;
					polyX[3] = x2 + imageBuffer[k] + CAR;
					
					polyY[0] = fillerY + fillerP + heightBuffer[ fillerP + hyperfog ];
					polyY[3] = fillerY + k + heightBuffer[ k + hyperfog ];
					// Addition binds before the shift: (row + 2) * 2, plus 2 more above.
					polyY[1] = polyY[0] - ( fillerP + 2 << 1 ) - 2;
					polyY[2] = polyY[3] - ( k + 2 << 1 ) - 2;

					// Skipped only when both inner corners lie off the same side.
					if ( polyX[0] < 0 && polyX[3] < 0 || polyX[0] >= 176 && polyX[3] >= 176 ) break;

					// k * 256 adds k to the green byte.
					directGraphics.fillPolygon( polyX, 0, polyY, 0, 4, -12558336 + k * 256 );
					break;
				}

				default:
					break;
			}
		}
	}

}
