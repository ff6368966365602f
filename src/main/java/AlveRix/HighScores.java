/*
 * Saves and restores game state in three MIDP record stores and draws some front-end screens.
 * syncLanguage ("lang"), syncPlayerTable ("ptable") and syncHighScores ("hstable") share one
 * pattern: open the store, creating it if needed; if it is empty or write is 1, serialize canvas
 * or Table fields into a byte array and store it as record 1; otherwise read record 1 back into
 * those fields. Errors are swallowed, so a failed sync leaves fields as they were at the point of
 * failure. The other methods paint the scrolling credits, draw block capitals from per-letter
 * stroke masks, build full-circle sine and cosine tables, and load one image resource into the
 * canvas for each numeric code.
 */
package AlveRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds no game state beyond the two serialization buffers and the store handles; every method
 * reads or fills fields of the canvas it is given.
 */
public class HighScores {

     // ---------------- fields ----------------
    public byte[] ptableBuffer = new byte[500];
    /**
     * Serialization area for syncHighScores. The layout fills 2304 bytes and the full 2500 are
     * stored; after a load the field refers to the array read from the store.
     */
    public byte[] highScoreBuffer = new byte[2500];

    /**
     * Shared by hasPlayerTable, syncHighScores and syncPlayerTable, each of which opens its own
     * named store into this field and closes it before returning normally.
     */
    public RecordStore recordStore = null;
    /**
     * Used only by syncLanguage.
     */
    public RecordStore langStore = null;


