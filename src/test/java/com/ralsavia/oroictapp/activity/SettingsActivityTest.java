/*
 * Checks that the settings screen writes preferences that AppPrefs reads back. The defaults are
 * font size "16" with notifications on. Picking item 3 in the font size dialog gives "24", and
 * clicking the second preference turns notifications off. click performs an item click on the
 * preference list and idles so the change is stored before it is read.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import app.TestSite;
import app.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Before
  public void setUp() {
    TestSite.start();
  }

  @Test
  public void fontSizeAndNotificationSwitchAreReadBackByAppPrefs() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    TestSite.idleFor(10);
    AppPrefs prefs = AppPrefs.getInstance(activity);
    // These defaults are read before anything is changed.
    assertEquals("16", prefs.getFontSize());
    assertTrue(prefs.isNotificationEnabled());

    ListView list = activity.findViewById(android.R.id.list);
    click(list, 0);
    AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
    // Item index 3 of the size dialog maps to "24", as the assertion below shows.
    shadowOf(sizes).clickOnItem(3);
    click(list, 1);
    assertEquals("24", prefs.getFontSize());
    assertFalse(prefs.isNotificationEnabled());
  }

  private static void click(ListView list, int position) {
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    TestSite.idleFor(10);
  }
}
