/*
 * Robolectric tests of the notifications screen, run against rows written straight into the
 * database. Setup starts the test site and inserts two notifications before the activity is built,
 * so the screen finds both when it loads, then idles the main looper. The row helper forces a
 * layout so view holders exist, and confirm presses OK on the latest dialog. Each test reads the
 * stored rows back through NotificationStore, so it checks what was saved as well as what is
 * shown.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestSite;
import app.db.DatabaseHelper;
import app.db.NotificationStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

  private NotificationActivity screen;
  private RecyclerView list;

  @Before
  public void setUp() {
    TestSite.start();
    // "New" is inserted second and the tests expect it at position 0, so the list must put the
    // newest row first. Only "New" has a content url, and the details screen later relies on that.
    insert("Old", "First message", null);
    insert("New", "Second message", "118");
    screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
    list = screen.findViewById(R.id.recycler_view);
    // Runs the work the activity posted during setup before any test reads the list.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Bypasses NotificationStore and writes directly to the "notifications" table. A null url is
   * stored as SQL NULL in content_url.
   */
  static void insert(String title, String message, String url) {
    ContentValues row = new ContentValues();
    row.put("not_title", title);
    row.put("not_message", message);
    row.put("content_url", url);
    DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
        .getWritableDatabase().insert("notifications", null, row);
  }

  /**
   * Measures and lays out at a fixed 480x800 before each lookup. Without a layout the RecyclerView
   * has no view holders, findViewHolderForAdapterPosition returns null, and the chained call
   * throws.
   */
  private View row(int position, int id) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
  }

  private NotificationStore store() {
    return new NotificationStore(RuntimeEnvironment.getApplication());
  }

  /**
   * Idling after the click lets the work the button posted to the main looper finish before the
   * test asserts.
   */
  private void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void listsNewestFirstAndATapMarksItReadAndOpensItsDetails() {
    assertEquals(2, list.getAdapter().getItemCount());
    TextView title = (TextView) row(0, R.id.tv_notification_title);
    assertEquals("New", title.getText().toString());
    // An unread row shows its title in bold.
    assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

    row(0, R.id.lyt_notification).performClick();
    // Only the tapped row, "New" at index 0, is marked read. "Old" stays unread.
    assertTrue(store().getAll().get(0).isRead());
    assertFalse(store().getAll().get(1).isRead());
    Intent opened = shadowOf(screen).getNextStartedActivity();
    assertEquals(NotificationDetailsActivity.class.getName(), opened.getComponent().getClassName());

    // Builds the details screen from the intent the tap produced. This proves that its extras
    // carry the title and message, and that the url "118" enables the link button.
    NotificationDetailsActivity details =
        Robolectric.buildActivity(NotificationDetailsActivity.class, opened).setup().get();
    assertEquals("New", ((TextView) details.findViewById(R.id.title)).getText().toString());
    assertEquals("Second message", ((TextView) details.findViewById(R.id.message)).getText().toString());
    assertTrue(details.findViewById(R.id.linkButton).isEnabled());
  }

  @Test
  public void removeIconAsksThenDeletesOnlyThatNotification() {
    // Tapping remove on "Old" only asks first: no screen starts and both rows remain until the
    // dialog is confirmed.
    row(1, R.id.ivRemoveNotification).performClick();
    assertNull(shadowOf(screen).getNextStartedActivity());
    assertEquals(2, store().getAll().size());

    confirm();
    assertEquals(1, store().getAll().size());
    assertEquals("New", store().getAll().get(0).getTitle());
    assertEquals(1, list.getAdapter().getItemCount());
  }

  @Test
  public void clearAllAsksThenDeletesAllAndToastsWhenAlreadyEmpty() {
    View clearAll = screen.findViewById(R.id.tvClearAll);
    clearAll.performClick();
    assertEquals(2, store().getAll().size());

    confirm();
    assertTrue(store().getAll().isEmpty());
    assertEquals(0, list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataView).getVisibility());

    // The dialog from the first confirm is kept here. Once the list is empty, a second tap must
    // open no new dialog, so the latest dialog stays the same, and it must show the empty-list
    // toast instead.
    AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
    clearAll.performClick();
    assertEquals(asked, ShadowDialog.getLatestDialog());
    assertEquals(screen.getString(R.string.empty_list), ShadowToast.getTextOfLatestToast());
  }
}