    // ---------------- public methods ----------------

public final void syncLanguage(MotoGP2Canvas canvas, int write)
  {
    byte[] langdata;
    // Four bytes are stored, but only byte 0 (language) and byte 1 (soundEnabled) carry values;
    // bytes 2 and 3 stay 0.
    langdata = new byte[4];
    try
    {
    // Passing true creates the store on first use, so a fresh install takes the write branch and
    // saves the canvas's current settings.
    langStore = RecordStore.openRecordStore("lang", true);
    if (langStore.getNumRecords() == 0 || write==1)
    {
      langdata[0] = canvas.language;
      // The cast keeps only the low 8 bits, which is all that is read back on load.
      langdata[1] = (byte)canvas.soundEnabled;
      // addRecord on an empty store creates record ID 1; later writes overwrite that same record
      // with setRecord.
      if (langStore.getNumRecords() == 0)
      langStore.addRecord(langdata, 0, langdata.length);
      else
      langStore.setRecord(1, langdata, 0, langdata.length);
    }
    else
    {
      // Any exception from here on is swallowed by the empty catch, so canvas keeps whatever was
      // assigned before the failure.
      langdata = langStore.getRecord(1);
      canvas.language = langdata[0];
      canvas.soundEnabled = langdata[1];
    }
    langStore.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

public final boolean hasPlayerTable(MotoGP2Canvas canvas)
  {
    try
    {
    // Opening with create set to true makes an empty "ptable" store if none exists, so the first
    // call creates it and returns false.
    recordStore = RecordStore.openRecordStore("ptable", true);
    if (recordStore.getNumRecords() == 0)
    {
      recordStore.closeRecordStore();
      return false;
    }
    else
    {
      recordStore.closeRecordStore();
      return true;
    }
    }
    catch (Exception e)
    {
      // Any store error counts as having no saved table.
      return false;
    }
  }

/**
 * Uses the same write-or-read pattern as syncPlayerTable, on the "hstable" record. Layout: 72
 * names of 12 bytes (0-863), 72 lapTimeNames of 12 bytes (864-1727), 72 scores (1728-2015), 72
 * lapTimes (2016-2303).
 */
public final void syncHighScores(MotoGP2Canvas canvas, int write)
  {
    int ptr,i,j;
    char[] line;
    ptr=0;
    // On the write path toCharArray replaces line, so this 12-char array is the buffer only when
    // reading.
    line = new char[12];
    try
    {
    recordStore = RecordStore.openRecordStore("hstable", true);
    if ( recordStore.getNumRecords() == 0 || write==1)
    {
      // Only the names get defaults; Table.scores and Table.lapTimes are stored as they currently
      // are.
      if ( recordStore.getNumRecords() == 0 )
      {
      // create new empty table

      for (i=0; i<9*8; i++)
      {
      // i&7 cycles the 8 defaults across all 72 slots, e.g. slot 10 gets default 2. Lap-time names take
      // the same default strings.
      Table.scoreNames[i] = Table.defaultScoreNames[i&7];
      Table.lapTimeNames[i] = Table.defaultScoreNames[i&7];
      }
      }
      for (i = 0; i <(9*8); i++)
      {
      // Each name must have at least 12 characters, because j runs to 11 regardless of length; a
      // shorter one throws, the catch swallows it, and nothing is stored. Characters after the
      // twelfth are dropped, and each char keeps only its low byte.
      line = Table.scoreNames[i].toCharArray();
      for (j=0; j<12; j++)
      {
      highScoreBuffer[ptr++] = (byte) line[j];
      }
      }
      for (i = 0; i <(9*8); i++)
      {
      line = Table.lapTimeNames[i].toCharArray();
      for (j=0; j<12; j++)
      {
      highScoreBuffer[ptr++] = (byte) line[j];
      }
      }
      // After 144 names of 12 bytes, ptr is 1728. Offset is 0 because ptr already holds the
      // absolute position, and each call advances ptr by 72*4 = 288.
      ptr = packInts(highScoreBuffer, ptr, 0, Table.scores, 9*8);
      ptr = packInts(highScoreBuffer, ptr, 0, Table.lapTimes, 9*8);

      // A new store gets its first record as ID 1, which is the ID the read branch fetches.
      if (recordStore.getNumRecords() == 0)
      recordStore.addRecord(highScoreBuffer, 0, highScoreBuffer.length);
      else
      recordStore.setRecord(1, highScoreBuffer, 0, highScoreBuffer.length);
      recordStore.closeRecordStore();
    }
    else
    {
      // read from store

      highScoreBuffer = recordStore.getRecord(1);
      for (i = 0; i <9*8; i++)
      {
      for (j=0; j<12; j++)
      { // read letters
      // (char) sign-extends the byte, so stored bytes 128-255 come back as chars from 0xFF80 up
      // rather than as the characters written.
      line[j] = (char) highScoreBuffer[ptr++];
      }
      // String.valueOf copies the array, so reusing line for the next name does not change this
      // one.
      Table.scoreNames[i] = String.valueOf(line);
      }
      for (i = 0; i <9*8; i++)
      {
      for (j=0; j<12; j++)
      { // and rest
      line[j] = (char) highScoreBuffer[ptr++];
      }
      Table.lapTimeNames[i] = String.valueOf(line);
      }

      // read ordinal values
      ptr = unpackInts(highScoreBuffer, ptr, 0, Table.scores, 9*8);
      // The read order matches the write order: scores from byte 1728, then lap times from 2016.
      ptr = unpackInts(highScoreBuffer, ptr, 0, Table.lapTimes, 9*8);
      recordStore.closeRecordStore();
    }
    }
    catch (Exception e)
    {
    }
  }

/**
 * write==1 or an empty store writes the player state, otherwise record 1 is read into canvas. Both
 * branches must keep one layout: 0-11 riderName, 12-23 teamName, 36 favouriteRider, 37 favouriteTrack, 38-69
 * riderPoints, 70 lapCount, 71 round, 72 bonusFlag, 73 playerRow, 74 gameMode, 75 session,
 * 76-79 setupValues, 80 pointsTotal, 81 pointsLeft, 82 round again. Bytes 24-35 are never written.
 * Each value keeps only its low 8 bits and is read back sign-extended, so ints survive only in
 * -128..127 and chars only up to 127.
 */
public final void syncPlayerTable(MotoGP2Canvas canvas, int write)
  {
    int ptr,i;
    ptr=0;
    try
    {
    recordStore = RecordStore.openRecordStore("ptable", true);
    if (recordStore.getNumRecords() == 0 || write==1)
    {
      // One ptr indexes both names: riderName goes to 0-11 and teamName, at +12, to 12-23. Both
      // arrays need at least 12 entries.
      for (i = 0; i < 12; i++)
           {
             ptableBuffer[ptr] = (byte)canvas.riderName[i];
             ptableBuffer[ptr + 12] = (byte)canvas.teamName[i];
             ptr++;
           }
           // ptr is 12 here, so the fixed offsets 24 and 25 land on bytes 36 and 37.
           ptableBuffer[ptr + 24] = (byte)canvas.favouriteRider;
           ptableBuffer[ptr + 25] = (byte)canvas.favouriteTrack;
           // packInts writes 32 bytes at 38-69 and returns ptr 44 without the offset, so later
           // fields keep adding to it, e.g. lapCount at 44+26 = 70. Unlike the single-byte fields,
           // riderPoints keep all 32 bits.
           ptr = packInts(ptableBuffer, ptr, 26, canvas.riderPoints, 8);
           ptableBuffer[ptr + 26] = (byte)canvas.lapCount;
           ptableBuffer[ptr + 27] = (byte)canvas.round;
           ptableBuffer[ptr + 28] = (byte)canvas.bonusFlag;
           ptableBuffer[ptr + 29] = (byte)canvas.playerRow;
           ptableBuffer[ptr + 30] = (byte)canvas.gameMode;
           ptableBuffer[ptr + 31] = (byte)canvas.session;
           // ptr moves from 44 to 48 over the four values, so they fill bytes 76-79 and the fields
           // after them land at 80-82.
           for (i = 0; i < 4; i++)
           {
             ptableBuffer[ptr + 32] = (byte)canvas.setupValues[i];
             ptr++;
           }
           ptableBuffer[ptr + 32] = (byte)canvas.pointsTotal;
           ptableBuffer[ptr + 33] = (byte)canvas.pointsLeft;
           // This copy is read last on load, so it decides round and trackIndex.
           ptableBuffer[ptr + 34] = (byte)canvas.round;

      // As with the other stores, the first write creates record 1 and later writes overwrite it.
      if (recordStore.getNumRecords() == 0)
      recordStore.addRecord(ptableBuffer, 0, ptableBuffer.length);
      else
      recordStore.setRecord(1, ptableBuffer, 0, ptableBuffer.length);
    }
    else
    {

      // The stored array replaces ptableBuffer, and later writes fill that array.
      ptableBuffer = recordStore.getRecord(1);
           for (i = 0; i < 12; i++)
           {
             canvas.riderName[i] = (char)ptableBuffer[ptr];
             canvas.teamName[i] = (char)ptableBuffer[ptr + 12];
             ptr++;
           }
           canvas.favouriteRider = ptableBuffer[ptr + 24];
           canvas.favouriteTrack = ptableBuffer[ptr + 25];
           // Mirrors the write: bytes 38-69 become riderPoints, and ptr comes back as 44.
           ptr = unpackInts(ptableBuffer, ptr, 26, canvas.riderPoints, 8);
           canvas.lapCount = ptableBuffer[ptr + 26];
           canvas.round = ptableBuffer[ptr + 27];
           canvas.bonusFlag = ptableBuffer[ptr + 28];
           canvas.playerRow = ptableBuffer[ptr + 29];
           canvas.gameMode = ptableBuffer[ptr + 30];
           canvas.session = ptableBuffer[ptr + 31];
           for (i = 0; i < 4; i++)
           {
             canvas.setupValues[i] = ptableBuffer[ptr + 32];
           // The same byte also seeds bikeStats, so after a load bikeStats starts equal to the
           // saved setup values.
           canvas.bikeStats[i] = ptableBuffer[ptr + 32];
             ptr++;
           }
           canvas.pointsTotal = ptableBuffer[ptr + 32];
           canvas.pointsLeft = ptableBuffer[ptr + 33];
           canvas.round = ptableBuffer[ptr + 34];
           // round 1 gives trackIndex 0.
           canvas.trackIndex = canvas.round - 1;
    }
    recordStore.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

/**
 * Writes n ints from arr, 4 bytes each, starting at store[ptr+offset]. It returns ptr plus 4n
 * without the offset, so a caller that keeps adding the same offset stays aligned. Example:
 * 0x12345678 at ptr 0, offset 0 fills bytes 0-3 with 78 56 34 12 and returns 4.
 */
private int packInts(byte[] store, int ptr, int offset, int[] arr, int n)
  {
    int i;
    // translate 'int' to 4 bytes, low byte first
    for (i=0; i<n; i++)
    {
    store[ptr+offset] = (byte) (arr[i] & 0xFF);
    store[ptr+offset+1] = (byte) ((arr[i] >> 8) & 0xFF);
    store[ptr+offset+2] = (byte) ((arr[i] >> 16) & 0xFF);
    store[ptr+offset+3] = (byte) ((arr[i] >> 24) & 0xFF);
    ptr+=4;
    }
    return ptr;
  }

/**
 * Reverses packInts with the same ptr and offset convention and returns ptr+4n. Adding 256 to a
 * negative byte gives its unsigned value 0-255 before shifting; the fourth byte, shifted by 24,
 * restores the sign. Example: FF FF FF FF gives 255+65280+16711680+(255<<24) = -1.
 */
private int unpackInts(byte[] store, int ptr, int offset, int[] arr, int n)
  {
    int i;
    // translate 4 bytes, low byte first, to 'int'
    for (i=0; i<n; i++)
    {
    {int value=store[ptr+offset];if(value<0)value=256+value;arr[i] = value;}
    {int value=store[ptr+offset+1];if(value<0)value=256+value;arr[i] += value << 8;}
    {int value=store[ptr+offset+2];if(value<0)value=256+value;arr[i]+= value << 16;}
    {int value=store[ptr+offset+3];if(value<0)value=256+value;arr[i]+= value << 24;}
    ptr+=4;
    }
    return ptr;
  }

/**
 * The credits move up one pixel per frame through creditsScroll until it reaches -382 or -700. A
 * counter below -700 never meets a stop and keeps scrolling.
 */
public final void paintCredits(MotoGP2Canvas canvas, Graphics g)
  {
    int i;

    // Painted first; everything after draws over it.
    canvas.drawBackground(g, 1, 0, 0);

    for (i=0;i<Table.creditLines.length;i++)
      canvas.drawCentered(g,Table.creditLines[i],40 + i*12 + canvas.creditsScroll,0xFFFFFF);

    // 660/12 is integer division, giving 55, so the version string scrolls with the credit lines
    // from y 55.
    canvas.drawCentered(g,canvas.version,660/12 + canvas.creditsScroll,0xFFFFFF);
    g.drawImage(canvas.splashImage,56, 74 + canvas.creditsScroll, 0);

    // The logo sits at 580 in the same scrolling space and comes into view only in later scroll
    // positions.
    g.drawImage(canvas.logoImage,56,580 + canvas.creditsScroll, 0);

    // The top and bottom bars are drawn after the scrolling content, so they hide lines passing
    // under them; the bottom bar is anchored to the screen's lower edge.
    g.drawImage(canvas.topImage, 0, 0, 0);
    g.drawImage(canvas.bottomImage, 0, canvas.screenHeight - canvas.bottomImage.getHeight(), 0);


    // The title moves right with slideOffset and darkens by 0x020202 per step, e.g. slideOffset 16
    // gives colour 0xDFDFDF.
    MotoGP2Canvas.drawText(g, canvas.strings[MotoGP2Canvas.TXT_CREDITS_TITLE], 16 + canvas.slideOffset, 16, 0xFFFFFF - canvas.slideOffset * 0x020202);
    Font font = g.getFont();


    // Right-aligned by measuring the string with the current font, leaving a 4-pixel margin.
    MotoGP2Canvas.drawText(g, canvas.strings[MotoGP2Canvas.TXT_BACK],
        (canvas.screenWidth - font.stringWidth(canvas.strings[MotoGP2Canvas.TXT_BACK]))-4,188, 0xFFFFFF);

    // scroll until one of the two stop positions is reached
    if (canvas.creditsScroll != -382 && canvas.creditsScroll != -700)
      canvas.creditsScroll--;

    MotoGP2Canvas.drawText(g, canvas.strings[MotoGP2Canvas.TXT_MORE_KEY], 2, 188, 0xFFFFFF);

    // Setting inputConsumed makes one press act only once. The left soft key toggles between part
    // 0, which restarts at 0 and stops at -382, and part 1, which starts at -514 and stops at
    // -700. The jump comes after this frame's decrement, so it shows on the next paint.
    if (canvas.inputConsumed == 0 && canvas.keyCode == MotoGP2Canvas.keySoftLeft)
    {
      canvas.inputConsumed = 1;
      canvas.creditsPart = 1 - canvas.creditsPart;
      if (canvas.creditsPart==0)
        canvas.creditsScroll=0;
      else
        canvas.creditsScroll=-514;
    }

    // The right soft key leaves for screen 21.
    if (canvas.inputConsumed == 0 && canvas.keyCode == MotoGP2Canvas.keySoftRight)
    {
    canvas.inputConsumed = 1;
    canvas.setScreen(21);
    }



  }

/**
 * Draws s in capitals as block letters made of filled rectangles, using fixed point with 8
 * fractional bits: x and y are shifted left by 8 and every size is shifted right by 8 at draw
 * time. Each character's mask picks strokes: bits 0-4 are tall bars in columns 0-4, one unit
 * apart, and bits 5-9 are full-width bars in rows 0-4. The other bits draw shorter bars or, for
 * bit 16, a stepped diagonal.
 */
public final void drawBlockText(MotoGP2Canvas canvas, Graphics g, String s, int scale, int halfWidth,  int x, int y, int color)
  {
    int barWidth, barHeight, gap, k, j, bits, xOffset, sideLength;
    // segment bit masks, indexed by character code minus 'A'
    int[] segments = {177, 689, 545, 561, 673, 161, 1697, 145, 12, 528, 32769, 513, 53, 65553, 561, 2209, 817, 8329, 5792,
        36, 529, 529, 533, 145, 144, 393888, 128};

      // Example: scale 2 gives factor 6, so sideLength is 300 (1 px), gap 1380 (5 px) and
      // barWidth 1680 (6 px per char). Below scale 2, sideLength>>8 is 0 and those strokes draw
      // nothing.
      sideLength = (scale+4)*50;
    barHeight = (scale+4)*50;
    gap = (scale+4)*230;
    barWidth = (scale+4)*280;

    g.setColor(color);
    // Uppercasing the accented letter gives a code far past 'Z', beyond the end of segments, so
    // this name is swapped first. == compares references, so the swap happens only when s is that
    // same string instance, such as the interned literal.
    if (s=="R\u00EDo")
     s="Rio";
    s = s.toUpperCase();
    // Centres the text on halfWidth+x by subtracting half the total width, then moves it right by two
    // sideLengths.
    xOffset = ((halfWidth+x)<<8) - ((s.length() * (barWidth)) >> 1)+sideLength+sideLength;
    // Converts y to the same fixed point as xOffset.
    y = y<<8;


    for (j = 0; j < s.length(); j++)
    {
    // '.' uses bit 19 alone, a two-unit-wide block at column 1 covering rows 3-4.
    if (s.charAt(j) == '.')
    {
    bits = 1<<19;
    }
    else if (s.charAt(j)-65 >= 0)
    {
    // Codes below 'A', such as space and digits, hit continue and draw nothing but still take
    // their width, since x is derived from j. Only 'A' (65) to '[' (91) have entries. Example: 'A'
    // is 177 = bits 0, 4, 5, 7, giving left and right bars plus the top and middle rows.
    bits = segments[s.charAt(j) - 65];
    }
    else
    continue;


    // Tall strokes come first: bits 0-4 span the full height (gap) in columns 0-4, while bits 17,
    // 12, 19, 13, 10, 18, 11 and 15 draw versions that start lower or end shorter.
    if ((bits & 1) == 1)
    g.fillRect((xOffset + (j * barWidth)) >> 8, (y) >> 8, sideLength >> 8, gap >> 8);
    if ((bits & (1 << 17)) == (1 << 17))
    g.fillRect((xOffset +(j * barWidth)) >> 8, (y ) + (barHeight+barHeight) >> 8, (sideLength) >> 8, ((barHeight<<1) +barHeight) >> 8);

    if ((bits & ((1 << 12))) == (1 << 12))
    g.fillRect((xOffset +(j * barWidth)) >> 8, (y) >> 8, (sideLength) >> 8, ((barHeight<<1) +barHeight - (barHeight >> 2)) >> 8);


    if ((bits & (2)) == 2)
    g.fillRect((xOffset +(j * barWidth))+barHeight >> 8, (y) >> 8, (sideLength) >> 8, (gap) >> 8);
    if ((bits & ((1 << 19))) == (1 << 19))
    g.fillRect((xOffset +(j * barWidth))+barHeight >> 8, (y ) + (barHeight+barHeight+barHeight) >> 8, ((sideLength)+(sideLength)) >> 8, ((barHeight<<1)) >> 8);


    if ((bits & (4)) == 4)
    g.fillRect((xOffset +(j *barWidth))+(barHeight<<1) >> 8, (y) >> 8, (sideLength) >> 8, (gap) >> 8);


    if ((bits & (8)) == 8)
    g.fillRect((xOffset +(j * barWidth))+(barHeight*3) >> 8, (y) >> 8, (sideLength) >> 8, (gap) >> 8);
    if ((bits & ((1 << 13))) == (1 << 13))
    g.fillRect((xOffset +(j * barWidth))+barHeight*3 >> 8, (y) + (barHeight+barHeight) >> 8, ((sideLength<<1)) >> 8, (barHeight+barHeight+barHeight - (barHeight >> 2)) >> 8);


    if ((bits & ((1 << 4))) == (1 << 4))
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y) >> 8, (sideLength) >> 8, (gap) >> 8);
    if ((bits & ((1 << 10))) == (1 << 10))
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y ) + (barHeight + barHeight)>> 8, (sideLength) >> 8, (barHeight+barHeight+barHeight) >> 8);
    if ((bits & (1 << 18)) == (1 << 18))
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y) >> 8, ((sideLength)) >> 8, ((barHeight+barHeight+barHeight) - (barHeight >> 2)) >> 8);
    if ((bits & ((1 << 11))) == (1 << 11))
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y) >> 8, ((sideLength)) >> 8, ((barHeight+barHeight+barHeight) - (barHeight >> 2)) >> 8);
    if ((bits & ((1 << 15))) == (1 << 15))
    {
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y) >> 8, ((sideLength)) >> 8, ((barHeight+barHeight) - (barHeight >> 2)) >> 8);
    g.fillRect((xOffset + (j * barWidth))+(barHeight<<2) >> 8, (y ) + (barHeight+barHeight+barHeight) >> 8, ((sideLength)) >> 8, ((barHeight+barHeight) - (barHeight >> 2)) >> 8);
    }


    // k steps down one barHeight per row. Bits 5-9 fill the whole five-unit row at rows 0-4, and
    // bit 16 puts one-unit squares at (1,1), (2,2) and (3,3) to form a diagonal.
    k = y;

    if ((bits & (1 << 5)) == (1 << 5))
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4+1)) >> 8, ((barHeight)) >> 8);
    // Bit 13 also draws a four-unit top row, so one bit gives both this row and the two-wide lower
    // stroke in column 3.
    if ((bits & (1 << 13)) == (1 << 13))
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4)) >> 8, ((barHeight)) >> 8);
    k = k + (barHeight);

    if ((bits & (1 << 6)) == 1 << 6)
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4+1)) >> 8, ((barHeight)) >> 8);
    if ((bits & (1 << 16)) == (1 << 16))
    g.fillRect((xOffset + (j * barWidth)) + sideLength >> 8, (k) >> 8, sideLength * (1) >> 8, ((barHeight)) >> 8);
    k = k + (barHeight);

    if ((bits & (1 << 7)) == 1 << 7)
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4+1)) >> 8, ((barHeight)) >> 8);
    if ((bits & (1 << 16)) == (1 << 16))
    g.fillRect((xOffset + (j * barWidth)) + sideLength+sideLength >> 8, (k) >> 8, sideLength * (1) >> 8, ((barHeight)) >> 8);
    // Bit 15 adds a four-unit middle row to its two short strokes in column 4.
    if ((bits & ((1 << 15))) == (1 << 15))
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, sideLength * (4) >> 8, ((barHeight)) >> 8);
    k = k + (barHeight);

    if ((bits & (1 << 8)) == 1 << 8)
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4+1)) >> 8, ((barHeight)) >> 8);
    if ((bits & (1 << 16)) == (1 << 16))
    g.fillRect((xOffset + (j * barWidth)) + sideLength+sideLength+sideLength >> 8, (k) >> 8, sideLength * (1) >> 8, ((barHeight)) >> 8);
    k = k + (barHeight);

    if ((bits & (1 << 9)) == 1 << 9)
    g.fillRect((xOffset + (j * barWidth)) >> 8, (k) >> 8, (sideLength * (4+1)) >> 8, ((barHeight)) >> 8);


    }


  }


