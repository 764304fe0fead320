/*
 * Declares two public Double constants, NEW_COMMENT_ID and NO_PARENT, shared app-wide.
 */
package app.constants;

public class Constants {

    public static final Double NEW_COMMENT_ID = 1000.0;
    public static final Double NO_PARENT = 0.0;
}
