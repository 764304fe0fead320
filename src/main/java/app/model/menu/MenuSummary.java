/*
 * Holds the ID and name of one menu from the getMenus list; Gson fills it, and it is not
 * Parcelable.
 */
package app.model.menu;

import com.google.gson.annotations.SerializedName;

public class MenuSummary {

    @SerializedName("ID")
    private Double id;

    @SerializedName("name")
    private String name;

    public Double getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
