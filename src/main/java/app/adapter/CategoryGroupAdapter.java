/*
 * Shows one row per category group, each with a title, a "see more" link and a nested horizontal
 * RecyclerView of post cards. groups and groupPosts are matched by index: the posts at
 * groupPosts[i] fill the nested list of group i. Each view holder owns its own child list and
 * SelectableCategoryAdapter, and binding replaces that list's contents and notifies the child
 * adapter. A tap on a post card opens the post details screen directly through Navigator. A tap on
 * "see more" goes, with the group position, to the listener given to setOnItemClickListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;
import com.ralsavia.oroictapp.activity.PostDetailsActivity;

import app.data.Category;
import app.listener.OnItemClickListener;
import app.model.PostSummary;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroupAdapter extends RecyclerView.Adapter<CategoryGroupAdapter.CategoryGroupViewHolder> {

    private Context context;
    private Activity activity;
    private ArrayList<Category> groups;
    private OnItemClickListener listener;
    /**
     * Parallel to groups, so entry i holds the posts of group i. It may hold fewer entries than
     * groups, which is why binding checks the index before reading.
     */
    private List<List<PostSummary>> groupPosts;

    public CategoryGroupAdapter(Context context, Activity activity,
                                ArrayList<Category> groups,
                                List<List<PostSummary>> groupPosts) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.groupPosts = groupPosts;
    }

    @NonNull
    @Override
    public CategoryGroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_selectable_cat_first_list, viewGroup, false);
        // The holder keeps the listener in effect at creation time, so set it before the list is
        // first laid out.
        return new CategoryGroupViewHolder(v, viewType, listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryGroupViewHolder h, int i) {
        Category category = groups.get(i);
        h.title.setText(Html.fromHtml(category.getName()));

        // The child list is cleared first because a recycled holder still carries the posts of the
        // group it showed before.
        h.childItems.clear();
        // A group whose posts have not arrived yet shows none.
        if (i < groupPosts.size()) {
            h.childItems.addAll(groupPosts.get(i));
        }
        // The child adapter reads childItems by reference, so notifying it is what makes the
        // replaced contents appear.
        h.childAdapter.notifyDataSetChanged();
    }

    /**
     * Not static, so it can use the outer context and activity for the child adapter, the layout
     * manager and navigation.
     */
    class CategoryGroupViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView title;
        private TextView seeMore;
        private OnItemClickListener listener;
        private RecyclerView recyclerView;
        private SelectableCategoryAdapter childAdapter;
        private ArrayList<PostSummary> childItems;

        public CategoryGroupViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            title = v.findViewById(R.id.tv_category_title);
            seeMore = v.findViewById(R.id.txt_see_more_category);
            recyclerView = v.findViewById(R.id.rvSelectableCategories);

            childItems = new ArrayList<>();
            // The child adapter is built over childItems itself, so whatever onBindViewHolder puts
            // in that list is what the nested RecyclerView shows.
            childAdapter = new SelectableCategoryAdapter(context, childItems);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,
                    false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(childAdapter);
            childAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // position indexes childItems, which holds the posts of the group this holder
                    // is currently bound to.
                    int postId = childItems.get(position).getId().intValue();

                    switch (view.getId()) {
                        // Only clicks coming from the card view open a post; a view with any other
                        // ID is ignored.
                        case R.id.card_view_top: {
                            Navigator.getInstance().openPostDetails(activity, PostDetailsActivity.class, postId, false);
                        }
                        break;
                    }
                }
            });

            // Only the see-more link is wired to the outer listener; neither the title nor the
            // nested list forwards anything to it.
            seeMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
