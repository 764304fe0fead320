/*
 * A reduced post holding title, embedded data, date and id, filled by Gson from JSON and sent
 * through Parcels in the order id, title, embedded, date, excerpt. getDate returns the stored date
 * passed through DateFormatter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.model.embedded.EmbeddedData;
import app.model.embedded.RenderedContent;
import app.portal.core.utility.DateFormatter;

public class PostSummary implements Parcelable {

    @SerializedName("title")
    private RenderedContent title = new RenderedContent();
    @SerializedName("_embedded")
    private EmbeddedData embedded = new EmbeddedData();
    @SerializedName("date")
    private String date;
    @SerializedName("id")
    private Double id;
    /**
     * Gson skips transient fields, so excerpt is only set from a Parcel and is null on objects
     * built from JSON; it is still written and read to keep the parcel layout matched.
     */
    private transient String excerpt;

    protected PostSummary(Parcel in) {
        id = in.readDouble();
        title = in.readParcelable(RenderedContent.class.getClassLoader());
        embedded = in.readParcelable(EmbeddedData.class.getClassLoader());
        date = in.readString();
        excerpt = in.readString();
    }

    public static final Creator<PostSummary> CREATOR = new Creator<PostSummary>() {
        @Override
        public PostSummary createFromParcel(Parcel in) {
            return new PostSummary(in);
        }

        @Override
        public PostSummary[] newArray(int size) {
            return new PostSummary[size];
        }
    };

    public EmbeddedData getEmbedded() {
        return embedded;
    }

    public String getDate() {
        return DateFormatter.format(date);
    }

    public Double getId() {
        return id;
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
        // id must be non-null here, because writeDouble unboxes it.
        dest.writeDouble(id);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(embedded, flags);
        dest.writeString(date);
        dest.writeString(excerpt);
    }
}
