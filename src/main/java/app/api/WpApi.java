/*
 * Declares the Retrofit calls to the WordPress REST routes: paged post lists, single posts,
 * comments, menus and categories. Each method returns an unexecuted Call, and each relative path
 * resolves against the base URL set in ApiClient.
 */
package app.api;

import app.model.Comment;
import app.model.Post;
import app.model.PostSummary;
import app.model.category.Category;
import app.model.menu.MenuDetails;
import app.model.menu.MenuSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WpApi {
    /**
     * _embed=true asks the server to inline author, featured media and term data, the keys
     * EmbeddedData maps; page selects which block of 20 posts comes back.
     */
    @GET("wp-json/wp/v2/posts?per_page=20&_embed=true")
    Call<List<PostSummary>> getRecentPosts(@Query("page") int page);

    @GET("wp-json/wp/v2/posts?per_page=20&_embed=true&sticky=true")
    Call<List<PostSummary>> getStickyPosts(@Query("page") int page);

    @GET("wp-json/wp/v2/posts/{id}?&_embed=true")
    Call<Post> getPost(@Path("id") int id);

    @GET
    Call<List<Comment>> getPostsFromUrl(@Url String url, @Query("per_page") int id);

    /**
     * Form fields go in the request body while the post id travels in the query string; the String
     * result relies on the scalars converter.
     */
    @FormUrlEncoded
    @POST("wp-json/wp/v2/comments?")
    Call<String> postComment(
            @Field("author_name") String authorName,
            @Field("author_email") String email,
            @Field("content") String content,
            @Query("post") int postId
    );

    @FormUrlEncoded
    @POST("wp-json/wp/v2/comments?")
    Call<String> postCommentWithParent(
            @Field("author_name") String authorName,
            @Field("author_email") String email,
            @Field("content") String content,
            @Query("post") int postId,
            @Query("parent") int parentId
    );

    @GET("wp-json/wp-api-menus/v2/menus/{id}")
    Call<MenuDetails> getMenu(@Path("id") int id);

    @GET("wp-json/wp-api-menus/v2/menus/")
    Call<List<MenuSummary>> getMenus();

    /**
     * Returns ten posts per page, filtered to a single category id.
     */
    @GET("wp-json/wp/v2/posts?per_page=10&_embed=true")
    Call<List<PostSummary>> getPostsByCategory(@Query("page") int page, @Query("categories") int categoriesId);

    @GET("wp-json/wp/v2/posts?per_page=10&_embed=true")
    Call<List<PostSummary>> searchPosts(@Query("page") int page, @Query("search") String query);

    @GET("wp-json/wp/v2/categories?page=1&")
    Call<List<Category>> getCategories(@Query("per_page") int numberPerPage);
}
