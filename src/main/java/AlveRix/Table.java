package AlveRix;

/**
 * The game's static data: menu and score tables, track data, trig tables and tone data.
 */
public class Table {
    /** sin and cos of 0..90 degrees, scaled by 256. */
    public static short[] sineValues = {
            0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62,
            66, 71, 75, 79, 83, 88, 92, 96, 100, 104, 108, 112, 116, 120, 124,
            128, 132, 136, 139, 143, 147, 150, 154, 158, 161, 165, 168, 171, 175, 178,
            181, 184, 187, 190, 193, 196, 199, 202, 204, 207, 210, 212, 215, 217, 219,
            222, 224, 226, 228, 230, 232, 234, 236, 237, 239, 241, 242, 243, 245, 246,
            247, 248, 249, 250, 251, 252, 253, 254, 254, 255, 255, 255, 256, 256, 256,
            256
    };
    public static short[] cosineValues = {
            256, 256, 256, 256, 255, 255, 255, 254, 254, 253, 252, 251, 250, 249, 248,
            247, 246, 245, 243, 242, 241, 239, 237, 236, 234, 232, 230, 228, 226, 224,
            222, 219, 217, 215, 212, 210, 207, 204, 202, 199, 196, 193, 190, 187, 184,
            181, 178, 175, 171, 168, 165, 161, 158, 154, 150, 147, 143, 139, 136, 132,
            128, 124, 120, 116, 112, 108, 104, 100, 96, 92, 88, 83, 79, 75, 71,
            66, 62, 58, 53, 49, 44, 40, 36, 31, 27, 22, 18, 13, 9, 4,
            0
    };

    /** Arc cosine in degrees of ratio / 1000, for ratio 0..1000. */
    public static int[] nI = {
            90, 90, 90, 90, 90, 90, 90, 90, 90, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89,
            89, 89, 89, 89, 89, 89, 89, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88,
            88, 88, 88, 88, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87,
            87, 87, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 85,
            85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 84, 84, 84, 84,
            84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 83, 83, 83, 83, 83, 83,
            83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 82, 82, 82, 82, 82, 82, 82, 82, 82,
            82, 82, 82, 82, 82, 82, 82, 82, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81,
            81, 81, 81, 81, 81, 81, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80,
            80, 80, 80, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79,
            78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 77, 77, 77,
            77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 76, 76, 76, 76, 76, 76,
            76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 75, 75, 75, 75, 75, 75, 75, 75, 75,
            75, 75, 75, 75, 75, 75, 75, 75, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74,
            74, 74, 74, 74, 74, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73,
            73, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 71, 71,
            71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 70, 70, 70, 70, 70, 70,
            70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 69, 69, 69, 69, 69, 69, 69, 69, 69,
            69, 69, 69, 69, 69, 69, 69, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68,
            68, 68, 68, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 67, 66,
            66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 65, 65, 65, 65, 65,
            65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 64, 64, 64, 64, 64, 64, 64, 64, 64,
            64, 64, 64, 64, 64, 64, 64, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63,
            63, 63, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 62, 61, 61,
            61, 61, 61, 61, 61, 61, 61, 61, 61, 61, 61, 61, 61, 60, 60, 60, 60, 60, 60, 60,
            60, 60, 60, 60, 60, 60, 60, 60, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59,
            59, 59, 59, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 57, 57,
            57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 56, 56, 56, 56, 56, 56, 56, 56,
            56, 56, 56, 56, 56, 56, 56, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55,
            55, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 53, 53, 53, 53, 53,
            53, 53, 53, 53, 53, 53, 53, 53, 53, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52,
            52, 52, 52, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 50, 50, 50,
            50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 49, 49, 49, 49, 49, 49, 49, 49, 49, 49,
            49, 49, 49, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 47, 47, 47,
            47, 47, 47, 47, 47, 47, 47, 47, 47, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46,
            46, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 44, 44, 44, 44, 44, 44,
            44, 44, 44, 44, 44, 44, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 42, 42,
            42, 42, 42, 42, 42, 42, 42, 42, 42, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41,
            41, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 39, 39, 39, 39, 39, 39, 39, 39,
            39, 39, 39, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 37, 37, 37, 37, 37, 37,
            37, 37, 37, 37, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 35, 35, 35, 35, 35,
            35, 35, 35, 35, 35, 34, 34, 34, 34, 34, 34, 34, 34, 34, 33, 33, 33, 33, 33, 33,
            33, 33, 33, 33, 32, 32, 32, 32, 32, 32, 32, 32, 32, 31, 31, 31, 31, 31, 31, 31,
            31, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 29, 29, 29, 29, 29, 29, 29, 29, 28,
            28, 28, 28, 28, 28, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 26, 26, 26, 26, 26,
            26, 26, 26, 25, 25, 25, 25, 25, 25, 25, 24, 24, 24, 24, 24, 24, 24, 24, 23, 23,
            23, 23, 23, 23, 22, 22, 22, 22, 22, 22, 22, 21, 21, 21, 21, 21, 21, 20, 20, 20,
            20, 20, 20, 19, 19, 19, 19, 19, 19, 18, 18, 18, 18, 18, 17, 17, 17, 17, 17, 16,
            16, 16, 16, 16, 15, 15, 15, 15, 15, 14, 14, 14, 14, 13, 13, 13, 13, 12, 12, 12,
            11, 11, 11, 11, 10, 10, 10, 9, 9, 9, 8, 8, 7, 7, 6, 6, 5, 4, 4, 3,
            0
    };

