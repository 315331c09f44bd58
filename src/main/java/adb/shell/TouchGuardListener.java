/*
 * Touch listener that blocks a view's touches whenever the activity has no session.
 */
package adb.shell;

import android.view.MotionEvent;
import android.view.View;

import zx.adb.mitv.MainActivity;

public final class TouchGuardListener implements View.OnTouchListener {

    public final MainActivity activity;

    public TouchGuardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view ignores touches while the session is null
        // or the busy flag is set.
        return activity.session == null || activity.busy.get();
    }
}
