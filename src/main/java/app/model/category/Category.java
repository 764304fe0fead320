/*
 * Holds one category parsed by Gson from the categories endpoint, plus two local fields, a checked
 * flag and an order, and can be passed through an Android Parcel. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package app.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    private boolean checked = false;

    @SerializedName("id")
    private Double id;

    @SerializedName("name")
    private String name;

    @SerializedName("parent")
    private Double parent;

    @SerializedName("count")
    private Double count;

    private int order;

    protected Category(Parcel in) {
        id = in.readDouble();
        name = in.readString();
        parent = in.readDouble();
        count = in.readDouble();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        checked = in.readInt() != 0;
        order = in.readInt();
    }

    public Category(Double id, String name, Double parent, Double count) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.count = count;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Double getCount() {
        return count;
    }

    public Double getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getParent() {
        return parent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(id);
        parcel.writeString(name);
        parcel.writeDouble(parent);
        parcel.writeDouble(count);
        parcel.writeInt(checked ? 1:0);
        parcel.writeInt(order);
    }
}
