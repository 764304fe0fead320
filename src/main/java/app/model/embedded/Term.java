/*
 * Holds one embedded term's name, read by Gson from the name key, and passes it through a Parcel
 * as a single string.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Term implements Parcelable {

    @SerializedName("name")
    private String name;

    public Term() {}

    protected Term(Parcel in) {
        // Reads back the single string writeToParcel stores; both sides must change together if a
        // field is added.
        name = in.readString();
    }

    public static final Creator<Term> CREATOR = new Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel in) {
            return new Term(in);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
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
