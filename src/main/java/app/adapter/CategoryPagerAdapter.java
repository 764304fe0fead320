/*
 * Builds the pages of a category pager from two lists. topCategories decides the number, titles
 * and order of the pages. allCategories is searched each time a page fragment is requested, for
 * entries whose parent ID equals that page's category ID. FragmentStatePagerAdapter calls getItem
 * only when it needs a fresh fragment, so the search runs at that point, and the fragment's
 * arguments carry the data it is built from.
 */
package app.adapter;

import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.category.Category;
import app.posts.ui.FavouriteFragment;
import app.posts.ui.PostListFragment;

import java.util.ArrayList;

/**
 * Pager with one page per top-level category; each page's fragment is chosen by whether that
 * category has children in allCategories.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Category> allCategories;
    private ArrayList<Category> topCategories;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> allCategories,
                                ArrayList<Category> cats) {
        super(fm);
        this.allCategories = allCategories;
        this.topCategories = cats;
    }

    @Override
    public int getCount() {
        return topCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Html.fromHtml(topCategories.get(position).getName());
    }

    @Override
    public Fragment getItem(int position) {
        // IDs and parents are Doubles and are compared by their intValue, so a category whose ID
        // is 3.0 matches every entry whose parent is 3.0.
        Double parentId = topCategories.get(position).getId();
        Bundle bundle = new Bundle();
        ArrayList<Category> subCategories = new ArrayList<>();
        subCategories.clear();
        for (Category category :
                allCategories) {
            if (parentId.intValue() == category.getParent().intValue()) {
                subCategories.add(category);
            }
        }

        // A category with sub-categories gets the sub-category fragment, any other one its post list.
        if (subCategories.size() > 0) {
            Fragment favouriteFragment = new FavouriteFragment();
            // Both lists are passed. For example, a category 5 with children 12 and 13 gets those
            // two under sub_category_list and every category under category_list.
            bundle.putParcelableArrayList("category_list", allCategories);
            bundle.putParcelableArrayList("sub_category_list", subCategories);
            favouriteFragment.setArguments(bundle);
            return favouriteFragment;
        } else {
            Fragment listFragment = new PostListFragment();
            // A category without children is handed to its fragment by integer ID only.
            bundle.putInt("category_id", parentId.intValue());
            listFragment.setArguments(bundle);
            return listFragment;
        }
    }
}
