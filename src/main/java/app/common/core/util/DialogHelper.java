/*
 * Builds an AlertDialog from the caller's title, message and button labels and shows it at once. A
 * yes is reported through a one-method callback interface.
 */
package app.common.core.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Yes/no confirmation dialog; only the positive button runs the callback.
 */
public class DialogHelper {

    public static void showConfirmDialog(Activity activity, String title, String message, String yes, String no,
                                         boolean cancelable, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With a null title, setTitle is not called and the dialog shows only its message.
        if (title != null) {
            builder.setTitle(title);
        }
        // When cancelable is true, back or a tap outside closes the dialog without calling the
        // callback.
        builder.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                // A button without a listener just dismisses the dialog.
                .setNegativeButton(no, null)
                .show();
    }

    public interface DialogCallback {
        void onConfirm();
    }
}
