/*
 * Shows a modal alert with one OK button on the activity's UI thread and tracks each shown dialog
 * in a static list. show() wraps the arguments in an instance and posts it through runOnUiThread.
 * run() builds the dialog so that the back key and outside touches cannot cancel it. Pressing OK
 * dismisses the dialog, drops it from the list, calls the listener and, if finishOnOk, finishes
 * the activity; dismissAll() closes the rest without calling their listeners.
 */
package adb.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import zx.adb.mitv.MainActivity;

public class ErrorDialog implements Runnable {
    public Activity activity;
    public String title, message;
    public boolean finishOnOk;
    public MainActivity.OkListener listener;
    /**
     * Holds dialogs now on screen; each is added just before show() and removed on OK or by
     * dismissAll().
     */
    public static ArrayList<ErrorDialog> pending = new ArrayList<>();
    public AlertDialog dialog;

    public ErrorDialog(Activity activity, String title, String message, boolean finishOnOk, MainActivity.OkListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.finishOnOk = finishOnOk;
        this.listener = listener;
    }

    public static void dismissAll() {
        for (ErrorDialog ed : pending) {
            ed.dialog.dismiss();
        }
        pending.clear();
    }

    static public void show(Activity activity, String title, String message, boolean finishOnOk, MainActivity.OkListener listener) {
        activity.runOnUiThread(new ErrorDialog(activity, title, message, finishOnOk, listener));
    }

    @Override
    public void run() {
        try {
            // A finishing activity gets no dialog, and any exception while building or showing it
            // is swallowed, so nothing appears and no listener runs.
            if (activity.isFinishing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            dialog = builder.create();

            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ErrorDialog.this.dialog.dismiss();
                    pending.remove(ErrorDialog.this);
                    listener.onOk();
                    if (finishOnOk) activity.finish();
                }
            });
            pending.add(this);
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
