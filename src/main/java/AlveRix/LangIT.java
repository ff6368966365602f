package AlveRix;

public class LangIT {
    public static String[] texts = {
        "", "", "Indietro", "Esci", "Altro", "Sel."
    };
}
