/*
 * Shows a list of comments with the author's avatar, name, date, HTML-rendered text and a reply
 * count. Two lists are held: comments are the rows actually shown, and allComments is searched on
 * each bind to count the shown comment's replies. Taps on a row or on its reply text reach the
 * listener set through setOnItemClickListener, along with the row position and the tapped view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralsavia.oroictapp.R;

import app.listener.OnItemClickListener;
import app.model.Comment;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    /**
     * Searched, not shown: every entry whose parent equals a shown comment's ID adds one to that
     * comment's reply count.
     */
    private ArrayList<Comment> allComments;
    /**
     * The rows displayed; getItemCount and binding read only this list.
     */
    private ArrayList<Comment> comments;
    private OnItemClickListener listener;

    public CommentAdapter(Context context, ArrayList<Comment> allComments,
                          ArrayList<Comment> comments) {
        this.context = context;
        this.allComments = allComments;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.CommentViewHolder commentViewHolder, int i) {
        Comment comment = comments.get(i);
        String avtorImgUrl = null;
        // getUrl is called straight on getAuthorAvatarUrls(), so that object must be non-null for
        // every comment.
        if (comment.getAuthorAvatarUrls().getUrl() != null) {
            avtorImgUrl = comment.getAuthorAvatarUrls().getUrl();
        }

        if (avtorImgUrl != null) {
            Glide.with(context).load(avtorImgUrl).into(commentViewHolder.authorImage);
        } else {
            // Loading the default user drawable also replaces any avatar left over from a recycled
            // row.
            Glide.with(context).load(R.drawable.ic_user1).into(commentViewHolder.authorImage);
        }

        commentViewHolder.authorName.setText(Html.fromHtml(comment.getAuthorName()));
        commentViewHolder.date.setText(comment.getDate());
        commentViewHolder.details.setText(Html.fromHtml(comment.getContent().getRendered()));
        // Only direct replies are counted. For example, if comments 2 and 3 have parent 1 and
        // comment 4 has parent 2, then comment 1 shows 2 and comment 2 shows 1.
        int reply = 0;
        for (Comment other : allComments) {
            // equals compares ID values, not references. The shown comment's ID must be non-null,
            // while a null parent just fails to match.
            if (comment.getId().equals(other.getParent())) {
                reply = reply + 1;
            }
        }

        // Exactly one reply takes the singular string; zero and two or more take the plural, so
        // the counts 0 and 3 both use the plural.
        if (reply == 1) {
            commentViewHolder.replyCount.setText(reply + " " + context.getResources().getString(R.string.comment_reply));
        } else {
            commentViewHolder.replyCount.setText(reply + " " + context.getResources().getString(R.string.comment_replies));
        }

    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list,
                parent, false);
        return new CommentViewHolder(view, i, listener);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView authorImage;
        private TextView authorName;
        private TextView date;
        private TextView details;
        private TextView replyCount;
        private TextView replyText;
        private RelativeLayout listItem;
        private OnItemClickListener listener;

        public CommentViewHolder(@NonNull View itemView, int viewType, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            authorImage = itemView.findViewById(R.id.comnt_author_img);
            authorName = itemView.findViewById(R.id.comnt_author_name);
            date = itemView.findViewById(R.id.comnt_date);
            details = itemView.findViewById(R.id.comnt_details);
            replyCount = itemView.findViewById(R.id.reply_count);
            replyText = itemView.findViewById(R.id.reply_text);
            listItem = itemView.findViewById(R.id.list_item);

            // The reply text and the whole row report to the same listener, so the receiver needs
            // the passed view to know which one was tapped.
            replyText.setOnClickListener(this);
            listItem.setOnClickListener(this);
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
