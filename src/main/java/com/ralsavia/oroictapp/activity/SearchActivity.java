/*
 * Search screen whose toolbar holds a SearchView. Each submitted query swaps a new
 * PostListFragment, given the text and category_id -1, into the fragment container. fragment and
 * fragmentManager are set in initViews and reused by the submit listener, so onCreate must run
 * initViews before the menu is created. Back and the home arrow both finish the screen.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavia.oroictapp.R;

import app.posts.ui.PostListFragment;

public class SearchActivity extends BaseActivity {
  private Activity activity;
  private Fragment fragment;
  private FragmentManager fragmentManager;

  /**
   * This field is separate from BaseActivity's private field of the same name. BaseActivity sets
   * its own in super.onCreate.
   */
  private void initContext() {
    activity = this;
  }

  private void initViews() {
    setContentView(R.layout.activity_search);
    fragmentManager = getSupportFragmentManager();
    // Null if the layout places no fragment in the container, and it is overwritten on the first
    // submit.
    fragment = fragmentManager.findFragmentById(R.id.fragment_container);

    setupToolbar();
    setupHomeButton();
    setToolbarTitle(getString(R.string.search));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    SearchView searchView = (SearchView) searchItem.getActionView();
    searchView.setQueryHint(getString(R.string.search));
    // Expands the field and asks for focus 200 ms later from the view's queue, rather than during
    // menu creation itself.
    searchView.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
          }
        },
        200);

    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String s) {
            Bundle bundle = new Bundle();
            fragment = new PostListFragment();
            // category_id -1 goes together with search_text, and each submit builds a new
            // fragment, so replace discards the previous result list.
            bundle.putInt("category_id", -1);
            bundle.putString("search_text", s);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
            // Returning false leaves the SearchView's default submit handling in place as well.
            return false;
          }

          @Override
          public boolean onQueryTextChange(String s) {
            // Typing alone does nothing, and a search runs only on submit.
            return false;
          }
        });
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContext();
    initViews();
  }

  @Override
  public void onBackPressed() {
    finish();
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

  @Override
  protected void onResume() {
    super.onResume();
  }
}
