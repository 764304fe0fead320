/*
 * Shows menu rows, each with a round badge holding the first character of the title, the full
 * title, and a badge colour picked at random from five. Taps on the badge are passed, with the row
 * position, to the listener given through setOnItemClickListener. Each holder captures that
 * listener when it is created.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.menu.MenuRow;

import java.util.ArrayList;
import java.util.Random;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private ArrayList<MenuRow> items;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, ArrayList<MenuRow> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder h, int i) {
        MenuRow item = items.get(i);
        // charAt(0) needs a title at least one character long; a title "News" puts "N" in the
        // badge.
        h.initialIcon.setText(Html.fromHtml(String.valueOf(item.getTitle().charAt(0))));
        h.title.setText(Html.fromHtml(item.getTitle()));

        Random random = new Random();
        // nextInt(5) is 0 to 4, so val runs from 1 to 5 and matches one case exactly. The colour
        // is picked anew on each bind, so a row that is rebound may change colour.
        int val = random.nextInt(5) + 1;
        switch (val) {
            case 1:
                h.initialIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_red));
                break;
            case 2:
                h.initialIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_blue));
                break;
            case 3:
                h.initialIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_orange));
                break;
            case 4:
                h.initialIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_purple));
                break;
            case 5:
                h.initialIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                break;
        }
    }

    @NonNull
    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_screen_menu_list, viewGroup, false);
        // The holder keeps the listener set at this moment, so call setOnItemClickListener before
        // rows are created.
        return new MenuViewHolder(v, i, listener);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView initialIcon;
        private TextView title;
        private OnItemClickListener listener;

        public MenuViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            initialIcon = v.findViewById(R.id.tv_menu);
            title = v.findViewById(R.id.tv_menu_item);
            // Only the badge is clickable; taps on the title text are not forwarded.
            initialIcon.setOnClickListener(this);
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
