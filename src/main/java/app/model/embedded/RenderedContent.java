/*
 * Wraps the string under a JSON rendered key and passes it through a Parcel as a single string.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RenderedContent implements Parcelable {
    /**
     * Package-private rather than private, so classes in app.model.embedded can read it directly
     * as well as through getRendered.
     */
    @SerializedName("rendered")
    String rendered;

    public RenderedContent() {}

    protected RenderedContent(Parcel in) {
        // Mirrors writeToParcel, which writes only this one string.
        rendered = in.readString();
    }

    public static final Creator<RenderedContent> CREATOR = new Creator<RenderedContent>() {
        @Override
        public RenderedContent createFromParcel(Parcel in) {
            return new RenderedContent(in);
        }

        @Override
        public RenderedContent[] newArray(int size) {
            return new RenderedContent[size];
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(rendered);
    }
}
