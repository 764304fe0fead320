/*
 * Runs the app from its launcher screen against the local WordPress data under Robolectric. It
 * advances the main looper, follows the intent the launcher screen started to the main screen, and
 * waits until the main screen's category list has items. It then prints every visible text on that
 * screen and renders the window into target/main-screen.png.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;
import com.ralsavia.oroictapp.activity.MainActivity;
import com.ralsavia.oroictapp.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app's launcher screen against the WordPress stand-in,
 * follows it to the main screen, prints what that screen shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class AppStart {

  @Test
  public void start() throws Exception {
    TestSite.start();
    // setup takes the screen through create, start and resume.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Advances the main looper 2.5 s so the launcher screen can start its next screen.
    TestSite.idleFor(2500);
    Intent next = shadowOf(splash).getNextStartedActivity();
    // The main screen is built from the intent the launcher screen started, so it receives any
    // extras that intent carries.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    RecyclerView categories = main.findViewById(R.id.rvCategories);
    // Runs the looper until the category list has at least one item, failing after the helper's
    // timeout.
    TestSite.waitFor(() -> categories.getAdapter().getItemCount() > 0);
    TestSite.idleFor(500);

    View root = main.getWindow().getDecorView();
    System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
    print(root);
    // The bitmap takes the decor view's laid-out size, set by the w400dp-h800dp qualifiers.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/main-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  /**
   * Walks the view tree depth-first and prints non-empty texts; an invisible or gone view is
   * skipped with its whole subtree.
   */
  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
