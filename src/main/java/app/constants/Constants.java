package app.constants;

public class Constants {

    /**
     * Boxed Doubles. Compare them with equals, since == compares references.
     */
    public static final Double DEFAULT_DELAY = 1000.0;
    public static final Double NO_DELAY = 0.0;
}
