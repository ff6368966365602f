package AlveRix;

public class LangEN {
    public static String[] texts = {
        "", "", "Back", "Exit", "More", "Select"
    };
}
