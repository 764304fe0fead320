package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.db.DatabaseHelper;
import app.prefs.AppPrefs;
import app.stub.WordPressStub;

/**
 * Points the app at a WordPress stand-in and clears the app's singletons that keep a previous
 * test's context or site.
 */
public final class TestSite {

  private TestSite() {}

  public static void start() {
    start("stubs/wordpress/site.json");
  }

  /** Serves another data file; each file gets one stand-in for the whole run. */
  public static void start(String dataFile) {
    String key = "wp.site." + dataFile;
    if (System.getProperty(key) == null) {
      System.setProperty(key, WordPressStub.start(dataFile).baseUrl());
    }
    System.setProperty("wp.base.url", System.getProperty(key));
    clear(ApiClient.class, "retrofit");
    clear(DatabaseHelper.class, "instance");
    clear(AppPrefs.class, "instance");
  }

  /** Runs the main looper until the condition holds; fails after about ten seconds. */
  public static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("condition not met in time");
  }

  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static void clear(Class<?> type, String name) {
    try {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
