package app.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Menu2 implements Parcelable {
    @SerializedName("items")
    private List<MenuItem3> items = new ArrayList<>();

    /**
     * This key is upper-case "ID", unlike the lowercase "id" on each item.
     */
    @SerializedName("ID")
    private Double id;

    public Menu2() {}

    protected Menu2(Parcel in) {
        id = in.readDouble();
        // readList appends to the list already created by the field initializer.
        in.readList(items, Menu2.class.getClassLoader());
    }

    public static final Creator<Menu2> CREATOR = new Creator<Menu2>() {
        @Override
        public Menu2 createFromParcel(Parcel in) {
            return new Menu2(in);
        }

        @Override
        public Menu2[] newArray(int size) {
            return new Menu2[size];
        }
    };

    public List<MenuItem3> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null id throws on unboxing. The write order must match the parcel constructor.
        parcel.writeDouble(id);
        parcel.writeList(items);
    }
}
