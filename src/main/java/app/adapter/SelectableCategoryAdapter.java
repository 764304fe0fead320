/*
 * Binds post summaries to card rows showing the title, a preview image, the first category name
 * and the date; CategoryGroupAdapter uses it for each group's horizontal list. Image and category
 * are read from the post's embedded data with fallbacks. A placeholder colour is used when no
 * preview URL is found, and a default string when no term name is present. A tap on a card reaches
 * the listener with the row position and the card view, whose ID card_view_top is what the group
 * adapter checks.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.PostSummary;

import java.util.ArrayList;

public class SelectableCategoryAdapter extends RecyclerView.Adapter<SelectableCategoryAdapter.SelectableCategoryViewHolder> {

    private Context context;
    /**
     * May be a list owned and refilled by the caller, as CategoryGroupAdapter does; it is read
     * afresh on every count and every bind.
     */
    private ArrayList<PostSummary> posts;
    private OnItemClickListener listener;

    public SelectableCategoryAdapter(Context context, ArrayList<PostSummary> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        return posts != null ? posts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableCategoryViewHolder h, int i) {
        PostSummary post = posts.get(i);
        String title = post.getTitle().getRendered();
        h.title.setText(Html.fromHtml(title));

        String imgUrl = null;
        // The checks run in order: at least one featured media, then media details present, then a
        // preview source URL. getSizes() and getPreview() are not checked, so they must be
        // non-null whenever details exist.
        if (post.getEmbedded().getFeaturedMedia().size() > 0 && post.getEmbedded().getFeaturedMedia().get(0).getMediaDetails() != null && post.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getSizes().getPreview().getSourceUrl() != null) {
            imgUrl = post.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getSizes().getPreview().getSourceUrl();
        }
        if (imgUrl != null) {
            Glide.with(context).load(imgUrl).into(h.image);
        } else {
            // The placeholder load also clears any image left from a recycled card.
            Glide.with(context).load(R.color.imgPlaceholder).into(h.image);
        }

        String category = null;
        // Terms is a list of lists, and the first name of the first inner list is used, so that
        // inner list must be non-empty whenever the outer one is.
        if (post.getEmbedded().getTerms().size() >= 1) {
            category = post.getEmbedded().getTerms().get(0).get(0).getName();
        }
        // Also covers a term that exists but has a null name.
        if (category == null) {
            category = context.getResources().getString(R.string.default_str);
        }
        h.category.setText(Html.fromHtml(category));
        h.date.setText(post.getDate());
    }

    @NonNull
    @Override
    public SelectableCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_selectable_cat_second_list, viewGroup, false);
        return new SelectableCategoryViewHolder(v, viewType, listener);
    }

    public static class SelectableCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private TextView category;
        private TextView date;
        private CardView cardView;
        private OnItemClickListener listener;

        public SelectableCategoryViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            image = v.findViewById(R.id.post_img);
            title = v.findViewById(R.id.title_text);
            category = v.findViewById(R.id.post_category);
            date = v.findViewById(R.id.date_text);
            cardView = v.findViewById(R.id.card_view_top);

            // Only the card view is clickable, so the view reported is always the card.
            cardView.setOnClickListener(this);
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
