package AlveRix;

public class LangDE {
    public static String[] texts = {
        "", "", "Zurück", "Beenden", "Mehr", "Ausw."
    };
}
