package AlveRix;

/**
 * The game's text table in German, indexed by the text constants of MotoGP2Canvas.
 */
public class LangDE {
    public static String[] texts = {
        // 0: unused
        "", "",
        // 2: soft keys: back, exit, credits left key, select
        "Zur\u00fcck", "Beenden", "Mehr", "Ausw.",
        // 6: credits title
        "Mitwirkende", "", "", "",
        // 10: trial results, info and best-score titles
        "Zeitfahren", "Info", "Bestenliste", "", "", "", "", "", "", "", "", "", "",
        // 23: yes/no menu
        "Ja", "Nein",
        // 25: off/on suffix
        ": Aus", ": An",
        // 27: info screen labels
        "Gas geben", "Bremsen", "Lenken", "Wheelie", "Stoppie", "Pause", "Men\u00fcs",
        // 34: info screen values
        "Hoch oder 2", "Runter oder 8", "Links/Rechts, 4/6", "* auf der Geraden", "# beim Bremsen",
        "Rechte Softtaste", "Pfeile und 5",
        // 41: bonus labels by type
        "Zieleinlauf ", "Saubere Kurve ", "\u00dcberholen ", "Wheelie ", "Stoppie ",
        // 46: options menu
        "Renndistanz", "Ton", "Mitwirkende",
        // 49: race length menu
        "1 Runde", "2 Runden", "3 Runden", "4 Runden",
        // 53: main menu
        "Schnelles Rennen", "Meisterschaft", "Zeitfahren", "Rundenrekord", "Optionen", "Info",
        // 59: race menu
        "Rennstart", "Strecke", "Fahrer", "Modus:",
        // 63: lap record menu
        "Start", "Strecke", "Fahrer", "Rundenrekorde",
        // 67: career screen titles
        "Neue Karriere", "Dein Name", "Teamname", "Lieblingsfahrer", "Lieblingsstrecke",
        "Rennmodus", "Motorrad-Setup",
        // 74: setup point labels
        "Punkte gesamt", "Punkte \u00fcbrig",
        // 76: season title
        "Saison",
        // 77: track info
        "Lauf ", "N\u00e4chstes Rennen", "", "Wertung", "Platz: ", "Punkte: ", "Strecke:",
        // 84: result titles
        "Rennergebnis", "Qualifikation",
        // 86: round status
        "Kommt noch", "Gefahren", "",
        // 89: pre-race, pause and HUD labels
        "Rennwochenende", "Pause", "Restzeit", "Weiter", "Gesamtwertung", "Punkte", "Gesamtpunkte",
        "Rundenrekorde", "Men\u00fc", "Optionen", "", "",
        // 101: ordinal suffixes by position
        ".", ".", ".", ".", ".", ".", ".", ".", ".",
        // 110: pause menus: qualifying, practice, race
        "Weiter", "Beenden", "Weiter", "Beenden", "Weiter", "Neustart", "Beenden",
        // 117: confirmation prompts
        "Bist du sicher, dass", "du beenden willst?", "du neu starten willst?",
        // 120: pre-race menu
        "Training", "Qualifikation", "Rennen",
        // 123: profile menu
        "Saison starten", "Name: ", "Team: ", "Fahrer: ", "Strecke: ",
        // 128: setup labels
        "Handling", "Bremsen", "Topspeed", "Beschl.",
        // 132: race summary labels
        "Strecke: ", "Wetter: ", "Fahrer: ", "Runden: ",
        // 136: track names
        "Suzuka", "Sachsenring", "Jerez", "Le Mans", "Mugello", "Donington", "Assen", "R\u00edo",
        "Sepang",
        // 145: track countries
        "Japan", "Deutschland", "Spanien", "Frankreich", "Italien", "Gro\u00dfbritannien",
        "Niederlande", "Brasilien", "Malaysia",
        // 154: favourite track labels
        "JPN", "DEU", "ESP", "FRA", "ITA", "GBR", "NLD", "BRA", "",
        // 163: conditions
        "Trocken", "Regen", "Nacht",
        // 166: race lengths by lap count
        "", "1 Runde", "2 Runden", "3 Runden", "4 Runden", "",
        // 172: race modes
        "Leicht", "Normal", "Schwer", "Experte",
        // 176: rider stat labels
        "Handling", "Bremsen", "Speed", "Beschl.",
        // 180: rider tags: number and country
        "7", "ITA", "21", "GBR", "15", "ESP", "3", "JPN", "19", "FRA", "11", "NLD", "24", "DEU",
        "5", "USA",
        // 196: rider info: age, name, team
        "Alter 26", "Marco Vela", "Rosso Racing", "Alter 31", "Tom Harker", "Union Team",
        "Alter 23", "Luis Ortega", "Sol Racing", "Alter 28", "Kenji Mori", "Kaze Works", "Alter 25",
        "Pierre Lamy", "Bleu Moto", "Alter 29", "Jan de Wit", "Oranje Speed", "Alter 33",
        "Ivo Brandt", "Blitz Team", "Alter 22", "Sam Keller", "Star Racing",
        // 220: season end title
        "Saisonende",
        // 221: career prompts
        "Karriere fortsetzen?", "Karriere speichern?",
        // 223: info screen lines
        "Fahre gegen sieben Gegner", "auf neun Strecken.", "", "SCHNELLES RENNEN",
        "W\u00e4hle Strecke, Wetter,", "Fahrer und Modus und", "fahre bis zur Zielflagge.", "",
        "MEISTERSCHAFT", "Erstelle deinen Fahrer", "und fahre eine Saison",
        "mit neun L\u00e4ufen. Nach", "dem Training bringt die", "Qualifikation deinen",
        "Startplatz, im Rennen", "gibt es Punkte. Die", "ersten drei bekommen",
        "Setup-Punkte f\u00fcr das", "Motorrad.", "", "ZEITFAHREN",
        "Tricks, \u00dcberholman\u00f6ver", "und saubere Kurven geben", "Bonuspunkte. Du hast",
        "eine Runde oder zwei", "Minuten Zeit.", "", "RUNDENREKORD", "Fahre die schnellste",
        "Runde. Die besten Zeiten", "jeder Strecke bleiben.", "", "Gras und Gegner bremsen",
        "dich, ein harter Sto\u00df", "wirft dich ab. Tricks", "gehen nur geradeaus.", "",
        "Viel Gl\u00fcck!", "", "", "STEUERUNG", ""
    };
}
