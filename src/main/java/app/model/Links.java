/*
 * Keeps the replies list of a post's links as filled by Gson. The list is written to a Parcel and
 * read back from it so it can travel between components.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's _links. Only replies is kept: its first href is the URL of the post's comments.
 */
public class Links implements Parcelable {
    @SerializedName("replies")
    private List<Link> replies = new ArrayList<>();

    public Links() {
    }

    protected Links(Parcel in) {
        // readList adds into the list that the field initializer created, using Link's class
        // loader to rebuild each entry; the order matches writeList.
        in.readList(replies, Link.class.getClassLoader());
    }

    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel in) {
            return new Links(in);
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
        }
    };

    public List<Link> getReplies() {
        return replies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(replies);
    }
}
