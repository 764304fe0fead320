/*
 * Full-screen splash that opens MainActivity, via Navigator with true, 2.5 seconds after it
 * resumes with a network available, or shows a no-connection notice through DateFormatter
 * otherwise. openMain is shared between the method that posts it and onPause, which cancels it.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsavia.oroictapp.R;

import app.portal.core.utility.DateFormatter;
import app.portal.core.utility.Navigator;

public class SplashActivity extends AppCompatActivity {
  private Context context;
  private Activity activity;

  private RelativeLayout splashBody;
  private Runnable openMain;

  private void initContext() {
    context = getApplicationContext();
    activity = this;
  }

  private void initViews() {
    setContentView(R.layout.activity_splash);
    splashBody = findViewById(R.id.splashBody);
  }

  /**
   * Without a network it shows the no-connection notice and stays here. The check repeats on every
   * resume, since onResume calls this; onPause drops a pending opening, so only one is ever queued.
   */
  private void checkConnectionAndNavigate() {
    if (DateFormatter.isNetworkAvailable(context)) {

      openMain =
          new Runnable() {
            @Override
            public void run() {
              Navigator.getInstance().openActivity(activity, MainActivity.class, true);
            }
          };
      // Posted on splashBody so that removeCallbacks on the same view in onPause can cancel it,
      // for example if the user leaves within the 2500 ms.
      splashBody.postDelayed(openMain, 2500L);

    } else {
      DateFormatter.showNoConnection(splashBody, context);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fullscreen flag is set before initViews calls setContentView.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    initContext();
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    checkConnectionAndNavigate();
  }

  @Override
  protected void onPause() {
    super.onPause();
    splashBody.removeCallbacks(openMain);
  }
}
