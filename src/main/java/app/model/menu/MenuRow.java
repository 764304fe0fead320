package app.model.menu;

/**
 * One row of the home menu strip: a whole menu (hasSubMenu true) or an item of the only menu.
 */
public class MenuRow {
    private Double id;
    private String title;
    private boolean hasSubMenu;

    public MenuRow(Double id, String title, boolean hasSubMenu) {
        this.id = id;
        this.title = title;
        this.hasSubMenu = hasSubMenu;
    }

    public int getId() {
        return id.intValue();
    }

    public String getTitle() {
        return title;
    }

    public boolean hasSubMenu() {
        return hasSubMenu;
    }
}
