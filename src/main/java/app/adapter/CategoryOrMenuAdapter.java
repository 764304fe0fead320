/*
 * Lists menu summaries as rows, each with the same menu icon and the menu name rendered from HTML.
 * A tap anywhere on a row's layout is passed, with the row's adapter position, to the listener
 * given through setOnItemClickListener. Each holder captures that listener when it is created.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.menu.MenuSummary;

import java.util.ArrayList;

public class CategoryOrMenuAdapter extends RecyclerView.Adapter<CategoryOrMenuAdapter.CategoryOrMenuViewHolder> {

    private Context context;
    private ArrayList<MenuSummary> items;
    private OnItemClickListener listener;

    public CategoryOrMenuAdapter(Context context, ArrayList<MenuSummary> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryOrMenuViewHolder holder, int i) {
        MenuSummary menuSummary = items.get(i);
        holder.title.setText(Html.fromHtml(menuSummary.getName()));
        // Every row gets the same icon whatever the item, so only the title tells rows apart.
        holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_menu));
    }

    @NonNull
    @Override
    public CategoryOrMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_or_menu_list, viewGroup, false);
        // The holder keeps the listener set at this moment, so call setOnItemClickListener before
        // rows are created.
        return new CategoryOrMenuViewHolder(v, i, listener);
    }

    public static class CategoryOrMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private OnItemClickListener listener;
        private RelativeLayout layout;

        public CategoryOrMenuViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            icon = v.findViewById(R.id.img_category_icon);
            title = v.findViewById(R.id.each_category_title);
            layout = v.findViewById(R.id.rl_menu_or_cat);
            // The click is attached to the whole row layout, so the view passed on to the listener
            // is always that layout, never the icon or title alone.
            layout.setOnClickListener(this);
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
