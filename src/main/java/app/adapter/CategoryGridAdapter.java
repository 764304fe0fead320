/*
 * Binds a list of categories to a RecyclerView of buttons, one button per category. Each button is
 * labelled with the category name rendered from HTML and gets one of five coloured rectangle
 * backgrounds, picked at random. Each view holder receives the click listener set through
 * setOnItemClickListener when the holder is created, and reports the tapped button and its adapter
 * position back to it.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.category.Category;

import java.util.ArrayList;
import java.util.Random;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after the
     * adapter is notified.
     */
    public CategoryGridAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no rows instead of failing.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryGridAdapter.CategoryViewHolder h, int i) {
        Category category = categories.get(i);
        // String.valueOf turns a null name into the text "null" instead of passing null to
        // Html.fromHtml.
        h.button.setText(Html.fromHtml(String.valueOf(category.getName())));
        Random random = new Random();
        // nextInt(5) yields 0 to 4, so val runs from 1 to 5 and matches exactly one case. The
        // colour is drawn again on every bind, so a row that is rebound can change colour.
        int val = random.nextInt(5) + 1;

        switch (val) {
            case 1:
                h.button.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_blue));
                break;
            case 2:
                h.button.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_red));
                break;
            case 3:
                h.button.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_purple));
                break;
            case 4:
                h.button.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_orange));
                break;
            case 5:
                h.button.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_green));
                break;
        }
    }

    @NonNull
    @Override
    public CategoryGridAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_screen_category_list, viewGroup, false);
        // The holder keeps the listener that is current at this moment, so setOnItemClickListener
        // must be called before the first holders are created. Holders made earlier keep the
        // listener they were given, which may be null.
        return new CategoryViewHolder(v, viewType, listener);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Button button;
        private OnItemClickListener listener;

        public CategoryViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            button = v.findViewById(R.id.category_item_button);

            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position is sent together with the clicked view, so the receiver
            // can tell which row was tapped.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
