/*
 * Wraps the media_details object of an embedded featured media entry and passes it through a
 * Parcel as one nested Parcelable.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeaturedMedia implements Parcelable {

    @SerializedName("media_details")
    private MediaDetails mediaDetails = new MediaDetails();

    protected FeaturedMedia(Parcel in) {
        // readParcelable restores the MediaDetails written by writeToParcel, using that class's
        // loader to find its CREATOR.
        mediaDetails = in.readParcelable(MediaDetails.class.getClassLoader());
    }

    public static final Creator<FeaturedMedia> CREATOR = new Creator<FeaturedMedia>() {
        @Override
        public FeaturedMedia createFromParcel(Parcel in) {
            return new FeaturedMedia(in);
        }

        @Override
        public FeaturedMedia[] newArray(int size) {
            return new FeaturedMedia[size];
        }
    };

    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only mediaDetails, the single field here, so the Parcel constructor reads back
        // just one value.
        parcel.writeParcelable(mediaDetails, i);
    }
}
