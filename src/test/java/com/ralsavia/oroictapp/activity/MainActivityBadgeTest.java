/*
 * Follows the notification badge on MainActivity's toolbar through three states. Two stored
 * notifications show 2; deleting them all and then pausing and resuming hides the badge; a new row
 * plus a new_notification local broadcast shows 1. sendBroadcastSync delivers the broadcast before
 * it returns, so the badge is checked straight after.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralsavia.oroictapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.TestSite;
import app.db.NotificationStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBadgeTest {

  @Test
  public void badgeShowsTheStoredCountAndHidesAtZero() {
    TestSite.start();
    NotificationActivityTest.insert("One", "First", null);
    NotificationActivityTest.insert("Two", "Second", null);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    TextView badge = main.findViewById(R.id.notificationCount);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("2", badge.getText().toString());

    new NotificationStore(main).deleteAll();
    // The pause and resume are what make the screen count again; the delete by itself is not
    // asserted to change the badge.
    controller.pause().resume();
    // At zero the badge is INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, badge.getVisibility());

    NotificationActivityTest.insert("Three", "Pushed", null);
    LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("new_notification"));
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("1", badge.getText().toString());
    TestSite.waitFor(() -> main.findViewById(R.id.loadingView).getVisibility() == View.GONE);
  }
}
