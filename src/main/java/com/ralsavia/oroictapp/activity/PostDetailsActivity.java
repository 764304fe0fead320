/*
 * Shows one post, loaded by the id in the post_id extra, with its comment thread and buttons to
 * favourite it and to write a comment. loadPost fetches the post, bindPost fills the views and
 * remembers the fields a favourite stores, and loadComments then fetches the comments from the
 * post's replies link. Comments live in two lists shared with the adapter. allComments holds every
 * fetched comment, and shownComments holds the ones whose parent matches the level being shown.
 * Tapping a row steps down to that comment's replies, and a submitted comment is added to both
 * lists.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsavia.oroictapp.R;

import app.adapter.CommentAdapter;
import app.api.ApiClient;
import app.data.Favourite;
import app.db.FavouriteDao;
import app.listener.OnItemClickListener;
import app.model.Comment;
import app.model.Post;
import app.posts.ui.CommentDialogFragment;
import app.prefs.AppPrefs;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one post with its comments. A row click lists that comment's replies in the same list.
 */
public class PostDetailsActivity extends BaseActivity
    implements CommentDialogFragment.CommentListener {
  private Activity activity;
  private Context context;
  private ScrollView scrollView;
  private ImageView postImage;
  private TextView titleText, dateText, categoryText, contentText;
  private Button favouriteButton, writeCommentButton;
  private RecyclerView commentRecycler;
  private CommentAdapter commentAdapter;
  /**
   * Both lists are handed to the adapter once and only changed in place afterwards.
   */
  private ArrayList<Comment> allComments, shownComments;
  private FavouriteDao favouriteDao;
  private int postId;
  private String imageUrl, title, date, category;
  /**
   * Tracks whether postId is in the favourites table; the button text and the favourite click
   * follow it.
   */
  private boolean isFavourite = false;

  private void initData() {
    activity = this;
    context = getApplicationContext();
    allComments = new ArrayList<>();
    shownComments = new ArrayList<>();
    favouriteDao = new FavouriteDao(context);
    // An intent without post_id gives -1.
    postId = getIntent().getIntExtra("post_id", -1);
    // Scans every stored favourite, so duplicates of the same post still just set the flag.
    for (Favourite favourite : favouriteDao.getAll()) {
      if (favourite.getPostId() == postId) {
        isFavourite = true;
      }
    }
  }

  private void initViews() {
    setContentView(R.layout.activity_post_details);
    scrollView = findViewById(R.id.scroll_view);
    postImage = findViewById(R.id.post_img);
    titleText = findViewById(R.id.title_text);
    dateText = findViewById(R.id.date_text);
    categoryText = findViewById(R.id.post_category);
    contentText = findViewById(R.id.content_text);
    favouriteButton = findViewById(R.id.btn_favourite);
    writeCommentButton = findViewById(R.id.btn_write_comment);
    commentRecycler = findViewById(R.id.rv_comments);
    commentRecycler.setLayoutManager(new LinearLayoutManager(this));
    // The listener has to be set before the adapter makes its rows.
    commentAdapter = new CommentAdapter(activity, allComments, shownComments);
    setupListeners();
    commentRecycler.setAdapter(commentAdapter);
    // Sets the button text from the flag initData computed.
    updateFavouriteButton();

    setupToolbar();
    setupHomeButton();
    initLoadingViews();
  }

  private void setupListeners() {
    commentAdapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(int position, View v) {
            // The position indexes shownComments, the list the adapter is showing.
            Comment comment = shownComments.get(position);
            if (v.getId() == R.id.reply_text) {
              // Opens the comment dialog with the tapped comment's id, truncated to an int.
              CommentDialogFragment.newInstance(postId, comment.getId().intValue())
                  .show(getSupportFragmentManager(), "comment");
            } else if (v.getId() == R.id.list_item) {
              // Example: tapping a comment with id 12 lists the comments whose parent is 12.0; if
              // it has no replies, the list becomes empty.
              showComments(comment.getId());
            }
          }
        });

    writeCommentButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passes -1 in place of a comment id, unlike the reply path.
            CommentDialogFragment.newInstance(postId, -1)
                .show(getSupportFragmentManager(), "comment");
          }
        });

    favouriteButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (isFavourite) {
              favouriteDao.deleteByPostId(postId);
            } else {
              // Stores the image, title, date and category that bindPost last set.
              favouriteDao.insert(postId, imageUrl, title, date, category);
            }
            // Flipped after the table change, so the text below matches the table.
            isFavourite = !isFavourite;
            updateFavouriteButton();
          }
        });
  }

  private void updateFavouriteButton() {
    favouriteButton.setText(isFavourite ? R.string.favourite_remove : R.string.favourite_add);
  }

  /**
   * The scroll view appears, and comments are requested, only after a successful post response.
   */
  public void loadPost() {
    showLoading();
    Call<Post> postCall = ApiClient.getService().getPost(postId);
    postCall.enqueue(
        new Callback<Post>() {
          @Override
          public void onResponse(Call<Post> call, Response<Post> response) {
            if (response.isSuccessful()) {
              bindPost(response.body());
              hideLoadingAndNoData();
              scrollView.setVisibility(View.VISIBLE);
              loadComments(response.body());
            } else {
              showNoData();
            }
          }

          @Override
          public void onFailure(Call<Post> call, Throwable t) {
            showNoData();
            t.printStackTrace();
          }
        });
  }

  private void bindPost(Post post) {
    title = post.getTitle().getRendered();
    titleText.setText(Html.fromHtml(title));

    // Only the first featured media is used; without one, or without its media details, the
    // placeholder colour is shown.
    imageUrl = null;
    // Only the large size of the first featured media is used.
    if (post.getEmbedded().getFeaturedMedia().size() >= 1
        && post.getEmbedded().getFeaturedMedia().get(0).getMediaDetails() != null) {
      imageUrl = post.getEmbedded().getFeaturedMedia().get(0).getMediaDetails().getSizes()
          .getLarge().getSourceUrl();
    }
    if (imageUrl != null) {
      Glide.with(activity).load(imageUrl).into(postImage);
    } else {
      Glide.with(activity).load(R.color.imgPlaceholder).into(postImage);
    }

    // The formatted date is kept because a favourite stores it.
    date = DateFormatter.format(post.getDate());
    dateText.setText(date);

    category = null;
    if (post.getEmbedded().getTerms().size() >= 1) {
      // Takes the first entry of the first term group.
      category = post.getEmbedded().getTerms().get(0).get(0).getName();
    }
    if (category == null) {
      // Falls back to default_str when there are no term groups or the name is null.
      category = getString(R.string.default_str);
    }
    categoryText.setText(Html.fromHtml(category));

    // The font size preference is stored as a string and parsed to a float here.
    contentText.setTextSize(Float.parseFloat(AppPrefs.getInstance(context).getFontSize()));
    contentText.setText(Html.fromHtml(post.getContent().getRendered()));
  }

  public void loadComments(Post post) {
    // With no replies link, no request is made and the comment list stays empty.
    if (post.getLinks().getReplies().isEmpty()) {
      return;
    }
    String url = post.getLinks().getReplies().get(0).getHref();
    // The replies link is used as the request URL, so the service builds no comment query itself.
    Call<List<Comment>> commentCall = ApiClient.getService().getPostsFromUrl(url, 100);
    commentCall.enqueue(
        new Callback<List<Comment>>() {
          @Override
          public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
            if (response.isSuccessful()) {
              allComments.clear();
              // A fresh response replaces any comments already held instead of appending to them.
              allComments.addAll(response.body());
              // the top-level comments are those with parent 0
              showComments(0d);
            }
          }

          @Override
          public void onFailure(Call<List<Comment>> call, Throwable t) {
            t.printStackTrace();
          }
        });
  }

  /** Lists the comments whose parent is parentId. */
  private void showComments(double parentId) {
    // Rebuilds shownComments from allComments, so it never holds comments outside allComments.
    shownComments.clear();
    for (Comment comment : allComments) {
      // Parent ids are compared as doubles, so 0d selects top-level comments.
      if (comment.getParent() == parentId) {
        shownComments.add(comment);
      }
    }
    commentAdapter.notifyDataSetChanged();
  }

  @Override
  public void onCommentSubmitted(Boolean success, Comment comment) {
    if (success) {
      // The comment is appended to the current view whatever its parent is; the next showComments
      // call places it by its parent.
      allComments.add(comment);
      shownComments.add(comment);
      commentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    loadPost();
    AdManager.getInstance(context).loadBanner(findViewById(R.id.adView));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
