/*
 * Lists saved favourites as rows showing an image, the HTML-rendered title and category, and the
 * date, with images loaded through Glide. Each holder forwards taps on the row layout and on its
 * delete button to the listener set through setOnItemClickListener, passing the row position and
 * the tapped view. What a tap does is left entirely to that listener.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsavia.oroictapp.R;

import app.data.Favourite;
import app.listener.OnItemClickListener;

import java.util.ArrayList;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    private Context context;
    /**
     * Held by reference, so when the caller removes an entry it must also notify the adapter for
     * the row to disappear.
     */
    private ArrayList<Favourite> favourites;
    private OnItemClickListener listener;

    public FavouriteAdapter(Context context, ArrayList<Favourite> favourites) {
        this.context = context;
        this.favourites = favourites;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return favourites != null ? favourites.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteAdapter.FavouriteViewHolder h, int i) {
        Favourite fav = favourites.get(i);

        String title = fav.getTitle();
        // Html.fromHtml turns entities and tags stored in the title into styled text, so "Tea
        // &amp; Cake" is shown as "Tea & Cake".
        h.title.setText(Html.fromHtml(title));

        String url = fav.getImageUrl();
        // Without a URL the placeholder colour replaces any image left from a recycled row.
        if (url != null) {
            Glide.with(context).load(url).into(h.image);
        } else {
            Glide.with(context).load(R.color.imgPlaceholder).into(h.image);
        }

        String category = fav.getCategory();
        // The category is rendered from HTML the same way as the title.
        h.category.setText(Html.fromHtml(category));

        h.date.setText(fav.getDate());
    }

    @NonNull
    @Override
    public FavouriteAdapter.FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite_list, parent, false);
        // The holder keeps the listener current at creation time, so set it before rows are made.
        return new FavouriteViewHolder(v, viewType, listener);
    }

    public static class FavouriteViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private TextView category;
        private TextView date;
        private ImageButton deleteButton;
        private OnItemClickListener listener;
        private RelativeLayout favouriteLayout;

        public FavouriteViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            image = v.findViewById(R.id.post_img);
            title = v.findViewById(R.id.title_text);
            category = v.findViewById(R.id.post_category);
            date = v.findViewById(R.id.date_text);
            deleteButton = v.findViewById(R.id.btn_delete);
            favouriteLayout = v.findViewById(R.id.lyt_favourite);

            // The row and the delete button share one onClick, so only the view passed on tells
            // whether the delete button was the target.
            favouriteLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }
}
