/*
 * Holds the image sizes of a media entry as parsed by Gson. They pass through a Parcel as one
 * nested Parcelable.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The media_details of a featured media entry; only its sizes are kept.
 */
public class MediaDetails implements Parcelable {

    /**
     * Starts as an empty ImageSizes, so when the key is absent the value is never null.
     */
    @SerializedName("sizes")
    private ImageSizes sizes = new ImageSizes();

    public MediaDetails() {}

    protected MediaDetails(Parcel in) {
        // readParcelable returns what writeParcelable stored, so a null sizes that was written out
        // comes back null, not as an empty ImageSizes.
        sizes = in.readParcelable(ImageSizes.class.getClassLoader());
    }

    public static final Creator<MediaDetails> CREATOR = new Creator<MediaDetails>() {
        @Override
        public MediaDetails createFromParcel(Parcel in) {
            return new MediaDetails(in);
        }

        @Override
        public MediaDetails[] newArray(int size) {
            return new MediaDetails[size];
        }
    };

    public ImageSizes getSizes() {
        return sizes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(sizes, i);
    }
}
