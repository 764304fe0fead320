/*
 * Tests for the notification details screen, built only from intent extras. open always sets the
 * title and message. It adds post_id only when it is non-null and from_push only when it is true,
 * so each case varies just those two extras. One test covers the link button and the other covers
 * leaving with back.
 */
package com.ralsavia.oroictapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralsavia.oroictapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailsActivityTest {

  private NotificationDetailsActivity open(String postId, boolean fromPush) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity.class)
        .putExtra("title", "Hello").putExtra("message", "Body");
    if (postId != null) intent.putExtra("post_id", postId);
    if (fromPush) intent.putExtra("from_push", true);
    return Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
  }

  @Test
  public void buttonOpensThePostOnlyWhenAPostIdIsSet() {
    assertFalse(open(null, false).findViewById(R.id.linkButton).isEnabled());
    // An empty post id disables the button just as a missing one does.
    assertFalse(open("", false).findViewById(R.id.linkButton).isEnabled());

    NotificationDetailsActivity details = open("118", false);
    View button = details.findViewById(R.id.linkButton);
    assertTrue(button.isEnabled());
    button.performClick();
    Intent post = shadowOf(details).getNextStartedActivity();
    assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
    // The id travels as the string "118" but reaches the post screen as int 118. The default of 0
    // means a missing extra would fail this check.
    assertEquals(118, post.getIntExtra("post_id", 0));
  }

  @Test
  public void leavingStartsMainOnlyWhenOpenedFromAPush() {
    NotificationDetailsActivity fromList = open("118", false);
    // When the screen was opened from the list, back only finishes it and starts nothing.
    fromList.onBackPressed();
    assertNull(shadowOf(fromList).getNextStartedActivity());
    assertTrue(fromList.isFinishing());

    NotificationDetailsActivity fromPush = open(null, true);
    fromPush.onBackPressed();
    Intent main = shadowOf(fromPush).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // assertEquals on the whole flag set means main starts with exactly NEW_TASK and CLEAR_TASK,
    // which replaces the task, and with no other flags.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    assertTrue(fromPush.isFinishing());
  }
}
