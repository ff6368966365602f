package AlveRix;

/**
 * The game's text table in French, indexed by the text constants of MotoGP2Canvas.
 */
public class LangFR {
    public static String[] texts = {
        // 0: unused
        "", "",
        // 2: soft keys: back, exit, credits left key, select
        "Retour", "Quitter", "Suite", "S\u00e9lect.",
        // 6: credits title
        "Cr\u00e9dits", "", "", "",
        // 10: trial results, info and best-score titles
        "Contre-la-montre", "Infos", "Meilleurs scores", "", "", "", "", "", "", "", "", "", "",
        // 23: yes/no menu
        "Oui", "Non",
        // 25: off/on suffix
        " : non", " : oui",
        // 27: info screen labels
        "Acc\u00e9l\u00e9rer", "Freiner", "Tourner", "Wheeling", "Stoppie", "Pause", "Menus",
        // 34: info screen values
        "Haut ou 2", "Bas ou 8", "Gauche/Droite, 4/6", "* en ligne droite", "# en freinant",
        "Touche droite", "Fl\u00e8ches et 5",
        // 41: bonus labels by type
        "Arriv\u00e9e ", "Virage propre ", "D\u00e9passement ", "Wheeling ", "Stoppie ",
        // 46: options menu
        "Nombre de tours", "Son", "Cr\u00e9dits",
        // 49: race length menu
        "1 tour", "2 tours", "3 tours", "4 tours",
        // 53: main menu
        "Course rapide", "Championnat", "Contre-la-montre", "Record du tour", "Options", "Infos",
        // 59: race menu
        "D\u00e9part", "Circuit", "Pilote", "Mode : ",
        // 63: lap record menu
        "D\u00e9part", "Circuit", "Pilote", "Records du tour",
        // 67: career screen titles
        "Nouvelle carri\u00e8re", "Votre nom", "Nom d'\u00e9quipe", "Pilote pr\u00e9f\u00e9r\u00e9",
        "Circuit pr\u00e9f\u00e9r\u00e9", "Mode de course", "R\u00e9glages moto",
        // 74: setup point labels
        "Points au total", "Points restants",
        // 76: season title
        "Saison",
        // 77: track info
        "Manche ", "Prochaine course", "", "Classement", "Position : ", "Points : ", "Circuit :",
        // 84: result titles
        "R\u00e9sultat", "Qualifications",
        // 86: round status
        "\u00c0 venir", "Termin\u00e9e", "",
        // 89: pre-race, pause and HUD labels
        "Week-end de course", "Pause", "Temps restant", "Suivant", "Classement", "Score",
        "Score total", "Records du tour", "Menu", "Options", "", "",
        // 101: ordinal suffixes by position
        "e", "er", "e", "e", "e", "e", "e", "e", "e",
        // 110: pause menus: qualifying, practice, race
        "Continuer", "Quitter", "Continuer", "Quitter", "Continuer", "Recommencer", "Quitter",
        // 117: confirmation prompts
        "\u00cates-vous s\u00fbr", "de vouloir quitter ?", "de vouloir recommencer ?",
        // 120: pre-race menu
        "Essais", "Qualifications", "Course",
        // 123: profile menu
        "Commencer la saison", "Nom : ", "\u00c9quipe : ", "Pilote : ", "Circuit : ",
        // 128: setup labels
        "Maniabilit\u00e9", "Freins", "Vitesse max.", "Acc\u00e9l.",
        // 132: race summary labels
        "Circuit : ", "M\u00e9t\u00e9o : ", "Pilote : ", "Tours : ",
        // 136: track names
        "Suzuka", "Sachsenring", "Jerez", "Le Mans", "Mugello", "Donington", "Assen", "R\u00edo",
        "Sepang",
        // 145: track countries
        "Japon", "Allemagne", "Espagne", "France", "Italie", "Grande-Bretagne", "Pays-Bas",
        "Br\u00e9sil", "Malaisie",
        // 154: favourite track labels
        "JAP", "ALL", "ESP", "FRA", "ITA", "GBR", "P-B", "BRE", "",
        // 163: conditions
        "Sec", "Pluie", "Nuit",
        // 166: race lengths by lap count
        "", "1 tour", "2 tours", "3 tours", "4 tours", "",
        // 172: race modes
        "Facile", "Normal", "Difficile", "Expert",
        // 176: rider stat labels
        "Maniab.", "Freins", "Vitesse", "Acc\u00e9l.",
        // 180: rider tags: number and country
        "7", "ITA", "21", "GBR", "15", "ESP", "3", "JAP", "19", "FRA", "11", "P-B", "24", "ALL",
        "5", "USA",
        // 196: rider info: age, name, team
        "\u00c2ge 26", "Marco Vela", "Rosso Racing", "\u00c2ge 31", "Tom Harker", "Union Team",
        "\u00c2ge 23", "Luis Ortega", "Sol Racing", "\u00c2ge 28", "Kenji Mori", "Kaze Works",
        "\u00c2ge 25", "Pierre Lamy", "Bleu Moto", "\u00c2ge 29", "Jan de Wit", "Oranje Speed",
        "\u00c2ge 33", "Ivo Brandt", "Blitz Team", "\u00c2ge 22", "Sam Keller", "Star Racing",
        // 220: season end title
        "Fin de saison",
        // 221: career prompts
        "Continuer la carri\u00e8re ?", "Sauver la carri\u00e8re ?",
        // 223: info screen lines
        "Affrontez sept rivaux", "sur neuf circuits.", "", "COURSE RAPIDE",
        "Choisissez un circuit,", "la m\u00e9t\u00e9o, un pilote et", "le mode, puis foncez.", "",
        "CHAMPIONNAT", "Cr\u00e9ez votre pilote et", "courez une saison de",
        "neuf manches : essais,", "qualifications pour la", "grille, puis la course",
        "pour marquer des points.", "Le podium gagne des", "points de r\u00e9glage.", "",
        "CONTRE-LA-MONTRE", "Figures, d\u00e9passements et", "virages propres donnent",
        "des bonus. Vous avez un", "tour ou deux minutes.", "", "RECORD DU TOUR",
        "Signez le tour le plus", "rapide. Les meilleurs", "temps sont gard\u00e9s.", "",
        "L'herbe et les rivaux", "vous ralentissent, un", "choc vous fait tomber.",
        "Figures en ligne droite.", "", "COMMANDES", ""
    };
}
