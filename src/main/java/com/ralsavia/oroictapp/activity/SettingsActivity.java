/*
 * Hosts a framework PreferenceFragment that fills itself from the preferences XML resource, inside
 * a screen with the app's toolbar and back button. Since the fragment is the framework kind, it
 * goes through getFragmentManager, not the support fragment manager.
 */
package com.ralsavia.oroictapp.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.ralsavia.oroictapp.R;

/**
 * Font size and notification settings, stored in the default preferences that AppPrefs reads.
 */
public class SettingsActivity extends BaseActivity {

  public static class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The preference keys and defaults come from this resource.
      addPreferencesFromResource(R.xml.preferences);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses activity_search for its fragment_container.
    setContentView(R.layout.activity_search);
    setupToolbar();
    setToolbarTitle(getString(R.string.drawer_settings));
    setupHomeButton();
    getFragmentManager()
        .beginTransaction()
        .replace(R.id.fragment_container, new SettingsFragment())
        .commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
