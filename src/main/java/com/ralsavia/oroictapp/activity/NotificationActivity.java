/*
 * Lists the notifications kept in the local NotificationStore and lets the user open, delete or
 * clear them. The list field is created once and bound to the adapter. refreshNotifications
 * refills that same list from the store after every change and redraws it. Any item click marks
 * the notification as read. A click on the remove icon asks for confirmation before deleting, and
 * any other click opens the details screen. The clear-all button deletes every record after
 * confirmation, or shows a toast when the list is empty.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ralsavia.oroictapp.R;

import app.adapter.NotificationAdapter;
import app.listener.OnItemClickListener;
import app.data.Notification;
import app.db.NotificationStore;
import app.portal.core.utility.AdManager;
import app.common.core.util.DialogHelper;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    private Activity activity;
    private Context context;

    private RecyclerView recyclerView;
    private TextView clearAllButton;
    private ArrayList<Notification> notifications;
    private NotificationAdapter notificationAdapter;
    private NotificationStore notificationStore;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        initData();
        initViews();
        refreshNotifications();
        setupListeners();

        // init ad
        AdManager adManager = AdManager.getInstance(context);
        // Ad initialisation runs once per creation, while the banner is reloaded on every resume.
        adManager.init();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // load ad
        AdManager adManager = AdManager.getInstance(context);
        AdView adView = findViewById(R.id.adView);
        adManager.loadBanner(adView);
    }

    /**
     * =============================================================================================
     * App methods for binding data with views
     * =============================================================================================
     */

    private void initData() {
        notifications = new ArrayList<>();
        notificationStore = new NotificationStore(context);
    }

    private void initViews() {
        setContentView(R.layout.activity_notification);

        // recycler view
        recyclerView = findViewById(R.id.recycler_view);
        clearAllButton = findViewById(R.id.tvClearAll);
        // The adapter holds the same list instance that refreshNotifications refills, so calling
        // notifyDataSetChanged is enough to redraw it.
        notificationAdapter = new NotificationAdapter(activity, notifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(notificationAdapter);

        // toolbar
        initLoadingViews();
        setupToolbar();
        setToolbarTitle(getString(R.string.notifications));
        setupHomeButton();
    }

    private void refreshNotifications() {
        showLoading();
        // The list is refilled in place rather than replaced, so the adapter keeps pointing at the
        // current data.
        if (!notifications.isEmpty()) notifications.clear();
        notifications.addAll(notificationStore.getAll());
        hideLoadingAndNoData();
        notificationAdapter.notifyDataSetChanged();
        // The empty state is shown after loading is hidden, so an empty store ends with only the
        // no-data view visible.
        if (notifications.isEmpty()) showNoData();
    }

    private void setupListeners() {
        // item click listener
        // the item navigates the user, its remove button deletes the stored notification
        notificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                // set notification as read
                notificationStore.markAsRead(notifications.get(position).getId(), true);

                // the remove button asks for confirmation before deleting the record

                if (view.getId() == R.id.ivRemoveNotification) {

                    DialogHelper.showConfirmDialog(
                            activity, null, getString(R.string.delete_notify_msg),
                            getString(R.string.yes), getString(R.string.no),
                            true, new DialogHelper.DialogCallback() {

                                @Override
                                public void onConfirm() {

                                    // delete notification record
                                    notificationStore.delete(notifications.get(position).getId());

                                    refreshNotifications();
                                }
                            }
                    );

                    // Returning here stops a remove click from also opening the details screen.
                    return;
                }

                // any other click on the item opens the notification details

                Navigator.getInstance().openNotificationDetails(
                        activity,
                        notifications.get(position).getTitle(),
                        notifications.get(position).getMessage(),
                        notifications.get(position).getUrl()
                );
            }
        });

        // clear all notification click listener
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list only shows a short toast instead of the confirmation dialog.
                if (notifications.size() > 0) {
                    // clear all notification
                    DialogHelper.showConfirmDialog(
                            activity, null, getString(R.string.delete_all_notify_msg),
                            getString(R.string.yes), getString(R.string.no),
                            true, new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    notificationStore.deleteAll();
                                    refreshNotifications();
                                }
                            }
                    );
                } else {
                    Toast.makeText(context, R.string.empty_list, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