    public static int[][] trackScripts = new int[9][1];
    public static int[][] trackCodes = new int[9][2];
    public static int[] trackSkins = new int[36];
    public static int[][] trackPaths = new int[9][4];
    public static int[][] objectLayouts = new int[1][0];
    public static int[][] trackObjects = objectLayouts;
    public static int[][] spawnPatterns = objectLayouts;
    public static int[] trackColors = new int[81];
    public static int[] roadProfile = new int[0];
    public static int[] obstacleSet = new int[9];
    public static int[] propSet = new int[9];
    public static int[] primaryColor = new int[9];
    public static int[] secondaryColor = new int[9];
    public static int[] accentColor = new int[9];
    public static int[] qualifyingTimes = new int[72];
    public static int[] referenceLapTimes = new int[1];
    public static int[] championshipPoints = new int[8];
    public static int[] points = championshipPoints;

    /** Riders 0 to 7; the player rides one of them in a quick race. */
    public static String[] riderNames = {
            "Marco Vela", "Tom Harker", "Luis Ortega", "Kenji Mori",
            "Pierre Lamy", "Jan de Wit", "Ivo Brandt", "Sam Keller"
    };
    /** Handling, brakes, top speed and acceleration of each rider, 0 to 100. */
    public static int[][] riderStats = {
            {80, 70, 90, 76}, {72, 84, 78, 80}, {88, 66, 82, 74}, {76, 78, 86, 70},
            {70, 90, 72, 86}, {84, 72, 76, 82}, {66, 80, 94, 68}, {78, 76, 80, 84}
    };

    /** The name keyboard: 36 reachable cells, then 4 blank ones. */
    public static String[] keyboardChars = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", " ", " ", " ", " "
    };
    /** Space and delete labels, two per language. */
    public static String[] keyboardActions = {
            "Space", "Delete", "Espace", "Effacer", "Spazio", "Cancella",
            "Leer", "L\u00f6schen", "Espacio", "Borrar"
    };

    /** One line every 12 pixels; the blank ones leave room for the version and the two images. */
    public static String[] creditLines = {
            "AlveRix", "", "", "", "", "", "", "A motorbike racing game",
            "for mobile phones", "", "GAME DESIGN", "AlveRix team", "", "PROGRAMMING",
            "AlveRix team", "", "GRAPHICS", "AlveRix team", "", "TRACKS", "AlveRix team",
            "", "MUSIC AND SOUND", "AlveRix team", "", "TEXTS", "English, French,",
            "Italian, German", "and Spanish", "", "TESTING", "AlveRix team", "", "",
            "Thanks for playing!", "", "Left soft key:", "more credits", "", "", "", "", "",
            "", "", "", "", "", "", "", "RIDERS", "Marco Vela, Tom Harker",
            "Luis Ortega, Kenji Mori", "Pierre Lamy, Jan de Wit", "Ivo Brandt, Sam Keller",
            "", "TEAMS", "Rosso Racing", "Union Team", "Sol Racing", "Kaze Works",
            "Bleu Moto", "Oranje Speed", "Blitz Team", "Star Racing", "", "Left soft key:",
            "back to the top"
    };

    /** Names of the default score entries, 12 characters each as the record store keeps them. */
    public static String[] defaultScoreNames = {
            "MARCO       ", "TOM         ", "LUIS        ", "KENJI       ",
            "PIERRE      ", "JAN         ", "IVO         ", "SAM         "
    };
    /** Eight entries per track: trial names, lap-record names, trial scores and lap times (ms). */
    public static String[] scoreNames = new String[72];
    public static String[] scoreDetails = new String[72];
    public static String[] lapTimeNames = scoreDetails;
    public static int[] scoreValues = {
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500,
            4000, 3500, 3000, 2500, 2000, 1500, 1000, 500
    };
    public static int[] scoreExtraValues = {
            118000, 119500, 121000, 122500, 124000, 125500, 127000, 128500,
            96000, 97500, 99000, 100500, 102000, 103500, 105000, 106500,
            104000, 105500, 107000, 108500, 110000, 111500, 113000, 114500,
            99000, 100500, 102000, 103500, 105000, 106500, 108000, 109500,
            112000, 113500, 115000, 116500, 118000, 119500, 121000, 122500,
            94000, 95500, 97000, 98500, 100000, 101500, 103000, 104500,
            100000, 101500, 103000, 104500, 106000, 107500, 109000, 110500,
            113000, 114500, 116000, 117500, 119000, 120500, 122000, 123500,
            121000, 122500, 124000, 125500, 127000, 128500, 130000, 131500
    };
    public static int[] scores = scoreValues;
    public static int[] lapTimes = scoreExtraValues;

    /** Nokia tone data for the effect, the event signal and the menu tune. */
    public static byte[] effectTone = {
            2, 74, 58, 64, 4, 0, 8, 10, 16, 36, 64, 0
    };
    public static byte[] eventTone = {
            2, 74, 58, 64, 4, 0, 8, 12, 17, 40, 72, 0
    };
    public static byte[] menuTune = {
            2, 74, 58, 81, 13, 50, 6, 8, 18, 36, 72, 104, 68, 82, 72, 108, 66, 68, 40, 0
    };
}
