/*
 * Describes one menu item, with its title, url, id, the object type and id it points to, and its
 * child items, which form a tree through the children list. Parcel writing and reading walk the
 * same six fields in the same order, with children going through writeList and readList so each
 * subtree travels with its parent.
 */
package app.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuEntry  implements Parcelable{
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("id")
    private Double id;

    @SerializedName("object_id")
    private Double objectId;

    /**
     * The JSON key object is stored as objectType and, together with objectId, tells which kind of
     * item and which id the entry links to.
     */
    @SerializedName("object")
    private String objectType;

    @SerializedName("children")
    private List<MenuEntry> children = new ArrayList<>();

    public MenuEntry() {}

    protected MenuEntry(Parcel in) {
        id = in.readDouble();
        title = in.readString();
        url = in.readString();
        objectId = in.readDouble();
        objectType = in.readString();
        // readList rebuilds each child with MenuEntry's class loader, so nested entries come back
        // as MenuEntry objects at every depth.
        in.readList(children, MenuEntry.class.getClassLoader());
    }

    public static final Creator<MenuEntry> CREATOR = new Creator<MenuEntry>() {
        @Override
        public MenuEntry createFromParcel(Parcel in) {
            return new MenuEntry(in);
        }

        @Override
        public MenuEntry[] newArray(int size) {
            return new MenuEntry[size];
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

    public List<MenuEntry> getChildren() {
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
        parcel.writeDouble(id);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeDouble(objectId);
        parcel.writeString(objectType);
        parcel.writeList(children);
    }
}
