/*
 * Drives PostListFragment inside SearchActivity under Robolectric. One test submits a search
 * through the toolbar SearchView; the others host the fragment directly with a category_id
 * argument through show. Loading finishes asynchronously, so each check first waits on an adapter
 * count or a view's visibility through TestSite.waitFor, then reads titles through title and text.
 * Scrolling the grid far down and idling lets the next page arrive before the count is polled
 * again.
 */
package app.posts.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;
import com.ralsavia.oroictapp.activity.SearchActivity;

import app.TestSite;
import app.api.ApiClient;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PostListFragment as SearchActivity shows it for a query, and for a category. */
@RunWith(RobolectricTestRunner.class)
public class PostListFragmentTest {

  @Before
  public void setUp() {
    // Runs before each test so each one starts from the default site data; a test that needs other
    // data calls start again with a file path.
    TestSite.start();
  }

  /** "and" matches 15 posts: page one puts 125 in the header and 9 in the grid, page two adds 5. */
  @Test
  public void aSubmittedSearchListsMatchesAndScrollingLoadsTheNextPage() {
    // setup takes the activity through create, start and resume, so the toolbar menu exists when
    // the search view is looked up; setQuery with true also submits the query.
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
        .findItem(R.id.action_search).getActionView()).setQuery("and", true);
    // The grid is looked up only after it appears, because findViewById returns null until the
    // fragment's view is in place.
    TestSite.waitFor(() -> activity.findViewById(R.id.rvPosts) != null);
    RecyclerView grid = activity.findViewById(R.id.rvPosts);
    // Nine is the first page's grid count; the header post shown at recent_post_title is not
    // counted by the adapter.
    TestSite.waitFor(() -> grid.getAdapter().getItemCount() == 9);
    // The header title is read from the root view because recent_post_title sits outside the grid.
    assertEquals("Summer festival programme announced", text(grid.getRootView(), R.id.recent_post_title));
    assertEquals("Photo walk to the lighthouse", title(grid, 0));
    // A 10000 pixel scroll runs the grid to its end, which is what asks for page two; the idle
    // lets that request go out before the count is polled.
    grid.scrollBy(0, 10000);
    TestSite.idleFor(5000);
    // 14 is the 9 rows of page one plus the 5 of page two, so position 13 is the last row of page
    // two.
    TestSite.waitFor(() -> grid.getAdapter().getItemCount() == 14);
    assertEquals("Spring soup from the allotment", title(grid, 13));
  }

  /** Category 3 holds 21 posts; all posts (a search with no text) would differ from the 9th on. */
  @Test
  public void aCategoryPutsItsNewestPostInTheHeaderAndPagesByCategory() {
    View root = show(3);
    RecyclerView grid = root.findViewById(R.id.rvPosts);
    TestSite.waitFor(() -> grid.getAdapter().getItemCount() == 9);
    // rl_top is the header block, and it must be shown with the category's newest post in it.
    assertEquals(View.VISIBLE, root.findViewById(R.id.rl_top).getVisibility());
    assertEquals("Summer festival programme announced", text(root, R.id.recent_post_title));
    // Index 8 is the ninth row, the first where an unfiltered list would differ, so a match here
    // shows the page is filtered by category.
    assertEquals("Clock tower chimes again", title(grid, 8));
    grid.scrollBy(0, 10000);
    TestSite.idleFor(5000);
    // 19 is the 9 rows of page one plus 10 rows from page two.
    TestSite.waitFor(() -> grid.getAdapter().getItemCount() == 19);
    assertEquals("Library opens a reading garden", title(grid, 18));

    // A header post whose image is private still shows.
    TestSite.start("src/test/resources/sites/one-menu.json");
    View only = show(2);
    // This time the check is the header becoming visible rather than a grid count.
    TestSite.waitFor(() -> only.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE);
    assertEquals("Only post", text(only, R.id.recent_post_title));
  }

  @Test
  public void anEmptyOrFailedLoadShowsTheNoDataView() throws Exception {
    // Category 7 yields nothing, so the no-data view must replace both the loading spinner and the
    // header.
    View empty = show(7);
    TestSite.waitFor(() -> empty.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, empty.findViewById(R.id.loadingView).getVisibility());
    assertEquals(View.GONE, empty.findViewById(R.id.rl_top).getVisibility());

    // Port 0 makes the OS pick a free port; the socket is closed when the try ends, so nothing
    // listens there and requests to it fail.
    try (ServerSocket socket = new ServerSocket(0)) {
      System.setProperty("wp.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
    }
    // ApiClient keeps its Retrofit in a static retrofit field; nulling it stops the instance built
    // for the earlier base URL from being reused.
    Field retrofit = ApiClient.class.getDeclaredField("retrofit");
    retrofit.setAccessible(true);
    retrofit.set(null, null);
    View failed = show(3);
    TestSite.waitFor(() -> failed.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, failed.findViewById(R.id.loadingView).getVisibility());
  }

  /**
   * Hosts a new PostListFragment with the given category_id in a fresh SearchActivity; commitNow
   * runs the transaction at once, so getView is already set on return.
   */
  private static View show(int categoryId) {
    SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
    Bundle bundle = new Bundle();
    bundle.putInt("category_id", categoryId);
    PostListFragment fragment = new PostListFragment();
    fragment.setArguments(bundle);
    host.getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_container, fragment).commitNow();
    return fragment.getView();
  }

  /**
   * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not laid
   * out; the short idle lets that layout pass run.
   */
  private static String title(RecyclerView grid, int position) {
    grid.scrollToPosition(position);
    TestSite.idleFor(10);
    return text(grid.findViewHolderForAdapterPosition(position).itemView, R.id.title_text);
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
