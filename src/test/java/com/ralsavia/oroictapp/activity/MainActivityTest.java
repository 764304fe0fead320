/*
 * Tests MainActivity's home screen against the TestSite data: menus, featured pager, recent posts,
 * category tiles and the saved category sections, plus pull to refresh, taps, the toolbar and
 * back. launch waits until the menu count matches and both section spinners are hidden. row lays a
 * list out at a fixed 1080 by 1920 size so holders exist before a row is read. section turns a
 * saved section into a title-colon-first-post string that the tests compare, and pull calls the
 * SwipeRefreshLayout listener directly.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralsavia.oroictapp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.TestSite;
import app.db.CategoryDao;
import app.db.DatabaseHelper;
import app.model.category.Category;
import app.model.menu.MenuEntry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Set by launch or by a test that builds the activity itself; each helper below reads from it.
   */
  private MainActivity main;

  /** Launches Main and waits until the menus, the recent posts and every saved section have loaded. */
  private void launch(int menus) {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // All three must hold at once: rvMenus holds the given number of rows, and both
    // pbSectionLoader and pbSelectableCatLoader are GONE.
    TestSite.waitFor(() -> count(R.id.rvMenus) == menus
        && main.findViewById(R.id.pbSectionLoader).getVisibility() == View.GONE
        && main.findViewById(R.id.pbSelectableCatLoader).getVisibility() == View.GONE);
  }

  /**
   * This is the adapter's count, which can change before the screen lays out again; children gives
   * what is actually laid out.
   */
  private int count(int recycler) {
    return ((RecyclerView) main.findViewById(recycler)).getAdapter().getItemCount();
  }

  /** The rows the list shows, as the screen last laid it out. */
  private int children(int recycler) {
    return ((RecyclerView) main.findViewById(recycler)).getChildCount();
  }

  private static void layout(View view) {
    // Exact 1080 by 1920 specs give the view a fixed size, so layout can place rows without a real
    // window.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  /** Lays the list out and returns the row at position. */
  private static View row(View list, int position) {
    layout(list);
    // A ViewPager has no view holders, so its child at that index stands for the page.
    if (list instanceof ViewPager) {
      return ((ViewGroup) list).getChildAt(position);
    }
    RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
    // Null when the position was not laid out; section relies on this to report an empty string.
    return holder == null ? null : holder.itemView;
  }

  private View row(int list, int position) {
    return row(main.findViewById(list), position);
  }

  /**
   * Clicks the view with that id inside view, then pops the next started intent, or null if there
   * is none.
   */
  private Intent tap(View view, int id) {
    view.findViewById(id).performClick();
    return shadowOf(main).getNextStartedActivity();
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static void assertOpens(Class<?> screen, Intent intent) {
    assertEquals(screen.getName(), intent.getComponent().getClassName());
  }

  @Test
  public void homeShowsEveryPartInItsOrderAndPullReloads() {
    TestSite.start();
    CategoryDao sections = new CategoryDao(RuntimeEnvironment.getApplication());
    // The rows are inserted in reverse of their saved positions, so the order on screen must come
    // from position, not from insert order.
    sections.insert(4, "Recipes", 1);
    sections.insert(2, "News", 0);
    launch(2);
    assertEquals("Main Menu", text(row(R.id.rvMenus, 0), R.id.tv_menu_item));
    assertEquals(4, ((ViewPager) main.findViewById(R.id.pagerFeaturedPost)).getAdapter().getCount());
    // Twenty rows in the recent-post list.
    assertEquals(20, count(R.id.rvPosts));
    // 8 categories over pages of 5: the page grows to 10, so every category arrives in one page
    // and the tiles are the 4 top-level ones.
    TestSite.waitFor(() -> count(R.id.rvCategories) == 4);
    assertEquals("Events", text(row(R.id.rvCategories, 0), R.id.category_item_button));
    // Saved sections come in their saved order, each with its own category's posts.
    assertEquals("News: Summer festival programme announced", section(0));
    assertEquals("Recipes: Berry tart for the village fete", section(1));

    // Town Life is saved after launch, so only the pull can bring it in as a third section.
    sections.insert(3, "Town Life", 2);
    pull();
    // The pull hides content_layout straight away, and it must become visible again once the
    // reload ends.
    assertEquals(View.GONE, main.findViewById(R.id.content_layout).getVisibility());
    TestSite.waitFor(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
    TestSite.waitFor(() -> section(2).equals("Town Life: Summer festival programme announced"));
  }

  /** A pull ends in the listener the screen set; the spinner animation that calls it needs drawing. */
  private void pull() {
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
        main.findViewById(R.id.swipe_refresh), "mListener")).onRefresh();
  }

  @Test
  public void aPullKeepsSectionsInPlaceAndDropsRowsTheSiteNoLongerHas() {
    TestSite.start();
    CategoryDao sections = new CategoryDao(RuntimeEnvironment.getApplication());
    sections.insert(2, "News", 0);
    sections.insert(4, "Recipes", 1);
    // Pulled while the first load of the sections is still on its way.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    main = controller.get();
    pull();
    // The pull came before start, so both loads overlap; afterwards the sections must still be in
    // saved order, each with its own posts.
    controller.start().resume().visible();
    // Waits until the second section shows a post title after its "Recipes: " prefix.
    TestSite.waitFor(() -> section(1).length() > "Recipes: ".length());
    assertEquals("News: Summer festival programme announced", section(0));
    assertEquals("Recipes: Berry tart for the village fete", section(1));

    // The rows are drawn before the switch, so zero children later shows rows were removed, not
    // merely never drawn.
    TestSite.waitFor(() -> children(R.id.rvMenus) == 2 && children(R.id.rvPosts) > 0);
    // With no-menus.json both the menu and the recent-post adapters must empty.
    TestSite.start("src/test/resources/sites/no-menus.json");
    pull();
    TestSite.waitFor(() -> count(R.id.rvMenus) == 0 && count(R.id.rvPosts) == 0);
    // The idle lets a layout pass run, so getChildCount reflects the emptied adapters.
    TestSite.idleFor(100);
    assertEquals(0, children(R.id.rvMenus));
    assertEquals(0, children(R.id.rvPosts));
  }

  /** The title of the saved section at position and of its first post, once it is shown. */
  private String section(int position) {
    View section = row(R.id.rvSelectableCategories, position);
    // An unlaid section gives an empty string, so a waitFor caller keeps polling instead of
    // failing.
    if (section == null) {
      return "";
    }
    // Each section row holds its own nested list under the same id rvSelectableCategories.
    RecyclerView posts = section.findViewById(R.id.rvSelectableCategories);
    // With no posts yet, only the prefix is returned, for example "Recipes: ".
    return text(section, R.id.tv_category_title) + ": "
        + (posts.getAdapter().getItemCount() > 0 ? text(row(posts, 0), R.id.title_text) : "");
  }

  @Test
  public void homeTapsOpenMenusPostsListsAndCategories() {
    TestSite.start();
    new CategoryDao(RuntimeEnvironment.getApplication()).insert(4, "Recipes", 0);
    launch(2);
    // The first featured page opens post 125.
    Intent intent = tap(row(R.id.pagerFeaturedPost, 0), R.id.img_pager);
    assertOpens(PostDetailsActivity.class, intent);
    assertEquals(125, intent.getIntExtra("post_id", 0));
    assertEquals(124, tap(row(R.id.rvPosts, 1), R.id.card_view_top).getIntExtra("post_id", 0));
    intent = tap(row(R.id.rvMenus, 1), R.id.tv_menu);
    assertOpens(SubMenuListActivity.class, intent);
    // A menu row passes the menu's id in the post_id extra; the second menu's id is 3.
    assertEquals(3, intent.getIntExtra("post_id", 0));

    intent = tap(main.getWindow().getDecorView(), R.id.txt_see_more_featured);
    assertOpens(PostListActivity.class, intent);
    // category_id -1 together with featured true marks the featured list.
    assertEquals(-1, intent.getIntExtra("category_id", 0));
    assertTrue(intent.getBooleanExtra("featured", false));
    intent = tap(main.getWindow().getDecorView(), R.id.txt_see_more_recent);
    assertEquals(main.getString(R.string.recent_posts), intent.getStringExtra("title"));
    assertFalse(intent.getBooleanExtra("featured", true));
    View section = row(R.id.rvSelectableCategories, 0);
    intent = tap(section, R.id.txt_see_more_category);
    assertOpens(PostListActivity.class, intent);
    assertEquals(4, intent.getIntExtra("category_id", 0));
    assertEquals("Recipes", intent.getStringExtra("title"));
    // The first post in the Recipes section opens post 114.
    intent = tap(row(section.findViewById(R.id.rvSelectableCategories), 0), R.id.card_view_top);
    assertOpens(PostDetailsActivity.class, intent);
    assertEquals(114, intent.getIntExtra("post_id", 0));

    // The tiles can arrive after launch, so the count is polled again.
    TestSite.waitFor(() -> count(R.id.rvCategories) == 4);
    intent = tap(row(R.id.rvCategories, 1), R.id.category_item_button);
    assertOpens(SubCategoryListActivity.class, intent);
    // The tile passes all 8 categories as category_list and its own children as sub_category_list.
    assertEquals(8, intent.<Category>getParcelableArrayListExtra("category_list").size());
    ArrayList<Category> shown = intent.getParcelableArrayListExtra("sub_category_list");
    assertEquals(2, shown.get(0).getId().intValue());
  }

  @Test
  public void toolbarShowsTheBadgeOpensNotificationsAndSearchAndBackAsksToExit() {
    TestSite.start();
    for (String title : new String[] {"One", "Two"}) {
      // Rows are written straight to the notifications table with only not_title set.
      ContentValues values = new ContentValues();
      values.put("not_title", title);
      DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
          .insert("notifications", null, values);
    }
    launch(2);
    TextView badge = main.findViewById(R.id.notificationCount);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("2", badge.getText().toString());
    main.findViewById(R.id.notificationView).performClick();
    assertOpens(NotificationActivity.class, shadowOf(main).getNextStartedActivity());
    main.findViewById(R.id.imgBtnSearch).performClick();
    assertOpens(SearchActivity.class, shadowOf(main).getNextStartedActivity());

    // Back does not finish the screen; it shows a dialog and the activity keeps running.
    main.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertFalse(main.isFinishing());
  }

  @Test
  public void oneMenuOpensItsItemsByType() {
    TestSite.start("src/test/resources/sites/one-menu.json");
    launch(3);
    // The sticky post's image is private: its banner still shows and opens it.
    assertEquals(101, tap(row(R.id.pagerFeaturedPost, 0), R.id.img_pager).getIntExtra("post_id", 0));
    // Each menu row opens by type: a category row opens SubCategoryListActivity, a post row opens
    // PostDetailsActivity, and a row with children opens SubSubMenuListActivity with the entry as
    // sub_menu.
    Intent intent = tap(row(R.id.rvMenus, 0), R.id.tv_menu);
    assertOpens(SubCategoryListActivity.class, intent);
    ArrayList<Category> shown = intent.getParcelableArrayListExtra("sub_category_list");
    assertEquals("News", shown.get(0).getName());
    assertEquals(2, shown.get(0).getId().intValue());
    intent = tap(row(R.id.rvMenus, 1), R.id.tv_menu);
    assertOpens(PostDetailsActivity.class, intent);
    assertEquals(101, intent.getIntExtra("post_id", 0));
    intent = tap(row(R.id.rvMenus, 2), R.id.tv_menu);
    assertOpens(SubSubMenuListActivity.class, intent);
    MenuEntry more = intent.getParcelableExtra("sub_menu");
    assertEquals("About", more.getChildren().get(0).getTitle());

    // With page-menu.json the single row is a page, which opens CustomLinkAndPageActivity with a
    // url ending in its page_id.
    TestSite.start("src/test/resources/sites/page-menu.json");
    launch(1);
    intent = tap(row(R.id.rvMenus, 0), R.id.tv_menu);
    assertOpens(CustomLinkAndPageActivity.class, intent);
    assertEquals("About", intent.getStringExtra("title"));
    assertTrue(intent.getStringExtra("url").endsWith("?page_id=305"));
  }
}
