package AlveRix;

/**
 * The game's text table in Spanish, indexed by the text constants of MotoGP2Canvas.
 */
public class LangES {
    public static String[] texts = {
        // 0: unused
        "", "",
        // 2: soft keys: back, exit, credits left key, select
        "Atr\u00e1s", "Salir", "M\u00e1s", "Selec.",
        // 6: credits title
        "Cr\u00e9ditos", "", "", "",
        // 10: trial results, info and best-score titles
        "Contrarreloj", "Info", "Mejores puntos", "", "", "", "", "", "", "", "", "", "",
        // 23: yes/no menu
        "S\u00ed", "No",
        // 25: off/on suffix
        ": no", ": s\u00ed",
        // 27: info screen labels
        "Acelerar", "Frenar", "Girar", "Caballito", "Stoppie", "Pausa", "Men\u00fas",
        // 34: info screen values
        "Arriba o 2", "Abajo o 8", "Izquierda/Derecha, 4/6", "* en recta", "# al frenar",
        "Tecla derecha", "Flechas y 5",
        // 41: bonus labels by type
        "Llegada ", "Curva limpia ", "Adelantamiento ", "Caballito ", "Stoppie ",
        // 46: options menu
        "Vueltas", "Sonido", "Cr\u00e9ditos",
        // 49: race length menu
        "1 vuelta", "2 vueltas", "3 vueltas", "4 vueltas",
        // 53: main menu
        "Carrera r\u00e1pida", "Campeonato", "Contrarreloj", "R\u00e9cord de vuelta", "Opciones",
        "Info",
        // 59: race menu
        "Salida", "Circuito", "Piloto", "Modo: ",
        // 63: lap record menu
        "Salida", "Circuito", "Piloto", "R\u00e9cords de vuelta",
        // 67: career screen titles
        "Nuevo piloto", "Tu nombre", "Nombre del equipo", "Piloto favorito", "Circuito favorito",
        "Modo de carrera", "Ajustes de la moto",
        // 74: setup point labels
        "Puntos totales", "Puntos libres",
        // 76: season title
        "Temporada",
        // 77: track info
        "Ronda ", "Pr\u00f3xima carrera", "", "Clasificaci\u00f3n", "Posici\u00f3n: ", "Puntos: ",
        "Circuito:",
        // 84: result titles
        "Resultado", "Clasificatoria",
        // 86: round status
        "Pendiente", "Completada", "",
        // 89: pre-race, pause and HUD labels
        "Fin de semana", "Pausa", "Tiempo restante", "Siguiente", "Clasificaci\u00f3n", "Puntos",
        "Puntos totales", "R\u00e9cords de vuelta", "Men\u00fa", "Opciones", "", "",
        // 101: ordinal suffixes by position
        "\u00ba", "\u00ba", "\u00ba", "\u00ba", "\u00ba", "\u00ba", "\u00ba", "\u00ba", "\u00ba",
        // 110: pause menus: qualifying, practice, race
        "Continuar", "Salir", "Continuar", "Salir", "Continuar", "Reiniciar", "Salir",
        // 117: confirmation prompts
        "\u00bfSeguro que", "quieres salir?", "quieres reiniciar?",
        // 120: pre-race menu
        "Entrenamientos", "Clasificatoria", "Carrera",
        // 123: profile menu
        "Empezar temporada", "Nombre: ", "Equipo: ", "Piloto: ", "Circuito: ",
        // 128: setup labels
        "Manejo", "Frenos", "Velocidad", "Aceler.",
        // 132: race summary labels
        "Circuito: ", "Clima: ", "Piloto: ", "Vueltas: ",
        // 136: track names
        "Suzuka", "Sachsenring", "Jerez", "Le Mans", "Mugello", "Donington", "Assen", "R\u00edo",
        "Sepang",
        // 145: track countries
        "Jap\u00f3n", "Alemania", "Espa\u00f1a", "Francia", "Italia", "Gran Breta\u00f1a",
        "Pa\u00edses Bajos", "Brasil", "Malasia",
        // 154: favourite track labels
        "JPN", "ALE", "ESP", "FRA", "ITA", "GBR", "HOL", "BRA", "",
        // 163: conditions
        "Seco", "Lluvia", "Noche",
        // 166: race lengths by lap count
        "", "1 vuelta", "2 vueltas", "3 vueltas", "4 vueltas", "",
        // 172: race modes
        "F\u00e1cil", "Normal", "Dif\u00edcil", "Experto",
        // 176: rider stat labels
        "Manejo", "Frenos", "Velocid.", "Aceler.",
        // 180: rider tags: number and country
        "7", "ITA", "21", "GBR", "15", "ESP", "3", "JPN", "19", "FRA", "11", "HOL", "24", "ALE",
        "5", "USA",
        // 196: rider info: age, name, team
        "Edad 26", "Marco Vela", "Rosso Racing", "Edad 31", "Tom Harker", "Union Team", "Edad 23",
        "Luis Ortega", "Sol Racing", "Edad 28", "Kenji Mori", "Kaze Works", "Edad 25",
        "Pierre Lamy", "Bleu Moto", "Edad 29", "Jan de Wit", "Oranje Speed", "Edad 33",
        "Ivo Brandt", "Blitz Team", "Edad 22", "Sam Keller", "Star Racing",
        // 220: season end title
        "Fin de temporada",
        // 221: career prompts
        "\u00bfSeguir la temporada?", "\u00bfGuardar la temporada?",
        // 223: info screen lines
        "Compite con siete rivales", "en nueve circuitos.", "", "CARRERA R\u00c1PIDA",
        "Elige un circuito, el", "clima, un piloto y el", "modo, y corre hasta la", "bandera.", "",
        "CAMPEONATO", "Crea tu piloto y corre", "una temporada de nueve", "rondas. Entrena, luego",
        "clasif\u00edcate para una", "buena posici\u00f3n de salida", "y suma puntos en la",
        "carrera. Los tres primeros", "ganan puntos de ajuste", "para la moto.", "", "CONTRARRELOJ",
        "Acrobacias, adelantamientos", "y curvas limpias dan", "puntos extra. Tienes una",
        "vuelta o dos minutos.", "", "R\u00c9CORD DE VUELTA", "Haz la vuelta m\u00e1s r\u00e1pida",
        "que puedas. Se guardan", "los mejores tiempos de", "cada circuito.", "",
        "La hierba y los rivales", "te frenan, y un golpe", "fuerte te tira de la moto.",
        "Las acrobacias, en recta.", "", "\u00a1Buena suerte!", "", "", "CONTROLES", ""
    };
}
