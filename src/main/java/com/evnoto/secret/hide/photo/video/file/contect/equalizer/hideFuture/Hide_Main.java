/*
 * Serves as a home screen whose creation opens three databases and runs a two-step background job:
 * FolderSetupTask makes the photo, video and private folders, then RestoreFilesTask moves files
 * and rows from older folders and tables into them and into the SecretDbAdapter index, closing
 * every database at the end. The photo, video, file and contacts buttons store their id in
 * selectedButtonId and show an interstitial if one is loaded, and the ad's close callback then
 * opens the matching screen. The lock button shows PasswordDialog, a keypad that saves a new
 * password to shared preferences and then asks for a recovery email. progressDialog ties the tasks
 * to back handling.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.update.UpdateChecker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document.DatabaseHelper;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document.Main;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecuredContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.StorageDirectories;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util.PrefsHelper;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo.PhotoTab;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video.VideoTab;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Hide_Main extends Activity {

    /**
     * Absolute paths fixed when the class is first loaded, each built by appending to the external
     * storage root. RestoreFilesTask empties hiddenImagesDir, hiddenVideosDir and privateDir into
     * the current folders. It lists the three vault*Dir paths only when the matching index table
     * is empty.
     */
    public static final String pandoraDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "Pandora";
    public static final String hiddenImagesDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + AppConfig.pandoraPhotoDir + File.separator;
    public static final String hiddenVideosDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + AppConfig.pandoraVideoDir + File.separator;
    public static final String vaultPhotosDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + AppConfig.photoDir + File.separator;
    public static final String vaultVideosDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + AppConfig.videoDir + File.separator;
    public static final String vaultFilesDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + AppConfig.privateDir + File.separator;
    public static final String techSystemDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "TechSystem";
    /**
     * Ends with a separator, so RestoreFilesTask can form a file path simply as privateDir + name.
     */
    public static final String privateDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + ".private" + File.separator;
    /**
     * Shown by FolderSetupTask before any folder work and dismissed only by RestoreFilesTask when
     * migration ends; onBackPressed reads it to block leaving in between.
     */
    private ProgressDialog progressDialog;
    /**
     * Writable handle on the hideallfiles database; RestoreFilesTask drains its config and private
     * tables and then closes it.
     */
    private SQLiteDatabase database;
    private RelativeLayout contactsButton;
    private RelativeLayout secureContactsButton;
    private ArrayList<MediaItem> fileList;
    private ArrayList<MediaItem> pendingList = new ArrayList<>();
    /**
     * Source of the older photo and video rows that RestoreFilesTask moves; opened in onCreate and
     * closed when migration ends.
     */
    private PandoraDbAdapter hideDbHelper;
    /**
     * Index that receives every moved photo, video, private file and password; opened in onCreate
     * and closed when migration ends.
     */
    private SecretDbAdapter mediaIndexHelper;
    private NativeAd nativeAd;

    private InterstitialAd interstitialAd;
    /**
     * Id of the last tapped home button, set before the interstitial is shown. onAdClosed switches
     * on it, so it must hold one of the five button ids for any screen to open.
     */
    private int selectedButtonId;

    /**
     * Requests one native ad from Facebook Audience Network. A failure only prints the error
     * message, leaving the container as it was.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.fbNativeAd_Id));
        nativeAd.loadAd();

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Each successful load appends one more rendered 120-high template view to
                // native_ad_container.
                View adView = NativeAdView.render(Hide_Main.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println(error.getErrorMessage());

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Creates the interstitial, wires its close callback to open the screen chosen in
     * selectedButtonId, and starts one load; onCreate is its only caller in this class.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_ADMOB));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void f() {
                super.f();
            }

            @Override
            public void e() {
                super.e();
            }

            // Runs after the user closes a shown interstitial. The contacts cases repeat the
            // permission check here because the click handlers skip it whenever an ad is shown; if
            // the permission is missing, the request starts and no screen opens.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                switch (selectedButtonId) {
                    case R.id.btn_fileH:
                        startActivity(new Intent(Hide_Main.this, Main.class));
                        break;
                    case R.id.btn_photoH:
                        startActivity(new Intent(Hide_Main.this, PhotoTab.class));
                        break;
                    case R.id.btn_videoH:
                        startActivity(new Intent(Hide_Main.this, VideoTab.class));
                        break;
                    case R.id.button_contacts:
                        if (checkOrRequestPermission(Manifest.permission.READ_CONTACTS)) {
                            startActivity(new Intent(Hide_Main.this, ContactsActivity.class));
                        }
                        break;
                    case R.id.button_secCons:
                        if (checkOrRequestPermission(Manifest.permission.WRITE_CONTACTS)) {
                            startActivity(new Intent(Hide_Main.this, SecuredContactsActivity.class));
                        }
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void d() {
                super.d();
            }
        });

        // The listener is attached before this request, so onAdClosed is in place before the ad
        // can ever be shown.
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for it, through
     * a rationale dialog first when the system says one should be shown, and returns false, so
     * callers open nothing on this tap. Request code 1 is used for every permission, and
     * onRequestPermissionsResult only forwards to super, so a grant does not open the screen by
     * itself.
     */
    public boolean checkOrRequestPermission(final String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {
                // Show an explanation to the user; the permission is requested
                // again once the user confirms the dialog.

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog shows asynchronously and the method has already returned false;
                // cancelling it makes no request at all.
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                // The message always names contact access; every call in this class passes a
                // contacts permission.
                builder.setMessage("Contact access permission is necessary");
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ActivityCompat
                                        .requestPermissions(
                                                Hide_Main.this,
                                                new String[]{permission},
                                                1);

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        1);

            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper before the activity uses it, so
        // views inflated afterwards go through that library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a free destination under AppConfig.videoDir. The extension is dropped and
     * AppConfig.hiddenFileExtension is appended. For example, ".../clip.mp4" becomes base + videoDir
     * + "/clip" + hiddenFileExtension. If that exists, the loop tries base + videoDir +
     * "/1700000000000-clip" + hiddenFileExtension.
     */
    String getUniqueHiddenPath(String originalPath) {

        String baseDir = StorageDirectories.getBaseDirectory();

        File originalFile = new File(originalPath);
        // Only the last extension is cut, so "a.b.jpg" gives "a.b". A name without a dot, such
        // as a folder's, is kept whole.
        String filename = originalFile.getName().replaceFirst("\\.[^.]*$", "");

        String uniquePath = baseDir + AppConfig.videoDir + File.separator
                + filename + AppConfig.hiddenFileExtension;
        File file = new File(uniquePath);
        // Each retry puts the current time in milliseconds in front of the name. A retry in the
        // same millisecond yields the same candidate, so the loop keeps checking until the clock
        // moves on or the name is free.
        while (file.exists()) {

            uniquePath = baseDir + AppConfig.videoDir + File.separator
                    + System.currentTimeMillis() + "-" + filename
                    + AppConfig.hiddenFileExtension;
            file = new File(uniquePath);
        }

        return uniquePath;
    }

    /**
     * Same scheme as getUniqueHiddenPath, but under AppConfig.photoDir, and the name is cut the
     * same way.
     */
    String getUniqueGalleryPath(String originalPath) {

        String baseDir = StorageDirectories.getBaseDirectory();

        File originalFile = new File(originalPath);
        String filename = originalFile.getName().replaceFirst("\\.[^.]*$", "");

        String uniquePath = baseDir + AppConfig.photoDir + File.separator
                + filename + AppConfig.hiddenFileExtension;

        File file = new File(uniquePath);
        while (file.exists()) {

            uniquePath = baseDir + AppConfig.photoDir + File.separator
                    + System.currentTimeMillis() + "-" + filename
                    + AppConfig.hiddenFileExtension;
            file = new File(uniquePath);
        }

        return uniquePath;
    }

    /**
     * Same scheme as getUniqueHiddenPath, but under AppConfig.privateDir, and the name is cut the
     * same way.
     */
    String getUniqueFilePath(String originalPath) {

        String baseDir = StorageDirectories.getBaseDirectory();

        File originalFile = new File(originalPath);
        String filename = originalFile.getName().replaceFirst("\\.[^.]*$", "");

        String uniquePath = baseDir + AppConfig.privateDir + File.separator
                + filename + AppConfig.hiddenFileExtension;

        File file = new File(uniquePath);
        while (file.exists()) {

            uniquePath = baseDir + AppConfig.privateDir + File.separator
                    + System.currentTimeMillis() + "-" + filename
                    + AppConfig.hiddenFileExtension;
            file = new File(uniquePath);
        }

        return uniquePath;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the migration progress dialog is up, so the activity is not
        // finished in the middle of moving files; otherwise the default handling runs.
        if (progressDialog != null && progressDialog.isShowing())
            return;
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three database handles are opened before the tasks start, because RestoreFilesTask
        // uses each of them in the background and closes them in its onPostExecute.
        hideDbHelper = new PandoraDbAdapter(this);
        hideDbHelper.open();
        mediaIndexHelper = new SecretDbAdapter(this);
        mediaIndexHelper.open();
        // Name hideallfiles, version 1; in this class only its config and private tables are read,
        // by RestoreFilesTask.
        DatabaseHelper helper = new DatabaseHelper(this, "hideallfiles", null, 1);
        database = helper.getWritableDatabase();
        // create folders
        new FolderSetupTask().execute();
        // Called outside the try below, so the interstitial exists even if layout inflation
        // throws; every click handler calls interstitialAd.isLoaded() and needs it non-null.
        loadInterstitialAd();

        // A Resources.NotFoundException from a missing layout, view or string resource skips the
        // rest of the setup below, leaving later buttons without handlers, while the background
        // tasks started above still run.
        try {
            setContentView(R.layout.activity_hidemain);
            // Installs a VM policy built with no checks enabled, replacing whatever VM policy was
            // active before.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


            loadNativeAd();

            com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Runs the update check on a plain background thread, passing this activity and the
            // package name.
            new Thread(new UpdateChecker(this,getPackageName())).start();
            ((ImageView) findViewById(R.id.btn_lock)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing any dialog still registered under txn_tag keeps a single
                    // PasswordDialog attached; a new instance is then shown under the same tag.
                    FragmentManager fm = getFragmentManager();
                    Fragment prev = fm.findFragmentByTag("txn_tag");
                    if (prev != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(prev).commit();
                    }
                    DialogFragment newFragment = new PasswordDialog();
                    newFragment.show(fm, "txn_tag");
                }
            });

            final RelativeLayout photoHide_btn = (RelativeLayout) findViewById(R.id.btn_photoH);
            photoHide_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored before the interstitial is shown, so the listener's
                    // onAdClosed() callback knows which screen to open afterwards.
                    selectedButtonId = R.id.btn_photoH;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else
                        startActivity(new Intent(Hide_Main.this, PhotoTab.class));
                }
            });
            final RelativeLayout videoHide_btn = (RelativeLayout) findViewById(R.id.btn_videoH);
            videoHide_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedButtonId = R.id.btn_videoH;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else
                        startActivity(new Intent(Hide_Main.this, VideoTab.class));
                }
            });

            final RelativeLayout filesHide_btn = (RelativeLayout) findViewById(R.id.btn_fileH);
            filesHide_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedButtonId = R.id.btn_fileH;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else
                        startActivity(new Intent(Hide_Main.this, Main.class));
                }
            });

            contactsButton = (RelativeLayout) findViewById(R.id.button_contacts);
            secureContactsButton = (RelativeLayout) findViewById(R.id.button_secCons);

            contactsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedButtonId = R.id.button_contacts;
                    // When an ad is shown, the permission check is left to onAdClosed. Without an
                    // ad it runs now, and ContactsActivity opens only if READ_CONTACTS is already
                    // granted.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else if (checkOrRequestPermission(Manifest.permission.READ_CONTACTS)) {
                        startActivity(new Intent(Hide_Main.this, ContactsActivity.class));
                    }
                }
            });
            secureContactsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the contacts button, but the secured list requires
                    // WRITE_CONTACTS.
                    selectedButtonId = R.id.button_secCons;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else if (checkOrRequestPermission(Manifest.permission.WRITE_CONTACTS)) {
                        startActivity(new Intent(Hide_Main.this,
                                SecuredContactsActivity.class));
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Full-screen keypad dialog with two modes. In unlock mode (isAlternativeMode false), typing
     * the stored password switches it to new-password mode. In new-password mode, OK takes a draft
     * of at least four digits, then a matching second entry, saves it under security_password and
     * asks for a recovery email. Shared preferences are its only persistent state.
     */
    public static class PasswordDialog extends DialogFragment implements
            TextWatcher, View.OnClickListener {
        /**
         * Activity captured in onCreate; toasts and the recovery email dialog use it after this
         * dialog has been dismissed.
         */
        Context activityContext;
        private TextView passwordField;
        private TextView statusText;
        /**
         * Scratch copy of the field text, rebuilt on each key press and written back to the field
         * at the end of onClick.
         */
        private String enteredPassword;
        private SharedPreferences prefs;
        SharedPreferences.Editor prefsEditor;
        private LinearLayout button1;
        private LinearLayout button2;
        private LinearLayout button3;
        private LinearLayout button4;
        private LinearLayout button5;
        private LinearLayout button6;
        private LinearLayout button7;
        private LinearLayout button8;
        private LinearLayout button9;

        private LinearLayout button0;
        private LinearLayout deleteButton;

        /**
         * True while a new password is being entered; false while the current one must be typed
         * first.
         */
        private boolean isAlternativeMode;
        private RelativeLayout alternativePasswordLayout;
        private ImageView okButton;
        /**
         * True after a valid first entry has been stored in newPasswordDraft, so the next OK
         * compares against it instead of starting a new draft.
         */
        private boolean isConfirmingNewPassword;
        private String newPasswordDraft;
        private LinearLayout forgotPasswordLayout;
        public boolean confirmPending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Applied in onCreate, before the dialog is created, because DialogFragment.setStyle
            // has no effect once the dialog exists.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
            prefs = PrefsHelper.getPreferences(getActivity());
            // The editor is kept for the whole fragment; each save path calls commit on it.
            prefsEditor = prefs.edit();
            activityContext = getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.activity_password, container, false);
            alternativePasswordLayout = (RelativeLayout) v.findViewById(R.id.ll_alter_password);
            passwordField = (TextView) v.findViewById(R.id.tv_alt_pass);
            statusText = (TextView) v.findViewById(R.id.tv_topon_password);
            button0 = (LinearLayout) v.findViewById(R.id.btn0);
            button1 = (LinearLayout) v.findViewById(R.id.btn1);
            button2 = (LinearLayout) v.findViewById(R.id.btn2);
            button3 = (LinearLayout) v.findViewById(R.id.btn3);
            button4 = (LinearLayout) v.findViewById(R.id.btn4);
            button5 = (LinearLayout) v.findViewById(R.id.btn5);
            button6 = (LinearLayout) v.findViewById(R.id.btn6);
            button7 = (LinearLayout) v.findViewById(R.id.btn7);
            button8 = (LinearLayout) v.findViewById(R.id.btn8);
            button9 = (LinearLayout) v.findViewById(R.id.btn9);
            deleteButton = (LinearLayout) v.findViewById(R.id.btn_delete);

            okButton = (ImageView) v.findViewById(R.id.iv_btn_ok);
            // Listeners are bound only after every key view has been looked up, since
            // bindKeyListeners dereferences all twelve of them.
            bindKeyListeners();

            forgotPasswordLayout = (LinearLayout) v.findViewById(R.id.forgot_password);
            forgotPasswordLayout.setVisibility(View.GONE);

            // The watcher is added before the text is changed anywhere, so every later setText,
            // including the one at the end of onClick, goes through onTextChanged.
            passwordField.addTextChangedListener(this);

            // by default we are in unlock mode: the current password has to be
            // entered before a new one can be set
            isAlternativeMode = false;
            isConfirmingNewPassword = false; // the new password is confirmed
            // only after it has been entered once
            if (prefs.getBoolean("alternative_password_stored", true)) // true
            // by default, so the first run asks for a new password
            {
                isAlternativeMode = true;
                statusText.setText("Enter New Password");
            }

            return v;
        }

        @Override
        public void onStart() {
            super.onStart();

            // make the dialog full screen
            Dialog dialog = getDialog();
            // getDialog() is null when the fragment is used without a dialog; otherwise the window
            // is stretched to fill the screen in both directions.
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change in unlock mode, and compares only when the typed length equals
            // the stored password's length, so partial input never matches. Example: with a
            // four-character stored value, three keys do nothing and the fourth triggers a
            // case-insensitive comparison. The setText("") inside re-enters this method, but by
            // then isAlternativeMode is already true, so nothing repeats.
            if (!isAlternativeMode) // once the current password is matched,
                // switch to entering a new password
                if (prefs.getString("security_password", "1234").length() == passwordField.getText().toString().length())
                    if (prefs.getString("security_password", "1234").equalsIgnoreCase(passwordField.getText().toString())) {
                        isAlternativeMode = true;
                        passwordField.setText("");
                        statusText.setText("NOW ENTER NEW PASSWORD");
                        forgotPasswordLayout.setVisibility(View.GONE);
                    }
        }

        /*
         * Set onclick events for all the number keys and the ok and delete
         * button
         */
        private void bindKeyListeners() {

            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            button3.setOnClickListener(this);
            button4.setOnClickListener(this);
            button5.setOnClickListener(this);
            button6.setOnClickListener(this);
            button7.setOnClickListener(this);
            button8.setOnClickListener(this);
            button9.setOnClickListener(this);
            button0.setOnClickListener(this);

            deleteButton.setOnClickListener(this);

            okButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Starts from the current field text, so each digit appends to what is shown and the
            // delete key trims it.
            enteredPassword = passwordField.getText().toString();

            switch (v.getId()) {
                case R.id.btn0:
                    enteredPassword += "0";
                    break;
                case R.id.btn1:
                    enteredPassword += "1";
                    break;
                case R.id.btn2:
                    enteredPassword += "2";
                    break;
                case R.id.btn3:
                    enteredPassword += "3";
                    break;
                case R.id.btn4:
                    enteredPassword += "4";
                    break;
                case R.id.btn5:
                    enteredPassword += "5";
                    break;
                case R.id.btn6:
                    enteredPassword += "6";
                    break;
                case R.id.btn7:
                    enteredPassword += "7";
                    break;
                case R.id.btn8:
                    enteredPassword += "8";
                    break;
                case R.id.btn9:
                    enteredPassword += "9";
                    break;

                case R.id.btn_delete:
                    // Delete on an empty field leaves it empty instead of calling substring with a
                    // negative end.
                    if (enteredPassword.length() > 0)
                        enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
                    break;

                // The OK key works on the field text, not on enteredPassword. Branches that return
                // skip the final setText, leaving the field as they set it.
                case R.id.iv_btn_ok:
                    confirmPending = true;
                    if (isAlternativeMode) { // a new password needs at least 4 digits
                        // Length 3 or less is rejected with a toast and any draft is kept, so 123
                        // is refused while 1234 is accepted.
                        if (passwordField.getText().length() <= 3) {
                            Toast.makeText(activityContext, "Password is too short (Minimum 4 digits are required)", Toast.LENGTH_SHORT).show();
                        } else {
                            // The first valid entry becomes the draft, and the field is cleared
                            // for the confirmation entry.
                            if (!isConfirmingNewPassword) {
                                newPasswordDraft = passwordField.getText().toString();
                                passwordField.setText("");
                                isConfirmingNewPassword = true;
                                statusText.setText("PLEASE CONFIRM PASSWORD");
                                confirmPending = false;
                                return;
                            }
                            // On a mismatch, isConfirmingNewPassword stays true and the draft is
                            // kept, so the next OK again compares against the same first entry;
                            // the comparison ignores case.
                            if (!passwordField.getText().toString().equalsIgnoreCase(newPasswordDraft)) {
                                confirmPending = false;
                                passwordField.setText("");
                                statusText.setText("Password does not Match");
                                return;
                            }
                            // save the alternative password to prefs
                            prefsEditor.putString("security_password", newPasswordDraft);
                            // Setting this flag to false makes later openings of the dialog start
                            // in unlock mode, which asks for the new password before another
                            // change.
                            prefsEditor.putBoolean("alternative_password_stored", false);
                            prefsEditor.commit();
                            // The keypad is dismissed before the recovery email dialog is shown;
                            // that dialog is a separate AlertDialog built on activityContext.
                            getDialog().dismiss();

                            showRecoveryEmailDialog();
                            newPasswordDraft = "";
                            passwordField.setText("");
                            statusText.setText("");
                        }
                    } else {
                        confirmPending = false; // not setting a new password, so nothing to confirm

                        if (passwordField.getText().toString().length() > 0) // don't compare an empty String with the main password
                            if (!prefs.getString("security_password", "1234").equalsIgnoreCase(passwordField.getText().toString())) {
                                passwordField.setText("");
                                statusText.setText("Wrong password");
                                enteredPassword = "";
                            }

                    }
                    break;

            }
            // Writes the edited text back to the field, which fires onTextChanged; that is where
            // unlock mode detects the stored password.
            passwordField.setText(enteredPassword);

        }

        /**
         * False for null or empty input; otherwise the whole string must match Android's
         * EMAIL_ADDRESS pattern.
         */
        public static boolean isValidEmail(String target) {
            return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

        private void showRecoveryEmailDialog() {
            final EditText emailEditText = new EditText(getActivity());
            emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // The positive button is created with no listener and gets one in onShow, because a
            // listener set through the builder would close the dialog on every tap, even with
            // invalid input.
            AlertDialog emailDialog = new AlertDialog.Builder(activityContext)
                    .setView(emailEditText)
                    .setTitle("Email Address")
                    .setMessage("Enter your recovery email address")
                    .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                    .create();

            // getButton returns the button only once the dialog is shown, which is why the click
            // listener is attached here.
            emailDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface emailDialog) {
                    Button okButton = ((AlertDialog) emailDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A valid address is committed under email_address and closes the
                            // dialog; an invalid one shows a toast and clears the field, keeping
                            // the dialog open.
                            if (isValidEmail(emailEditText.getText().toString())) {

                                prefsEditor.putString("email_address", emailEditText.getText().toString()).commit();
                                emailDialog.dismiss();
                            } else {
                                Toast.makeText(activityContext, "Please enter valid Email address", Toast.LENGTH_SHORT).show();
                                emailEditText.setText("");
                            }
                        }
                    });
                }
            });
            emailDialog.show();

        }

    }

    /**
     * Only forwards to the superclass; screens that checkOrRequestPermission held back are not
     * opened here, so the user taps the button again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * First step of the startup chain. It shows the progress dialog, creates the photo, video and
     * private folders under StorageDirectories.getBaseDirectory() off the main thread, then starts
     * RestoreFilesTask, so the folders exist before anything is moved into them.
     */
    public class FolderSetupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // create application folders

            fileList = new ArrayList<>();
            File gallery = new File(
                    StorageDirectories.getBaseDirectory()
                            + AppConfig.photoDir);
            File videos = new File(
                    StorageDirectories.getBaseDirectory()
                            + AppConfig.videoDir);
            File audio = new File(StorageDirectories.getBaseDirectory()
                    + AppConfig.privateDir);
            // mkdirs also creates any missing parent folders on the way.
            if (!gallery.exists())
                gallery.mkdirs();
            if (!videos.exists())
                videos.mkdirs();
            if (!audio.exists())
                audio.mkdirs();
            return null;
        }

        /**
         * Runs on the main thread after the folders exist; the progress dialog stays up, since
         * RestoreFilesTask is the one that dismisses it.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new RestoreFilesTask().execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown as not cancelable, so the user cannot dismiss it while the tasks run.
            progressDialog = ProgressDialog.show(Hide_Main.this, "", "Loading",
                    false, false);
        }

    }

    /**
     * Second step: moves data left in older storage into the current layout. The order is photo
     * rows, video rows, loose files in the old photo and video folders, passwords, private-file
     * rows and loose private files. Last, it indexes existing vault files for any index table that
     * is still empty. Each move uses File.renameTo and records the new path only when the rename
     * succeeds.
     */
    public class RestoreFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // move hidden files of older versions into the current folders and database

            fileList = new ArrayList<>();

            // Each row holds an _id, an oldpath and a newpath. The file actually moved is the one
            // at newpath, while the oldpath value goes into the index beside the new location.
            Cursor imagesCursor = hideDbHelper.queryPhotos();
            startManagingCursor(imagesCursor);

            if (imagesCursor != null) {
                int idColumnIndex = imagesCursor.getColumnIndex("_id");
                int oldpathColumnIndex = imagesCursor.getColumnIndex("oldpath");
                int newpathColumnIndex = imagesCursor.getColumnIndex("newpath");
                if (imagesCursor.moveToFirst())
                    do {

                        long rowid = imagesCursor.getLong(idColumnIndex);
                        String oldpath = imagesCursor.getString(newpathColumnIndex);
                        String pandoraOldPath = imagesCursor.getString(oldpathColumnIndex);

                        // Example: a newpath of .../img.jpg gives base + photoDir + "/img" +
                        // hiddenFileExtension, or a timestamped name if that one is taken.
                        String formattedPath = getUniqueGalleryPath(oldpath);
                        File oldFile = new File(oldpath);
                        File newFile = new File(formattedPath);
                        if (oldFile.exists()) {

                            // keep the old entry if the file could not be moved
                            if (!oldFile.renameTo(newFile)) {
                                // Inside a do-while, continue jumps to moveToNext, so a failed
                                // rename skips deletePhoto and the row is tried again on the next
                                // launch.
                                continue;
                            }

                            // renameTo normally leaves nothing at the old path; this delete only
                            // handles a copy still present there.
                            if (oldFile.exists())
                                oldFile.delete();
                            // The index row is written only once the file has moved.
                            mediaIndexHelper.insertPhoto(pandoraOldPath, formattedPath);

                        }
                        // Reached when the move worked or the file no longer exists, so rows
                        // pointing at missing files are dropped without an index entry.
                        hideDbHelper.deletePhoto(rowid);

                    }
                    while (imagesCursor.moveToNext());
                stopManagingCursor(imagesCursor);
                imagesCursor.close();
            }

            Cursor videosCursor = hideDbHelper.queryVideos();
            startManagingCursor(videosCursor);

            if (videosCursor != null) {
                int idColumnIndex = videosCursor.getColumnIndex("_id");
                int oldpathColumnIndex = videosCursor.getColumnIndex("oldpath");
                int newpathColumnIndex = videosCursor.getColumnIndex("newpath");
                if (videosCursor.moveToFirst())
                    do {

                        long videoid = videosCursor.getLong(idColumnIndex);
                        String videooldpath = videosCursor.getString(newpathColumnIndex);
                        String pandoraOldPath = videosCursor.getString(oldpathColumnIndex);

                        // Videos follow the photo loop step for step, but go to AppConfig.videoDir
                        // and into the video index.
                        String formattedPath = getUniqueHiddenPath(videooldpath);
                        File videooldFile = new File(videooldpath);
                        File videonewFile = new File(formattedPath);
                        if (videooldFile.exists()) {

                            // keep the old entry if the file could not be moved
                            if (!videooldFile.renameTo(videonewFile)) {
                                // As in the photo loop, continue goes to moveToNext and keeps the
                                // row for a later launch.
                                continue;
                            }

                            if (videooldFile.exists())
                                videooldFile.delete();
                            mediaIndexHelper.insertVideo(pandoraOldPath, formattedPath);

                        }
                        hideDbHelper.deleteVideo(videoid);
                    }
                    while (videosCursor.moveToNext());

                stopManagingCursor(videosCursor);
                videosCursor.close();
            }

            // ImageScans
            File galleryFolder = new File(hiddenImagesDir);
            // listFiles returns null when the folder is missing or unreadable, which the check
            // below treats as nothing to move.
            File[] imageFiles = galleryFolder.listFiles();

            if (imageFiles != null && imageFiles.length > 0) {
                for (File imageFile : imageFiles) {

                    // Every entry is moved, subfolders included; a name without a dot is kept
                    // whole before the hidden extension is added.
                    String hiddenImagePath = getUniqueGalleryPath(imageFile.getPath());
                    File hiddenImageFile = new File(hiddenImagePath);


                    // Move the file into the gallery folder
                    if (imageFile.renameTo(hiddenImageFile)) {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        // Loose files are recorded with the literal "%$" in the field where the
                        // row loop above stores the oldpath column.
                        mediaIndexHelper.insertPhoto("%$", hiddenImagePath);
                    }
                }
            }

            // Videofiles
            File videoFolder = new File(hiddenVideosDir);
            File[] videoFiles = videoFolder.listFiles();

            // Only null needs checking here; an empty array simply runs the loop zero times.
            if (videoFiles != null) {
                for (File videoFile : videoFiles) {
                    String hiddenVideoPath = getUniqueHiddenPath(videoFile.getPath());
                    File hiddenVideoFile = new File(hiddenVideoPath);

                    // Move the file into the video folder

                    if (videoFile.renameTo(hiddenVideoFile)) {
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                        mediaIndexHelper.insertVideo("%$", hiddenVideoPath);
                    }

                }
            }
            long rowid;
            String password;
            // Copies every row of the config table into the new index, deleting each source row by
            // its idconfig right after the copy.
            Cursor passwordCursor = database.query("config", new String[]{"idconfig", "password"}, null, null, null, null, null);

            if (passwordCursor != null) {
                int idcolumnIndex = passwordCursor.getColumnIndex("idconfig");
                int passwordColumnIndex = passwordCursor.getColumnIndex("password");
                if (passwordCursor.moveToFirst())
                    do {

                        rowid = passwordCursor.getLong(idcolumnIndex);
                        password = passwordCursor.getString(passwordColumnIndex);

                        mediaIndexHelper.insertPassword(password);

                        String filter = "idconfig = ?";
                        String[] filterArgs = {String.valueOf(rowid)};
                        database.delete("config", filter, filterArgs);

                    } while (passwordCursor.moveToNext());
                passwordCursor.close();
            }

            // Private files

            long rowId;
            String name, path;
            // Each private row names a file inside privateDir; its path column is kept as the
            // second index field, next to the new file name.
            Cursor privateCursor = database.query("private", new String[]{"idprivate", "name", "path"}, null, null,
                    null, null, null);
            if (privateCursor != null) {
                int idColumnIndex = privateCursor.getColumnIndex("idprivate");
                int nameColumnIndex = privateCursor.getColumnIndex("name");
                int pathColumnIndex = privateCursor.getColumnIndex("path");
                if (privateCursor.moveToFirst())
                    do {

                        rowId = privateCursor.getLong(idColumnIndex);
                        name = privateCursor.getString(nameColumnIndex);
                        path = privateCursor.getString(pathColumnIndex);

                        String filterPrivate = "idprivate = ?";
                        String[] filterPrivateArgs = {String.valueOf(rowId)};
                        String oldFile = privateDir + name;
                        // Example: a name of report.pdf gives the source privateDir + "report.pdf"
                        // and the destination base + privateDir + "/report" + hiddenFileExtension;
                        // only that new file name is indexed.
                        String newFile = getUniqueFilePath(oldFile);

                        File oldPrivFile = new File(oldFile);
                        File newPrivFile = new File(newFile);
                        // When the file is already gone, the row is deleted with no index entry,
                        // the same rule the media loops follow.
                        if (oldPrivFile.exists()) {

                            // If renameTo fails, the file and its source row stay for the next
                            // launch.
                            if (oldPrivFile.renameTo(newPrivFile)) {
                                if (oldPrivFile.exists()) {
                                    oldPrivFile.delete();
                                }
                                mediaIndexHelper.insertPrivate(newPrivFile.getName(), path);
                                database.delete("private", filterPrivate, filterPrivateArgs);
                            }

                        } else
                            database.delete("private", filterPrivate, filterPrivateArgs);

                    } while (privateCursor.moveToNext());
                privateCursor.close();
            }

            // Whatever is still in privateDir after the row loop is moved and indexed by its new
            // file name, with "%$" in the field the row loop fills from the path column.
            File privateFolder = new File(privateDir);
            File[] privateFiles = privateFolder.listFiles();
            // Move the files into the private folder
            if (privateFiles != null && privateFiles.length > 0)

            {

                for (File privateFile : privateFiles) {
                    String hiddenPrivatePath = getUniqueFilePath(privateFile.getPath());
                    File hiddenPrivateFile = new File(hiddenPrivatePath);

                    if (privateFile.renameTo(hiddenPrivateFile)) {
                        if (privateFile.exists()) {
                            privateFile.delete();
                        }
                        mediaIndexHelper.insertPrivate(hiddenPrivateFile.getName(), "%$");
                    }

                }
            }

            // This fallback only runs when the photo index is empty. It then indexes every entry
            // in vaultPhotosDir, which is built from AppConfig.photoDir, without moving
            // anything.
            Cursor cursorImage = mediaIndexHelper.countPhotos();
            if (cursorImage.moveToFirst()) {
                int count = cursorImage.getInt(0);
                // A count of zero means no photo is indexed after all the moves above; each
                // existing entry of vaultPhotosDir is then indexed by its current path, without
                // being moved.
                if (count <= 0) {
                    File[] hiddenPhotos = (new File(vaultPhotosDir)).listFiles();
                    if (hiddenPhotos != null && hiddenPhotos.length != 0)
                        for (File file : hiddenPhotos) {
                            String photoPath = file.getPath();
                            File photoFile = new File(photoPath);
                            if (photoFile.exists()) {
                                mediaIndexHelper.insertPhoto("%$", photoPath);
                            }
                        }
                }
                cursorImage.close();
            }

            // Same fallback for videos, using vaultVideosDir and the video index.
            Cursor cursorVideo = mediaIndexHelper.countVideos();
            if (cursorVideo.moveToFirst()) {
                int count = cursorVideo.getInt(0);
                if (count <= 0) {
                    File[] hiddenVideos = (new File(vaultVideosDir)).listFiles();
                    if (hiddenVideos != null && hiddenVideos.length != 0)
                        for (File file : hiddenVideos) {
                            String videoPath = file.getPath();
                            File videoFile = new File(videoPath);
                            if (videoFile.exists()) {
                                mediaIndexHelper.insertVideo("%$", videoPath);
                            }
                        }
                }
                cursorVideo.close();
            }

            // Same fallback for private files, but only the file name is stored, matching how the
            // private moves above index their results.
            Cursor cursorPrivate = mediaIndexHelper.countPrivate();
            if (cursorPrivate.moveToFirst()) {
                int count = cursorPrivate.getInt(0);
                if (count <= 0) {
                    File[] hiddenDocs = (new File(vaultFilesDir)).listFiles();
                    if (hiddenDocs != null && hiddenDocs.length != 0)
                        for (File file : hiddenDocs) {
                            String docPath = file.getPath();
                            File docFile = new File(docPath);
                            if (docFile.exists()) {
                                mediaIndexHelper.insertPrivate(file.getName(), "%$");
                            }
                        }
                }
                cursorPrivate.close();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
			// Runs on the main thread once every move is done; the dialog is dismissed here, not
			// by FolderSetupTask.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// All three handles opened in onCreate are closed here, so any later use of them in
			// this activity would need them opened again.
			mediaIndexHelper.close();
			hideDbHelper.close();
			database.close();

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}
}
