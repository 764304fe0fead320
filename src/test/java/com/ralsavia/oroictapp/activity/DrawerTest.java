/*
 * Checks the navigation drawer entries of MainActivity by firing each menu action and reading the
 * intent that Robolectric recorded as started. launchMain waits until the categories list has rows
 * and the section spinner is gone, so each test starts from a loaded screen. The entries fall into
 * four groups: ones that open app screens; ones that hand off to other apps through view, send and
 * sendto intents; the call entry with its permission round trip; and exit with its confirm dialog.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestSite;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

  /**
   * Rebuilt before each test by launchMain; select and the assertions all act on this instance.
   */
  private MainActivity main;

  @Before
  public void launchMain() {
    TestSite.start();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView categories = main.findViewById(R.id.rvCategories);
    // Both must hold at once: the categories adapter has at least one row and pbSectionLoader is
    // GONE.
    TestSite.waitFor(() -> categories.getAdapter().getItemCount() > 0
        && main.findViewById(R.id.pbSectionLoader).getVisibility() == View.GONE);
  }

  /** Taps the drawer entry and returns what it started. */
  private Intent select(int id) {
    // performIdentifierAction runs the item's selection handling as a tap would, with no need to
    // open the drawer; getNextStartedActivity then pops the intent that was started, or null if
    // there is none.
    main.getNavigationView().getMenu().performIdentifierAction(id, 0);
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void screenEntriesOpenTheirScreens() {
    // ids and screens are parallel arrays: ids[i] must open screens[i].
    int[] ids = {R.id.action_menus, R.id.action_categories, R.id.action_favourite,
        R.id.action_home_cat, R.id.action_settings};
    Class<?>[] screens = {MenuListActivity.class, CategoryListActivity.class,
        FavouriteListActivity.class, HomeCategoriesActivity.class, SettingsActivity.class};
    for (int i = 0; i < ids.length; i++) {
      assertEquals(screens[i].getName(), select(ids[i]).getComponent().getClassName());
    }
    // Each row is {menu item, title string, url string}; each of these entries opens
    // CustomLinkAndPageActivity with that title and url as extras.
    int[][] links = {{R.id.terms_conditions, R.string.terms, R.string.terms_url},
        {R.id.privacy_policy, R.string.privacy, R.string.privacy_url},
        {R.id.faq, R.string.faq, R.string.faq_url}};
    for (int[] link : links) {
      Intent intent = select(link[0]);
      assertEquals(CustomLinkAndPageActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(main.getString(link[1]), intent.getStringExtra("title"));
      assertEquals(main.getString(link[2]), intent.getStringExtra("url"));
    }
    // Home starts a new MainActivity and finishes the current one, so isFinishing flips from false
    // to true across that select.
    assertFalse(main.isFinishing());
    assertEquals(MainActivity.class.getName(), select(R.id.action_home).getComponent().getClassName());
    assertTrue(main.isFinishing());
  }

  @Test
  public void outsideEntriesSendTheirIntents() {
    // Each pair is {menu item, url string}, and each must fire ACTION_VIEW on exactly that url.
    int[][] links = {{R.id.action_youtube, R.string.youtube_url},
        {R.id.action_facebook, R.string.facebook_url}, {R.id.action_twitter, R.string.twitter_url},
        {R.id.action_google_plus, R.string.google_plus_url},
        {R.id.action_messenger, R.string.messenger_url}};
    for (int[] link : links) {
      Intent intent = select(link[0]);
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(main.getString(link[1]), intent.getDataString());
    }
    // The store link is built from the package name; both rate and share are checked against it.
    String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
    assertEquals(store, select(R.id.action_rate_app).getDataString());
    Intent intent = select(R.id.action_share);
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    // Only the end of the share text is fixed; whatever comes before the store link is not
    // checked.
    assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
    intent = select(R.id.action_message);
    assertEquals(Intent.ACTION_SENDTO, intent.getAction());
    assertEquals("smsto:+15550100100", intent.getDataString());
    assertTrue(intent.hasExtra("sms_body"));
    intent = select(R.id.action_email);
    assertEquals(Intent.ACTION_SENDTO, intent.getAction());
    assertEquals("mailto:feedback@mail.example", intent.getDataString());
    assertEquals("Feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void callAsksForThePermissionAndCallsOnceGranted() {
    // The call entry starts nothing at first; it only asks for CALL_PHONE with request code 114.
    select(R.id.action_call);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    assertEquals(114, request.requestCode);
    assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

    String[] call = {Manifest.permission.CALL_PHONE};
    // A denied result must show the permission_not_granted toast and start no activity.
    main.onRequestPermissionsResult(114, call, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(main.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());

    // The permission is also granted on the shadow application, so any permission check made while
    // the result is handled passes.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    main.onRequestPermissionsResult(114, call, new int[] {PackageManager.PERMISSION_GRANTED});
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, intent.getAction());
    assertEquals("tel:+15550100100", intent.getDataString());
  }

  @Test
  public void exitAsksAndFinishesOnYes() {
    // Exit only shows a dialog; the activity keeps running until the positive button is clicked.
    select(R.id.action_exit);
    assertFalse(main.isFinishing());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The finish is polled rather than asserted at once after the click.
    TestSite.waitFor(main::isFinishing);
  }
}
