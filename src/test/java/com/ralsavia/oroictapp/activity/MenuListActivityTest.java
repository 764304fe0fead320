/*
 * Walks the menu screens from MenuListActivity down through SubMenuListActivity and nested
 * SubSubMenuListActivity, checking the intent each tapped row starts. With several menus the first
 * screen lists the menus; with one menu it lists that menu's items directly; with none it shows
 * the no-data view. The static helpers rows, titles and tap are also used by
 * HomeCategoriesActivityTest, and open checks an intent's target and then builds that screen from
 * it, so a test can follow the chain down.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestSite;
import app.model.category.Category;
import app.model.menu.MenuEntry;

@RunWith(RobolectricTestRunner.class)
public class MenuListActivityTest {

  @Test
  public void severalMenusAreListedAndEachOpensByIdWithItsLeavesByType() {
    TestSite.start();
    MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class).setup().get();
    RecyclerView menus = rows(list, R.id.rv_menus, 2);
    assertEquals(Arrays.asList("Main Menu", "Footer Menu"), titles(menus));
    Intent footer = tap(list, menus, 1);
    // The footer menu's id 3 travels in post_id, along with all 8 categories.
    assertEquals(3, footer.getIntExtra("post_id", 0));
    assertEquals(8, footer.getParcelableArrayListExtra("category_list").size());

    SubMenuListActivity sub = open(SubMenuListActivity.class, footer);
    RecyclerView items = rows(sub, R.id.rv_menus, 3);
    assertEquals(Arrays.asList("Contact", "Help", "Events"), titles(items));
    // A page leaf opens CustomLinkAndPageActivity with a url that ends in its page id.
    assertLink(tap(sub, items, 0), "Contact", "?page_id=302");
    // Events is category 7 out of 8.
    assertCategory(tap(sub, items, 2), 7, 8);

    // Help has children, so it opens another list level instead of a leaf screen.
    SubSubMenuListActivity help = open(SubSubMenuListActivity.class, tap(sub, items, 1));
    RecyclerView children = rows(help, R.id.rv_menus, 2);
    assertEquals(Arrays.asList("Privacy", "Summer festival programme announced"), titles(children));
    assertLink(tap(help, children, 0), "Privacy", "?page_id=303");
    assertPost(tap(help, children, 1), 125);
  }

  @Test
  public void subSubMenusWalkChildrenToAnyDepth() {
    TestSite.start();
    MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class).setup().get();
    SubMenuListActivity main = open(SubMenuListActivity.class, tap(list, rows(list, R.id.rv_menus, 2), 0));
    RecyclerView items = rows(main, R.id.rv_menus, 4);
    Intent home = tap(main, items, 0);
    assertEquals(CustomLinkAndPageActivity.class.getName(), home.getComponent().getClassName());
    assertEquals("Home", home.getStringExtra("title"));

    SubSubMenuListActivity news = open(SubSubMenuListActivity.class, tap(main, items, 1));
    RecyclerView level2 = rows(news, R.id.rv_menus, 2);
    assertEquals(Arrays.asList("Local", "World"), titles(level2));
    // World is a category leaf, while Local has children and opens a deeper level.
    assertCategory(tap(news, level2, 1), 6, 8);
    SubSubMenuListActivity local = open(SubSubMenuListActivity.class, tap(news, level2, 0));
    RecyclerView level3 = rows(local, R.id.rv_menus, 2);
    assertEquals(Arrays.asList("Harbour", "Old Town"), titles(level3));
    SubSubMenuListActivity harbour = open(SubSubMenuListActivity.class, tap(local, level3, 0));
    // Harbour, three levels down, still opens a list; its one row is post 112.
    assertPost(tap(harbour, rows(harbour, R.id.rv_menus, 1), 0), 112);
  }

  @Test
  public void aSingleMenuShowsItsItemsDirectly() {
    TestSite.start("src/test/resources/sites/one-menu.json");
    MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class).setup().get();
    RecyclerView items = rows(list, R.id.rv_menus, 3);
    assertEquals(Arrays.asList("News", "Only post", "More"), titles(items));
    // On this site category_list holds a single category.
    assertCategory(tap(list, items, 0), 2, 1);
    assertPost(tap(list, items, 1), 101);
    Intent more = tap(list, items, 2);
    assertEquals(SubSubMenuListActivity.class.getName(), more.getComponent().getClassName());
    MenuEntry subMenu = more.getParcelableExtra("sub_menu");
    assertEquals("About", subMenu.getChildren().get(0).getTitle());
  }

  @Test
  public void noMenusShowsNoData() {
    TestSite.start("src/test/resources/sites/no-menus.json");
    MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class).setup().get();
    TestSite.waitFor(() -> list.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, list.findViewById(R.id.loadingView).getVisibility());
    // With no menus the list is left with no adapter at all, not an empty one.
    assertNull(((RecyclerView) list.findViewById(R.id.rv_menus)).getAdapter());
  }

  private static void assertLink(Intent intent, String title, String urlEnd) {
    assertEquals(CustomLinkAndPageActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(title, intent.getStringExtra("title"));
    assertTrue(intent.getStringExtra("url").endsWith(urlEnd));
  }

  private static void assertPost(Intent intent, int postId) {
    assertEquals(PostDetailsActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(postId, intent.getIntExtra("post_id", 0));
  }

  /** A category leaf opens the sub-category screen with just that category, beside all of them. */
  private static void assertCategory(Intent intent, int categoryId, int all) {
    assertEquals(SubCategoryListActivity.class.getName(), intent.getComponent().getClassName());
    ArrayList<Category> shown = intent.getParcelableArrayListExtra("sub_category_list");
    assertEquals(1, shown.size());
    assertEquals(categoryId, shown.get(0).getId().intValue());
    assertEquals(all, intent.getParcelableArrayListExtra("category_list").size());
  }

  /**
   * Fails unless intent targets screen, then builds and resumes that screen with the intent so it
   * reads the extras on create.
   */
  static <T extends Activity> T open(Class<T> screen, Intent intent) {
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Waits for the list to hold count rows, then lays it out so every row has a holder. */
  static RecyclerView rows(Activity activity, int id, int count) {
    return rows(activity.getWindow().getDecorView(), id, count);
  }

  static RecyclerView rows(View root, int id, int count) {
    // The null checks let the poll run before the list or its adapter exists.
    TestSite.waitFor(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getAdapter() != null
        && ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() == count);
    RecyclerView recycler = root.findViewById(id);
    // Fixed exact specs let layout run without a window.
    recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 480, 2400);
    return recycler;
  }

  static List<String> titles(RecyclerView recycler) {
    // each_category_title is the default title view; a list whose rows use another view passes its
    // id.
    return titles(recycler, R.id.each_category_title);
  }

  static List<String> titles(RecyclerView recycler, int textId) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
      // This needs a prior layout, because a row that is not laid out has no holder and would
      // throw here.
      View row = recycler.findViewHolderForAdapterPosition(i).itemView;
      titles.add(((TextView) row.findViewById(textId)).getText().toString());
    }
    return titles;
  }

  static Intent tap(Activity activity, RecyclerView recycler, int position) {
    // Clicks the row's whole item view, then pops the next started intent from the activity's
    // shadow.
    recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    return shadowOf(activity).getNextStartedActivity();
  }
}
