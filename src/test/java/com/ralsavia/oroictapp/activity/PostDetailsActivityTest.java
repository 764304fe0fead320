/*
 * Tests of the post details screen against the test site that is started before each test. Loading
 * and sending finish after the triggering call returns, so every check waits through TestSite.
 * open launches the screen for a post id and treats a visible scroll view as loaded. comments
 * waits until the comment list holds an expected count. submit fills the newest dialog, presses OK
 * and waits for one exact toast, which also shows which outcome occurred.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.TestSite;
import app.data.Favourite;
import app.db.FavouriteDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {

  @Before
  public void setUp() {
    TestSite.start();
  }

  @Test
  public void showsThePostAtTheFontSizeAndTogglesItsFavourite() {
    // The preference is stored as the string "24" and committed before the screen opens. The check
    // below expects the content text at 24sp converted to pixels with the display metrics, within
    // 0.01.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("pref_font_size", "24").commit();
    View post = open(125);
    assertEquals("Summer festival programme announced", text(post, R.id.title_text));
    assertEquals("25 Apr 2024", text(post, R.id.date_text));
    assertEquals("Town Life", text(post, R.id.post_category));
    assertTrue(text(post, R.id.content_text).startsWith("Three days of music"));
    assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
            post.getResources().getDisplayMetrics()),
        ((TextView) post.findViewById(R.id.content_text)).getTextSize(), 0.01);

    // The first click saves exactly one favourite, post 125 with its large image URL, and flips
    // the label. The second click removes it and flips the label back.
    FavouriteDao dao = new FavouriteDao(RuntimeEnvironment.getApplication());
    post.findViewById(R.id.btn_favourite).performClick();
    List<Favourite> saved = dao.getAll();
    assertEquals(1, saved.size());
    assertEquals(125, saved.get(0).getPostId());
    assertTrue(saved.get(0).getImageUrl().endsWith("/post-125-1024x683.png"));
    assertEquals("Remove from favourites", text(post, R.id.btn_favourite));
    post.findViewById(R.id.btn_favourite).performClick();
    assertTrue(dao.getAll().isEmpty());
    assertEquals("Add to favourites", text(post, R.id.btn_favourite));

    // A post whose image is private still shows.
    TestSite.start("src/test/resources/sites/one-menu.json");
    assertEquals("Only post", text(open(101), R.id.title_text));
  }

  @Test
  public void listsCommentsWithReplyCountsAndARowShowsItsReplies() {
    // Post 125 has two top-level comments. Tapping the one with 2 replies replaces the list with
    // those replies, so the count stays 2 but the authors change.
    RecyclerView comments = comments(open(125), 2);
    assertRow(comments, 0, "Ed Marsh", "0 Replies");
    assertRow(comments, 1, "Rowan Pike", "2 Replies");
    row(comments, 1).performClick();
    assertRow(comments, 0, "Lena Frost", "0 Replies");
    assertRow(comments, 1, "Mara Quill", "0 Replies");
    assertEquals(2, comments.getAdapter().getItemCount());
  }

  @Test
  public void writesACommentAndAReplyThatJoinTheList() {
    View post = open(118);
    RecyclerView comments = comments(post, 1);
    post.findViewById(R.id.btn_write_comment).performClick();
    // The new comment is added at the end of the visible list, which moves from 1 row to 2.
    submit("Ada", "We will be there.", "Your comment was sent.");
    assertEquals(2, comments.getAdapter().getItemCount());
    assertEquals("We will be there.", text(row(comments, 1), R.id.comnt_details));

    row(comments, 0).findViewById(R.id.reply_text).performClick();
    // A null name leaves the name fields as the dialog filled them. The reply is added to the
    // visible list, which then has 3 rows.
    submit(null, "Thanks for the tip.", "Your reply was sent.");
    assertEquals(3, comments.getAdapter().getItemCount());

    // The site keeps the reply under comment 5, the row it was written on.
    RecyclerView reloaded = comments(open(118), 2);
    assertRow(reloaded, 1, "Lena Frost", "2 Replies");
    row(reloaded, 1).performClick();
    assertRow(reloaded, 0, "Ada", "0 Replies");
    assertEquals("Thanks for the tip.", text(row(reloaded, 0), R.id.comnt_details));
  }

  @Test
  public void aRefusedCommentShowsTheSiteMessage() {
    View post = open(125);
    RecyclerView comments = comments(post, 2);
    post.findViewById(R.id.btn_write_comment).performClick();
    // The site refuses an empty comment and its own message is shown. An empty reply instead shows
    // the app's generic error string. Neither changes the list.
    submit("Ada", "", "Invalid comment content.");
    assertEquals(2, comments.getAdapter().getItemCount());
    row(comments, 0).findViewById(R.id.reply_text).performClick();
    submit(null, "", post.getContext().getString(R.string.error_message));
    assertEquals(2, comments.getAdapter().getItemCount());
  }

  /**
   * Returns the decor view so the tests can find any of the activity's views from one root.
   */
  private static View open(int postId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class)
        .putExtra("post_id", postId);
    View root = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get()
        .getWindow().getDecorView();
    TestSite.waitFor(() -> root.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
    return root;
  }

  private static RecyclerView comments(View post, int count) {
    RecyclerView list = post.findViewById(R.id.rv_comments);
    // Waits for an exact count, not just a non-empty list.
    TestSite.waitFor(() -> list.getAdapter().getItemCount() == count);
    return list;
  }

  /** Fills the comment dialog just opened (a null name keeps the saved one), presses OK, waits for the toast. */
  private static void submit(String name, String comment, String toast) {
    // Idles first so the dialog opened by the click is showing before it is fetched as the latest
    // dialog.
    TestSite.idleFor(10);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    if (name != null) {
      ((EditText) dialog.findViewById(R.id.edt_author_name)).setText(name);
      ((EditText) dialog.findViewById(R.id.edt_author_email)).setText("ada@example.org");
    }
    ((EditText) dialog.findViewById(R.id.edt_author_comment)).setText(comment);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Comparing the exact toast text both confirms that the send finished and tells success apart
    // from refusal.
    TestSite.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
  }

  private static View row(RecyclerView list, int position) {
    // Idles so pending adapter changes are laid out. Otherwise the holder lookup can return null
    // and the chained call throws.
    TestSite.idleFor(10);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static void assertRow(RecyclerView list, int position, String author, String replies) {
    assertEquals(author, text(row(list, position), R.id.comnt_author_name));
    assertEquals(replies, text(row(list, position), R.id.reply_count));
  }

  private static String text(View parent, int id) {
    // Trimming makes the comparisons ignore leading and trailing whitespace in the shown text.
    return ((TextView) parent.findViewById(id)).getText().toString().trim();
  }
}
