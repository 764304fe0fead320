package app.data;

/**
 * A post saved in the favourite table. The row's own id is not kept: rows are removed by post id.
 */
public class Favourite {

    private int postId;
    private String imageUrl;
    private String title;
    private String date;
    private String category;

    public Favourite(int id, int postId, String imageUrl, String title, String date, String category) {
        this.postId = postId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.date = date;
        this.category = category;
    }

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }
}
