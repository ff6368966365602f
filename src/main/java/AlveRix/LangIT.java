package AlveRix;

/**
 * The game's text table in Italian, indexed by the text constants of MotoGP2Canvas.
 */
public class LangIT {
    public static String[] texts = {
        // 0: unused
        "", "",
        // 2: soft keys: back, exit, credits left key, select
        "Indietro", "Esci", "Altro", "Sel.",
        // 6: credits title
        "Crediti", "", "", "",
        // 10: trial results, info and best-score titles
        "Prova a tempo", "Info", "Punteggi migliori", "", "", "", "", "", "", "", "", "", "",
        // 23: yes/no menu
        "S\u00ec", "No",
        // 25: off/on suffix
        ": no", ": s\u00ec",
        // 27: info screen labels
        "Accelera", "Frena", "Sterza", "Impennata", "Stoppie", "Pausa", "Menu",
        // 34: info screen values
        "Su o 2", "Gi\u00f9 o 8", "Sinistra/Destra, 4/6", "* in rettilineo", "# in frenata",
        "Tasto destro", "Frecce e 5",
        // 41: bonus labels by type
        "Arrivo ", "Curva pulita ", "Sorpasso ", "Impennata ", "Stoppie ",
        // 46: options menu
        "Numero di giri", "Suono", "Crediti",
        // 49: race length menu
        "1 giro", "2 giri", "3 giri", "4 giri",
        // 53: main menu
        "Gara veloce", "Campionato", "Prova a tempo", "Record sul giro", "Opzioni", "Info",
        // 59: race menu
        "Via", "Circuito", "Pilota", "Modo: ",
        // 63: lap record menu
        "Via", "Circuito", "Pilota", "Record sul giro",
        // 67: career screen titles
        "Nuova carriera", "Il tuo nome", "Nome squadra", "Pilota preferito", "Circuito preferito",
        "Modalit\u00e0", "Assetto moto",
        // 74: setup point labels
        "Punti totali", "Punti rimasti",
        // 76: season title
        "Stagione",
        // 77: track info
        "Gara ", "Prossima gara", "", "Classifica", "Posizione: ", "Punti: ", "Circuito:",
        // 84: result titles
        "Risultato", "Qualifiche",
        // 86: round status
        "In arrivo", "Completata", "",
        // 89: pre-race, pause and HUD labels
        "Weekend di gara", "Pausa", "Tempo rimasto", "Avanti", "Classifica", "Punti",
        "Punteggio totale", "Record sul giro", "Menu", "Opzioni", "", "",
        // 101: ordinal suffixes by position
        "\u00b0", "\u00b0", "\u00b0", "\u00b0", "\u00b0", "\u00b0", "\u00b0", "\u00b0", "\u00b0",
        // 110: pause menus: qualifying, practice, race
        "Continua", "Esci", "Continua", "Esci", "Continua", "Ricomincia", "Esci",
        // 117: confirmation prompts
        "Sei sicuro", "di voler uscire?", "di voler ricominciare?",
        // 120: pre-race menu
        "Prove libere", "Qualifiche", "Gara",
        // 123: profile menu
        "Inizia stagione", "Nome: ", "Squadra: ", "Pilota: ", "Circuito: ",
        // 128: setup labels
        "Guidabilit\u00e0", "Freni", "Velocit\u00e0", "Accel.",
        // 132: race summary labels
        "Circuito: ", "Meteo: ", "Pilota: ", "Giri: ",
        // 136: track names
        "Suzuka", "Sachsenring", "Jerez", "Le Mans", "Mugello", "Donington", "Assen", "R\u00edo",
        "Sepang",
        // 145: track countries
        "Giappone", "Germania", "Spagna", "Francia", "Italia", "Gran Bretagna", "Olanda", "Brasile",
        "Malesia",
        // 154: favourite track labels
        "GIA", "GER", "SPA", "FRA", "ITA", "GBR", "OLA", "BRA", "",
        // 163: conditions
        "Asciutto", "Pioggia", "Notte",
        // 166: race lengths by lap count
        "", "1 giro", "2 giri", "3 giri", "4 giri", "",
        // 172: race modes
        "Facile", "Normale", "Difficile", "Esperto",
        // 176: rider stat labels
        "Guida", "Freni", "Velocit\u00e0", "Accel.",
        // 180: rider tags: number and country
        "7", "ITA", "21", "GBR", "15", "SPA", "3", "GIA", "19", "FRA", "11", "OLA", "24", "GER",
        "5", "USA",
        // 196: rider info: age, name, team
        "Et\u00e0 26", "Marco Vela", "Rosso Racing", "Et\u00e0 31", "Tom Harker", "Union Team",
        "Et\u00e0 23", "Luis Ortega", "Sol Racing", "Et\u00e0 28", "Kenji Mori", "Kaze Works",
        "Et\u00e0 25", "Pierre Lamy", "Bleu Moto", "Et\u00e0 29", "Jan de Wit", "Oranje Speed",
        "Et\u00e0 33", "Ivo Brandt", "Blitz Team", "Et\u00e0 22", "Sam Keller", "Star Racing",
        // 220: season end title
        "Fine stagione",
        // 221: career prompts
        "Continuare la carriera?", "Salvare la carriera?",
        // 223: info screen lines
        "Sfida sette avversari", "su nove circuiti.", "", "GARA VELOCE", "Scegli un circuito,",
        "il meteo, un pilota e", "la modalit\u00e0, poi corri", "fino alla bandiera.", "",
        "CAMPIONATO", "Crea il tuo pilota e", "corri una stagione di", "nove gare. Fai le prove",
        "libere, poi le qualifiche", "per una buona posizione", "in griglia, e conquista",
        "punti in gara. I primi", "tre ricevono punti per", "l'assetto della moto.", "",
        "PROVA A TEMPO", "Acrobazie, sorpassi e", "curve pulite danno punti",
        "bonus. Hai un giro o", "due minuti di tempo.", "", "RECORD SUL GIRO",
        "Fai il giro pi\u00f9 veloce", "che puoi. I tempi migliori", "di ogni circuito",
        "vengono salvati.", "", "L'erba e gli avversari", "ti rallentano, e un urto",
        "forte ti fa cadere. Le", "acrobazie si fanno solo", "in rettilineo.", "", "Buona fortuna!",
        "", "COMANDI", ""
    };
}
