/*
 * Runs tasks on the main thread: at once when the caller is already on it, otherwise by posting to
 * the given handler.
 */
package billing.inapp;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor implements TaskExecutor {
    public final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    @Override
    public void cancel(Runnable task) {
        // Only removes posts still waiting in the handler; a task that already ran inline cannot
        // be cancelled.
        handler.removeCallbacks(task);
    }
}
