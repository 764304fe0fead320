/*
 * Holds the full, medium and large renditions of an image, each as a MediaSource, and writes them
 * to a Parcel as three nested Parcelables in a fixed order that the Parcel constructor reads back.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageSizes implements Parcelable {

    @SerializedName("full")
    private MediaSource full = new MediaSource();

    /**
     * The JSON key is medium, but the field and its getter use the name preview.
     */
    @SerializedName("medium")
    private MediaSource preview = new MediaSource();

    @SerializedName("large")
    private MediaSource large = new MediaSource();

    public ImageSizes() {}

    protected ImageSizes(Parcel in) {
        // The read order full, preview, large must match writeToParcel exactly, since Parcel
        // values carry no names.
        full = in.readParcelable(MediaSource.class.getClassLoader());
        preview = in.readParcelable(MediaSource.class.getClassLoader());
        large = in.readParcelable(MediaSource.class.getClassLoader());
    }

    public static final Creator<ImageSizes> CREATOR = new Creator<ImageSizes>() {
        @Override
        public ImageSizes createFromParcel(Parcel in) {
            return new ImageSizes(in);
        }

        @Override
        public ImageSizes[] newArray(int size) {
            return new ImageSizes[size];
        }
    };

    public MediaSource getFull() {
        return full;
    }

    public MediaSource getPreview() {
        return preview;
    }

    public MediaSource getLarge() {
        return large;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(full, i);
        parcel.writeParcelable(preview, i);
        parcel.writeParcelable(large, i);
    }
}
