package app.data;

/**
 * A home category saved in the category table: its row id, the site's category id, its name and
 * its place in the home screen's order.
 */
public class Category {

    private int rowId;
    private int categoryId;
    private String name;
    private int order;

    public Category(int rowId, int categoryId, String name, int order) {
        this.rowId = rowId;
        this.categoryId = categoryId;
        this.name = name;
        this.order = order;
    }

    public int getRowId() {
        return rowId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
