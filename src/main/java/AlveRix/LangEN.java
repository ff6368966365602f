package AlveRix;

/**
 * The game's text table in English, indexed by the text constants of MotoGP2Canvas.
 */
public class LangEN {
    public static String[] texts = {
        // 0: unused
        "", "",
        // 2: soft keys: back, exit, credits left key, select
        "Back", "Exit", "More", "Select",
        // 6: credits title
        "Credits", "", "", "",
        // 10: trial results, info and best-score titles
        "Time trial", "Info", "Best scores", "", "", "", "", "", "", "", "", "", "",
        // 23: yes/no menu
        "Yes", "No",
        // 25: off/on suffix
        ": Off", ": On",
        // 27: info screen labels
        "Accelerate", "Brake", "Steer", "Wheelie", "Stoppie", "Pause", "Menus",
        // 34: info screen values
        "Up or 2", "Down or 8", "Left/Right or 4/6", "* on a straight", "# while braking",
        "Right soft key", "Arrows and 5",
        // 41: bonus labels by type
        "Finish ", "Clean corner ", "Overtake ", "Wheelie ", "Stoppie ",
        // 46: options menu
        "Race length", "Sound", "Credits",
        // 49: race length menu
        "1 lap", "2 laps", "3 laps", "4 laps",
        // 53: main menu
        "Quick race", "Championship", "Time trial", "Lap record", "Options", "Info",
        // 59: race menu
        "Start race", "Track", "Rider", "Mode: ",
        // 63: lap record menu
        "Start", "Track", "Rider", "Lap records",
        // 67: career screen titles
        "New career", "Your name", "Team name", "Favourite rider", "Favourite track", "Race mode",
        "Bike setup",
        // 74: setup point labels
        "Points total", "Points left",
        // 76: season title
        "Season",
        // 77: track info
        "Round ", "Next race", "", "Standing", "Position: ", "Points: ", "Circuit:",
        // 84: result titles
        "Race result", "Qualifying",
        // 86: round status
        "Upcoming", "Completed", "",
        // 89: pre-race, pause and HUD labels
        "Race weekend", "Paused", "Time left", "Next", "Standings", "Score", "Total score",
        "Lap records", "Menu", "Options", "", "",
        // 101: ordinal suffixes by position
        "th", "st", "nd", "rd", "th", "th", "th", "th", "th",
        // 110: pause menus: qualifying, practice, race
        "Continue", "Quit", "Continue", "Quit", "Continue", "Restart", "Quit",
        // 117: confirmation prompts
        "Are you sure", "you want to quit?", "you want to restart?",
        // 120: pre-race menu
        "Practice", "Qualifying", "Race",
        // 123: profile menu
        "Start season", "Name: ", "Team: ", "Rider: ", "Track: ",
        // 128: setup labels
        "Handling", "Brakes", "Top speed", "Accel.",
        // 132: race summary labels
        "Track: ", "Weather: ", "Rider: ", "Laps: ",
        // 136: track names
        "Suzuka", "Sachsenring", "Jerez", "Le Mans", "Mugello", "Donington", "Assen", "R\u00edo",
        "Sepang",
        // 145: track countries
        "Japan", "Germany", "Spain", "France", "Italy", "Great Britain", "Netherlands", "Brazil",
        "Malaysia",
        // 154: favourite track labels
        "JPN", "GER", "ESP", "FRA", "ITA", "GBR", "NED", "BRA", "",
        // 163: conditions
        "Dry", "Rain", "Night",
        // 166: race lengths by lap count
        "", "1 lap", "2 laps", "3 laps", "4 laps", "",
        // 172: race modes
        "Easy", "Normal", "Hard", "Expert",
        // 176: rider stat labels
        "Handling", "Brakes", "Top speed", "Accel.",
        // 180: rider tags: number and country
        "7", "ITA", "21", "GBR", "15", "ESP", "3", "JPN", "19", "FRA", "11", "NED", "24", "GER",
        "5", "USA",
        // 196: rider info: age, name, team
        "Age 26", "Marco Vela", "Rosso Racing", "Age 31", "Tom Harker", "Union Team", "Age 23",
        "Luis Ortega", "Sol Racing", "Age 28", "Kenji Mori", "Kaze Works", "Age 25", "Pierre Lamy",
        "Bleu Moto", "Age 29", "Jan de Wit", "Oranje Speed", "Age 33", "Ivo Brandt", "Blitz Team",
        "Age 22", "Sam Keller", "Star Racing",
        // 220: season end title
        "Season over",
        // 221: career prompts
        "Continue career?", "Save career?",
        // 223: info screen lines
        "Race against seven rivals", "on nine circuits.", "", "QUICK RACE",
        "Pick a track, the weather,", "a rider and the mode,", "then race to the flag.", "",
        "CHAMPIONSHIP", "Create your rider and", "race a season of nine", "rounds. Practice, then",
        "qualify for a good grid", "place and score points", "in the race. Top three",
        "finishers earn setup", "points for the bike.", "", "TIME TRIAL", "Tricks, overtakes and",
        "clean corners earn bonus", "points. You have one lap", "or two minutes.", "", "LAP RECORD",
        "Set the fastest lap you", "can. The best times of", "every track are kept.", "",
        "Grass and rivals slow", "you down, and a hard hit", "makes you fall. Tricks",
        "need a straight line.", "", "CONTROLS", ""
    };
}
