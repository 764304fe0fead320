/*
 * Stores and reads rows of the local SQLite table category through the database connection held by
 * DatabaseHelper. insert adds a row and returns its local row id, getAll reads every row sorted by
 * category_order into Category objects via readCategories, deleteByCategoryId removes rows by
 * category_id, and updateOrder changes the order of one row by its local id. Two ids coexist in
 * each row: _ID is the local primary key, and category_id is the value callers pass in.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.data.Category;

public class CategoryDao {

    /**
     * Fetched once in the constructor and kept for the object's life; every DAO gets it from the
     * one shared DatabaseHelper.
     */
    private SQLiteDatabase database;

    public CategoryDao(Context context) {
        this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public int insert(int id, String name, int order) {
        ContentValues values = new ContentValues();
        values.put("category_id", id);
        values.put("category_name", name);
        values.put("category_order", order);
        // SQLiteDatabase.insert returns a long row id, or -1 on failure; the int cast keeps -1 as
        // is.
        return (int) database.insert("category", DbColumns.nullColumnHack, values);
    }

    public ArrayList<Category> getAll() {
        String[] COLUMNS = {
                DbColumns._ID,
                "category_id",
                "category_name",
                "category_order",
        };

        // Ascending by category_order; rows with equal order values come back in no guaranteed
        // relative order.
        String ORDER_BY = "category_order";
        Cursor cursor = database.query("category", COLUMNS,
                null, null, null, null, ORDER_BY);

        return readCategories(cursor);
    }

    public void deleteByCategoryId(int categoryId) {
        String WHERE = "category_id=?";
        String[] WHERE_ARGS = {String.valueOf(categoryId)};
        // Removes every row with a matching category_id, so duplicate rows inserted with the same
        // id are all deleted.
        this.database.delete("category", WHERE, WHERE_ARGS);
    }

    /**
     * Matches the local _ID column, not category_id, so rowId here must be the row id that insert
     * returned.
     */
    public void updateOrder(int rowId, int order) {
        String WHERE = DbColumns._ID + "=?";
        String[] WHERE_ARGS = {String.valueOf(rowId)};
        ContentValues content = new ContentValues();
        content.put("category_order", order);
        database.update("category", content, WHERE, WHERE_ARGS);
    }

    private ArrayList<Category> readCategories(Cursor cursor) {
        ArrayList<Category> categories = new ArrayList<>();
        // A null cursor, or one with no rows (moveToFirst returns false), both yield an empty
        // list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int _id = cursor.getInt(cursor.getColumnIndexOrThrow(DbColumns._ID));
                    int cid = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
                    String cName = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
                    int order = cursor.getInt(cursor.getColumnIndexOrThrow("category_order"));

                    categories.add(new Category(_id, cid, cName, order));
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers only ever receive the finished list.
            cursor.close();
        }
        return categories;
    }
}
