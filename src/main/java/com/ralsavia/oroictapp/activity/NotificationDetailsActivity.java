/*
 * Shows one notification's title and message, taken from intent extras. It offers a button that
 * opens the linked post when a post id was passed. The activity reads the extras after its views
 * exist, then binds them and wires the button. Leaving by back or by the toolbar home button both
 * go through goBackToMain. When the screen was opened from a push notification, that method first
 * starts the main screen in a fresh task.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ralsavia.oroictapp.R;

import app.portal.core.utility.AdManager;
import app.portal.core.utility.Navigator;

public class NotificationDetailsActivity extends BaseActivity {

    private Activity activity;
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private Button linkButton;
    private String title, message, postId;
    /**
     * Set from the from_push extra. When it is true, leaving this screen starts the main screen.
     */
    private boolean fromPush = false;

    @Override
    public void onBackPressed() {
        goBackToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        initViews();
        // Extras are read after the views exist and before bindData, which needs both.
        readIntentExtras();
        bindData();
        setupLinkButton();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            goBackToMain();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * =============================================================================================
     * App methods for binding data with views
     * =============================================================================================
     */

    private void initViews() {
        setContentView(R.layout.activity_notification_details);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        linkButton = findViewById(R.id.linkButton);

        setupToolbar();
        setToolbarTitle(getString(R.string.notifications));
        setupHomeButton();
    }


    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            postId = bundle.getString("post_id");
            if (bundle.containsKey("from_push")) fromPush = bundle.getBoolean("from_push");
        }
    }

    private void bindData() {
        titleView.setText(title);
        messageView.setText(message);

        // The link button can only be pressed when a post id was passed. A null or empty id leaves
        // it disabled.
        if (postId == null || postId.isEmpty()) {
            linkButton.setEnabled(false);
        } else {
            linkButton.setEnabled(true);
        }

        // load ad
        AdManager adManager = AdManager.getInstance(context);
        AdView adView = findViewById(R.id.adView);
        adManager.loadBanner(adView);
    }

    private void setupLinkButton() {
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If postId cannot be parsed as an integer, the exception is swallowed and -1 is
                // passed to the post details screen.
                int parsedPostId = -1;

                try {
                    parsedPostId = Integer.parseInt(postId);
                } catch (Exception e) {
                }

                Navigator.getInstance().openPostDetails(activity, PostDetailsActivity.class, parsedPostId, false);
            }
        });
    }

    private void goBackToMain() {
        // opened from a push notification: start the main screen in a fresh task
        if (fromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            // These flags start MainActivity in a new task and clear the existing one, so back
            // from the main screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // finish runs in both cases. Without a push origin, the previous screen on the stack shows
        // again.
        finish();
    }
}
