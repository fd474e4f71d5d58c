package net.dravonia.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.dravonia.app.util.UniqueID;

/**
 * The screen for WebVisu/iMaster/VNC stations: drives its MicroBrowser as FramesetActivity drives its own.
 */
public class MicroBrowserActivity extends AppCompatActivity implements MyActivity, MicroBrowserEventsHandler {
    private static final String TAG = "MicroBrowserActivity";

    public static boolean mImmersive = false;
    public static boolean mIsFullScreen = false;
    public static boolean mIsPanZoomEna = false;
    public static boolean mIsAutoScale = false;
    public static boolean mAntiAlias = false;
    public static boolean mDisableCache = false;
    public static boolean mUSBEnabled = false;
    public static String mUSBPath;
    public static int mSIP = 0;
    public static int mFileCounter = 0;
    public static boolean isHomeScreen = false;
    public static boolean showAndroidSettings = false;
    public static boolean showAppInfo = true;
    public static boolean verbose = false;
    public static boolean loadDataDone = false;
    private static String serial;

    private MicroBrowser microbrowser;
    private LinearLayout myEditBoxLayout;
    private EditText mEditText;
    private String startURL;
    private long startPressBackButton = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MicroBrowser.staticVarInitialized) {
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainActivityIntent);
            finish();
            return;
        }
        Intent intent = getIntent();
        startURL = intent.getStringExtra("startURL");
        if (startURL == null) {
            finish();
            return;
        }
        if (!loadDataDone)
            loadData(this);
        if (mIsFullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_microbrowser);
        createAllMicroBrowserControls();

        if (intent.getBooleanExtra("MB_TRUST_CERT", false))
            Target.disableSslCertificateValidation();
        MicroBrowser.useNativeMessageBox(false);
        microbrowser.setAppName(getString(R.string.app_name));
        microbrowser.setStation(intent.getStringExtra("station_name"), startURL);
        microbrowser.s_loading = getString(R.string.loading);
        microbrowser.s_error = getString(R.string.error);
        microbrowser.s_ok = getString(R.string.ok);

        boolean bUrlDone = intent.getBooleanExtra("MB_URL_DONE", false);
        if (bUrlDone && Target.lastMBUpdParam != null)
            microbrowser.mMBP.copyTargetInfo(Target.lastMBUpdParam);
        else if (mDisableCache)
            MicroBrowser.clearCacheDir(this, 0);
        microbrowser.target.cleanup();
        microbrowser.setCredentials(intent.getStringExtra("MB_HTTP_UNAME"), intent.getStringExtra("MB_HTTP_UPASS"));
        microbrowser.bIsAutoScale = mIsAutoScale;
        microbrowser.bAntiAlias = mAntiAlias;
        microbrowser.bIsPanZoomEna = mIsPanZoomEna;
        microbrowser.mMBP.sip = mSIP;
        microbrowser.mMBP.fileCounter = mFileCounter;
        MicroBrowser.mUSBPath = mUSBEnabled ? mUSBPath : null;
        microbrowser.setStorageDir();
        MicroBrowser.setAppNames(AppInfo.MB_APP_NAME, getString(R.string.app_name));
        MicroBrowser.setAppVersion(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
        MicroBrowser.clearHistory();
        microbrowser.setStartUrlArg(startURL, bUrlDone);
    }

    void createAllMicroBrowserControls() {
        microbrowser = findViewById(R.id.microbrowser);
        myEditBoxLayout = findViewById(R.id.layoutEditBox);
        mEditText = findViewById(R.id.editBox);
        ImageButton bt_openKeypadButton = findViewById(R.id.openKeypadButton);
        microbrowser.setFloatingButton(bt_openKeypadButton);
        myEditBoxLayout.setVisibility(View.GONE);
        findViewById(R.id.okButton).setOnClickListener(v -> setEditValue(mEditText.getText().toString()));
        findViewById(R.id.cancelButton).setOnClickListener(v -> setEditValue(null));
        mEditText.setOnEditorActionListener((tv, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE)
                return false;
            setEditValue(mEditText.getText().toString());
            return true;
        });
        bt_openKeypadButton.setOnClickListener(v ->
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0));
    }

    public void setEditValue(String value) {
        MicroBrowser.setSipValue(microbrowser.mMBP.iEditType, microbrowser.mMBP.sEditName, value);
        closeMyKeyboard();
    }

    public void closeMyKeyboard() {
        mEditText.setText("");
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        microbrowser.setEditing(false);
        microbrowser.requestFocus();
        myEditBoxLayout.setVisibility(View.GONE);
    }

    public void openMyKeyboard() {
        MBUpdParam p = microbrowser.mMBP;
        microbrowser.setEditing(true);
        myEditBoxLayout.setVisibility(View.VISIBLE);
        mEditText.setSingleLine();
        mEditText.requestFocus();
        mEditText.setText(p.sEditValue != null ? p.sEditValue : "");
        mEditText.selectAll();
        mEditText.setFilters(p.iEditMaxStringLength > 0
                ? new InputFilter[] { new InputFilter.LengthFilter(p.iEditMaxStringLength) } : new InputFilter[0]);
        int type = InputType.TYPE_CLASS_TEXT;
        if (p.iEditType == 9 || p.iEditType == 10)
            type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        mEditText.setInputType(type);
        mEditText.postDelayed(() ->
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0), 50);
    }

    @Override
    public void onMicroBrowserEvent(int event) {
        switch (event) {
            case 101:
                microbrowser.startUrlJump();
                break;
            case 106:
                openMyKeyboard();
                break;
            case 108:
                if (!isFinishing())
                    finish();
                break;
            case 120:
                openOptionsMenu();
                break;
            case 122:
                onBackPressed();
                break;
            case 123:
                super.onBackPressed();
                break;
            case 130:
                if (MicroBrowser.useAndroidUI)
                    finish();
                break;
            case 131:
                MainActivity.hideStatusBar(this, false);
                if (!mImmersive)
                    microbrowser.forceUpdateScreenSize();
                break;
            case 132:
                MainActivity.hideStatusBar(this, true);
                break;
            case 301:
                MicroBrowser.setStartURL(startURL);
                microbrowser.setEnabled(true);
                microbrowser.invalidate();
                microbrowser.onResume();
                break;
            case 305:
                startWebViewActivity(microbrowser.mMBP.sHref, microbrowser.mMBP.sHrefTarget);
                break;
            case 400:
                if (isFinishing())
                    break;
                String msg = String.format(getString(R.string.error_while_loading_project), microbrowser.mMBP.lastErrorCode);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                microbrowser.mMBP.lastErrorCode = 0;
                if (MicroBrowser.useAndroidUI) {
                    MicroBrowser.writeVal(5, "MB_Config_Error", "0");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    void startWebViewActivity(String url, String target) {
        Intent intent = new Intent();
        if (target == null || target.isEmpty() || target.charAt(0) == '_') {
            intent.setComponent(new ComponentName(this, "net.dravonia.app.ui.WebViewActivity"));
        } else {
            intent.setComponent(new ComponentName(this, "net.dravonia.app.ui.SingleTopActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("station_name", "");
        intent.putExtra("startURL", url);
        intent.putExtra("MB_TRUST_CERT", microbrowser.target.userTrustSslCertificate());
        startActivity(intent);
    }

    // ------------------------------------------------------
    // Keys, back and long back as FramesetActivity
    // ------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            startPressBackButton = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - startPressBackButton > 550) {
                finish();
                MicroBrowser.isLongBackPressed = true;
            } else
                onBackPressed();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_MENU && microbrowser.processLocalKeyEvent(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        String s = event.getCharacters();
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && s != null && !s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if (!microbrowser.jniWriteKeyEvent(s.charAt(i), event.getModifiers(), 3))
                    return super.onKeyMultiple(keyCode, repeatCount, event);
            }
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onBackPressed() {
        if (myEditBoxLayout.getVisibility() == View.VISIBLE) {
            setEditValue(null);
            return;
        } else if (MicroBrowser.initCode == 0 && microbrowser.onBackPressed()) {
            if (MicroBrowser.useAndroidUI && microbrowser.wantClose) {
                super.onBackPressed();
                finish();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MicroBrowser.isLongBackPressed = false;
        microbrowser.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        microbrowser.onPause();
        if (MicroBrowser.useAndroidUI && microbrowser.wantClose)
            finish();
        MicroBrowser.closeLog();
    }

    @Override
    protected void onDestroy() {
        if (microbrowser != null)
            microbrowser.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mImmersive && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ------------------------------------------------------
    // Display settings, kept in the AppInfo.PREF_FILE_NAME preferences
    // ------------------------------------------------------
    public static void saveData(Context context) {
        context.getSharedPreferences(AppInfo.PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("immersive", mImmersive)
                .putBoolean("fullScreen", mIsFullScreen)
                .putBoolean("panZoom", mIsPanZoomEna)
                .putBoolean("autoScale", mIsAutoScale)
                .putBoolean("antiAlias", mAntiAlias)
                .putBoolean("disableCache", mDisableCache)
                .putBoolean("usbEnabled", mUSBEnabled)
                .putString("usbPath", mUSBPath)
                .putInt("sip", mSIP)
                .putInt("fileCounter", mFileCounter)
                .apply();
    }

    public static void loadData(Context context) {
        SharedPreferences p = context.getSharedPreferences(AppInfo.PREF_FILE_NAME, Context.MODE_PRIVATE);
        mImmersive = p.getBoolean("immersive", mImmersive);
        mIsFullScreen = p.getBoolean("fullScreen", mIsFullScreen);
        mIsPanZoomEna = p.getBoolean("panZoom", mIsPanZoomEna);
        mIsAutoScale = p.getBoolean("autoScale", mIsAutoScale);
        mAntiAlias = p.getBoolean("antiAlias", mAntiAlias);
        mDisableCache = p.getBoolean("disableCache", mDisableCache);
        mUSBEnabled = p.getBoolean("usbEnabled", mUSBEnabled);
        mUSBPath = p.getString("usbPath", mUSBPath);
        mSIP = p.getInt("sip", mSIP);
        mFileCounter = p.getInt("fileCounter", mFileCounter);
        serial = new UniqueID(context).getSerial();
        loadDataDone = true;
    }

    public static String getFirmwareVersion() {
        return "Firmware: " + Build.DISPLAY;
    }

    public static String getSerialNumber() {
        return serial != null ? "\nSerial: " + serial : "";
    }

    public static String getOEM() {
        return MicroBrowser.OEM_NAME != null ? MicroBrowser.OEM_NAME : "";
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }

    @Override
    public boolean isVerbose() {
        return verbose;
    }

    @Override
    public void onReloadUrl() {
        microbrowser.startUrlJump();
    }

    @Override
    public void onUserAbortUrlJump() {
    }

    @Override
    public void onHtmlFileDone() {
    }

    @Override
    public void onUrlJumpDone(int errCode) {
        if (errCode > 0)
            MicroBrowser.setStartURL(microbrowser.mMBP.sHref);
    }
}
