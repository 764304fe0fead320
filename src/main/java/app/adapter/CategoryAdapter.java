package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.base.core.listener.OnCategoriesChangedListener;
import app.base.core.listener.OnStartDragListener;
import app.listener.OnItemClickListener;
import app.model.category.Category;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List of categories with the menu icon and the decoded name. Built with drag and change
 * listeners, each row also shows a check box and a drag handle for reordering.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    private OnItemClickListener listener;
    private OnStartDragListener dragListener;
    private OnCategoriesChangedListener changeListener;

    /**
     * Rows are the shown sub-categories; the caller keeps allCategories to find their children.
     */
    public CategoryAdapter(Context context, ArrayList<Category> allCategories, ArrayList<Category> shown) {
        this.context = context;
        this.categories = shown;
    }

    public CategoryAdapter(Context context, ArrayList<Category> categories,
                           OnStartDragListener dragListener, OnCategoriesChangedListener changeListener) {
        this.context = context;
        this.categories = categories;
        this.dragListener = dragListener;
        this.changeListener = changeListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder h, int i) {
        Category category = categories.get(i);
        // Names may contain HTML entities, so they are decoded before display.
        h.title.setText(Html.fromHtml(category.getName()));
        h.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_menu));
        h.checkBox.setChecked(category.isChecked());
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_or_menu_list, viewGroup, false);
        // The listener is passed in at creation, so setOnItemClickListener has to run before rows
        // are made.
        final CategoryViewHolder holder = new CategoryViewHolder(v, i, listener);
        if (dragListener != null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.dragHandle.setVisibility(View.VISIBLE);
            // Touching the handle starts the drag at once; a long press on the row does not.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }
        return holder;
    }

    /**
     * Moves a dragged row one step at a time, so the rows in between keep their order.
     */
    public void onItemMove(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(categories, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(categories, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public void onDragFinished() {
        changeListener.saveCategoryPositions(categories);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private CheckBox checkBox;
        private ImageView dragHandle;
        private OnItemClickListener listener;
        private RelativeLayout layout;

        public CategoryViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            icon = v.findViewById(R.id.img_category_icon);
            title = v.findViewById(R.id.each_category_title);
            checkBox = v.findViewById(R.id.cb_category);
            dragHandle = v.findViewById(R.id.img_drag_handle);
            layout = v.findViewById(R.id.rl_menu_or_cat);
            // The row and the check box report the same click, so a tap on the box toggles the
            // category as a tap on the row does.
            layout.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
