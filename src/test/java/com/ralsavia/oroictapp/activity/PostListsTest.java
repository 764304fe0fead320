/*
 * Each test starts the test site, launches one screen through launch and then inspects its
 * RecyclerView. launch sets the component on the intent it is given, so callers supply only
 * extras. started takes the next intent started anywhere in the application, so taps on any screen
 * can be checked. postList passes category -1 with featured true for the featured list, and -1
 * without featured for recent posts.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.TestSite;
import app.db.FavouriteDao;
import app.model.category.Category;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Post lists, the category list, favourites and the link screen. */
@RunWith(RobolectricTestRunner.class)
public class PostListsTest {

  @Before
  public void setUp() {
    TestSite.start();
  }

  @Test
  public void postListShowsFeaturedRecentOrCategoryPostsAndOpensOne() {
    // There are 4 featured posts, the first recent page holds 20, and category 4 holds 3 posts.
    assertEquals(4, postList(-1, true).getAdapter().getItemCount());
    assertEquals(20, postList(-1, false).getAdapter().getItemCount());
    RecyclerView recipes = postList(4, false);
    assertEquals(3, recipes.getAdapter().getItemCount());
    assertEquals("Berry tart for the village fete", text(row(recipes, 0), R.id.title_text));
    row(recipes, 1).performClick();
    // The second recipe row opens post 106.
    assertEquals(106, started().getIntExtra("post_id", 0));
  }

  /**
   * The site has 25 posts: page two brings the last 5, page three is refused (400). Category 7 has
   * none.
   */
  @Test
  public void postListLoadsTheNextPageAtItsEndUntilOneIsRefused() {
    RecyclerView recent = postList(-1, false);
    View loading = recent.getRootView().findViewById(R.id.loadingView);
    // Scrolling far past the end triggers the next page load, which brings the list to 25.
    recent.scrollBy(0, 100000);
    TestSite.waitFor(() -> recent.getAdapter().getItemCount() == 25);
    // The second scroll to the end requests page three. The loading view shows while that request
    // is pending and hides once it is refused.
    recent.scrollBy(0, 100000);
    assertEquals(View.VISIBLE, loading.getVisibility());
    TestSite.waitFor(() -> loading.getVisibility() == View.GONE);
    // Scrolling away and back to the end must not show the loading view again. After a refusal no
    // further page is requested, and the count stays 25.
    recent.scrollBy(0, -500);
    recent.scrollBy(0, 100000);
    assertEquals(View.GONE, loading.getVisibility());
    assertEquals(25, recent.getAdapter().getItemCount());
    // Scrolling first makes sure row 20 has a view holder. Row 20 opens post 105, and the last
    // row, 24, opens post 101.
    recent.scrollToPosition(20);
    row(recent, 20).performClick();
    assertEquals(105, started().getIntExtra("post_id", 0));
    recent.scrollToPosition(24);
    row(recent, 24).performClick();
    assertEquals(101, started().getIntExtra("post_id", 0));
    assertEquals(View.GONE, recent.getRootView().findViewById(R.id.noDataView).getVisibility());

    // Category 7 has no posts, so its list shows the no-data view.
    PostListActivity empty = launch(PostListActivity.class, new Intent().putExtra("category_id", 7));
    TestSite.waitFor(() -> empty.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
  }

  @Test
  public void categoryListShowsTopLevelCategoriesAndOpensSubCategories() {
    CategoryListActivity activity = launch(CategoryListActivity.class, new Intent());
    // Waits until the list view exists in the hierarchy, since the first lookup may return null.
    TestSite.waitFor(() -> activity.findViewById(R.id.rvFavourite) != null);
    RecyclerView list = activity.findViewById(R.id.rvFavourite);
    // Only top-level categories are listed, in this order.
    String[] names = {"Events", "News", "Recipes", "Town Life"};
    assertEquals(names.length, list.getAdapter().getItemCount());
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], text(row(list, i), R.id.each_category_title));
    }
    // Tapping "News" passes its two children, Local and World, to the sub-category screen.
    row(list, 1).performClick();
    Intent next = started();
    assertEquals(SubCategoryListActivity.class.getName(), next.getComponent().getClassName());
    ArrayList<Category> shown = next.getParcelableArrayListExtra("sub_category_list");
    assertEquals(2, shown.size());
    assertEquals("Local", shown.get(0).getName());
    assertEquals("World", shown.get(1).getName());
  }

  @Test
  public void favouriteListOpensAndDeletesFavourites() {
    FavouriteDao dao = new FavouriteDao(RuntimeEnvironment.getApplication());
    // 125 is added before 118, yet 118 is listed first. Deleting row 0 therefore removes 118 and
    // leaves 125.
    dao.insert(125, null, "Summer festival programme announced", "25 Apr 2024", "Town Life");
    dao.insert(118, null, "Night walk along the old wall", "18 Apr 2024", "Town Life");
    RecyclerView list = launch(FavouriteListActivity.class, new Intent()).findViewById(R.id.rv_menus);
    assertEquals("Night walk along the old wall", text(row(list, 0), R.id.title_text));
    row(list, 0).performClick();
    assertEquals(118, started().getIntExtra("post_id", 0));

    row(list, 0).findViewById(R.id.btn_delete).performClick();
    assertEquals(125, dao.getAll().get(0).getPostId());
    row(list, 0).findViewById(R.id.btn_delete).performClick();
    // A sum of zero shows that both the stored favourites and the adapter are empty in one
    // assertion.
    assertEquals(0, dao.getAll().size() + list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.noDataView).getVisibility());
  }

  @Test
  public void linkScreenShowsTheTitleAndLoadsTheUrl() {
    // The page URL is built from the site's base URL, and the WebView must load it unchanged.
    String url = System.getProperty("wp.base.url") + "?page_id=301";
    CustomLinkAndPageActivity activity = launch(CustomLinkAndPageActivity.class,
        new Intent().putExtra("title", "About Us").putExtra("url", url));
    assertEquals("About Us", activity.getSupportActionBar().getTitle());
    assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
  }

  private static RecyclerView postList(int categoryId, boolean featured) {
    PostListActivity activity = launch(PostListActivity.class, new Intent()
        .putExtra("category_id", categoryId).putExtra("title", "Some posts")
        .putExtra("featured", featured));
    // The title extra must show in the action bar.
    assertEquals("Some posts", activity.getSupportActionBar().getTitle());
    RecyclerView list = activity.findViewById(R.id.rv_menus);
    TestSite.waitFor(() -> list.getAdapter().getItemCount() > 0);
    return list;
  }

  private static <T extends AppCompatActivity> T launch(Class<T> screen, Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), screen);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static Intent started() {
    // getNextStartedActivity removes the intent it returns, so each call sees the next launch.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static View row(RecyclerView list, int position) {
    // Idles so pending list updates are laid out before the holder lookup. A null holder would
    // throw.
    TestSite.idleFor(10);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
