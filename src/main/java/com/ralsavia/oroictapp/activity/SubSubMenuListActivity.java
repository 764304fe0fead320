/*
 * Lists the children of a MenuEntry passed in the sub_menu extra, with no network request, and
 * routes taps the same way as the first menu level. Entries that have children open another
 * SubSubMenuListActivity, so each deeper level is a new screen on top. onCreate runs initData,
 * initViews, setupAdapter and setupItemClick in that order, because each step uses fields the
 * previous one sets.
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
import app.model.category.Category;
import app.model.menu.MenuEntry;
import app.listener.OnItemClickListener;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

public class SubSubMenuListActivity extends BaseActivity {
  private Context context;
  private Activity activity;
  private RecyclerView recyclerView;
  private MenuEntryAdapter menuAdapter = null;
  /**
   * Cast to ArrayList in setupAdapter, which holds because initData creates it as an ArrayList.
   */
  List<MenuEntry> menus;
  private ArrayList<Category> categories;
  private MenuEntry subMenu;

  private void setupAdapter() {
    showLoading();
    // Needs the sub_menu extra, because the children are copied from subMenu before the adapter is
    // built.
    menus.addAll(subMenu.getChildren());
    menuAdapter = new MenuEntryAdapter(getApplicationContext(), (ArrayList<MenuEntry>) menus);
    recyclerView.setAdapter(menuAdapter);
    // The children are already in hand, so the panels are hidden within this same call.
    hideLoadingAndNoData();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }

  private void initData() {
    activity = this;
    context = getApplicationContext();
    menus = new ArrayList<>();
    categories = new ArrayList<>();
    if (getIntent() != null) {
      categories = getIntent().getParcelableArrayListExtra("category_list");
      // The local categories list is replaced by the intent's list, which is null if category_list
      // was not sent.
      subMenu = getIntent().getParcelableExtra("sub_menu");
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
            // position indexes menus, the children copied in setupAdapter.
            MenuEntry menuItem = menus.get(position);
            if (menuItem.getChildren().size() == 0) {
              int type = -1;
              // Same mapping as the first level, where "category" gives 0, "page" 1, "custom" 2
              // and "post" 3. Any other string stays -1, and the tap then does nothing.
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
                  // two numeric fields. The local categories shadows the field, so the intent's
                  // list goes as the first list and this one-item list as the second.
                  Category category =
                          new Category(menuItem.getObjectId(), menuItem.getTitle(),0.0,0.0);
                  ArrayList<Category> categories = new ArrayList<>();
                  categories.add(category);
                  // SubSubMenuListActivity.this and the activity field refer to the same object
                  // here.
                  Navigator.getInstance()
                      .openSubCategories(
                              SubSubMenuListActivity.this,
                              SubCategoryListActivity.class,
                              SubSubMenuListActivity.this.categories,
                              categories,
                              false);
                  break;
                case 1:
                // page and custom entries both open the entry's URL under its title.
                case 2:
                  Navigator.getInstance()
                          .openLinkActivity(
                                  SubSubMenuListActivity.this,
                                  CustomLinkAndPageActivity.class,
                                  menuItem.getTitle(),
                                  menuItem.getUrl(),
                                  false);
                  break;
                case 3:
                  // The object id is converted with intValue, so a post's id must fit in an int.
                  Navigator.getInstance()
                          .openPostDetails(
                                  SubSubMenuListActivity.this,
                                  PostDetailsActivity.class,
                                  menuItem.getObjectId().intValue(),
                                  false);
                  break;
              }
            } else {
              // Opens this same class for the tapped entry, passing its categories along, so the
              // menu can nest to any depth.
              Navigator.getInstance()
                  .openSubSubMenu(
                          activity,
                          SubSubMenuListActivity.class,
                          categories,
                          menuItem,
                          false);
            }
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
