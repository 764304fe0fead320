/*
 * Shows one row per MenuEntry in a RecyclerView. onCreateViewHolder inflates the shared
 * category-or-menu row and hands the adapter's current click listener to the new holder, which
 * keeps its own copy. So setOnItemClickListener must be called before rows are created: holders
 * built earlier keep whatever listener, possibly null, was set when they were made.
 * onBindViewHolder only fills the title and icon, so the listener never changes on rebind.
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
import app.model.menu.MenuEntry;

import java.util.ArrayList;

/**
 * List of menu items, each shown with the menu icon and its decoded title.
 */
public class MenuEntryAdapter extends RecyclerView.Adapter<MenuEntryAdapter.MenuViewHolder> {

    private Context context;
    private ArrayList<MenuEntry> items;
    private OnItemClickListener listener;

    public MenuEntryAdapter(Context context, ArrayList<MenuEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int i) {
        MenuEntry item = items.get(i);
        // Titles may contain HTML entities, so they are decoded before display.
        holder.title.setText(Html.fromHtml(item.getTitle()));
        // Every row gets the same menu drawable, set as the background rather than the image
        // source.
        holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_menu));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_or_menu_list, viewGroup, false);
        return new MenuViewHolder(v, i, listener);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private OnItemClickListener listener;
        private RelativeLayout layout;

        public MenuViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            icon = v.findViewById(R.id.img_category_icon);
            title = v.findViewById(R.id.each_category_title);
            layout = v.findViewById(R.id.rl_menu_or_cat);
            // The whole row layout is the click target.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION (-1) if
                // the row has left the adapter; it is passed on unchanged.
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
