/*
 * Tests the splash screen's timing by advancing the main looper clock in steps, so the launch of
 * main is bracketed in time. When online, nothing starts by 2400 ms, main starts by 2600 ms, and
 * the splash finishes. A pause followed by a resume restarts the delay, and main then starts once.
 * Without a network a snackbar with the no-connection text shows, and nothing starts within 5
 * seconds.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Test
  public void opensMainAfterTheDelayWhenOnline() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
    assertNull(shadowOf(splash).getNextStartedActivity());
    // Together with the 2400 ms check above, this places the delay between 2400 and 2600 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void aPauseDropsThePendingOpeningAndAResumeStartsTheDelayAgain() {
    ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    SplashActivity splash = controller.get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    // The pause comes 1000 ms in. Had the first callback survived, it would fire at 2600 ms
    // overall, which is 1600 ms after resume and before the 2400 ms check below.
    controller.pause().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
    assertNull(shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    // A second poll returns null, so main started only once.
    assertNull(shadowOf(splash).getNextStartedActivity());
  }

  @Test
  public void showsTheNoticeAndStaysWithoutNetwork() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment
        .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network info makes the device look offline.
    shadowOf(manager).setActiveNetworkInfo(null);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // The snackbar text view is found by the material library's own id.
    TextView notice = splash.findViewById(com.google.android.material.R.id.snackbar_text);
    assertEquals(splash.getString(com.ralsavia.oroictapp.R.string.no_connection), notice.getText().toString());
    assertNull(shadowOf(splash).getNextStartedActivity());
  }
}
