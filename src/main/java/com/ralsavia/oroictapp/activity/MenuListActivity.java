/*
 * Builds a navigation screen from a chain of asynchronous API calls that run one after another.
 * Categories are fetched first, and when the server reports several pages the request is repeated
 * with a larger page size so that one response holds them all. Menus are fetched next. With more
 * than one menu the list shows the menus. With exactly one, the menu's entries are fetched and
 * shown instead. With none, the empty state appears. The category list loaded at the start is
 * handed to every screen opened from a click, and any failure hides the loading view and shows the
 * no-data view.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ralsavia.oroictapp.R;

import app.adapter.CategoryOrMenuAdapter;
import app.adapter.MenuEntryAdapter;
import app.api.ApiClient;
import app.model.category.Category;
import app.model.menu.MenuDetails;
import app.model.menu.MenuEntry;
import app.model.menu.MenuSummary;
import app.listener.OnItemClickListener;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MenuListActivity extends BaseActivity {
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Only one of these two adapters is put on the list: menuAdapter when more than one menu
     * exists, menuItemAdapter when exactly one does.
     */
    private CategoryOrMenuAdapter menuAdapter = null;
    private MenuEntryAdapter menuItemAdapter = null;
    private List<MenuSummary> menus;
    private List<MenuEntry> menuItems;
    private List<Category> categories;
    /**
     * Number of categories asked for per request. It starts at 5 and is multiplied by the reported
     * page count, so the repeated request returns every category in a single page.
     */
    private int pageSize = 5;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        // Runs after initFields and initViews because loading clears the lists and calls
        // showLoading and findViewById, which need them set up first.
        loadInitialData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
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

    /**
     * =============================================================================================
     * App methods for binding data with views
     * =============================================================================================
     */

    private void loadInitialData() {
        showLoading();
        // Only the success path of loadCategories calls loadMenus, so menus are requested after
        // the category list is complete.
        loadCategories();

        // load ad
        AdManager adManager = AdManager.getInstance(context);
        AdView adView = findViewById(R.id.adView);
        adManager.loadBanner(adView);
    }

    public void loadCategories() {
        // The list is cleared on every call, including the repeated one, so the results of the
        // first smaller request never stay in it.
        categories.clear();
        ApiClient.getService().getCategories(pageSize).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    // The total page count comes from the response's x-wp-totalpages header.
                    String pages = response.headers().get("x-wp-totalpages");
                    int totalPages = Integer.parseInt(pages);
                    // request everything in one page when the result spans several pages
                    if (totalPages > 1) {
                        // Example: with pageSize 5 and a header of 3, pageSize becomes 15 and the
                        // request runs again. When the next response reports 1 page, its body is
                        // kept.
                        pageSize = pageSize * totalPages;
                        loadCategories();
                    } else {
                        categories.addAll(response.body());
                        loadMenus();
                    }

                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable throwable) {
                hideLoadingAndNoData();
                showNoData();
                throwable.printStackTrace();
            }
        });
    }

    public void loadMenus() {
        menus.clear();
        ApiClient.getService().getMenus().enqueue(new Callback<List<MenuSummary>>() {
            @Override
            public void onResponse(Call<List<MenuSummary>> call, Response<List<MenuSummary>> response) {
                if (response.isSuccessful()) {
                    menus.addAll(response.body());
                    // More than one menu shows the menus themselves. Exactly one skips that level
                    // and shows that menu's entries directly. None leads to the else branch and
                    // shows the empty state.
                    if (menus.size() > 1) {
                        menuAdapter = new CategoryOrMenuAdapter(activity, (ArrayList<MenuSummary>) menus);
                        recyclerView.setAdapter(menuAdapter);
                        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view) {
                                int menuId = menus.get(position).getId().intValue();
                                // The clicked menu's id and the full category list are passed to
                                // the submenu screen.
                                Navigator.getInstance().openSubMenu(activity, SubMenuListActivity.class,(ArrayList<Category>) categories, menuId, false);
                            }
                        });
                        hideLoadingAndNoData();
                    } else if (menus.isEmpty()) {
                        hideLoadingAndNoData();
                        showNoData();
                    } else {
                        loadFirstMenuItems();
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<MenuSummary>> call, Throwable throwable) {
                hideLoadingAndNoData();
                showNoData();
                throwable.printStackTrace();
            }
        });
    }

    public void loadFirstMenuItems() {
        // loadMenus calls this only when menus holds exactly one entry, so index 0 is that menu.
        int menuId = menus.get(0).getId().intValue();
        ApiClient.getService().getMenu(menuId).enqueue(new Callback<MenuDetails>() {
            @Override
            public void onResponse(Call<MenuDetails> call, Response<MenuDetails> response) {
                if (response.isSuccessful()) {
                    MenuDetails menu = response.body();
                    menuItems = menu.getItems();
                    menuItemAdapter = new MenuEntryAdapter(activity, (ArrayList<MenuEntry>) menuItems);
                    recyclerView.setAdapter(menuItemAdapter);
                    menuItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            MenuEntry menuItem = menuItems.get(position);
                            // Leaf entries open according to their object type. Entries with
                            // children open the next menu level instead.
                            if (menuItem.getChildren().size() == 0) {
                                switch (menuItem.getObjectType()) {
                                    case "category":
                                        // A category entry is turned into a one-element Category
                                        // list built from the entry's object id and title. The
                                        // sub-category screen receives it together with the full
                                        // category list.
                                        Category category = new Category(menuItem.getObjectId(), menuItem.getTitle(), 0d, 0d);
                                        ArrayList<Category> categoryArrayList = new ArrayList<>();
                                        categoryArrayList.add(category);
                                        Navigator.getInstance().openSubCategories(activity, SubCategoryListActivity.class,(ArrayList<Category>) categories, categoryArrayList, false);
                                        break;
                                    case "page":
                                    case "custom":
                                        // Pages and custom links both open in the link screen,
                                        // using the entry's title and URL. An object type that
                                        // matches no case does nothing on click.
                                        Navigator.getInstance().openLinkActivity(activity, CustomLinkAndPageActivity.class, menuItem.getTitle(), menuItem.getUrl(), false);
                                        break;
                                    case "post":
                                        Navigator.getInstance().openPostDetails(activity, PostDetailsActivity.class, menuItem.getObjectId().intValue(), false);

                                        break;
                                }
                            } else {
                                Navigator.getInstance().openSubSubMenu(activity, SubSubMenuListActivity.class,(ArrayList<Category>) categories, menuItem, false);
                            }
                        }
                    });
                    hideLoadingAndNoData();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<MenuDetails> call, Throwable throwable) {
                hideLoadingAndNoData();
                showNoData();
                throwable.printStackTrace();
            }
        });
    }

    /**
     * =============================================================================================
     * BASIC APP SETUP
     * =============================================================================================
     */

    private void initFields() {
        // activity holds this Activity for adapters and navigation, and context holds the
        // application context used by the ad manager.
        activity = this;
        context = getApplicationContext();
        menus = new ArrayList<>();
        menuItems = new ArrayList<>();
        categories = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_menu_or_home_cat_list);

        recyclerView = findViewById(R.id.rv_menus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initLoadingViews();
        setupToolbar();
        setToolbarTitle(getString(R.string.menu_list));
        setupHomeButton();
    }
}
