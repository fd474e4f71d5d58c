/*
 * Activity that plays a video stream through the VLC wrapper on a SurfaceView. The URL comes from
 * the intent data when its type is video, otherwise from the "url" extra, and an optional user and
 * password come from extras. onCreate only prepares the player. Playback starts 100 ms after
 * onPostCreate, stops in onPause and restarts 100 ms after the next onResume. A load error shows a
 * toast and closes the activity.
 */
package net.dravonia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.util.Logger;
import net.dravonia.app.util.UrlUtil;
import net.dravonia.vlc.VlcListener;
import net.dravonia.vlc.VlcVideoLibrary;

public class VideoActivity extends AppCompatActivity implements VlcListener, View.OnClickListener {
    private static final String TAG = "VideoActivity";
    /**
     * Used when the intent has no "network-caching" int extra.
     */
    private static final int DEF_NETWORK_CACHING_MS = 200;
    private static final boolean AUTO_PLAY = true;

    public static final String RTSP_USER = "rtsp-user";
    public static final String RTSP_PWD = "rtsp-pwd";
    public static final String RTSP_URL = "url";
    /**
     * These static flags are shared by all instances and are read once per onCreate to choose the
     * system UI mode.
     */
    public  static boolean mImmersive = false;
    public  static boolean mIsFullScreen = false;



    private String rtsp_url;
    private String rtsp_user;
    private String rtsp_pwd;

    private boolean paused;
    private SurfaceView surfaceView;
    private VlcVideoLibrary vlcVideoLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        Logger.v(TAG, "--------------------------------------------");
        Logger.v(TAG, "onCreate");

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String type = intent.getType();
            Logger.v(TAG, "Start with URI " + uri + ", type: "+type);
            // A URI whose type is missing or not video is handed to any app that can view it, and
            // this activity closes.
            if (type == null || !type.contains("video/")) { // try other Android app to handle request
                Logger.v(TAG, "Start any video app with URI " + uri);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
                return;
            }
            rtsp_url = uri.toString();
        }
        else {
            Logger.w(TAG, "No data and type specified");
        }

        // The "url" extra is only consulted when no video URI was given. Without either, the
        // activity closes.
        if (rtsp_url == null) {
            rtsp_url  = intent.getStringExtra(RTSP_URL);
        }
        if (rtsp_url == null) {
            Logger.e(TAG, "The video stream URL is missing, like rtsp://hostname:8554/live0.h265");
            finish();
            return;
        }

        Logger.v(TAG, "Play video "+rtsp_url);

        rtsp_user = intent.getStringExtra(RTSP_USER);
        rtsp_pwd  = intent.getStringExtra(RTSP_PWD);


        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.setOnClickListener(this);

        if (mIsFullScreen || mImmersive) {
            hideSystemUI(surfaceView);
        }

        vlcVideoLibrary = new VlcVideoLibrary(getApplicationContext(), this, surfaceView);
        vlcVideoLibrary.networkCaching = intent.getIntExtra("network-caching", DEF_NETWORK_CACHING_MS);

        paused = false;
    }

    void playVideo() {
        if (AUTO_PLAY) {
            // an optional "?caching=<ms>" suffix sets the network cache for this stream
            int i = rtsp_url.indexOf("?caching=");
            if (i > 0) {
                int n = UrlUtil.atoi(rtsp_url.substring(i + 9));
                String url = rtsp_url.substring(0, i);
                vlcVideoLibrary.play(url, rtsp_user, rtsp_pwd, n);
            }
            else {
                vlcVideoLibrary.play(rtsp_url, rtsp_user, rtsp_pwd);
            }
            paused = false;
        }
    }

     @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The 100 ms post on the surface view delays playback until after onPostCreate has
        // returned.
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 100);

    }

    private void hideSystemUI(View v) {
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        if (v == null) v = getWindow().getDecorView();

        // Both flags together hide the status and navigation bars. Immersive alone hides only
        // navigation, and full screen alone hides only the status bar. All three modes keep a
        // stable layout.
        if (mIsFullScreen && mImmersive) {
            v.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else if (mImmersive) {
            v.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if (mIsFullScreen) {
            v.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    private void toggle() {
        // Starts playback only when nothing is playing, so an active stream is never restarted.
        if (!vlcVideoLibrary.isPlaying()) {
            playVideo();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onComplete() {

        Logger.v(TAG, "Loading video succeed");
    }

    @Override
    public void onError() {
        // The isFinishing guard makes a repeated error after the first one show no second toast.
        if (!isFinishing()) {
            Logger.e(TAG, "Loading video failed!");
            Toast.makeText(this, R.string.error_loading_video, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        // Stopping here and setting paused lets onResume know that playback has to be restarted.
        vlcVideoLibrary.stop();
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate, paused is false, so the first onResume does not start a second playback
        // alongside the one posted by onPostCreate.
        if (paused) {
            paused = false;
            Logger.d(TAG, "onResume");
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo();
                }
            }, 100);
        }
    }
}
