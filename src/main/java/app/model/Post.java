/*
 * Represents a post filled by Gson from the JSON keys id, date, link, title, content, _embedded
 * and _links, with nested RenderedContent, Content, EmbeddedData and Links objects. It is
 * Parcelable so a Post can be handed between components. The parcel layout is id, link, title,
 * content, embedded, date, links, and the Parcel constructor reads in exactly that order. getDate
 * returns the raw date string without formatting.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.model.embedded.EmbeddedData;
import app.model.embedded.RenderedContent;

public class Post implements Parcelable {

    @SerializedName("id")
    private Double id;
    @SerializedName(value = "date")
    private String date;
    @SerializedName("link")
    private String link;
    @SerializedName("title")
    private RenderedContent title = new RenderedContent();
    @SerializedName("content")
    private Content content = new Content();
    @SerializedName("_embedded")
    private EmbeddedData embedded = new EmbeddedData();
    @SerializedName("_links")
    private Links links = new Links();

    /**
     * The read order follows writeToParcel, not the field order; date comes after embedded, so
     * both methods must change together.
     */
    protected Post(Parcel in) {
        id = in.readDouble();
        link = in.readString();
        title = in.readParcelable(RenderedContent.class.getClassLoader());
        content = in.readParcelable(Content.class.getClassLoader());
        embedded = in.readParcelable(EmbeddedData.class.getClassLoader());
        date = in.readString();
        links = in.readParcelable(Links.class.getClassLoader());
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public Content getContent() {
        return content;
    }

    public EmbeddedData getEmbedded() {
        return embedded;
    }

    public Double getId() {
        return id;
    }

    public Links getLinks() {
        return links;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public RenderedContent getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id must be non-null, since writeDouble unboxes the Double.
        dest.writeDouble(id);
        dest.writeString(link);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(embedded, flags);
        dest.writeString(date);
        dest.writeParcelable(links, flags);
    }
}
