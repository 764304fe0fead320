/*
 * Shows the favourites stored in the local table in a list and keeps that list in step with the
 * table. The adapter holds the same list object for its whole life; loadFavourites empties and
 * refills that list and then notifies the adapter. A row tap opens the post's details, and a tap
 * on the delete button removes that favourite from the table and reloads the list. The reload in
 * onResume also brings in changes made on the post screen.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.adapter.FavouriteAdapter;
import app.data.Favourite;
import app.db.FavouriteDao;
import app.listener.OnItemClickListener;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;

/**
 * Lists the saved favourites; a row opens its post and its delete button removes it.
 */
public class FavouriteListActivity extends BaseActivity {
  private Activity activity;
  private Context context;
  private RecyclerView recyclerView;
  private FavouriteAdapter favouriteAdapter;
  private ArrayList<Favourite> favourites;
  private FavouriteDao favouriteDao;

  /**
   * Must run before initViews, which hands the list and the activity to the adapter.
   */
  private void initData() {
    activity = this;
    context = getApplicationContext();
    favourites = new ArrayList<>();
    favouriteDao = new FavouriteDao(context);
  }

  private void initViews() {
    setContentView(R.layout.activity_menu_or_home_cat_list);
    recyclerView = findViewById(R.id.rv_menus);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    favouriteAdapter = new FavouriteAdapter(activity, favourites);
    // Both clicks look up the post id from the tapped row's position in the list as it stands.
    favouriteAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(int position, View v) {
            int postId = favourites.get(position).getPostId();
            if (v.getId() == R.id.btn_delete) {
              // The row is removed by refilling from the table, not by dropping that one entry.
              favouriteDao.deleteByPostId(postId);
              loadFavourites();
            } else if (v.getId() == R.id.lyt_favourite) {
              // The list screen is kept open, so returning from the post triggers onResume and a
              // reload.
              Navigator.getInstance()
                  .openPostDetails(activity, PostDetailsActivity.class, postId, false);
            }
          }
        });
    recyclerView.setAdapter(favouriteAdapter);
    initLoadingViews();

    setupToolbar();
    setToolbarTitle(getString(R.string.drawer_favourite));
    setupHomeButton();
  }

  /** Refills the list in place from the table, so the adapter keeps the same list. */
  private void loadFavourites() {
    favourites.clear();
    favourites.addAll(favouriteDao.getAll());
    favouriteAdapter.notifyDataSetChanged();
    // An empty table shows the no-data view in place of the list.
    if (favourites.isEmpty()) {
      showNoData();
    } else {
      hideLoadingAndNoData();
    }
  }

  /**
   * No load happens here; onResume, which follows onCreate, does the first load.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A favourite removed on the post screen is gone when this screen shows again.
    loadFavourites();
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
