/*
 * Feeds a ViewPager with banner pages, one page per post summary. Each page shows the post's
 * rendered title and the preview-size image of its first featured media. instantiateItem inflates
 * each page, adds it to the container and returns it as its own key object, and isViewFromObject
 * and destroyItem both rely on that. A tap on a page's image reports the page position to the
 * listener set through setOnItemClickListener.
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
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.PostSummary;

import java.util.List;

public class HomeBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PostSummary> banners;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public HomeBannerPagerAdapter(Context context, List<PostSummary> banners) {
        this.context = context;
        this.banners = banners;
        // One inflater is created up front from the context and reused for every page.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key returned by instantiateItem is the page view itself, so comparing view and key
        // is the whole test.
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container explicitly further
        // down, as instantiateItem must do.
        View imageLayout = inflater.inflate(R.layout.item_home_screen_view_pager, container, false);

        ImageView img = imageLayout.findViewById(R.id.img_pager);
        TextView title = imageLayout.findViewById(R.id.recent_post_title);

        PostSummary banner = banners.get(position);
        title.setText(Html.fromHtml(banner.getTitle().getRendered()));
        String imgUrl = null;
        // Only the preview size of the first featured media is used; with no media or no media
        // details the image stays blank.
        if (banner.getEmbedded().getFeaturedMedia().size() >= 1 && banner.getEmbedded().getFeaturedMedia().get(0).getMediaDetails() != null) {
            imgUrl = banner.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getSizes().getPreview().getSourceUrl();
        }
        if (imgUrl != null) {
            Glide.with(context).load(imgUrl).into(img);
        }

        container.addView(imageLayout);
        // The listener field is read at tap time, not when the page is built, so a listener set
        // later still receives taps. The position, by contrast, is fixed when the page is created.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
            }
        });
        return imageLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView in instantiateItem; object is the page view returned there.
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
