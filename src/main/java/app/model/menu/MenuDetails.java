/*
 * Holds one menu returned by getMenu: its numeric ID and its top-level MenuEntry list, where each
 * entry may nest children. It goes through a Parcel as the id followed by the item list.
 */
package app.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuDetails implements Parcelable {
    @SerializedName("items")
    private List<MenuEntry> items = new ArrayList<>();

    /**
     * The JSON key here is upper-case ID, unlike the lower-case id used on MenuEntry.
     */
    @SerializedName("ID")
    private Double id;

    public MenuDetails() {}

    protected MenuDetails(Parcel in) {
        id = in.readDouble();
        in.readList(items, MenuDetails.class.getClassLoader());
    }

    public static final Creator<MenuDetails> CREATOR = new Creator<MenuDetails>() {
        @Override
        public MenuDetails createFromParcel(Parcel in) {
            return new MenuDetails(in);
        }

        @Override
        public MenuDetails[] newArray(int size) {
            return new MenuDetails[size];
        }
    };

    public List<MenuEntry> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is written first and items second, the order in which the Parcel constructor reads
        // them.
        parcel.writeDouble(id);
        parcel.writeList(items);
    }
}
