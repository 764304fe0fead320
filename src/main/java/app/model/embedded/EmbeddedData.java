/*
 * Carries the embedded part of a post response: an author list, a featured media list and term
 * groups, each under the JSON key Gson expects. It goes through a Parcel by writing the three
 * lists and reading them back into the same fields in the same order.
 */
package app.model.embedded;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedData implements Parcelable {

    @SerializedName("author")
    private List<PostAuthor> authors = new ArrayList<>();

    @SerializedName("wp:featuredmedia")
    private List<FeaturedMedia> featuredMedia = new ArrayList<>();

    /**
     * A list of lists, because the JSON value is an array whose items are themselves arrays of
     * terms.
     */
    @SerializedName("wp:term")
    private List<List<Term>> terms = new ArrayList<>();

    public EmbeddedData() {}

    protected EmbeddedData(Parcel in) {
        // readList appends into the lists created by the field initialisers, so those lists must
        // exist before this runs.
        in.readList(authors, PostAuthor.class.getClassLoader());
        in.readList(featuredMedia, FeaturedMedia.class.getClassLoader());
        in.readList(terms, Term.class.getClassLoader());
    }

    public static final Creator<EmbeddedData> CREATOR = new Creator<EmbeddedData>() {
        @Override
        public EmbeddedData createFromParcel(Parcel in) {
            return new EmbeddedData(in);
        }

        @Override
        public EmbeddedData[] newArray(int size) {
            return new EmbeddedData[size];
        }
    };

    public List<PostAuthor> getAuthors() {
        return authors;
    }

    public List<FeaturedMedia> getFeaturedMedia() {
        return featuredMedia;
    }

    public List<List<Term>> getTerms() {
        return terms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(authors);
        parcel.writeList(featuredMedia);
        parcel.writeList(terms);
    }

}
