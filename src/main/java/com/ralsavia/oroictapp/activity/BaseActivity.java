/*
 * Base class for the app's screens that gives them a toolbar, an optional navigation drawer,
 * loading and no-data panels, drawer-menu routing and navigation that can wait behind an
 * interstitial ad. Subclasses call super.onCreate first, which stores this activity and the
 * application context for later Navigator, DateFormatter and AdManager calls. They then set their
 * layout and call the setup helpers: setupToolbar before setupNavigationDrawer, because the drawer
 * toggle reads the toolbar field, and initLoadingViews before the show and hide helpers. The show
 * and hide helpers do nothing until initLoadingViews has run.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.navigation.NavigationView;
import com.ralsavia.oroictapp.R;

import app.portal.core.utility.AdManager;
import app.portal.core.utility.DateFormatter;
import app.portal.core.utility.Navigator;
import app.portal.core.utility.PermissionUtils;

public class BaseActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
  /**
   * Application context set in onCreate and passed to AdManager.getInstance in navigateWithAd.
   */
  private Context context;
  /**
   * Set to this in onCreate and passed to Navigator and DateFormatter, so those calls need
   * onCreate to have run.
   */
  private Activity activity;
  private Toolbar toolbar;
  private DrawerLayout drawerLayout;
  private NavigationView navigationView;
  /**
   * Both are null until initLoadingViews runs, and each show or hide helper skips a panel that is
   * still null.
   */
  private LinearLayout loadingView, noDataView;

  /**
   * Does nothing when the activity has no support action bar, so a toolbar installed by
   * setupToolbar must come first.
   */
  public void setupHomeButton() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }

  /**
   * Null unless setupNavigationDrawer(true) has run.
   */
  public NavigationView getNavigationView() {
    return navigationView;
  }

  /**
   * The layout must contain R.id.drawer_layout, because both branches use drawerLayout without a
   * null check.
   */
  public void setupNavigationDrawer(boolean isDrawerEnable) {
    drawerLayout = findViewById(R.id.drawer_layout);
    if (isDrawerEnable) {
      ActionBarDrawerToggle actionBarDrawerToggle =
          new ActionBarDrawerToggle(
              this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            public void onDrawerOpened(View drawerView) {
              super.onDrawerOpened(drawerView);
            }

            public void onDrawerClosed(View drawerView) {
              super.onDrawerClosed(drawerView);
            }
          };
      // The toggle listens to drawer slides so the toolbar's drawer icon follows the drawer, and
      // syncState matches the icon to the drawer's current open or closed state.
      drawerLayout.setDrawerListener(actionBarDrawerToggle);
      actionBarDrawerToggle.syncState();
      navigationView = findViewById(R.id.navigationView);
      // A null tint list keeps each menu icon's own colours instead of tinting them all the same.
      getNavigationView().setItemIconTintList(null);
      getNavigationView().setNavigationItemSelectedListener(this);

    } else {
      // Keep the drawer locked closed
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  public void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
  }

  public void setToolbarTitle(String title) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  public void initLoadingViews() {
    loadingView = findViewById(R.id.loadingView);
    noDataView = findViewById(R.id.noDataView);
  }

  /**
   * The three helpers set three exclusive states: both panels hidden, loading only, or no-data
   * only.
   */
  public void hideLoadingAndNoData() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.GONE);
    }
  }

  public void showLoading() {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.GONE);
    }
  }

  public void showNoData() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Matches the tapped item's id against a fixed chain of ids. The home, settings and list items
   * open screens through Navigator, with the four list screens going through navigateWithAd. The
   * other items hand off to DateFormatter actions or to CustomLinkAndPageActivity link pages. An
   * id that matches nothing only closes the drawer, and every path returns true.
   */
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
    // Holds the target only in the screen-opening branches; it stays null otherwise and is not
    // read after the chain.
    Class<? extends Activity> activityClass = null;
    if (menuItem.getItemId() == R.id.action_home) {
      activityClass = MainActivity.class;
      // After opening MainActivity, finish() removes this screen so Back does not return to it.
      Navigator.getInstance().openActivity(activity, activityClass, true);
      finish();
    } else if (menuItem.getItemId() == R.id.action_menus) {
      activityClass = MenuListActivity.class;
      // Passing false means this screen is not finished here, and the ad check in navigateWithAd
      // may delay the opening.
      navigateWithAd(activityClass, false);
    } else if (menuItem.getItemId() == R.id.action_categories) {
      activityClass = CategoryListActivity.class;
      navigateWithAd(activityClass, false);
    } else if (menuItem.getItemId() == R.id.action_favourite) {
      activityClass = FavouriteListActivity.class;
      navigateWithAd(activityClass, false);
    } else if (menuItem.getItemId() == R.id.action_home_cat) {
      activityClass = HomeCategoriesActivity.class;
      navigateWithAd(activityClass, false);
    } else if (menuItem.getItemId() == R.id.action_youtube) {
      DateFormatter.openYoutube(activity);
    } else if (menuItem.getItemId() == R.id.action_facebook) {
      DateFormatter.openFacebook(activity);
    } else if (menuItem.getItemId() == R.id.action_twitter) {
      DateFormatter.openTwitter(activity);
    } else if (menuItem.getItemId() == R.id.action_google_plus) {
      DateFormatter.openGooglePlus(activity);
    } else if (menuItem.getItemId() == R.id.action_call) {
      DateFormatter.makeCall(activity, "+15550100100");
    } else if (menuItem.getItemId() == R.id.action_message) {
      DateFormatter.sendSms(
          activity, "+15550100100", "Send your feedback to improve our service...");
    } else if (menuItem.getItemId() == R.id.action_messenger) {
      DateFormatter.openMessenger(activity);
    } else if (menuItem.getItemId() == R.id.action_email) {
      DateFormatter.sendEmail(
          activity,
          "feedback@mail.example",
          "Feedback",
          "Send your feedback to improve our service...");
    } else if (menuItem.getItemId() == R.id.action_share) {
      DateFormatter.shareApp(activity);
    } else if (menuItem.getItemId() == R.id.action_rate_app) {
      DateFormatter.rateApp(activity);
    } else if (menuItem.getItemId() == R.id.action_settings) {
      activityClass = SettingsActivity.class;
      Navigator.getInstance().openActivity(activity, activityClass, false);
    } else if (menuItem.getItemId() == R.id.terms_conditions) {
      // Each link page passes its title and URL from string resources, so changing a page's
      // address means changing the resource.
      Navigator.getInstance()
          .openLinkActivity(
              activity,
              CustomLinkAndPageActivity.class,
              getResources().getString(R.string.terms),
              getResources().getString(R.string.terms_url),
              false);
    } else if (menuItem.getItemId() == R.id.privacy_policy) {
      Navigator.getInstance()
          .openLinkActivity(
              activity,
              CustomLinkAndPageActivity.class,
              getResources().getString(R.string.privacy),
              getResources().getString(R.string.privacy_url),
              false);

    } else if (menuItem.getItemId() == R.id.faq) {
      Navigator.getInstance()
          .openLinkActivity(
              activity,
              CustomLinkAndPageActivity.class,
              getResources().getString(R.string.faq),
              getResources().getString(R.string.faq_url),
              false);

    } else if (menuItem.getItemId() == R.id.action_exit) {
      DateFormatter.exitApp(activity);
    }

    // Runs after every branch, including unmatched ids, so the drawer closes whatever was tapped.
    if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * When the interstitial reports loaded, it is shown and navigation happens only from the
   * listener passed to it, once it closes, not here. Otherwise the target opens at once. context
   * must already be set by onCreate.
   */
  public void navigateWithAd(final Class<?> aClass, final boolean shouldFinish) {
    // The check is made anew on each call, and setAdListener replaces any earlier listener on the
    // shared interstitial, so only the latest target opens when the ad closes.
    if (AdManager.getInstance(context).isInterstitialLoaded()) {
      AdManager.getInstance(context)
          .getInterstitialAd()
          .setAdListener(
              new AdListener() {
                @Override
                public void onAdClosed() {
                  super.onAdClosed();
                  // aClass and shouldFinish are final so this listener can keep them until the ad
                  // closes.
                  Navigator.getInstance().openActivity(activity, aClass, shouldFinish);
                }
              });
      AdManager.getInstance(context).getInterstitialAd().show();
    } else {
      Navigator.getInstance().openActivity(activity, aClass, shouldFinish);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set straight after super.onCreate so subclasses that call super.onCreate first can rely on
    // these fields.
    activity = this;
    context = getApplicationContext();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // When the results are reported as granted, only request code 114 triggers an action, the
    // call. Any other granted code does nothing, while a denial under any code shows the
    // not-granted message.
    if (PermissionUtils.isPermissionGranted(grantResults)) {
      if (requestCode == 114) {
        DateFormatter.makeCall(activity, "+15550100100");
      }
    } else {
      DateFormatter.showMessage(activity, getString(R.string.permission_not_granted));
    }
  }
}
