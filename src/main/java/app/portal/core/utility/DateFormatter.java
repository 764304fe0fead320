/*
 * Static helpers, each working from the activity or context it is given, with no state kept
 * between calls. The launchers build an intent and start it, and openUrl and storeUrl serve the
 * link, rate and share helpers. The exit prompt hands its yes to DialogHelper's callback.
 */
package app.portal.core.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ralsavia.oroictapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.common.core.util.DialogHelper;

/**
 * Formats WordPress dates and holds the app's small utilities: the network check, the social,
 * contact, share and rate intents, and the exit confirmation.
 */
public class DateFormatter {

    /**
     * Turns a WordPress date such as 2024-05-01T10:00:00 into 01 May 2024. A date in another
     * form is returned as it is.
     */
    public static String format(String wpDate) {
        try {
            // Each call makes new SimpleDateFormat objects, so no formatter is shared between
            // threads. parse reads only from the start of the string, so text after the seconds is
            // ignored; for 2023-12-31T23:59:59 the result is 31 Dec 2023.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(wpDate));
        } catch (ParseException e) {
            return wpDate;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline. A network that exists but is not connected also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoConnection(View view, Context context) {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced.
        Snackbar.make(view, context.getString(R.string.no_connection), Snackbar.LENGTH_INDEFINITE).show();
    }

    public static void openYoutube(Activity activity) {
        openUrl(activity, activity.getString(R.string.youtube_url));
    }

    public static void openFacebook(Activity activity) {
        openUrl(activity, activity.getString(R.string.facebook_url));
    }

    public static void openTwitter(Activity activity) {
        openUrl(activity, activity.getString(R.string.twitter_url));
    }

    public static void openGooglePlus(Activity activity) {
        openUrl(activity, activity.getString(R.string.google_plus_url));
    }

    public static void openMessenger(Activity activity) {
        openUrl(activity, activity.getString(R.string.messenger_url));
    }

    public static void rateApp(Activity activity) {
        // Opens the store page of this app's own package, the same link that shareApp sends.
        openUrl(activity, storeUrl(activity));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the share_text string, one space, then the store link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + storeUrl(activity));
        activity.startActivity(intent);
    }

    /**
     * Calls at once when CALL_PHONE is granted, otherwise asks for it with request code 114, after
     * which BaseActivity calls again.
     */
    public static void makeCall(Activity activity, String number) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } else {
            // The number is not stored here, so placing the call after the grant needs it passed
            // in again.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 114);
        }
    }

    public static void sendSms(Activity activity, String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // sms_body pre-fills the message text in the messaging app.
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // A mailto: URI with ACTION_SENDTO limits the choice to email apps; the address is also
        // put in EXTRA_EMAIL as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    public static void showMessage(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks first and finishes the screen only on yes.
     */
    public static void exitApp(final Activity activity) {
        // cancelable is true, so back or a tap outside closes the prompt and the screen stays
        // open.
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.exit_title),
                activity.getString(R.string.exit_message), activity.getString(R.string.yes),
                activity.getString(R.string.no), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                });
    }

    private static String storeUrl(Activity activity) {
        // For a package named a.b, the link is the Play Store details page ending in id=a.b.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    private static void openUrl(Activity activity, String url) {
        // ACTION_VIEW lets the system pick the app that handles the URL, such as a browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
