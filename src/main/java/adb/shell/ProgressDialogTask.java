package adb.shell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/*
 * Shows a <code>ProgressDialog</code> with a title and a message the first time it runs and dismisses it the next
 * time.
 */
public class ProgressDialogTask implements Runnable, DialogInterface.OnCancelListener {

    /**
     * Null until the first run; its value decides whether run shows or dismisses.
     */
    public ProgressDialog progressDialog;
    public Activity activity;
    public String title;
    public String message;
    /**
     * True makes the dialog non-cancelable, false lets the user cancel it.
     */
    public boolean nonCancelable;

    /**
     * Initializes a <code>ProgressDialogTask</code>.
     *
     * @param activity <code>Activity</code> becoming the parent-window for the dialog.
     * @param title Title (first line).
     * @param message Message (second line) to display.
     * @param nonCancelable when true, the dialog cannot be cancelled by the user.
     */
    public ProgressDialogTask(final Activity activity, final String title, final String message, final boolean nonCancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.progressDialog = null;
        this.nonCancelable = nonCancelable;
    }

    @Override
    public void run() {
        // Any exception from showing or dismissing is swallowed, so a window that is already gone
        // never crashes the caller.
        try {
            if (progressDialog == null) {
                // A finishing activity cannot host a new window, so nothing is shown and the next
                // run shows instead of dismissing.
                if (activity.isFinishing()) return;
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setOnCancelListener(this);
                if (nonCancelable) {
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                } else {
                    progressDialog.setCancelable(true);
                }
                progressDialog.show();
            } else {
                // The field is not cleared, so a third run dismisses the same dialog again rather
                // than showing a new one.
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancellation is accepted without further action.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
    }
}
