package app.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a menu tree. Children nest to any depth and are parceled recursively through
 * writeList.
 */
public class MenuItem3  implements Parcelable{
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("id")
    private Double id;

    @SerializedName("object_id")
    private Double objectId;

    @SerializedName("object")
    private String objectType;

    @SerializedName("children")
    private List<MenuItem3> children = new ArrayList<>();

    public MenuItem3() {}

    /**
     * Fields are read in the order writeToParcel writes them: id, title, url, objectId,
     * objectType, children.
     */
    protected MenuItem3(Parcel in) {
        id = in.readDouble();
        title = in.readString();
        url = in.readString();
        objectId = in.readDouble();
        objectType = in.readString();
        in.readList(children, MenuItem3.class.getClassLoader());
    }

    public static final Creator<MenuItem3> CREATOR = new Creator<MenuItem3>() {
        @Override
        public MenuItem3 createFromParcel(Parcel in) {
            return new MenuItem3(in);
        }

        @Override
        public MenuItem3[] newArray(int size) {
            return new MenuItem3[size];
        }
    };

    public Double getId() {
        return id;
    }

    public String getObjectType() {
        return objectType;
    }

    public Double getObjectId() {
        return objectId;
    }

    public List<MenuItem3> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id and objectId are unboxed, so either being null throws. title, url and objectType may
        // be null.
        parcel.writeDouble(id);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeDouble(objectId);
        parcel.writeString(objectType);
        parcel.writeList(children);
    }
}
