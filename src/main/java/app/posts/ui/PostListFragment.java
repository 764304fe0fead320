/*
 * Lists posts in a two-column grid, either for one category or for a search, and loads further
 * pages as the user scrolls to the end. onCreateView reads the arguments, binds the views, builds
 * the adapter and starts the first request, then installs the click and scroll listeners.
 * Responses from either request go through onPostsLoaded, which appends to posts and, on the first
 * page, moves the first post into a header with its title and image. page and canLoadMore are
 * shared between the scroll listener and the delayed load, while the loading and no-data views
 * show the request state.
 */
package app.posts.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ralsavia.oroictapp.R;
import com.ralsavia.oroictapp.activity.PostDetailsActivity;

import app.adapter.SelectableCategoryAdapter;
import app.api.ApiClient;
import app.model.PostSummary;
import app.listener.OnItemClickListener;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostListFragment extends Fragment {

    private SelectableCategoryAdapter adapter = null;
    private RecyclerView postsRecycler;

    private RelativeLayout topLayout, loadMoreLayout;
    private TextView recentPostTitle;
    private ImageView pagerImage;

    private LinearLayout loadingView, noDataView;

    /**
     * Handed to the adapter in setupAdapter. Later pages are appended here and the adapter is told
     * to refresh, and item clicks look up posts by position in this list.
     */
    private List<PostSummary> posts;
    /**
     * Null until page 1 returns at least one post, so header taps do nothing before that.
     */
    private PostSummary featuredPost = null;
    private GridLayoutManager layoutManager;

    /**
     * page is 1-based and grows by one per scroll-triggered load. The other three are snapshots
     * from the last onScrolled call.
     */
    int totalItemCount, firstVisibleItem, childCount, page = 1;

    private int categoryId;
    private String searchText;
    /**
     * Cleared while a next-page load is pending so that repeated scroll events start only one. It
     * is set again after the delay, or when the user starts a new drag while none is pending.
     */
    private boolean canLoadMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_list, container, false);
        readArguments();
        findViews(root);
        setupAdapter(root);
        setupListeners();
        setupScrollListener();
        return root;
    }

    private void setupScrollListener() {
        postsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && loadMoreLayout.getVisibility() == View.GONE){
                    canLoadMore = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                childCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // the last item is visible: fetch the next page
                if(canLoadMore){
                    // True when the last adapter item is laid out; for example, 6 visible children
                    // starting at position 14 of 20 items. canLoadMore is cleared first so that
                    // later scroll events in the same stretch do not start another load.
                    if(childCount + firstVisibleItem == totalItemCount){
                        canLoadMore = false;
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        // The request waits 5000 ms while the loading row is visible. The Handler runs the work on
        // the thread that created it, here the UI thread. page is raised inside the delay, so the
        // request asks for the following page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                if(categoryId == -1)
                    loadPostsBySearch();
                else
                    loadPostsByCategory();
                // The loading row is hidden and loading is re-enabled right after the request is
                // enqueued, not when its response arrives.
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;

            }
        }, 5000L);
    }


    public void hideStatusViews() {
        if(loadingView != null)
            loadingView.setVisibility(View.GONE);
        if(noDataView != null)
            noDataView.setVisibility(View.GONE);
    }
    /**
     * Needs readArguments to have created posts. showLoading runs before the request so that the
     * loading view stays visible until the first response.
     */
    public void setupAdapter(View root) {
        adapter = new SelectableCategoryAdapter(getActivity(), (ArrayList<PostSummary>) posts);
        postsRecycler.setAdapter(adapter);

        showLoading();
        // a category id of -1 means the list shows search results
        if(categoryId == -1)
            loadPostsBySearch();
        else
            loadPostsByCategory();
    }

    public void setupListeners() {
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(featuredPost != null) {
                    int postId = featuredPost.getId().intValue();
                    Navigator.getInstance().openPostDetails(getActivity(), PostDetailsActivity.class, postId, false);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                int clickedViewId = v.getId();
                // The position indexes posts after the featured post was removed from it, so the
                // grid and the list stay aligned.
                int postId = posts.get(position).getId().intValue();
                if(clickedViewId == R.id.card_view_top)
                    Navigator.getInstance().openPostDetails(getActivity(), PostDetailsActivity.class, postId, false);
            }
        });
    }

    public void findStatusViews(View root) {
        loadingView = root.findViewById(R.id.loadingView);
        noDataView = root.findViewById(R.id.noDataView);
    }

    /**
     * Without arguments, categoryId stays 0 and searchText stays null, so the category request is
     * used.
     */
    public void readArguments() {
        posts = new ArrayList<>();
        if(getArguments() != null) {
            categoryId = getArguments().getInt("category_id");
            searchText = getArguments().getString("search_text");

        }
    }

    public void findViews(View root) {
        topLayout = root.findViewById(R.id.rl_top);
        pagerImage = root.findViewById(R.id.img_pager);
        recentPostTitle = root.findViewById(R.id.recent_post_title);
        loadMoreLayout = root.findViewById(R.id.rv_itemload);

        loadingView = root.findViewById(R.id.loadingView);
        noDataView = root.findViewById(R.id.noDataView);

        findStatusViews(root);

        postsRecycler = root.findViewById(R.id.rvPosts);
        // Two columns. The end-of-list check in setupScrollListener counts the children this
        // manager has laid out.
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        postsRecycler.setLayoutManager(layoutManager);
    }

    public void loadPostsByCategory() {
        ApiClient.getService().getPostsByCategory(page, categoryId).enqueue(new Callback<List<PostSummary>>() {
            @Override
            public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {
                // A rejected later page keeps the posts already shown; only a rejected first page
                // shows the no-data view. A network failure shows it on any page.
                if(response.isSuccessful()) {
                    onPostsLoaded(response);
                } else if(page == 1) {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<PostSummary>> call, Throwable t) {
                t.printStackTrace();
                showNoData();
            }
        });
    }

    public void onPostsLoaded(Response<List<PostSummary>> response) {
        // response.body() is read only after isSuccessful, and each page's posts are added after
        // those already held.
        posts.addAll(response.body());

        // on the first page the first post goes to the header instead of the grid
        if (page == 1 && posts.size() > 0 && getActivity() != null) {
            topLayout.setVisibility(View.VISIBLE);

            // The featured post is taken out of the list so it is not also shown in the grid. With
            // a single post on page 1, the header shows it and the grid is empty.
            featuredPost = posts.get(0);
            posts.remove(0);
            // The title arrives as rendered HTML, so Html.fromHtml turns its tags and entities
            // into styled text.
            String title = featuredPost.getTitle().getRendered();
            recentPostTitle.setText(Html.fromHtml(title));
            String image = null;
            // Only the first featured media entry is used. With none, or none with media details,
            // the placeholder colour is loaded instead.
            if(featuredPost.getEmbedded().getFeaturedMedia().size() >= 1 && featuredPost.getEmbedded().getFeaturedMedia().get(0).getMediaDetails() != null)
                image = featuredPost.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getSizes().getLarge().getSourceUrl();
            // Glide loads the large image URL, or the placeholder colour resource when no URL was
            // found.
            RequestBuilder<Drawable> glide = (image != null) ? Glide.with(getActivity()).load(image) : Glide.with(getActivity()).load(R.color.imgPlaceholder);
            glide.into(pagerImage);
            adapter.notifyDataSetChanged();
            hideStatusViews();
        } else if(posts.size() == 0) {
            showNoData();
        }
        // Refreshes the grid for every loaded page, including pages after the first.
        adapter.notifyDataSetChanged();
    }

    public void loadPostsBySearch() {
        ApiClient.getService().searchPosts(page, searchText).enqueue(new Callback<List<PostSummary>>() {
            @Override
            public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {
                if(response.isSuccessful()) {
                    onPostsLoaded(response);
                } else if(page == 1) {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<PostSummary>> call, Throwable t) {
                t.printStackTrace();
                showNoData();
            }
        });
    }

    /**
     * Each view is null-checked, so these helpers skip any status view that was not found in the
     * layout.
     */
    public void showNoData() {
        if(loadingView != null)
            loadingView.setVisibility(View.GONE);
        if(noDataView != null)
            noDataView.setVisibility(View.VISIBLE);
    }
    public void showLoading() {
        if(loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        if(noDataView != null)
            noDataView.setVisibility(View.GONE);
    }
}
