package AlveRix;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MotoGP2Canvas extends FullCanvas {

  // Version string drawn at the bottom of the intro splash
  String version = "v0.34";

  // Indices into the strings table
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
  public static int TXT_RESULTS_TITLE = 12;
  public static int TXT_INDEX_13 = 13;
  public static int TXT_INDEX_22 = 22;
  public static int TXT_YES_NO = 23;
  public static int TXT_INDEX_25 = 25;
  public static int TXT_INFO_LABELS = 27;
  public static int TXT_INFO_VALUES = 34;
  public static int TXT_OPTIONS_MENU = 46;
  public static int TXT_RACE_LENGTH_MENU = 49;
  public static int TXT_MAIN_MENU = 53;
  public static int TXT_RACE_MENU = 59;
  public static int TXT_CAREER_MENU = 63;
  public static int TXT_PROFILE_TITLE = 67;
  public static int TXT_NAME_TITLE = 68;
  public static int TXT_NAME_TITLE_ALT = 69;
  public static int TXT_RIDER_TITLE = 70;
  public static int TXT_TRACK_TITLE = 71;
  public static int TXT_MODE_TITLE = 72;
  public static int TXT_SETUP_TITLE = 73;
  public static int TXT_POINTS_TOTAL = 74;
  public static int TXT_POINTS_LEFT = 75;
  public static int TXT_SINGLE_RACE_TITLE = 76;
  public static int TXT_INDEX_77 = 77;
  public static int TXT_INDEX_78 = 78;
  public static int TXT_COMPLETED = 86;
  public static int TXT_PRE_RACE_TITLE = 89;
  public static int TXT_NEXT_KEY = 92;
  public static int TXT_RESULTS_TITLE_ALT = 96;
  public static int TXT_SINGLE_RACE_KEY = 97;
  public static int TXT_OPTIONS_TITLE = 98;
  public static int TXT_QUIT_LINE_1 = 117;
  public static int TXT_QUIT_LINE_2 = 118;
  public static int TXT_PRE_RACE_MENU = 120;
  public static int TXT_PROFILE_MENU = 123;
  public static int TXT_SETUP_LABELS = 128;
  public static int TXT_SUMMARY_LABELS = 132;
  public static int TXT_TRACK_NAMES = 136;
  public static int TXT_TRACK_DETAILS = 145;
  public static int TXT_INDEX_154 = 154;
  public static int TXT_CONDITIONS = 163;
  public static int TXT_RACE_LENGTHS = 166;
  public static int TXT_MODE_MENU = 172;
  public static int TXT_STAT_LABELS = 176;
  public static int TXT_RIDER_TAGS = 180;
  public static int TXT_RIDER_INFO = 196;
  public static int TXT_CAREER_PROMPT = 221;
  public static int TXT_DISCARD_PROMPT = 222;
  public static int TXT_INFO_LINES = 223;

  String[] strings = new String[400];
  long realClockMs;
  long startTimeMs;
  int initFlag = 0;
  int confirmState = 1;
  long raceTime;
  /**
   * Despite its name, this holds the language index picked on screen 24 (0 to 4). The per-language
   * arrays on the info screen, the keyboard labels and the rider gauge offset are all indexed by
   * it.
   */
  byte difficulty = 0;
  int[] gearMap = {0, 0, 1, 2};
  int scrollOffset2;
  int horizonY2 = 132;
  int gridPos = 8;
  int gridPosSaved = 8;
  int careerStage = 0;
  int trackIndex = 0;
  int circuitIndex = 0;
  int darkMode = 0;
  int lapChoice = 1;
  int assistFlag = 0;
  int trackChoice = 0;
  int optionChoice = 0;
  int lapSelection = 0;
  int engineChoice = 0;
  int lapState = 0;
  int pitsLeft = 18;
  int pitsWanted = 18;
  int[] setupValues = {0, 0, 0, 0};
  int[] displayValues = {0, 0, 0, 0};
  int lapNum = 1;
  int awardChoice = 0;
  int awardFlag = 0;
  int pitFlag = 0;
  int[] bonusSums = new int[9];
  char[] nameBuf = new char[12];
  char[] lapBuffer = new char[12];
  int stage = 0;
  int gearIndex = 0;
  int careerFlag = 0;
  int flashCounter = 0;
  int cursorPosition = 41;
  int nameLength = 6;
  int nameLengthAlt = 6;
  int[] medalTable = new int[9];
  long resultDeadline = 0L;
  Image bikeImage;
  Image shadowImage2;
  Image lifeImage;
  Image cursorImage;
  int[] speed = new int[objectCount];
  int waitCounter = 0;
  int soundEnabled = 1;
  int introPhase = 0;
  int[] flagTable = new int[9];
  int slideOffset = 0;
  int[] horizonBufB = new int[720];
  int horizonY = -80;
  int[][] curvePoints = new int[8][13];
  int inputConsumed = 0;
  int currentHeight;
  int[] scrollPositions = {0, -80, 0};
  int pitchFlag = 0;
  int gearShift = 0;
  int bendOffset = 0;
  HighScores highScores = new HighScores();
  DirectGraphics directGraphics;
  Image titleImage;
  Image[] carImages = new Image[9];
  Image wheelImage;
  Image[] imgCar = new Image[9];
  public static int screenState = 0;
  int introTimer = 0;
  /**
   * Going by the keyboard grid, bit 1 is left, 2 is right, 4 is up and 8 is down.
   */
  public static int keyMask = 0;
  int keyCode = 0;
  int screenWidth;
  int screenHeight;
  public static int frameCount = 0;
  private boolean loaded = false;

  /**
   * Draws the screen chosen by screenState and handles its input in the same frame.
   */
  private void paintScreen(Graphics g) {
    int counter = 0;
    // Nothing is drawn until resources are flagged as loaded.
    if( !loaded )
      return;

    g.setFont(Font.getFont(64, Font.STYLE_BOLD, 8));
    directGraphics = DirectUtils.getDirectGraphics(g);
    // realClockMs counts from startTimeMs and drives the timeouts and the cursor blink.
    realClockMs = System.currentTimeMillis() - startTimeMs;

    switch( screenState ) {

    case 0:  // Intro splash with loading bar
      g.setColor(0xffffff);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setFont(Font.getFont(64, Font.STYLE_BOLD, 16));
      g.setColor(0xff0000);
      // Loading bar growing under the logo
      g.fillRect(10, 107, introTimer + (introTimer>>1) + (introTimer>>2), 18);
      drawText(g, "Moto", 51, 60, 0xc00000);
      drawText(g, "GP", 92, 60, 0);
      drawText(g, "2", 116, 60, 0xc00000);
      g.setFont(Font.getFont(64, Font.STYLE_BOLD, 8));
      drawCenteredText(g, "(c) Example Studio 2004", 140, 0);
      g.setFont(Font.getFont(64, Font.STYLE_PLAIN, 8));
      drawText(g, version, 2, 190, 0);

      g.drawRect(9, 106, 158, 18);
      g.drawRect(8, 105, 160, 20);

      if ( keyCode == -7 ) AlveRix_2.running = false;
      // The label width is taken as 6 pixels per character.
      drawText(g, strings[TXT_EXIT_KEY],
                   screenWidth - strings[TXT_EXIT_KEY].length() * 6, screenHeight - 14,
                   0xff0000);

      // One resource is loaded per frame, then the title screen follows
      if ( introTimer < 86 ) {
        highScores.loadImage(this, introTimer);
        introTimer++;
      } else if ( introTimer == 86 ) {
        // screenState is set before the sound call, so an exception from playSound cannot leave
        // this branch running again on every frame.
        try {
          screenState = 1;
          playSound(2, 0);
          resultDeadline = realClockMs + 5000;
        } catch (Exception ex) { ; }
      }
      break;

    case 1: // Title screen: any key or a timeout opens the main menu
      g.drawImage(titleImage, 0, 0, 0);
      // && binds tighter than ||, so this is a fresh key press, or the five-second deadline
      // passing.
      if (inputConsumed==0&&keyCode!=0||resultDeadline<realClockMs) setScreen(5);
      break;

    case 2: { // Scrolling info screen
      int[] xs = {490, 530, 600, 580, 580};
      int[] scrollLimit = {-42, -45, -50, -50, -50};
      int[] itemCount = {36, 36, 42, 42, 42};
      drawBackground(g,1,0,0);

      // The title fades as it slides in. With a slideOffset of 16 the colour is
      // 0xffffff-0x202020=0xdfdfdf.
      drawText(g,strings[TXT_INFO_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      int freshRows = 0;
      for(int i=0;i<7;i++) {
        // Each scroll step moves everything by 14 pixels. For English, the 36 lines end at y
        // 50+35*14=540, and the label/value pairs start right after at 50+490=540.
        drawCenteredText(g,strings[TXT_INFO_LABELS + i],50 + xs[difficulty] + scrollOffset2 * 14 + i * 30,0xe0e0e0);
        drawCenteredText(g,strings[TXT_INFO_VALUES + i],64 + xs[difficulty] + scrollOffset2 * 14 + i * 30,0xffffff);
        freshRows++;
      }
      for(int i=0;i<itemCount[difficulty];i++) {
        drawCenteredText(g,strings[TXT_INFO_LINES+i],50 + scrollOffset2 * 14 + i * 14,0xffffff);
      }

      // A press moves the info screen one row, within 0..scrollLimit.
      if (inputConsumed==0) {
        inputConsumed = 1;
        if( keyCode == -7 ) setScreen(5);
        if( (keyMask & 4) == 4 && scrollOffset2 < 0 ) {
          scrollOffset2++;
        }
        if( (keyMask & 8) == 8 && scrollOffset2 > scrollLimit[difficulty] ) {
          scrollOffset2--;
        }
      }
      // The arrows show which directions can still scroll.
      if(scrollOffset2==0) drawScrollArrows(g,100,0,1);
      else if(scrollOffset2==scrollLimit[difficulty]) drawScrollArrows(g,100,1,0);
      else drawScrollArrows(g,100,1,1);
      break;
    }

    case 3: { // Race screen
      horizonY2=132;
      // horizonY2 is fixed at 132 here, so with horizonBufB[80] at 0 this is 162/3-45=9.
      int baseY = (horizonY2 + 30 + horizonBufB[80])/3-45;
      int loopWidth = screenWidth*2;

      // While initFlag is 1, only the HUD is drawn and the race is not updated.
      if (initFlag==1) {
        drawRaceHud(g);
        break;
      }

      int rowIndex=12;
      int drift = 0;
      if (darkMode == 0) {
        // Sun height follows the background scroll; it dims the sky as it sinks
        scrollPositions[1]=scrollPositions[0];
        if(scrollPositions[1]<-194) scrollPositions[1] += 352;
        scrollPositions[1] = 110 - scrollPositions[1] + 20;
        drift = scrollPositions[1];
        // This makes drift the distance from 88. For example, 60 gives 28 and 100 gives 12.
        if(drift<88) drift=88-drift+88;
        drift-=88;
      }

      // Sky gradient bands
      for(int i=110;i>=-2;i-=10) {
        // There are 12 bands, y 110 down to 0, using colours curvePoints[0][12] down to [1]. Each
        // channel is lowered by drift/4.
        g.setColor(curvePoints[0][rowIndex] - (drift >> 2) * 0x10101);
        g.fillRect(0,i,176,10);
        g.drawLine(0,i + 11,176,i + 11);
        g.drawLine(0,i + 13,176,i + 13);
        rowIndex--;
      }

      int x0 = scrollPositions[0] + 80 + horizonY;
      int x1 = scrollPositions[1] + 80 + horizonY;
      // Every background image is drawn twice, loopWidth apart. The scroll is kept within
      // -loopWidth..0 below, so the wrap shows no gap.
      g.drawImage(carImages[trackIndex],x0,horizonY2-baseY-carImages[trackIndex].getHeight() + 9,0);
      g.drawImage(carImages[trackIndex],x0+loopWidth,horizonY2-baseY-carImages[trackIndex].getHeight() + 9,0);
      if(trackIndex>0){
        g.drawImage(carImages[trackIndex],x0+176,horizonY2-baseY-carImages[trackIndex].getHeight() + 9,0);
        g.drawImage(carImages[trackIndex],x0+176+loopWidth,horizonY2-baseY-carImages[trackIndex].getHeight() + 9,0);
      }
      if (darkMode==0 || darkMode==1&&((x0>-325&&x0<-313)
                      || (x0>-238&&x0<-218)
                      || (x0>-70&&x0<-50))) {
        if(x0>-52&&x0<=0||x0<-194) {
          g.setColor(curvePoints[0][12] - (drift >> 1) * 0x10101 + 0x100000);
          g.drawArc( x1,70,40,40,0,360);
        }
        // This is x1*2.5-90, so the small disc moves faster than the ring.
        g.fillArc(x1+(x1+(x1>>1))-90,70,8,8,0,360);
        int[] wBounce = {0,0,0,0,-8,-4,0,-4,0};
        g.drawImage(wheelImage, x0+20,horizonY2-36-baseY+wBounce[trackIndex],0);
        g.drawImage(wheelImage, x0+loopWidth+20,horizonY2-36-baseY+wBounce[trackIndex],0);
      }
      // Background scrolls with the player's speed through bends
      if (pitchFlag>=90 && speed[0]>0) {
        // For example, a bendOffset of 20 at speed 1000 scrolls the background by 10 pixels this
        // frame.
        int speedUpsets = bendOffset*speed[0]/2000;
        scrollPositions[0]+=speedUpsets;
        if(scrollPositions[0]<-loopWidth) scrollPositions[0]+=loopWidth;
        if(scrollPositions[0]>0) scrollPositions[0] -=loopWidth;
      }
      updateRace();
      updateRaceView();
      drawRaceTrack(g);
      // Lightning flash
      if(darkMode==2&&((frameCount&0x7f)==10||(frameCount&0x7f)==12)) {
        g.setColor(0xffffff);
        g.fillRect(0,0,176,132);
      }
      drawRaceSprites(g);
      drawRaceLayer(g,0,currentHeight);
      handleRaceInput();
      int lMax=0;
      // gearShift stays within 0..24.
      if((keyMask & 2) == 2 && gearShift<24 ) {
        gearShift++;
      }
      if((keyMask & 1) == 1 && gearShift>0 ) {
        gearShift--;
      }
      g.setColor(0xff00);
      if(darkMode>0) {
        drawWeather(g);
      }
      drawRaceHud(g);
      break;
    }

    case 4:
    case 20: { // Results screen
      drawResults(g);
      g.setFont(Font.getFont(64, Font.STYLE_BOLD, 8));
      Font textFontsCustom = g.getFont();
      if( screenState == 4 )
        drawInfoText(g,strings[TXT_RESULTS_TITLE],10,2,0xffffff);
      else
        drawInfoText(g,strings[TXT_RESULTS_TITLE_ALT],10,2,0xffffff);
      drawText(g,strings[TXT_TRACK_NAMES + trackIndex],10,16,0xffffff);
      // substring(0,4) requires the next-key string to have at least four characters.
      drawText(g,strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".",screenWidth - textFontsCustom.stringWidth(strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".") - 4, 188,0xffffff);

      if ( keyCode == -7 && inputConsumed==0 ) {
        // The scores are synced before leaving, since both exits change screens.
        highScores.syncHighScores(this,1);
        if (screenState==4) setScreen(18);
        else setScreen(19);
      }
      break;
    }

    case 5: // Main menu, with the new-career and exit confirmations
      // Key 53 is the '5' key. -5 and -6 are the other selection keys used throughout; -7 means
      // back or exit.
      if (inputConsumed==0&&(keyCode==53||keyCode==-5||keyCode==-6)) {
        // The prompts are checked before the menu: first the new-career confirmation, then the
        // quit confirmation.
        if (careerFlag > 0) {
          if (confirmState==1) { setScreen(9);awardFlag=0;resetSeason(); }
          else { awardFlag=0;gridPos=8;gridPosSaved=8;highScores.syncPlayerTable(this,0);setScreen(16); }
        } else if (pitFlag==1) {
          // confirmState 1 closes the prompt. Any other choice stops the program.
          if (confirmState==1) pitFlag=0; else AlveRix_2.running=false;
          inputConsumed=1;
        } else if (careerStage==0) setScreen(6);
        else if (careerStage==2) setScreen(18);
        else if (careerStage==3) setScreen(19);
        else if (careerStage==4) setScreen(21);
        else if (careerStage==5) {setScreen(2);scrollOffset2=0;}
        else if (highScores.hasPlayerTable(this)) { careerFlag=1;inputConsumed=1; }
        else { setScreen(9);awardFlag=0;resetSeason(); }
      }
      drawBackground(g,0,0,1);
      if (careerFlag > 0) {
        drawCenteredText(g,strings[TXT_CAREER_PROMPT],54,0xfffff0);
        confirmState = drawMenu(g,confirmState,TXT_YES_NO,2, 74, 90, 16);
      } else if (pitFlag>0) {
        drawCenteredText(g,strings[TXT_QUIT_LINE_1],64,0xffffff);
        drawCenteredText(g,strings[TXT_QUIT_LINE_2],76,0xffffff);
        confirmState = drawMenu(g,confirmState,TXT_YES_NO,2, 74, 90, 16);
      } else {
        Font textFontsManualMenu = g.getFont();
        drawText(g,strings[TXT_EXIT_KEY],screenWidth - textFontsManualMenu.stringWidth(strings[TXT_EXIT_KEY]) - 4, 188,0xffffff);
        careerStage = drawMenu(g,careerStage,TXT_MAIN_MENU,6,16,58,18);
      }

      // confirmState is reset to 1, so the quit prompt opens on the choice that keeps running.
      if (keyCode == -7&&inputConsumed==0) {pitFlag=1;confirmState=1;}
      break;

    case 6:
    case 18:
    case 19: // Race menus
      drawBackground(g,1,0,1);

      // The summary values are half of the rider's stats, matching the gauge widths drawn on the
      // rider screen.
      for(int i=0;i<4;i++) displayValues[i] = Table.riderStats[circuitIndex][i] >> 1;

      if (screenState == 6) drawText(g,strings[TXT_MAIN_MENU+0],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      else if (screenState == 18) drawText(g,strings[TXT_MAIN_MENU+2],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      else drawText(g,strings[TXT_MAIN_MENU+3],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      if (screenState==19) trackChoice = drawMenu(g,trackChoice,TXT_CAREER_MENU,4, 16, 42, 16);
      else trackChoice = drawMenu(g,trackChoice,TXT_RACE_MENU,4, 16, 42, 16);

      if ( keyCode == -7&&inputConsumed==0 ) { setScreen(5); }

      // Summary of the current race settings
      if (flagTable[3] == 0) {
        g.setColor(0);
        g.fillRect(16,120,160,60);
        drawText(g,strings[TXT_SUMMARY_LABELS+0] + strings[TXT_TRACK_NAMES+trackIndex],20,124,0xffffff);
        drawText(g,strings[TXT_SUMMARY_LABELS+1] + strings[TXT_CONDITIONS+darkMode],20,138,0xffffff);
        drawText(g,strings[TXT_SUMMARY_LABELS+2] + Table.riderNames[circuitIndex],20,152,0xffffff);
        if (screenState!=19&&screenState!=18) drawText(g,strings[TXT_SUMMARY_LABELS+3] + strings[TXT_RACE_LENGTHS+lapChoice],20,166,0xffffff);
      }

      if ( inputConsumed==0 && (keyCode==53||keyCode==-5||keyCode==-6) ) {
        switch (trackChoice) {
          case 0:   // Start the race
            // Starting from this menu always resets the grid position and this track's bonus.
            gridPos=8;gridPosSaved=8;bonusSums[trackIndex]=0;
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
    case 16: { // Single race track screen
      drawBackground(g,0,0,1);
      g.setFont(Font.getFont(64, Font.STYLE_BOLD, 8));
      Font l_font = g.getFont();

      if(screenState==7) {
        trackIndex = drawMenu(g,trackIndex,TXT_TRACK_NAMES,9,1,36,16);
        drawText(g,strings[TXT_BACK],screenWidth - l_font.stringWidth(strings[TXT_BACK]) - 4,188,0xffffff);
        drawText(g,strings[TXT_RACE_MENU+1],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      }
      else if ( flashCounter==0 ) {
        trackIndex = drawMenu(g,trackIndex,TXT_TRACK_NAMES,9,1,36,16);
        drawText(g,strings[TXT_SINGLE_RACE_KEY],screenWidth - l_font.stringWidth(strings[TXT_SINGLE_RACE_KEY]) - 4,188,0xffffff);
        drawText(g,strings[TXT_SINGLE_RACE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      }

      if (flashCounter>0) {
        drawBackground(g,0,0,1);
        drawCenteredText(g,strings[TXT_DISCARD_PROMPT],54,0xfffff0);
        confirmState = drawMenu(g,confirmState,TXT_YES_NO,2, 54, 90, 16);
      } else if ( flagTable[8]==0 ) {
        if ( screenState==7 ) {
          // Tracks 2 and 8 are drawn with a different offset from the rest.
          if (trackIndex!=2&&trackIndex!=8)
            g.drawImage(imgCar[trackIndex], 94,40,0);
          else
            g.drawImage(imgCar[trackIndex], 100,33,0);

          g.setClip(90, 86, 32, 22);
          // lifeImage is a strip of 32-pixel frames, and the clip shows one of them. For
          // trackIndex 3, the image is placed at x -6, so its columns 96-127 appear at 90-121.
          g.drawImage(lifeImage, 90-32*trackIndex, 86, 0);
          g.setClip(0,0,screenWidth,screenHeight);
          drawText(g,strings[TXT_TRACK_NAMES+trackIndex],90, 110,0xffffff);
          drawText(g,strings[TXT_TRACK_DETAILS+trackIndex],90, 124,0xc0c0c0);

          g.drawImage(cursorImage, 86, 144, 0);
          g.setColor(0xffff00);
          // The condition boxes are 30 pixels apart, and the highlighted one follows darkMode.
          g.drawRect(86+darkMode*30, 144, 27, 28);
          if( medalTable[trackIndex] == 1 )
            drawText(g,strings[TXT_COMPLETED], 90, 50, 0xffff00);
        } else {
          drawTrackInfo(g);
        }
      }

      // Only the track whose number equals lapNum (trackIndex+1) can be entered from here.
      if ( (keyCode == -5||keyCode == -6) &&inputConsumed==0 && careerStage==1 ) {
        if( flashCounter>0 ) {
          // Choosing 0 on the discard prompt syncs the player table before the season is reset.
          if( confirmState==0 )
            highScores.syncPlayerTable(this,1);
          setScreen(5);awardFlag=0;resetSeason();
        } else if (lapNum==trackIndex+1) setScreen(17);
      }

      if ( (keyCode==-7||(keyCode==-6&&screenState==7 )) &&inputConsumed==0 ) {
        // On screen 16, back opens the discard prompt instead of leaving.
        if( screenState==16 ) flashCounter=1;
        else if (careerStage<2) setScreen(6);
        else if (careerStage==2) setScreen(18);
        else setScreen(19);
      }

      if ( inputConsumed==0 ) {
        // darkMode stays within 0..2, one per condition string.
        if ( (keyMask & 2) == 2 ) { if( darkMode<2 ) darkMode++;inputConsumed=1; }
        if ( (keyMask & 1) == 1 ) { if( darkMode>0 ) darkMode--;inputConsumed=1; }
      }
      break;
    }

    case 8: { // Rider select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_RACE_MENU+2],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.setClip(8, 40, 32, 32);
      // bikeImage is a strip of 32-pixel frames, one per rider.
      g.drawImage(bikeImage, 8-32*circuitIndex, 40, 0);
      g.setClip(0,0,screenWidth,screenHeight);

      drawText(g,Table.riderNames[circuitIndex],50,38,0xffffff);
      g.drawImage(shadowImage2, 74+slideOffset, 88, 0);
      g.setFont(Font.getFont(64, Font.STYLE_PLAIN, 8));
      g.fillArc(10, 78, 26, 16, 0, 360);
      g.fillArc(10, 96, 26, 16, 0, 360);
      // Each rider has two tag strings and three info lines.
      drawText(g,strings[TXT_RIDER_TAGS+(circuitIndex<<1)],15, 81,0);
      drawText(g,strings[TXT_RIDER_TAGS+(circuitIndex<<1)+1],17, 99, 0);

      int lblX = 0;
      if (difficulty>0) lblX = 56;
      if (slideOffset==0)
        for(int i=0;i<4;i++) {
          // Stat gauges
          drawText(g,strings[TXT_STAT_LABELS+i],4,120+i*12,0xc0c0c0);
          g.setColor(0x404040);
          g.fillRect(66+lblX,123+i*12,50,8);
          g.setColor(0xf0f000);
          // The fill is half the stat. For example, a stat of 96 fills 48 pixels of the 50-pixel
          // gauge.
          g.fillRect(67+lblX,124+i*12,(Table.riderStats[circuitIndex][i]>>1),6);
        }
      for(int i=0;i<3;i++) drawInfoText(g,strings[TXT_RIDER_INFO+circuitIndex*3+i],50,52+i*12,0xffffff);

      if ( (keyCode == -7 || keyCode==-6)&&inputConsumed==0 ) {
        if (careerStage<2) setScreen(6);
        else if (careerStage==2) setScreen(18);
        else setScreen(19);
      }

      drawSideArrows(g,70);

      if (inputConsumed==0) {
        if ( (keyMask & 2) == 2 ) { circuitIndex++;inputConsumed=1; }
        if ( (keyMask & 1) == 1 ) { circuitIndex--;inputConsumed=1; }
      }
      // Masking wraps circuitIndex to 0..7. Stepping left from 0 gives -1&7=7.
      circuitIndex=circuitIndex&7;
      break;
    }

    case 9: // Profile menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_PROFILE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.drawImage(shadowImage2, 74+slideOffset, 88, 0);

      engineChoice = drawMenu(g,engineChoice,TXT_PROFILE_MENU,5, 4, 36, 20);
      g.setFont(Font.getFont(64, Font.STYLE_PLAIN, 8));

      if ( keyCode == -7&&inputConsumed==0 ) { setScreen(5); }
      if ( inputConsumed==0 && (keyCode == -5||keyCode == -6) ) {
        // The keyboard always opens with the cursor on cell 41, the second action key.
        cursorPosition = 41;
        if (engineChoice==0) setScreen(14);
        else if (engineChoice==1) setScreen(10);
        else if (engineChoice==2) setScreen(11);
        else if (engineChoice==3) setScreen(12);
        else setScreen(13);
      }

      circuitIndex=circuitIndex&7;
      break;

    case 10: // On-screen keyboard for the two name fields
    case 11: {
      drawBackground(g,1,0,1);

      Font kFont = g.getFont();

      int nameUpsets;
      if( screenState==10 ) {
        nameUpsets= this.nameLength;
        drawText(g,strings[TXT_NAME_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
        drawText(g,new String(nameBuf),20,160,0xff0000);
      }
      else {
        nameUpsets=this.nameLengthAlt;
        drawText(g,strings[TXT_NAME_TITLE_ALT],16+slideOffset,16,0xffffff-slideOffset*0x20202);
        drawText(g,new String(lapBuffer),20,160,0xff0000);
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
      drawText(g,Table.keyboardActions[0+(difficulty<<1)],20,130,0xffffff);
      drawText(g,Table.keyboardActions[1+(difficulty<<1)],20+kFont.stringWidth(Table.keyboardActions[0+(difficulty<<1)])+6,130,0xffffff);
      g.setColor(0xff0000);
      if( cursorPosition==40 )
        g.drawRect(19,129,kFont.stringWidth(Table.keyboardActions[0+(difficulty<<1)])+2,14);
      else if( cursorPosition==41 )
        g.drawRect(19+kFont.stringWidth(Table.keyboardActions[0+(difficulty<<1)])+6,129,kFont.stringWidth(Table.keyboardActions[1+(difficulty<<1)])+2,14);
      else
        g.drawRect(17+(cursorPosition-cursorPosition/10*10)*14,48+cursorPosition/10*20,11,14);

      if( inputConsumed==0 ) {
        if ( keyCode == -5||keyCode == -6 ) {
          inputConsumed = 1;
          char thisChar[] = new char[1];
          if( cursorPosition==40 ) {
            // The 12-character buffer limits the name length.
            if( nameUpsets<12){
              if( screenState==10 ) nameBuf[nameUpsets]=' ';
              else lapBuffer[nameUpsets]=' ';
              nameUpsets++;
            }
          }
          else if( cursorPosition==41 ) {
            // The delete key steps back first, then blanks. At length 0 it blanks index 0.
            if( nameUpsets>0) nameUpsets--;
            if( screenState==10 ) nameBuf[nameUpsets]=' ';
            else lapBuffer[nameUpsets]=' ';
          }
          else {
            thisChar=Table.keyboardChars[cursorPosition].toCharArray();
            if( nameUpsets<12){
              if( screenState==10 ) nameBuf[nameUpsets]=thisChar[0];
              else lapBuffer[nameUpsets]=thisChar[0];
            }
            if( nameUpsets<12) nameUpsets++;
          }
        }
        if( (keyMask & 2) == 2 ) {
          if( cursorPosition<41 ) cursorPosition++;
          // Stepping right past cell 35 jumps to the action keys.
          if( cursorPosition == 36) cursorPosition = 40;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          if( cursorPosition> 0) cursorPosition--;
          // Stepping left from cell 40 returns to the last grid cell, 35.
          if( cursorPosition==39) cursorPosition=35;
          inputConsumed = 1;
        }
        if( (keyMask & 8) == 8 ) {
          if( cursorPosition<40 ) cursorPosition+=10;
          // Moving down from the last rows lands on action key 40. Moving up from 40 or 41 gives
          // 30 or 31.
          if( cursorPosition > 35) cursorPosition = 40;
          inputConsumed = 1;
        }
        if( (keyMask & 4) == 4 ) {
          if( cursorPosition>=10 ) cursorPosition-=10;
          inputConsumed = 1;
        }
      }

      // Blinking text cursor
      if( (realClockMs&511)<256 ) {
        kFont = g.getFont();
        if( screenState==10 )
          drawText(g,"_",20+kFont.stringWidth(new String(nameBuf).substring(0, nameUpsets)),160,0xffff00);
        else
          drawText(g,"_",20+kFont.stringWidth(new String(lapBuffer).substring(0, nameUpsets)),160,0xffff00);
      }
      // The edited length is stored back, since nameUpsets is only a local copy.
      if( screenState==10 ) this.nameLength=nameUpsets;
      else this.nameLengthAlt=nameUpsets;

      if ( keyCode == -7&&inputConsumed==0 ) setScreen(9);
      break;
    }

    case 12: // Favourite rider select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_RIDER_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      if (slideOffset==0) {
        g.setColor(0xffff00);
        g.drawRect(20,38,136,44);
        g.drawRect(21,39,134,42);

        // Only the second and third info lines of the chosen rider are shown.
        for(int i=1;i<3;i++) drawCenteredText(g,strings[TXT_RIDER_INFO+stage*3+i],26+i*20,0xffffff);
      }
      g.drawImage(shadowImage2, 40+(slideOffset<<1), 88, 0);

      if ( (keyCode == -7 || keyCode==-6)&&inputConsumed==0 ) setScreen(9);
      drawSideArrows(g,70);

      // Only riders 0-3 and 7 can be picked
      if( inputConsumed==0 ) {
        if( (keyMask & 2) == 2 ) {
          if( stage<7 ) stage++;
          if( stage== 4 ) stage=7;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          if( stage>0 ) stage--;
          if( stage== 6 ) stage=3;
          inputConsumed = 1;
        }
      }
      break;

    case 13: // Favourite track select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_TRACK_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);

      g.setClip(32, 50, 32, 22);
      g.drawImage(lifeImage, 32-32*gearIndex, 50, 0);
      g.setClip(0,0,screenWidth,screenHeight);
      drawText(g,strings[TXT_TRACK_DETAILS+gearIndex], 72, 56,0xffff00);

      if (slideOffset==0) {
        g.setColor(0xffff00);
        g.drawRect(20,38,136,44);
        g.drawRect(21,39,134,42);
      }

      g.drawImage(shadowImage2, 40+(slideOffset<<1), 88, 0);

      if ( (keyCode == -7 || keyCode==-6)&&inputConsumed==0 ) setScreen(9);
      drawSideArrows(g,70);
      if( inputConsumed==0 ) {
        if( (keyMask & 2) == 2 ) {
          gearIndex++;
          inputConsumed = 1;
        }
        if( (keyMask & 1) == 1 ) {
          gearIndex--;
          inputConsumed = 1;
        }
      }
      // This keeps gearIndex in 0..7, and stepping down from 0 gives 7.
      gearIndex=gearIndex&7;
      break;

    case 14: // Race mode menu
      drawBackground(g,1,0,1);
      drawText(g,strings[TXT_MODE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      assistFlag = drawMenu(g,assistFlag,TXT_MODE_MENU,4, 40, 56, 20);
      // Only the three soft/select keys act, and only on a fresh press.
      if ( keyCode != -5 && keyCode != -7 && keyCode != -6 || inputConsumed != 0 ) {
        break;
      }
      // Outside careerStage 0 and 2, select opens bike setup and back returns to the profile menu.
      if ( careerStage != 0 && careerStage != 2 ) {
        if ( keyCode != -5 && keyCode != -6 ) {
          setScreen(9);
          break;
        }
        introPhase = 0;
        setScreen(15);
        break;
      }
      // For careerStage 0 or 2, any of the three keys returns to the matching race menu.
      if ( careerStage == 0 ) {
        setScreen(6);
        break;
      }
      setScreen(18);
      break;

    case 15: // Bike setup: distribute points over four values
      if (introPhase == 0) drawBackground(g,1,0,0);
      else drawBackground(g,0,0,0);
      // The next label appears only when every point has been spent, matching the -6 check below.
      if (pitsWanted==0) drawText(g,strings[TXT_NEXT_KEY].substring(0,4).toUpperCase()+".",8,188,0xffffff);
      drawText(g,strings[TXT_SETUP_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      drawText(g,strings[TXT_POINTS_TOTAL],10,42,0xffffff);
      drawText(g,strings[TXT_POINTS_LEFT],10,58,0xffffff);

      // The two figures shown are pitsLeft and pitsWanted.
      drawText(g,""+pitsLeft,146,42,0xffffff);
      drawText(g,""+pitsWanted,146,58,0xffffff);

      lapState = drawMenu(g,lapState,TXT_SETUP_LABELS,4, 1, 86, 18);
      g.setFont(Font.getFont(64, Font.STYLE_PLAIN, 8));

      if (flagTable[3] == 0) {
        for(int i=0;i<4;i++) {
          // When difficulty is 3 (Deutsch in the language list), the bars are skipped and only the
          // numbers are drawn.
          if (difficulty!=3) {
            g.setColor(0xffff00);
            // Each point is one pixel of a 50-pixel bar.
            g.fillRect(106,90+18*i,setupValues[i],12);
            g.setColor(0);
            g.fillRect(106+setupValues[i],90+18*i,50-setupValues[i],12);
            g.setColor(0xff0000);
            g.drawRect(105,89+18*i,51,14);
          }
          drawText(g,""+setupValues[i],160,90+18*i,0xffffff);
        }
      }

      // Back is allowed only when introPhase is 0.
      if ( keyCode == -7&&inputConsumed==0 && introPhase == 0 ) setScreen(14);
      // Picks the weather for the race: gearMap gives 0 for two of the four frame values, and 1 or
      // 2 for one each.
      if ( keyCode == -6 &&inputConsumed==0 && pitsWanted==0 ) { gridPos = 8;darkMode = gearMap[frameCount&3];setScreen(16); }

      if (inputConsumed==0) {
        // A point moves between the pool and a setup value, so setupValues plus pitsWanted keeps a
        // constant sum.
        if( (keyMask & 2) == 2 && pitsWanted>0 ) {
          setupValues[lapState]++;pitsWanted--;inputConsumed=1;
        }
        if( (keyMask & 1) == 1 ) {
          if (setupValues[lapState]>0) {setupValues[lapState]--;pitsWanted++;}
          inputConsumed = 1;
        }
      }
      drawSideArrows(g,90);

      for(int i=0;i<4;i++) displayValues[i] = setupValues[i];
      break;

    case 17: // Pre-race menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_PRE_RACE_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      awardChoice = drawMenu(g,awardChoice,TXT_PRE_RACE_MENU,3,4,116,16);
      // While awardFlag is 1, the cursor cannot rest on item 1.
      if (awardChoice==1 && awardFlag==1) awardChoice=2;
      if (flagTable[2]==0) {
        g.drawImage(imgCar[trackIndex], 2, 40, 0);
        drawTrackInfo(g);
      }
      if ( (keyCode == -5||keyCode == -6) &&inputConsumed==0) {
        // Item 1 clears the award flag and race time before the race starts.
        if (awardChoice==1) { awardFlag=0;raceTime=0L; }
        startRace(g);
      }
      if ( keyCode == -7&&inputConsumed==0) setScreen(16);
      break;

    case 21: // Options menu
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_OPTIONS_TITLE],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      optionChoice = drawMenu(g,optionChoice,TXT_OPTIONS_MENU,3,16,62,16);
      if( inputConsumed==0 && (keyCode == -5||keyCode == -6) ) {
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
          // waitCounter is set before the high-score screen is shown.
          waitCounter = 100;
          setScreen(22);
        }
      }
      if ( keyCode == -7&&inputConsumed==0 ) { setScreen(5); }
      break;

    case 22: // High scores
      highScores.paintHighScores(this, g);
      break;

    case 23: // Race length select
      drawBackground(g,1,0,1);

      drawText(g,strings[TXT_OPTIONS_MENU+0],16+slideOffset,16,0xffffff-slideOffset*0x20202);
      lapSelection = drawMenu(g,lapSelection,TXT_RACE_LENGTH_MENU,4,16,62,16);
      // lapChoice runs 1..4 and indexes the race length strings from TXT_RACE_LENGTHS+1.
      lapChoice = lapSelection+1;
      if ( keyCode != -7 && keyCode != -6 || inputConsumed != 0 ) {
        break;
      }
      setScreen(21);
      break;

    case 24: { // Language select
      // The strings table is empty before a language is chosen, so these labels are written
      // inline. This local array hides the version field within this case.
      String version[] = {"English","Fran\u00e7ais","Italiano",
        "Deutsch","Espa\u00f1ol"};
      String goLeft[] = {"Select","S\u00e9lect.","Sel.","Ausw.","Selec."};
      String goRight[] = {"Exit","Quitter","Esci","Beenden","Salir"};

      g.setColor(0xffffff);
      g.fillRect(0,0,screenWidth,screenHeight);

      g.setFont(Font.getFont(64, Font.STYLE_BOLD, 8));

      for(int i=0;i<5;i++) {
        if( difficulty==i ) {
          g.setColor(0xff);
          g.fillRect(0,38+i*20, 176, 16);
          drawCenteredText(g,version[i],40+i*20,0xffffff);
          g.drawLine(40,45+i*20,48,45+i*20);
          g.drawLine(136,45+i*20,128,45+i*20);
        }
        else
          drawCenteredText(g,version[i],40+i*20,0);
      }

      if( inputConsumed==0 ) {
        if ( (keyMask & 8) == 8 ) { inputConsumed=1;if (difficulty<4) difficulty++; }
        if ( (keyMask & 4) == 4 ) { inputConsumed=1;if (difficulty>0) difficulty--; }
      }
      if( keyCode==0 ) inputConsumed=0;
      if ( keyCode != -6 && keyCode != 53 && keyCode != -5 ) {
        if ( keyCode == -7 ) AlveRix_2.running=false;
      } else {
        highScores.syncLanguage(this,1);
        // The strings are loaded in this same frame, before the splash draws strings[TXT_EXIT_KEY]
        // on the next one.
        screenState=0;
        // Load the chosen language into the strings table
        switch( difficulty ){
        // Each language table must fit in the 400-entry strings array.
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
      drawText(g,goLeft[difficulty],2,screenHeight-14,0xff0000);
      // Text width is taken as 7 pixels per character.
      drawText(g,goRight[difficulty],screenWidth-goRight[difficulty].length()*7,screenHeight-14,0xff0000);
      break;
    }
    default:
      break;
    }

    // One action per key press: a screen sets inputConsumed after acting, and it clears only once
    // no key is held, so holding a key never repeats the action.
    if( keyCode == 0 ) inputConsumed=0;
  }
}
