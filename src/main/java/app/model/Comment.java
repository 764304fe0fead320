/*
 * Represents a comment filled by Gson from the JSON keys id, parent, author_name, date, content
 * and author_avatar_urls, and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same order: id, parent, author name, raw date, excerpt,
 * content, avatar URLs. getDate returns the stored date passed through DateFormatter, while
 * getRawDate returns it unchanged.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.portal.core.utility.DateFormatter;

public class Comment implements Parcelable {
    @SerializedName("id")
    private Double id;
    @SerializedName("parent")
    private Double parent;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("date")
    private String date;
    private String excerpt;
    @SerializedName("content")
    private Content content = new Content();
    @SerializedName("author_avatar_urls")
    private AvatarUrls authorAvatarUrls = new AvatarUrls();

    public Comment() {
    }

    /**
     * This constructor leaves excerpt null.
     */
    public Comment(Double id, Double parent, String authorName, String date, Content content,
                   AvatarUrls authorAvatarUrls) {
        this.id = id;
        this.parent = parent;
        this.authorName = authorName;
        this.date = date;
        this.content = content;
        this.authorAvatarUrls = authorAvatarUrls;
    }

    protected Comment(Parcel in) {
        // Reads must follow the exact order of writeToParcel, or later fields receive the wrong
        // bytes.
        id = in.readDouble();
        parent = in.readDouble();
        authorName = in.readString();
        date = in.readString();
        excerpt = in.readString();
        content = in.readParcelable(Content.class.getClassLoader());
        authorAvatarUrls = in.readParcelable(AvatarUrls.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public AvatarUrls getAuthorAvatarUrls() {
        return authorAvatarUrls;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Content getContent() {
        return content;
    }

    public String getDate() {
        return DateFormatter.format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getId() {
        return id;
    }

    public String getRawDate() {
        return date;
    }

    public Double getParent() {
        return parent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and parent must be non-null here, because writeDouble unboxes them and a null throws
        // NullPointerException.
        dest.writeDouble(id);
        dest.writeDouble(parent);
        dest.writeString(authorName);
        dest.writeString(date);
        dest.writeString(excerpt);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(authorAvatarUrls, flags);
    }
}
