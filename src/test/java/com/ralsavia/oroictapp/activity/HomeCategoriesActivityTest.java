/*
 * Tests HomeCategoriesActivity, where categories are checked to choose them and dragged to order
 * the sections that MainActivity shows. Row helpers come from MenuListActivityTest; checked reads
 * each row's checkbox, and saved reads names back from CategoryDao, which holds the choice and its
 * order. The first test checks, unchecks and drags, then opens MainActivity to find the sections
 * in the saved order; the second seeds the DAO and checks how the list is ordered.
 */
package com.ralsavia.oroictapp.activity;

import static com.ralsavia.oroictapp.activity.MenuListActivityTest.rows;
import static com.ralsavia.oroictapp.activity.MenuListActivityTest.tap;
import static com.ralsavia.oroictapp.activity.MenuListActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.TestSite;
import app.data.Category;
import app.db.CategoryDao;

@RunWith(RobolectricTestRunner.class)
public class HomeCategoriesActivityTest {

  @Test
  public void checkedAndDraggedCategoriesBecomeMainsSectionsInThatOrder() throws Exception {
    TestSite.start();
    HomeCategoriesActivity home = Robolectric.buildActivity(HomeCategoriesActivity.class).setup().get();
    RecyclerView list = rows(home, R.id.rv_menus, 7);
    // Events has no posts and is left out.
    assertEquals(Arrays.asList("Harbour", "Local", "News", "Old Town", "Recipes", "Town Life", "World"), titles(list));
    // Taps at 2 (News) and 4 (Recipes) check those rows, and two taps at 0 (Harbour) check it and
    // then uncheck it, so only News and Recipes end checked; rows runs after each tap to wait and
    // lay the list out again.
    for (int position : new int[] {2, 4, 0, 0}) {
      tap(home, list, position);
      rows(home, R.id.rv_menus, 7);
    }
    assertEquals(Arrays.asList(false, false, true, false, true, false, false), checked(list));
    // Only the two categories still checked are stored.
    assertEquals(Arrays.asList("News", "Recipes"), saved());

    // What ItemTouchHelper calls when Recipes is dragged above News and let go.
    Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
    field.setAccessible(true);
    // An attached ItemTouchHelper is also a RecyclerView item decoration, here the first one, and
    // its private mCallback is the drag callback the screen supplied.
    ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
    RecyclerView.ViewHolder recipes = list.findViewHolderForAdapterPosition(4);
    // onMove takes Recipes from position 4 to 2, and clearView is the release step; the next
    // assertion shows the new order is stored by then.
    drag.onMove(list, recipes, list.findViewHolderForAdapterPosition(2));
    drag.clearView(list, recipes);
    assertEquals(Arrays.asList("Recipes", "News"), saved());

    // A fresh MainActivity builds one section per saved category, in saved order, so Recipes comes
    // before News.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestSite.waitFor(() -> main.findViewById(R.id.pbSelectableCatLoader).getVisibility() == View.GONE);
    RecyclerView sections = rows(main, R.id.rvSelectableCategories, 2);
    assertEquals(Arrays.asList("Recipes", "News"), titles(sections, R.id.tv_category_title));
  }

  @Test
  public void savedCategoriesComeFirstInTheirOrderThenTheRestInTheServersOrder() {
    TestSite.start();
    CategoryDao dao = new CategoryDao(RuntimeEnvironment.getApplication());
    // The third argument is the saved position: Local at 0 and Town Life at 1 must head the list
    // in that order, ahead of the unsaved rest.
    dao.insert(3, "Town Life", 1);
    dao.insert(5, "Local", 0);
    HomeCategoriesActivity home = Robolectric.buildActivity(HomeCategoriesActivity.class).setup().get();
    RecyclerView list = rows(home, R.id.rv_menus, 7);
    assertEquals(Arrays.asList("Local", "Town Life", "Harbour", "News", "Old Town", "Recipes", "World"), titles(list));
    assertEquals(Arrays.asList(true, true, false, false, false, false, false), checked(list));
  }

  /**
   * Reads each row's checkbox by position; this relies on rows having laid out each position,
   * since a missing holder would throw here.
   */
  private static List<Boolean> checked(RecyclerView list) {
    List<Boolean> checked = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      checked.add(((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_category)).isChecked());
    }
    return checked;
  }

  /**
   * Names come in the order getAll returns them, which the assertions treat as the saved order.
   */
  private static List<String> saved() {
    List<String> names = new ArrayList<>();
    for (Category category : new CategoryDao(RuntimeEnvironment.getApplication()).getAll()) {
      names.add(category.getName());
    }
    return names;
  }
}
