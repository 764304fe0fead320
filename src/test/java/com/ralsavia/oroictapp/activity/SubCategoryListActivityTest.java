/*
 * Tests the sub-category screen in two ways. First it navigates from the category list over the
 * test site, using helpers imported from MenuListActivityTest. Then it builds the screen directly
 * from Category lists in its intent, to inspect which fragment each pager page gets. A category
 * with direct children gets a FavouriteFragment listing them, and one without children gets a
 * PostListFragment for its id.
 */
package com.ralsavia.oroictapp.activity;

import static com.ralsavia.oroictapp.activity.MenuListActivityTest.open;
import static com.ralsavia.oroictapp.activity.MenuListActivityTest.rows;
import static com.ralsavia.oroictapp.activity.MenuListActivityTest.tap;
import static com.ralsavia.oroictapp.activity.MenuListActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsavia.oroictapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestSite;
import app.adapter.CategoryPagerAdapter;
import app.model.category.Category;
import app.posts.ui.FavouriteFragment;
import app.posts.ui.PostListFragment;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryListActivityTest {

  @Test
  public void aTabPerCategoryListsChildrenOrPosts() {
    TestSite.start();
    CategoryListActivity top = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
    RecyclerView topRows = rows(top, R.id.rvFavourite, 4);
    assertEquals("News", titles(topRows).get(1));
    // Row 1 is "News", and tapping it opens the sub-category screen for News's children.
    SubCategoryListActivity news = open(SubCategoryListActivity.class, tap(top, topRows, 1));

    TabLayout tabs = news.findViewById(R.id.tabs);
    assertEquals(2, tabs.getTabCount());
    assertEquals("Local", tabs.getTabAt(0).getText().toString());
    assertEquals("World", tabs.getTabAt(1).getText().toString());
    // The pager attaches the page fragments later, so the test waits until both exist before
    // reading them.
    TestSite.waitFor(() -> news.getSupportFragmentManager().getFragments().size() == 2);
    List<Fragment> pages = news.getSupportFragmentManager().getFragments();

    // Local has children: they are listed, and a tap goes one level deeper.
    RecyclerView local = rows(pages.get(0).getView(), R.id.rvFavourite, 2);
    assertEquals(Arrays.asList("Harbour", "Old Town"), titles(local));
    // Tapping Harbour opens another sub-category screen whose first tab is Harbour.
    SubCategoryListActivity harbour = open(SubCategoryListActivity.class, tap(news, local, 0));
    assertEquals("Harbour", ((TabLayout) harbour.findViewById(R.id.tabs)).getTabAt(0).getText().toString());

    // World has none: its page lists World's two posts, the newest as the header.
    assertEquals(PostListFragment.class, pages.get(1).getClass());
    View world = pages.get(1).getView();
    // One of World's two posts is in the list, so only one row is expected.
    rows(world, R.id.rvPosts, 1);
    assertEquals("Twin town visitors arrive by train",
        ((TextView) world.findViewById(R.id.recent_post_title)).getText().toString());
  }

  @Test
  public void onlyDirectChildrenMakeASubCategoryPage() {
    // The third argument is the parent's id: Local and World sit under News (2), and Harbour sits
    // under Local (5).
    Category news = new Category(2d, "News", 0d, 3d);
    ArrayList<Category> all = new ArrayList<>(Arrays.asList(news, new Category(5d, "Local", 2d, 3d),
        new Category(8d, "Harbour", 5d, 3d), new Category(6d, "World", 2d, 2d), new Category(4d, "Recipes", 0d, 3d)));
    // category_list carries every category, while sub_category_list picks the tabs, here News and
    // Recipes.
    SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class,
        new Intent().putParcelableArrayListExtra("category_list", all)
            .putParcelableArrayListExtra("sub_category_list", new ArrayList<>(Arrays.asList(news, all.get(4)))))
        .setup().get();
    CategoryPagerAdapter pager = (CategoryPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();

    // News's page lists only its direct children, Local and World. Harbour is a grandchild and is
    // left out, so the count is 2.
    Fragment withChildren = pager.getItem(0);
    assertEquals(FavouriteFragment.class, withChildren.getClass());
    ArrayList<Category> children = withChildren.getArguments().getParcelableArrayList("sub_category_list");
    assertEquals(2, children.size());
    assertEquals("World", children.get(1).getName());
    // Recipes has no children, so its page lists posts for category 4.
    Fragment without = pager.getItem(1);
    assertEquals(PostListFragment.class, without.getClass());
    assertEquals(4, without.getArguments().getInt("category_id"));
  }
}
