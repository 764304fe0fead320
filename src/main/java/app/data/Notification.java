/*
 * Holds one notification as read from storage; its fields are set once in the constructor and only
 * read afterwards.
 */
package app.data;

/**
 * A row of the notifications table; url is its content_url and read its not_status.
 */
public class Notification {

    private int id;
    private String title;
    private String message;
    private String url;
    /**
     * True when the stored status is 1; the adapter shows unread titles in bold.
     */
    private boolean read;

    public Notification(int id, String title, String message, String url, boolean read) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.url = url;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }
}
