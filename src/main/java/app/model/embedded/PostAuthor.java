/*
 * Holds an author's name parsed by Gson and carries it through a Parcel as a single string.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the embedded author list. Only the name is kept.
 */
public class PostAuthor implements Parcelable {

    @SerializedName("name")
    private String name;

    public PostAuthor() {}

    protected PostAuthor(Parcel in) {
        // Reads back the one string that writeToParcel writes; a null name stays null.
        name = in.readString();
    }

    /**
     * Lets Android rebuild a PostAuthor, or an array of them, from a Parcel.
     */
    public static final Creator<PostAuthor> CREATOR = new Creator<PostAuthor>() {
        @Override
        public PostAuthor createFromParcel(Parcel in) {
            return new PostAuthor(in);
        }

        @Override
        public PostAuthor[] newArray(int size) {
            return new PostAuthor[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }
}
