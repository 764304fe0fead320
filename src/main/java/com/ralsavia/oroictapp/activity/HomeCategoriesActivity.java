/*
 * Lets the user choose and reorder the categories shown on the home screen. onCreate builds
 * fields, views, the adapter and the click listener in that order. The adapter setup starts an
 * asynchronous category fetch and reads saved selections from the local CategoryDao. When the
 * fetch returns, categories with posts are marked checked if stored, then sorted so stored ones
 * follow their saved order. Taps add or remove a category in the store, and drags end in
 * saveCategoryPositions, which writes each stored row's new index back.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.adapter.CategoryAdapter;
import app.api.ApiClient;
import app.db.CategoryDao;
import app.base.core.listener.OnCategoriesChangedListener;
import app.listener.OnItemClickListener;
import app.base.core.listener.OnStartDragListener;
import app.model.category.Category;
import app.portal.core.utility.AdManager;
import app.base.core.util.CategoryTouchCallback;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCategoriesActivity extends BaseActivity implements OnStartDragListener, OnCategoriesChangedListener {

    private List<Category> categories;
    private List<app.data.Category> selectedCategories;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private CategoryDao selectedStore;
    private CategoryAdapter adapter;
    private Context context;
    private Activity activity;

    /**
     * Starting page size for the category request. It grows when the server reports several pages,
     * so that one request returns everything.
     */
    private int perPage = 5;


    private void setUpAdapter() {
        showLoading();
        // The fetch is asynchronous, so refreshSelectedCategories below fills selectedCategories
        // before the response callback reads it. The adapter is also created before any result is
        // used.
        loadCategories();
        // The adapter gets this same list instance, so categories added later in the callback show
        // up after notifyDataSetChanged.
        adapter = new CategoryAdapter(context, (ArrayList) categories, this, this);
        CategoryTouchCallback callback = new CategoryTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Also creates selectedStore, which the click listener and saveCategoryPositions rely on.
        refreshSelectedCategories();
        AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
        categories = new ArrayList<>();
        selectedCategories = new ArrayList<>();
    }


    private void initViews() {
        setContentView(R.layout.activity_menu_or_home_cat_list);
        recyclerView = findViewById(R.id.rv_menus);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initLoadingViews();
        setupToolbar();
        setToolbarTitle(getString(R.string.home_cat_list));
        setupHomeButton();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Creates the store on first use, then replaces the in-memory selection with every stored row.
     */
    public void refreshSelectedCategories() {
        if (selectedStore == null) {
            selectedStore = new CategoryDao(context);
        }
        selectedCategories.clear();
        selectedCategories.addAll(selectedStore.getAll());
    }

    public void setItemClickListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position indexes the list shared with the adapter, so it matches the tapped
                // row.
                Category category = categories.get(position);
                category.setChecked(!category.isChecked());
                if (category.isChecked()) {
                    // Stores the category with its current list position as its initial order.
                    selectedStore.insert(category.getId().intValue(), category.getName(), position);
                } else {
                    selectedStore.deleteByCategoryId(category.getId().intValue());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void loadCategories() {
        ApiClient.getService().getCategories(perPage).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    String paging = response.headers().get("x-wp-totalpages");
                    int total = Integer.parseInt(paging);
                    // more than one page: enlarge the page size and fetch again
                    if (total > 1) {
                        // With 5 per page and 3 total pages, the size becomes 15 and the refetch
                        // should report a single page.
                        perPage = perPage * total;
                        loadCategories();
                    } else {

                        List<Category> dataFromServer = response.body();

                        if (dataFromServer != null && !dataFromServer.isEmpty()) {
                            for (Category c : dataFromServer) {
                                // Categories with no posts are dropped from the list entirely.
                                if (c.getCount() > 0) {
                                    for (app.data.Category sc : selectedCategories) {
                                        // Matches a fetched category to a stored selection by id
                                        // and takes over its saved order.
                                        if (sc.getCategoryId() == c.getId()) {
                                            c.setChecked(true);
                                            c.setOrder(sc.getOrder());
                                            break;
                                        }
                                    }
                                    if (!c.isChecked()) {
                                        // A large order places unselected categories after
                                        // selected ones with smaller saved orders.
                                        c.setOrder(999);
                                    }
                                    categories.add(c);
                                }
                            }
                        }

                        sortCategories();
                    }

                    // Runs after every successful response, including one that only triggers a
                    // larger refetch.
                    hideLoadingAndNoData();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                t.printStackTrace();
                showNoData();
            }
        });
    }

    public void sortCategories() {
        Comparator<Category> comparator = new Comparator<Category>() {
            @Override
            public int compare(Category o1, Category o2) {
                // Sorts by ascending order. Collections.sort is stable, so categories with equal
                // order, such as all the 999s, keep their server order.
                return o1.getOrder() - o2.getOrder();
            }
        };
        Collections.sort(categories, comparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void saveCategoryPositions(List<Category> categories) {
        // Reloads the stored rows so the row ids used for updates are current.
        refreshSelectedCategories();

        // sync category orders with db
        for (Category category : categories) {
            for (app.data.Category sc : selectedCategories) {
                if (sc.getCategoryId() == category.getId()) {
                    // The new order is the category's index in the list passed in. Categories that
                    // are not stored are skipped.
                    selectedStore.updateOrder(sc.getRowId(), categories.indexOf(category));
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity instead of simply finishing this screen.
        Navigator.getInstance().openActivity(this, MainActivity.class, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        setUpAdapter();
        // Must run after setUpAdapter, because it needs the adapter and the store to exist.
        setItemClickListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home button leads to the same place as back.
            Navigator.getInstance().openActivity(this, MainActivity.class, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
