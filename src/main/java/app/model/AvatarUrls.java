/*
 * Holds one avatar URL, filled by Gson from the key "96" or passed to a constructor. It travels
 * between components as a Parcelable made of a single string.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a comment's author_avatar_urls. url may be null.
 */
public class AvatarUrls implements Parcelable {
    @SerializedName("96")
    private String url;

    public AvatarUrls() {
    }

    public AvatarUrls(String url) {
        this.url = url;
    }

    /**
     * Reads the one string that writeToParcel writes, so a null url comes back as null.
     */
    protected AvatarUrls(Parcel in) {
        url = in.readString();
    }

    /**
     * Lets Android rebuild an instance, or an array of them, from a Parcel.
     */
    public static final Creator<AvatarUrls> CREATOR = new Creator<AvatarUrls>() {
        @Override
        public AvatarUrls createFromParcel(Parcel in) {
            return new AvatarUrls(in);
        }

        @Override
        public AvatarUrls[] newArray(int size) {
            return new AvatarUrls[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
