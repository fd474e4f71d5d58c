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

    static class MyTask extends TimerTask {

        public void run() {
            if (null != dialog) {
                dialog.cancel();
            }
        }
    }

    /**
     * Each call adds another repeating task to the shared timer. It runs at once and then every
     * 3000 ms.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        TimerTask mTimerTask = new MyTask();
        mTimer.schedule(mTimerTask, 0, 3000);
        dialog = ProgressDialog.show(context, title, message);
        return dialog;
    }

}
