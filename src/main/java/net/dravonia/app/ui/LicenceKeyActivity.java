/*
 * Gates entry to the app on a licence check. onCreate builds the MicroBrowser helper, points it at
 * the OEM file in the download directory and wires the key field. The first onResume asks for
 * storage permission where the platform still needs it, and onRequestPermissionsResult runs the
 * check once the answer arrives. A result above zero from the helper's checkIfLicensed sets
 * AppContent.isLicensed and moves on to MainActivity. Otherwise the screen shows a challenge code,
 * lets the user open an order page in a browser, and checks a typed 16-character key.
 */
package net.dravonia.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.dravonia.app.AppInfo;
import net.dravonia.app.MainActivity;
import net.dravonia.app.MicroBrowser;
import net.dravonia.app.R;
import net.dravonia.app.util.Logger;

public class LicenceKeyActivity extends AppCompatActivity implements AppInfo {

    /**
     * Created in onCreate; every licence check here goes through its checkIfLicensed, where any
     * result greater than zero counts as licensed.
     */
    MicroBrowser mMB;
    EditText editChallengeCode;
    EditText editLicenceKey;

    public static final String TAG="LicenceKeyActivity";
    String challengeCode=null;
    /**
     * Zero until the first onResume, which sets it to 1 so the permission request and licence
     * check run only once per creation; each permission result then increments it. onCreate resets
     * it, so a recreated activity asks again.
     */
    int permissionCounter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence);
        // Keeps the soft keyboard closed when the screen opens, even though the form has two text
        // fields.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mMB = new MicroBrowser(this,null);
        mMB.setAppName(getString(R.string.app_name));

        permissionCounter = 0;

        File oemPath = MicroBrowser.getDownloadDirectory(this,getString(R.string.app_name));
        File oemFile = new File(oemPath, "uBrowser.oem");
        if (oemFile.exists()) {
            Log.d(TAG, "OEM file found: " + oemFile.toString());
        }
        // The OEM path is handed to MicroBrowser whether or not the file exists; the existence
        // check above only affects logging.
        MicroBrowser.setOemFile(oemFile.getAbsolutePath());

        editChallengeCode = (EditText) findViewById(R.id.edit_challenge_code);

        editLicenceKey = (EditText) findViewById(R.id.edit_key);
        editLicenceKey.setText("");
        editLicenceKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit turns the text black again, which undoes the red that onCheckKeyPressed
            // sets after a rejected key.
            public void afterTextChanged(Editable s) {
                editLicenceKey.setTextColor(Color.BLACK);
            }
        });

        TextView tv1 = findViewById(R.id.tv_version);
        tv1.setText(getString(R.string.Version) + ": 1.0.26");

        Log.d(TAG, "MANUFACTURER: [" + Build.MANUFACTURER + "], BRAND: [" + Build.BRAND + "], MODEL: [" + Build.MODEL + "]");
        // Lets this screen wake the device and show over the lock screen (see turnScreenOn).
        turnScreenOn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCounter == 0) {
            permissionCounter = 1;
            // checkPermission returns true only when no request is needed. If it returns false, a
            // system dialog is pending and the licence check waits for onRequestPermissionsResult.
            if (checkPermission(true)) {
                checkLicense();
            }
        }
        // Runs on every resume, not only the first. It only logs the OEM file contents.
        readOemFile();
    }

    /**
     * Reads the OEM file from the download directory line by line, appending a newline after each
     * line, and logs the text. It does nothing when the file is absent, and logs an IOException
     * instead of throwing it.
     */
    void readOemFile() {
        File oemPath = MicroBrowser.getDownloadDirectory(this,getString(R.string.app_name));
        File oemFile = new File(oemPath, "uBrowser.oem");
        if (oemFile.exists()) {
            Log.d(TAG, "OEM file found: " + oemFile.toString());
        }
        if (oemFile.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(oemFile));
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                Log.d(TAG, "OEM content: " + text.toString());
            } catch (IOException e) {
                Log.e(TAG, "Failed to read OEM content: " + e.toString());
            }
        }
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    boolean isOEMProduct() {
        return false;
    }

    /**
     * First asks the helper with a null key. A positive result marks the app licensed, starts
     * MainActivity, shows the OEM name when one is set, and returns true. Otherwise it may show
     * the storage path and loads any pending challenge value into its field, then returns false.
     */
    boolean checkLicense() {
        File oemFile;
        int licState;

        File spStorage = MicroBrowser.getStorageDirectory(this, getAppName());
        Logger.v(TAG, "Storage Path: " + spStorage);
        licState = mMB.checkIfLicensed(null); //Test for OEM
        Log.d(TAG, "License code: "+ licState +", " + MicroBrowser.OEM_NAME);
        if (licState > 0) {
            AppContent.isLicensed = true;
            doNextActivity();
            if (mMB.OEM_NAME != null) {
                Toast.makeText(this, "OEM: " + MicroBrowser.OEM_NAME, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        oemFile = new File(spStorage, "uBrowser.oem");
        Logger.v(TAG, "OEM file: " + oemFile);
        if (!oemFile.exists()) {
            // Looks in the storage directory, which is not the download directory that onCreate
            // and readOemFile use. The toast shows where the file was expected.
            Toast.makeText(this, "Storage: " + spStorage.toString(), Toast.LENGTH_LONG).show();
        }

        // Takes the value left in sEditValue of the helper's mMBP as the challenge code.
        challengeCode = mMB.mMBP.sEditValue;

        if (null != challengeCode) {
            editChallengeCode.setText(challengeCode);
            // Clears the source after copying it so the same value is shown only once.
            mMB.mMBP.sEditValue = null;
        }
        return false;
    }

    /**
     * Starts MainActivity and finishes this activity so Back does not return to the licence
     * screen.
     */
    void doNextActivity()
    {
        Intent in=new Intent(this,MainActivity.class);
        startActivity(in);
        finish();
    }

    public void onOrderKeyPressed(View v)
    {
        // The challenge field's text is appended to the query exactly as typed, without URL
        // encoding.
        String urlPath="http://licence.example/mbl.php?reg=" + editChallengeCode.getText().toString() +"&platform=Android,automb";
        Log.v("LIC",urlPath);
        // ACTION_VIEW hands the address to whatever app handles web links, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
        startActivity(intent);
    }

    /**
     * Sends the challenge-code field's text, not the licence-key field, to the helper. A positive
     * result sets the flag, but unlike onCheckKeyPressed it does not navigate.
     */
    boolean checkIfLicensed()
    {
        boolean licenced=false;
        String licKey=editChallengeCode.getText().toString();
        int licState =  mMB.checkIfLicensed(licKey);
        if (licState > 0) {
            AppContent.isLicensed = true;
            licenced=true;
        }
        return licenced;
    }

    public void onCheckKeyPressed(View v)
    {
        String enteredkey=editLicenceKey.getText().toString();
        Log.v("LIC","License key: "+enteredkey);

        // Only keys of exactly 16 characters are sent to the helper. A 15-character entry, for
        // example, goes straight to the red failure colour.
        if (enteredkey.length()==16) {
            if (mMB.checkIfLicensed(enteredkey) > 0) {
                AppContent.isLicensed = true;
                doNextActivity();
                return;
            }
        }
        editLicenceKey.setTextColor(Color.RED);
    }

    public void onLinkPressed(View v)
    {
        Button b=(Button)v;
        String urlPath=b.getText().toString();

        if (!urlPath.startsWith("http://") &&
            !urlPath.startsWith("https://")) {
            urlPath = "http://" + urlPath;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
        startActivity(intent);
    }

    void turnScreenOn()
    {
        Log.e(TAG,"Turn screen ON");
        // Lets the window appear over the lock screen, dismiss the keyguard, wake the display and
        // keep it on while visible.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Request codes that tell onRequestPermissionsResult which permission request is answering.
     */
    public final static int REQUEST_WRITE_EXTERNAL_STORAGE = 112;
    public final static int REQUEST_READ_EXTERNAL_STORAGE = 111;
    public boolean checkPermission(boolean isWrite){
        boolean hasPermission=true;
        // Storage permission is requested only below API 33 (TIRAMISU). On newer systems the
        // method returns true without asking.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU) {
            if (isWrite) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    // The request is asynchronous. The method returns false now, and the outcome
                    // arrives later in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(code, permissions, grantResults);
        permissionCounter++;
        // When the first result is granted for either request code, checkLicense runs here and
        // then again below. When the request is denied or the results are empty, only the call
        // below runs.
        if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            switch (code){
                case REQUEST_WRITE_EXTERNAL_STORAGE:
                case REQUEST_READ_EXTERNAL_STORAGE:
                    checkLicense();
            }
        }
        // Runs whatever the outcome, so the challenge code is still filled in after a refusal.
        checkLicense();
    }
}
