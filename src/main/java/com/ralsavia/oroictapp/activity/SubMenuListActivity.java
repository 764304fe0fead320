/*
 * Fetches one menu, selected by the post_id extra, from the API and lists its entries. Tapping an
 * entry routes it: entries with children open SubSubMenuListActivity one level down, and leaf
 * entries open a category, page, link or post screen by object type. onCreate runs initData,
 * initViews, setupAdapter and setupItemClick in that order, because the adapter needs the
 * RecyclerView and loading views, and the click hookup needs the adapter.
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

import app.adapter.MenuEntryAdapter;
import app.api.ApiClient;
import app.model.category.Category;
import app.model.menu.MenuDetails;
import app.model.menu.MenuEntry;
import app.listener.OnItemClickListener;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubMenuListActivity extends BaseActivity {
  private Context context;
  private Activity activity;
  private RecyclerView recyclerView;
  private MenuEntryAdapter menuAdapter = null;
  private ArrayList<MenuEntry> menus;
  private ArrayList<Category> categories;
  private int menuId;

  private void setupAdapter() {
    // The adapter starts with the empty menus list, and loadMenus later adds to menus and calls
    // notifyDataSetChanged on this adapter.
    menuAdapter = new MenuEntryAdapter(getApplicationContext(), menus);
    recyclerView.setAdapter(menuAdapter);
    // The loading panel shows before the asynchronous request starts, and the callback replaces it
    // with the list or the no-data panel.
    showLoading();
    loadMenus();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }

  private void initData() {
    activity = this;
    context = getApplicationContext();
    menus = new ArrayList<>();
    categories = new ArrayList<>();
    if (getIntent() != null) {
      categories = getIntent().getParcelableArrayListExtra("category_list");
      // menuId defaults to 0 when the caller sends no post_id, and that 0 is what getMenu then
      // receives.
      menuId = getIntent().getIntExtra("post_id", 0);
    }
  }

  private void initViews() {
    setContentView(R.layout.activity_menu_or_home_cat_list);
    recyclerView = findViewById(R.id.rv_menus);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    initLoadingViews();

    setupToolbar();
    setToolbarTitle(getString(R.string.menu_list));
    setupHomeButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    setupAdapter();
    setupItemClick();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  public void setupItemClick() {
    menuAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(int position, View v) {
            // position indexes menus, the same list loadMenus fills.
            MenuEntry menuItem = menus.get(position);
            // An entry with no children is a leaf and opens content; any other entry opens its
            // children.
            if (menuItem.getChildren().size() == 0) {
              // Maps the object-type string to a small code. For example "post" gives 3, which
              // opens post details with the object id as an int, while an unlisted type stays -1,
              // matches no case, and the tap does nothing.
              int type = -1;
              switch (menuItem.getObjectType()) {
                case "category":
                  type = 0;
                  break;
                case "page":
                  type = 1;
                  break;
                case "custom":
                  type = 2;
                  break;
                case "post":
                  type = 3;
                  break;
              }
              switch (type) {
                case 0:
                  // Wraps the entry's object id and title in a single Category with 0.0 for the
                  // two numeric fields. The local categories shadows the field, so
                  // SubMenuListActivity.this.categories, the intent's list, goes as the first list
                  // and this one-item list as the second.
                  Category category = new Category(menuItem.getObjectId(), menuItem.getTitle(),0.0,0.0);
                  ArrayList<Category> categories = new ArrayList<>();
                  categories.add(category);
                  Navigator.getInstance()
                      .openSubCategories(activity, SubCategoryListActivity.class, SubMenuListActivity.this.categories, categories, false);
                  break;
                case 1:
                // page and custom entries share one branch that opens the entry's URL under its
                // title.
                case 2:
                  Navigator.getInstance()
                          .openLinkActivity(
                                  activity,
                                  CustomLinkAndPageActivity.class,
                                  menuItem.getTitle(),
                                  menuItem.getUrl(),
                                  false);
                  break;
                case 3:
                  Navigator.getInstance().openPostDetails(activity, PostDetailsActivity.class, menuItem.getObjectId().intValue(), false);
                  break;
              }
            } else {
              // Carries the intent's categories down a level together with the tapped entry.
              Navigator.getInstance()
                      .openSubSubMenu(activity, SubSubMenuListActivity.class, categories, menuItem, false);
            }
          }
        });
  }

  public void loadMenus() {
    // Uses menuId from initData, so initData must run first.
    Call<MenuDetails> listCall = ApiClient.getService().getMenu(menuId);
    listCall.enqueue(
            new Callback<MenuDetails>() {
              @Override
              public void onResponse(Call<MenuDetails> call, Response<MenuDetails> response) {
                if (response.isSuccessful()) {
                  // addAll appends to menus, so the list holds each entry once only if this runs
                  // once per screen.
                  menus.addAll(response.body().getItems());
                  menuAdapter.notifyDataSetChanged();
                  hideLoadingAndNoData();
                } else {
                  // A non-2xx reply shows the no-data panel, leaving the list empty.
                  showNoData();
                }
              }

              @Override
              public void onFailure(Call<MenuDetails> call, Throwable t) {
                hideLoadingAndNoData();
                showNoData();
                t.printStackTrace();
              }
            });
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

  @Override
  protected void onResume() {
    super.onResume();
  }
}
