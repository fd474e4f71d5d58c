package net.dravonia.app.ui;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogWithTimeout extends ProgressDialog {
    public ProgressDialogWithTimeout(Context context) {
        super(context);
    }

    public ProgressDialogWithTimeout(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One static dialog is shared, so the timer always cancels the most recently shown one.
     */
    private static ProgressDialog dialog;
    private static Timer mTimer = new Timer();
    private static TimerTask mTimerTask;

    static class MyTask extends TimerTask {

        public void run() {
            if (null != dialog) {
                dialog.cancel();
                dialog = null; // releases the dialog and its activity
            }
        }
    }

    /**
     * Each call replaces the task of the call before on the shared timer. It runs once, 3000 ms
     * later.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new MyTask();
        mTimer.schedule(mTimerTask, 3000);
        dialog = ProgressDialog.show(context, title, message);
        return dialog;
    }

}
