/*
 * Holds one string from the JSON key rendered, filled by Gson, and carries it through a Parcel as
 * a single string that writeToParcel and the Parcel constructor both handle.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Content implements Parcelable {
    @SerializedName("rendered")
    String rendered;

    /**
     * Lets Gson create the object and lets the models start their content fields as an empty
     * Content whose rendered is null.
     */
    public Content() {
    }

    public Content(String rendered) {
        this.rendered = rendered;
    }

    protected Content(Parcel in) {
        rendered = in.readString();
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public String getRendered() {
        return rendered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rendered);
    }
}
