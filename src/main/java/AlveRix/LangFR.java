package AlveRix;

public class LangFR {
    public static String[] texts = {
        "", "", "Retour", "Quitter", "Suite", "Sélect."
    };
}
