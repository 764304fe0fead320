/*
 * Shows a dialog that collects a name, email and comment text and posts them for a post, either as
 * a new comment or as a reply to another comment. onCreateDialog reads both ids from the arguments
 * and fills the name and email from AppPrefs. On OK, it stores the trimmed inputs in fields, saves
 * the name and email back, then enqueues the matching request. Each request callback ends in
 * showToastAndNotify, which shows a toast and hands the host activity a locally built Comment
 * along with whether the post succeeded. The host must implement CommentListener, which onAttach
 * checks.
 */
package app.posts.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralsavia.oroictapp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.api.ApiClient;
import app.model.Comment;
import app.model.Content;
import app.constants.Constants;
import app.model.AvatarUrls;
import app.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDialogFragment extends DialogFragment {

    private Activity activity;
    private CommentListener listener;

    private String authorName, authorEmail, commentText;
    private EditText nameInput, emailInput, commentInput;

    private int postId, commentId;
    /**
     * Only a successful response sets this to true and nothing resets it, so the listener receives
     * false whenever the request made from this instance failed or was rejected.
     */
    private boolean commentPosted = false;

    /**
     * Pass -1 as commentId for a top-level comment; any other value makes the OK button send a
     * reply to that comment id.
     */
    public static CommentDialogFragment newInstance(int postId, int commentId) {
        Bundle arguments = new Bundle();
        arguments.putInt("clicked_post_id", postId);
        arguments.putInt("comment_id", commentId);
        CommentDialogFragment dialogFragment = new CommentDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    /**
     * Sends a top-level comment for postId. Success, rejection and network failure all end in
     * showToastAndNotify, so the listener hears about every outcome.
     */
    private void submitComment(String authorName, String authorMail, String commentText) {
        ApiClient.getService().postComment(authorName, authorMail, commentText, postId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    commentPosted = true;
                    showToastAndNotify(activity.getString(R.string.successful_comment));
                } else {
                    // The response text is parsed as a JSON object and its message field is shown.
                    // If reading or parsing throws, the error message is shown instead.
                    try {
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        showToastAndNotify(errorBody.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToastAndNotify(activity.getString(R.string.error_message));
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToastAndNotify(activity.getString(R.string.error_message));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                showToastAndNotify(activity.getString(R.string.error_message));
            }
        });
    }

    /**
     * Sends a reply under commentId for postId. Unlike submitComment, a rejected reply never reads
     * the error body; only the generic message is shown.
     */
    private void submitReply(String authorName, String authorMail, String commentText) {
        ApiClient.getService().postCommentWithParent(authorName, authorMail, commentText, postId, commentId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An unsuccessful reply shows the error message.
                if(response.isSuccessful()){
                    commentPosted = true;
                    showToastAndNotify(activity.getString(R.string.successful_reply));
                } else {
                    showToastAndNotify(activity.getString(R.string.error_message));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                showToastAndNotify(activity.getString(R.string.error_message));
            }
        });
    }

    /**
     * Must run after findViews, since it writes into the inputs. The values are the ones saved by
     * the last OK click.
     */
    public void loadSavedAuthor() {
        nameInput.setText(AppPrefs.getInstance(activity).getString("name"));
        emailInput.setText(AppPrefs.getInstance(activity).getString("email"));
    }

    public void readArguments() {
        if(getArguments() != null) {
            postId = getArguments().getInt("clicked_post_id");
            commentId = getArguments().getInt("comment_id");
        }
    }

    public void findViews(View v) {
        nameInput = v.findViewById(R.id.edt_author_name);
        emailInput = v.findViewById(R.id.edt_author_email);
        commentInput = v.findViewById(R.id.edt_author_comment);
    }

    /**
     * Relies on authorName and commentText having been set by the OK click before the request was
     * enqueued. An empty name is replaced by the default author string. The comment gets
     * Constants.NEW_COMMENT_ID, Constants.NO_PARENT and the typed text, and the listener receives
     * it together with commentPosted.
     */
    public void showToastAndNotify(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        if(authorName.isEmpty())
            authorName = activity.getString(R.string.author_name);
        // The timestamp uses the device's default time zone and carries no offset; for example,
        // 9:05:03 a.m. ends in T09:05:03.
        Comment newComment = new Comment(Constants.NEW_COMMENT_ID, Constants.NO_PARENT, authorName, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime()), new Content(commentText), new AvatarUrls(null));
        listener.onCommentSubmitted(commentPosted, newComment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try{
            // A host activity that does not implement CommentListener fails here with a
            // ClassCastException whose message is the activity's toString.
            listener = (CommentListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // readArguments must run before OK can be pressed so that postId and commentId are set.
        // findViews must come before loadSavedAuthor, which fills the inputs.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_dialog_comment, null);
        readArguments();
        findViews(root);
        loadSavedAuthor();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setView(root);
        alertBuilder.setTitle(R.string.write_a_comment);
        alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The inputs are trimmed, so a name of only spaces becomes empty and is later
                // replaced by the default author name.
                authorName = nameInput.getText().toString().trim();
                authorEmail = emailInput.getText().toString().trim();
                commentText = commentInput.getText().toString().trim();

                // The name and email are saved before the request is sent, so they are remembered
                // even if posting fails.
                AppPrefs.getInstance(activity).putString("email", authorEmail);
                AppPrefs.getInstance(activity).putString("name", authorName);

                // a comment id of -1 means a new comment, otherwise a reply to that comment
                if(commentId == -1)
                    submitComment(authorName, authorEmail, commentText);
                else
                    submitReply(authorName, authorEmail, commentText);
            }
        });
        alertBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no request is sent and the listener is not
                // called.
                if(dialog != null)
                    dialog.dismiss();
            }
        });
        return alertBuilder.create();
    }

    /**
     * Implemented by the host activity. success is false when the request failed or was rejected.
     */
    public interface CommentListener {
        void onCommentSubmitted(Boolean success, Comment comment);
    }
}