/**
 * Builds 360-entry tables, one entry per degree, from quarter-wave tables that must hold indices
 * 0-90. Each i in 0-89 writes entries i, i+90, i+180 and i+270 using sin(90+i)=sin(90-i),
 * sin(180+i)=-sin(i), sin(270+i)=-sin(90-i), cos(90+i)=-cos(90-i), cos(180+i)=-cos(i) and
 * cos(270+i)=cos(90-i). Example: i=30 sets sinTable[120] from sineValues[60].
 */
public final void initTrigTables(MotoGP2Canvas canvas)
  {
    int i;
    // fill all four quadrants by mirroring the first one
    for (i = 0; i < 90; i++)                  {
                        canvas.sinTable[(i)] = (Table.sineValues[i]);
                        canvas.sinTable[(i + 90)] = (Table.sineValues[90-i]);
                        canvas.cosTable[(i + 270)] = (Table.cosineValues[90-i]);
  // Unary minus yields an int, so the negated entries are cast back to short.
  canvas.cosTable[(i +180)]=(short)-Table.cosineValues[i];
                        canvas.sinTable[(i + 270)] = (short)-Table.sineValues[(90-i)];
                        canvas.cosTable[(i)] = (Table.cosineValues[i]);

  canvas.sinTable[(i + 180)]  = (short)-Table.sineValues[i];
  canvas.cosTable[(i + 90)]=(short)-Table.cosineValues[90-i];
                }
  }

