/*
 * Holds one image rendition's source_url string and passes it through a Parcel as a single string.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaSource implements Parcelable {

    /**
     * Gson fills this from the source_url key; it stays null if the key is absent.
     */
    @SerializedName("source_url")
    private String sourceUrl;

    public MediaSource() {}

    /**
     * Reads the one string written by writeToParcel; a null sourceUrl survives the round trip,
     * since Parcel strings may be null.
     */
    protected MediaSource(Parcel in) {
        sourceUrl = in.readString();
    }

    public static final Creator<MediaSource> CREATOR = new Creator<MediaSource>() {
        @Override
        public MediaSource createFromParcel(Parcel in) {
            return new MediaSource(in);
        }

        @Override
        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sourceUrl);
    }
}
