package AlveRix;

public class LangES {
    public static String[] texts = {
        "", "", "Atrás", "Salir", "Más", "Selec."
    };
}
