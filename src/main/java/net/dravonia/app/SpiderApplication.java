/*
 * Application subclass that runs its base creation and then an asset setup hook.
 */
package net.dravonia.app;

import android.app.Application;

public class SpiderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        initSampleAssets();
    }

    private void initSampleAssets() {
    }
}
