/*
 * Shows a list of Notification rows in a RecyclerView and sends clicks on a row or on its remove
 * icon to one OnItemClickListener. onCreateViewHolder builds each holder with whatever listener is
 * set at that moment. onBindViewHolder then fills the title, the message and the title's weight
 * from the notification at that position. The adapter keeps the caller's list rather than a copy,
 * so the caller changes that list and notifies the adapter to refresh the rows.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavia.oroictapp.R;

import app.data.Notification;
import app.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * List of stored notifications with a remove icon per row; unread ones have a bold title.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private Activity activity;
    /**
     * This is the list passed to the constructor, not a copy; the positions that clicks report
     * index into it.
     */
    private ArrayList<Notification> notifications;
    private OnItemClickListener listener;

    public NotificationAdapter(Activity activity, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder h, int i) {
        Notification notification = notifications.get(i);
        h.title.setText(notification.getTitle());
        // Both styles are set on every bind, so a recycled row that last showed an unread item
        // does not stay bold. A null typeface keeps the default family and picks only the style.
        h.title.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        h.message.setText(notification.getMessage());
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.item_notification_list, parent, false);
        // The listener is passed in at creation, so it has to be set before the list first lays
        // out its rows.
        return new NotificationViewHolder(v, viewType, listener);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView title;
        private TextView message;
        private ImageView removeIcon;
        private OnItemClickListener listener;
        private RelativeLayout notificationLayout;

        public NotificationViewHolder(@NonNull View v, int i, OnItemClickListener l) {
            super(v);
            listener = l;
            title = v.findViewById(R.id.tv_notification_title);
            message = v.findViewById(R.id.tv_notification_message);
            removeIcon = v.findViewById(R.id.ivRemoveNotification);
            notificationLayout = v.findViewById(R.id.lyt_notification);

            // Row and remove icon share one listener; callers branch on the clicked view's id.
            notificationLayout.setOnClickListener(this);
            removeIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row is no longer in
            // the adapter's data, and that value is passed on unchanged.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }
}
