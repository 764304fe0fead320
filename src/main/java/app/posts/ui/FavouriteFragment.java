/*
 * Shows a vertical list of categories built from two lists passed in the arguments, and opens
 * SubCategoryListActivity when a row is tapped. subCategories supplies the tapped row by position,
 * while categories is searched for that row's children. The order in onCreateView matters: the
 * arguments are read first, the RecyclerView gets its layout manager, then the adapter is built,
 * and only then is it given a click listener.
 */
package app.posts.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;
import com.ralsavia.oroictapp.activity.SubCategoryListActivity;

import app.adapter.CategoryAdapter;
import app.model.category.Category;
import app.listener.OnItemClickListener;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {

    private RecyclerView favouriteRecycler;

    private CategoryAdapter adapter = null;

    ArrayList<Category> categories, subCategories;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_recycler_view, container, false);
        readArguments();
        findViews(root);
        // setupListeners dereferences the adapter, so it has to be built here first.
        setupAdapter(root);
        setupListeners();
        return root;
    }

    public void setupAdapter(View root) {
        adapter = new CategoryAdapter(getActivity(), categories, subCategories);
        favouriteRecycler.setAdapter(adapter);
    }

    public void setupListeners() {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                int clickedViewId = v.getId();
                ArrayList<Category> selectedSubCategories;
                // The position indexes subCategories, so the adapter's rows must follow that
                // list's order.
                Category clickedAllCat = subCategories.get(position);
                if(clickedViewId == R.id.rl_menu_or_cat) {
                    selectedSubCategories = new ArrayList<>();
                    selectedSubCategories.clear();
                    // collect the children of the clicked category
                    for(Category category : categories) {
                        // Compares unboxed values, so equal ids match even when they are held in
                        // different objects. For example, tapping id 5 collects every category
                        // whose parent is 5.
                        if(clickedAllCat.getId().intValue() == category.getParent().intValue())
                            selectedSubCategories.add(category);
                    }
                    // When no children are found, the tapped category itself is sent as the only
                    // entry, so the next screen always gets a non-empty list.
                    if(selectedSubCategories.size() > 0)
                        Navigator.getInstance().openSubCategories(getActivity(), SubCategoryListActivity.class, categories, selectedSubCategories, false);
                    else {
                        selectedSubCategories.add(clickedAllCat);
                        Navigator.getInstance().openSubCategories(getActivity(), SubCategoryListActivity.class, categories, selectedSubCategories, false);
                    }
                }

            }
        });
    }

    /**
     * With no arguments, both lists stay null.
     */
    public void readArguments() {
        if(getArguments() != null) {
            categories = getArguments().getParcelableArrayList("category_list");
            subCategories = getArguments().getParcelableArrayList("sub_category_list");
        }
    }

    public void findViews(View root) {
        favouriteRecycler = root.findViewById(R.id.rvFavourite);
        favouriteRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
