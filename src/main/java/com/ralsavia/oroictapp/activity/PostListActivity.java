/*
 * Pages through a post listing in a two-column grid, picking the endpoint from the category_id and
 * featured extras. loadPosts fetches the page held in page and appends a non-empty result to the
 * list the adapter shows. The scroll listener asks for the next page when the last item is on
 * screen, and canLoadMore keeps it to one request at a time. A page that comes back empty or fails
 * leaves canLoadMore false, so paging stops there.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.adapter.SelectableCategoryAdapter;
import app.api.ApiClient;
import app.listener.OnItemClickListener;
import app.model.PostSummary;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the sticky posts, the recent posts (both with category id -1) or one category's posts,
 * and the next page of them whenever the list is scrolled to its end.
 */
public class PostListActivity extends BaseActivity {
  private Activity activity;
  private Context context;
  private RecyclerView recyclerView;
  private SelectableCategoryAdapter postAdapter;
  private ArrayList<PostSummary> posts;
  private int categoryId;
  private String title;
  private boolean featured;
  private GridLayoutManager layoutManager;
  /** Pages are 1-based; page is the last one asked for. */
  private int page = 1;
  /**
   * Set when a page comes back with posts; cleared while the next one loads, and for good once a
   * page comes back empty or refused.
   */
  private boolean canLoadMore = false;

  private void initData() {
    activity = this;
    context = getApplicationContext();
    posts = new ArrayList<>();
    // A missing category_id gives -1, the value that selects sticky or recent posts.
    categoryId = getIntent().getIntExtra("category_id", -1);
    title = getIntent().getStringExtra("title");
    featured = getIntent().getBooleanExtra("featured", false);
  }

  private void initViews() {
    setContentView(R.layout.activity_menu_or_home_cat_list);
    recyclerView = findViewById(R.id.rv_menus);
    // Two columns; the scroll check below counts items, not rows.
    layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    postAdapter = new SelectableCategoryAdapter(activity, posts);
    postAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(int position, View v) {
            // Only a tap on the card opens the post, and the card stays open behind it.
            if (v.getId() == R.id.card_view_top) {
              Navigator.getInstance()
                  .openPostDetails(activity, PostDetailsActivity.class,
                      posts.get(position).getId().intValue(), false);
            }
          }
        });
    recyclerView.setAdapter(postAdapter);
    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // the last item is visible: fetch the next page
            if (canLoadMore && layoutManager.getChildCount()
                + layoutManager.findFirstVisibleItemPosition() == layoutManager.getItemCount()) {
              // Cleared before the request so further scroll events cannot start a second one.
              canLoadMore = false;
              page++;
              loadPosts();
            }
          }
        });
    initLoadingViews();

    setupToolbar();
    setToolbarTitle(title);
    setupHomeButton();
  }

  public void loadPosts() {
    // The loading view shows on every page, including the ones after the first.
    showLoading();
    Call<List<PostSummary>> postCall;
    // Example: category id -1 with featured true uses getStickyPosts; with featured false,
    // getRecentPosts. Any other id uses getPostsByCategory.
    if (categoryId == -1) {
      postCall = featured
          ? ApiClient.getService().getStickyPosts(page)
          : ApiClient.getService().getRecentPosts(page);
    } else {
      postCall = ApiClient.getService().getPostsByCategory(page, categoryId);
    }
    postCall.enqueue(
        new Callback<List<PostSummary>>() {
          @Override
          public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {
            // An empty page counts as the end of the list, just like a refused one.
            if (response.isSuccessful() && !response.body().isEmpty()) {
              posts.addAll(response.body());
              postAdapter.notifyDataSetChanged();
              canLoadMore = true;
            }
            showPostsOrNoData();
          }

          @Override
          public void onFailure(Call<List<PostSummary>> call, Throwable t) {
            // A failure keeps the posts already shown, and paging stops because canLoadMore stays
            // false.
            showPostsOrNoData();
            t.printStackTrace();
          }
        });
  }

  /** The no-data view shows only while no page has brought posts. */
  private void showPostsOrNoData() {
    if (posts.isEmpty()) {
      showNoData();
    } else {
      hideLoadingAndNoData();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    // The first page (page 1) is requested once the views exist.
    loadPosts();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
