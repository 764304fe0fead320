/*
 * Reads and changes rows of the notifications table through one SQLite database, fetched from the
 * DatabaseHelper singleton in the constructor and kept for the store's life; no method closes it.
 * getAll queries every row newest first, and readNotifications turns the cursor into Notification
 * objects, closing it afterwards. markAsRead, delete and deleteAll write straight to the table by
 * _ID or for all rows, so a later getAll sees the change.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.data.Notification;

/**
 * Reads and writes the notifications table through the writable database of the shared helper.
 * not_status holds 1 once a notification is read; 0 or no status means unread.
 */
public class NotificationStore {

    private SQLiteDatabase database;

    public NotificationStore(Context context) {
        // getWritableDatabase may create or upgrade the database on its first call.
        this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public ArrayList<Notification> getAll() {
        String[] COLUMNS = {
                DbColumns._ID,
                "not_title",
                "not_message",
                "content_url",
                "not_status",
        };

        // Newest (highest _ID) first.
        String ORDER_BY = DbColumns._ID + " DESC";
        Cursor cursor = database.query("notifications", COLUMNS,
                null, null, null, null, ORDER_BY);

        return readNotifications(cursor);
    }

    /**
     * An id with no matching row updates nothing and raises no error.
     */
    public void markAsRead(int id, boolean read) {
        String WHERE = DbColumns._ID + "=?";
        String[] WHERE_ARGS = {String.valueOf(id)};
        ContentValues content = new ContentValues();
        content.put("not_status", read ? 1 : 0);
        database.update("notifications", content, WHERE, WHERE_ARGS);
    }

    public void delete(int id) {
        String WHERE = DbColumns._ID + "=?";
        String[] WHERE_ARGS = {String.valueOf(id)};
        this.database.delete("notifications", WHERE, WHERE_ARGS);
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        this.database.delete("notifications", null, null);
    }

    private ArrayList<Notification> readNotifications(Cursor cursor) {
        ArrayList<Notification> notifications = new ArrayList<>();
        // A null cursor gives an empty list.
        if (cursor != null) {
            // moveToFirst is false for an empty result, so no rows gives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                    // from the query's projection.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(DbColumns._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("not_title"));
                    String message = cursor.getString(cursor.getColumnIndexOrThrow("not_message"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("content_url"));
                    // getInt reads a null status as 0, so a new row counts as unread.
                    boolean read = cursor.getInt(cursor.getColumnIndexOrThrow("not_status")) == 1;

                    notifications.add(new Notification(id, title, message, url, read));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return notifications;
    }
}
