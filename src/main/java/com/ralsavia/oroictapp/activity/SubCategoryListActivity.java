package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsavia.oroictapp.R;

import app.adapter.CategoryPagerAdapter;
import app.model.category.Category;
import app.portal.core.utility.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows categories as swipeable tabs built from two lists passed in the intent, category_list and
 * sub_category_list, through CategoryPagerAdapter. onCreate runs initData, initViews and then
 * setupViewPager, because the pager needs both the lists and the views, and no network request is
 * made.
 */
public class SubCategoryListActivity extends BaseActivity {
  private Activity activity;
  private Context context;
  private List<Category> categories;
  private List<Category> subCategories;
  private CategoryPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private TabLayout tabLayout;

  private void setupViewPager() {
    // getParcelableArrayListExtra returns an ArrayList, so these casts hold, and an absent extra
    // arrives as null.
    pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(),
            (ArrayList<Category>) categories, (ArrayList<Category>) subCategories);
    viewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();
    tabLayout.setupWithViewPager(viewPager);

    // The data is already in hand, so the loading and no-data panels are hidden right after the
    // tabs are bound.
    hideLoadingAndNoData();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }


  private void initData() {
    activity = this;
    context = getApplicationContext();
    categories = new ArrayList<>();
    subCategories = new ArrayList<>();
    if (getIntent() != null) {
      // These calls replace the empty lists from above, and Android returns null for an extra that
      // was not supplied.
      categories = getIntent().getParcelableArrayListExtra("category_list");
      subCategories = getIntent().getParcelableArrayListExtra("sub_category_list");
    }
  }

  private void initViews() {
    setContentView(R.layout.activity_tab);
    viewPager = findViewById(R.id.viewpager);
    tabLayout = findViewById(R.id.tabs);

    setupToolbar();
    setToolbarTitle(getString(R.string.category_list));
    setupHomeButton();
    initLoadingViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    setupViewPager();
  }

  @Override
  public void onBackPressed() {
    finish();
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
