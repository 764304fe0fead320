package app.db;

import android.provider.BaseColumns;

/**
 * Supplies _ID and _COUNT from BaseColumns. Every table here keys on _ID.
 */
public class DbColumns implements BaseColumns {
    // Passed as the nullColumnHack argument of SQLiteDatabase.insert
    public static final String nullColumnHack = null;
}
