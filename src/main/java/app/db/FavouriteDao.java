/*
 * Keeps favourite posts in the favourite table through the shared DatabaseHelper connection.
 * insert stores a post's id, image, title, date and category name and returns the new local row
 * id; getAll returns every row, most recent insert first, built into Favourite objects by
 * readFavourites; deleteByPostId and clearAll remove rows. Rows are keyed locally by _ID, while
 * callers identify posts by post_id.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.data.Favourite;

public class FavouriteDao {

    private SQLiteDatabase database;

    public FavouriteDao(Context context) {
        this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public ArrayList<Favourite> getAll() {
        String[] COLUMNS = {
                DbColumns._ID,
                "post_image",
                "post_id",
                "post_title",
                "post_date",
                "category_name",
        };

        // Descending _ID lists the latest inserts first, since SQLite normally gives each new row
        // a larger row id.
        String ORDER_BY = DbColumns._ID + " DESC";
        Cursor cursor = database.query("favourite", COLUMNS,
                null, null, null, null, ORDER_BY);

        return readFavourites(cursor);
    }

    /**
     * No duplicate check is made: inserting the same postId twice creates two rows.
     */
    public int insert(int postId, String postImage, String postTitle, String postDate, String categoryName) {
        ContentValues values = new ContentValues();
        values.put("post_id", postId);
        values.put("post_image", postImage);
        values.put("post_title", postTitle);
        values.put("post_date", postDate);
        values.put("category_name", categoryName);

        // Returns -1 when the insert fails, otherwise the new _ID.
        return (int) database.insert("favourite", DbColumns.nullColumnHack, values);
    }

    public void deleteByPostId(int postId) {
        String WHERE = "post_id=?";
        String[] WHERE_ARGS = {String.valueOf(postId)};
        // Deletes every row with that post_id, including any duplicates.
        this.database.delete("favourite", WHERE, WHERE_ARGS);
    }

    public void clearAll() {
        // A null where clause deletes all rows in the table.
        this.database.delete("favourite", null, null);
    }

    private ArrayList<Favourite> readFavourites(Cursor cursor) {
        ArrayList<Favourite> favourites = new ArrayList<>();
        // A null or empty cursor gives an empty list; the cursor is closed once read.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int fav_id = cursor.getInt(cursor.getColumnIndexOrThrow(DbColumns._ID));
                    int post_id = cursor.getInt(cursor.getColumnIndexOrThrow("post_id"));
                    String post_img = cursor.getString(cursor.getColumnIndexOrThrow("post_image"));
                    String post_title = cursor.getString(cursor.getColumnIndexOrThrow("post_title"));
                    String post_date = cursor.getString(cursor.getColumnIndexOrThrow("post_date"));
                    String category_name = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));

                    // The Favourite arguments follow the order row id, post id, image, title,
                    // date, category name, which differs from COLUMNS; reading columns by name
                    // keeps the mapping right.
                    favourites.add(new Favourite(fav_id, post_id, post_img, post_title, post_date, category_name));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return favourites;
    }
}