/**
 * Each code e loads one image into a field of canvas. Unknown codes do nothing, and a failed load is
 * ignored, so the field keeps its previous value. Case 28 loads nbike0..16 into spriteImages 0-16,
 * and case 35 fills two slots.
 */
public final void loadImage(MotoGP2Canvas canvas, int e)
  {
    {
    // Each file name is appended to this resource path and loaded with Image.createImage.
    String gfxPath;
    gfxPath = "/MotoGP2/gfx/";

    try
    { // podla e
    // Codes group by target: 3-11 horizonImages 0-8, 13-27 sprites 17-31, 28 sprites 0-16, 29-39
    // rivalImages 0-11, 40-48 trackMaps 0-8, 58-63 obstacleSprites, 64-66 gateImages, 67-76
    // bendSigns 0-9, 77-80 roofSprites, 81-82 roadImages. Codes 0, 1 and above 85 match no case.
    switch (e)
    {
    case 2:
     canvas.titleImage = Image.createImage(gfxPath+"title.png");
    return;
    case 3:
    canvas.horizonImages[0] = Image.createImage(gfxPath+"back11.png");
    return;

    case 4:
    // Codes 4 and 8 load the same file, into slots 1 and 5.
    canvas.horizonImages[1] = Image.createImage(gfxPath+"donh.png");
    return;

    case 5:
    canvas.horizonImages[2] = Image.createImage(gfxPath+"jerezh.png");
    return;

    case 6:
    canvas.horizonImages[3] = Image.createImage(gfxPath+"lemansh.png");
    return;

    case 7:
    canvas.horizonImages[4] = Image.createImage(gfxPath+"mugelloh.png");
    return;

    case 8:
    canvas.horizonImages[5] = Image.createImage(gfxPath+"donh.png");
    return;

    case 9:
    canvas.horizonImages[6] = Image.createImage(gfxPath+"assenh.png");
    return;

    case 10:
    canvas.horizonImages[7] = Image.createImage(gfxPath+"rioh.png");
    return;

    case 11:
    canvas.horizonImages[8] = Image.createImage(gfxPath+"sepangh.png");
    return;

    case 12:
      canvas.sunImage = Image.createImage(gfxPath+"sun.png");
    return;

    case 13:
    canvas.sprites[17] = Image.createImage(gfxPath+"stop.png");
    return;

    case 14:
    canvas.sprites[18] = Image.createImage(gfxPath+"bikedown.png");
    return;

    case 15:
    canvas.sprites[19] = Image.createImage(gfxPath+"mandown.png");
    return;

    case 16:
    canvas.sprites[20] = Image.createImage(gfxPath+"wheely1.png");
    return;

    case 17:
    canvas.sprites[21] = Image.createImage(gfxPath+"wheely2.png");
    return;

    case 18:
    canvas.sprites[22] = Image.createImage(gfxPath+"wheely3.png");
    return;

    case 19:
    canvas.sprites[23] = Image.createImage(gfxPath+"endo1.png");
    return;

    case 20:
    canvas.sprites[24] = Image.createImage(gfxPath+"endo2.png");
    return;

    case 21:
    canvas.sprites[25] = Image.createImage(gfxPath+"looka.png");
    return;

    case 22:
    canvas.sprites[26] = Image.createImage(gfxPath+"lookb.png");
    return;

    case 23:
    canvas.sprites[27] = Image.createImage(gfxPath+"wina.png");
    return;

    case 24:
    canvas.sprites[28] = Image.createImage(gfxPath+"winb.png");
    return;

    case 25:
    canvas.sprites[29] = Image.createImage(gfxPath+"wbot.png");
    return;

    case 26:
    canvas.sprites[30] = Image.createImage(gfxPath+"shakea.png");
    return;

    case 27:
    canvas.sprites[31] = Image.createImage(gfxPath+"shakeb.png");
    return;

    case 28:
    // A failure part-way stops the loop: earlier slots already hold new images, and later ones
    // keep their old values.
    for (int i=0;i<17;i++)
    {
      canvas.sprites[i] = Image.createImage(gfxPath+"nbike"+i+".png");
    }
    return;

    case 29: // 29 ..... wheels
    canvas.rivalImages[0] = Image.createImage(gfxPath+"onb0.png");
    return;

    case 30:
    canvas.rivalImages[1] = Image.createImage(gfxPath+"onb1.png");
    return;

    case 31:
    canvas.rivalImages[2] = Image.createImage(gfxPath+"onb2.png");
    return;

    case 32:
    canvas.rivalImages[3] = Image.createImage(gfxPath+"onb3.png");
    return;

    case 33:
    canvas.rivalImages[4] = Image.createImage(gfxPath+"tnb0.png");
    return;

    case 34:
    canvas.rivalImages[5] = Image.createImage(gfxPath+"tnb1.png");
    return;

    case 35:
    // If the first of these two loads fails, the exception skips the second as well.
    canvas.rivalImages[6] = Image.createImage(gfxPath+"tnb2.png");
    canvas.rivalImages[7] = Image.createImage(gfxPath+"tnb3.png");
    return;

    case 36:
    canvas.rivalImages[8] = Image.createImage(gfxPath+"snb0.png");
    return;

    case 37:
    canvas.rivalImages[9] = Image.createImage(gfxPath+"snb1.png");
    return;

    case 38:
    canvas.rivalImages[10] = Image.createImage(gfxPath+"snb2.png");
    return;

    case 39:
    canvas.rivalImages[11] = Image.createImage(gfxPath+"snb3.png");
    return;

    case 40: // 40 - 48 .. 9 okruhov
    canvas.trackMaps[0] = Image.createImage(gfxPath+"suzuka.png");
    return;

    case 41:
    canvas.trackMaps[1] = Image.createImage(gfxPath+"sachsen.png");
    return;

    case 42:
    canvas.trackMaps[2] = Image.createImage(gfxPath+"jerez.png");
    return;

    case 43:
    canvas.trackMaps[3] = Image.createImage(gfxPath+"lemans.png");
    return;

    case 44:
    canvas.trackMaps[4] = Image.createImage(gfxPath+"mugello.png");
    return;

    case 45:
    canvas.trackMaps[5] = Image.createImage(gfxPath+"doning.png");
    return;

    case 46:
    canvas.trackMaps[6] = Image.createImage(gfxPath+"assen.png");
    return;

    case 47:
    canvas.trackMaps[7] = Image.createImage(gfxPath+"rio.png");
    return;

    case 48:
    canvas.trackMaps[8] = Image.createImage(gfxPath+"sepang.png");
    return;

    case 49:
      canvas.topImage = Image.createImage(gfxPath+"ctop.png");
    return;

    case 50:
      canvas.bottomImage = Image.createImage(gfxPath+"cbot.png");
    return;

    case 51:
      canvas.logoImage = Image.createImage(gfxPath+"logo.png");
    return;

    case 52:
      canvas.splashImage = Image.createImage(gfxPath+"thq.png");
    return;

    case 53:
      canvas.ridersImage = Image.createImage(gfxPath+"riders.png");
    return;

    case 54:
      canvas.frontBikeImage = Image.createImage(gfxPath+"febike.png");
    return;

    case 55:
      canvas.flagsImage = Image.createImage(gfxPath+"flags.png");
    return;

    case 56:
      canvas.weatherIcons = Image.createImage(gfxPath+"wicons.png");
    return;

    case 57:
       canvas.rainImage = Image.createImage(gfxPath+"rain.png");
    return;

    case 58:
       canvas.obstacleSprites[0] = Image.createImage(gfxPath+"des0.png");
    return;

    case 59:
      canvas.obstacleSprites[1] = Image.createImage(gfxPath+"des1.png");
    return;

    case 60:
      canvas.obstacleSprites[2] = Image.createImage(gfxPath+"des2.png");
    return;

    case 61:
      canvas.obstacleSprites[3] = Image.createImage(gfxPath+"des3.png");
    return;

    case 62:
       canvas.obstacleSprites[4] = Image.createImage(gfxPath+"des4.png");
    return;

    case 63:
      canvas.obstacleSprites[5] = Image.createImage(gfxPath+"des5.png");
    return;

    case 64:
    // gateImages 0-2 come from codes 64-66, one image per code.
    canvas.gateImages[0] = Image.createImage(gfxPath+"tun.png");
    return;

    case 65:
       canvas.gateImages[1] = Image.createImage(gfxPath+"tun2.png");
    return;

    case 66:
       canvas.gateImages[2] = Image.createImage(gfxPath+"wat.png");
    return;

    case 67:
    canvas.bendSigns[0] = Image.createImage(gfxPath+"lbend1.png");
    return;

    case 68:
      canvas.bendSigns[1] = Image.createImage(gfxPath+"lbend2.png");
    return;

    case 69:
    canvas.bendSigns[2] = Image.createImage(gfxPath+"lbend3.png");
    return;

    case 70:
       canvas.bendSigns[3] = Image.createImage(gfxPath+"lbend4.png");
    return;

    case 71:
       canvas.bendSigns[4] = Image.createImage(gfxPath+"lbend5.png");
    return;

    case 72:
      canvas.bendSigns[5] = Image.createImage(gfxPath+"lbend6.png");
    return;

    case 73:
       canvas.bendSigns[6] = Image.createImage(gfxPath+"lbend7.png");
    return;

    case 74:
      canvas.bendSigns[7] = Image.createImage(gfxPath+"lbend8.png");
    return;

    case 75:
       canvas.bendSigns[8] = Image.createImage(gfxPath+"lbend9.png");
    return;

    case 76:
       canvas.bendSigns[9] = Image.createImage(gfxPath+"lbend10.png");
    return;

    case 77:
       canvas.roofSprites[0] = Image.createImage(gfxPath+"lroof0.png");
    return;

    case 78:
       canvas.roofSprites[1] = Image.createImage(gfxPath+"lroof1.png");
    return;

    case 79:
       canvas.roofSprites[2] = Image.createImage(gfxPath+"lroof2.png");
    return;

    case 80:
       canvas.roofSprites[3] = Image.createImage(gfxPath+"lroof3.png");
    return;

    case 81:
       // roadImages 0 and 1 come from codes 81 and 82.
       canvas.roadImages[0] = Image.createImage(gfxPath+"road1.png");
    return;

    case 82:
       canvas.roadImages[1] = Image.createImage(gfxPath+"road2.png");
    return;

    case 83:
    canvas.dialImage = Image.createImage(gfxPath+"dial1.png");
      return;

    case 84:
    // Only slot 0 of arrowImages is filled by any code.
    canvas.arrowImages[0] = Image.createImage(gfxPath+"arr0.png");
      return;

    case 85:
    // Code 85 is the highest code handled; larger codes fall through the switch and load nothing.
    canvas.treeImage = Image.createImage(gfxPath+"tree.png");
      return;


    }
    }
    catch (Exception ex)
    {
    }

    }
  }

}
