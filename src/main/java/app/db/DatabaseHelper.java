/*
 * Owns the app's SQLite database file and creates three tables, notifications, favourite and
 * category, on first open. getInstance builds one shared helper that the DAOs ask for writable
 * databases. Any version change, up or down, drops all three tables and recreates them, so stored
 * rows are lost.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "web_aoo.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    /**
     * Creates the helper on the first call only; later calls ignore their context argument and
     * return the same object.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; each _ID is an INTEGER PRIMARY KEY, so
     * SQLite fills it with the row id on insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notifications (" +
                DbColumns._ID + " INTEGER PRIMARY KEY," +
                "not_title TEXT," +
                "not_message TEXT," +
                "content_url TEXT," +
                "not_status TEXT " +
                ")");

        db.execSQL("CREATE TABLE favourite (" +
                DbColumns._ID + " INTEGER PRIMARY KEY," +
                "post_id INTEGER," +
                "post_image TEXT," +
                "post_title TEXT," +
                "post_date TEXT," +
                "category_name TEXT " +
                ")");

        db.execSQL("CREATE TABLE category (" +
                DbColumns._ID + " INTEGER PRIMARY KEY," +
                "category_id INTEGER," +
                "category_name TEXT," +
                "category_order INTEGER " +
                ")");
    }

    /**
     * Routed to onUpgrade so a downgrade rebuilds the schema instead of raising the
     * SQLiteOpenHelper default exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        db.execSQL("DROP TABLE IF EXISTS category");
        // Rebuilds the schema after the drops; IF EXISTS lets the drops succeed even if some
        // tables are absent.
        this.onCreate(db);
    }
}
