/*
 * Shows the top-level categories by fetching every category in one request, then passing the whole
 * list and its parent-less subset to FavouriteFragment. loadCategories reads the total page count
 * the server reports; while that count is above one, it grows the page size and asks again. Only a
 * one-page answer fills the lists and shows the fragment. onCreate must create both lists before
 * loadCategories, because the callback adds to them.
 */
package com.ralsavia.oroictapp.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ralsavia.oroictapp.R;

import app.api.ApiClient;
import app.model.category.Category;
import app.posts.ui.FavouriteFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the top-level categories through FavouriteFragment, which opens a tapped one's
 * sub-categories.
 */
public class CategoryListActivity extends BaseActivity {
  /**
   * Every category from the final response, handed to the fragment as category_list.
   */
  private ArrayList<Category> categories;
  /**
   * Categories whose parent is 0, handed to the fragment as sub_category_list.
   */
  private ArrayList<Category> topCategories;
  /** Grown by loadCategories until one page holds every category. */
  private int pageSize = 5;

  /**
   * Reuses the activity_search layout for its fragment_container.
   */
  private void initViews() {
    setContentView(R.layout.activity_search);
    setupToolbar();
    setToolbarTitle(getString(R.string.category_list));
    setupHomeButton();
  }

  /**
   * Asks for pageSize categories per page and repeats until they all fit on one page.
   */
  public void loadCategories() {
    Call<List<Category>> categoryCall = ApiClient.getService().getCategories(pageSize);
    categoryCall.enqueue(
        new Callback<List<Category>>() {
          @Override
          public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
            if (response.isSuccessful()) {
              // x-wp-totalpages is the number of pages at the current page size.
              int pages = Integer.parseInt(response.headers().get("x-wp-totalpages"));
              if (pages > 1) {
                // Worked example: 5 per page and 3 pages gives a page size of 15, and the repeated
                // call should then report one page.
                pageSize *= pages;
                loadCategories();
              } else {
                // Lists are filled only on the one-page answer, so the earlier, oversized calls
                // add nothing.
                categories.addAll(response.body());
                for (Category category : categories) {
                  // A parent of 0 marks a top-level category.
                  if (category.getParent() == 0) {
                    topCategories.add(category);
                  }
                }
                showCategories();
              }
            }
          }

          @Override
          public void onFailure(Call<List<Category>> call, Throwable t) {
            // A failed call only logs, so the screen stays without a fragment.
            t.printStackTrace();
          }
        });
  }

  private void showCategories() {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("category_list", categories);
    bundle.putParcelableArrayList("sub_category_list", topCategories);
    FavouriteFragment fragment = new FavouriteFragment();
    fragment.setArguments(bundle);
    // replace swaps out any fragment already in the container instead of stacking another.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    categories = new ArrayList<>();
    topCategories = new ArrayList<>();
    initViews();
    loadCategories();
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
