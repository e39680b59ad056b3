/*
 * Lets the user build a new hidden contact from a name, any number of phone rows and an optional
 * picture taken with the camera or picked from the gallery. onCreate resets the shared picture
 * path, restores the pending camera URI and publishes the animation, database helper and name
 * field as static fields, which ContactFormHelper's listeners read when the add-row and save
 * buttons are pressed. Tapping the picture opens a Camera/Gallery/Cancel dialog. The camera and
 * gallery results arrive in onActivityResult under request codes 100 and 1, which store the chosen
 * file path in imagePath and show a downsampled preview. Back returns to SecuredContactsActivity.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddSecureContactActivity extends Activity {

    /**
     * Loaded in onCreate and played by the add, save and remove-row buttons in ContactFormHelper,
     * so it must be set before any of those buttons is clicked.
     */
    public static Animation pushAnimation;
    /**
     * Replaced by a new helper on each onCreate; ContactFormHelper.addContact inserts through this
     * static reference.
     */
    public static ContactDatabase databaseHelper;
    /**
     * This picture path is saved with a contact when no photo is taken or picked. A camera or
     * gallery result overwrites it; each onCreate resets it to this default.
     */
    private static final String DEFAULT_IMAGE_PATH = "android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact";
    public static String imagePath = DEFAULT_IMAGE_PATH;
    /**
     * Static so the save listener can read the contact name without a reference to this activity;
     * it points at the field of the most recently created screen.
     */
    public static EditText nameEditText;
    ImageView profilePic;
    Button addButton;
    Button submitButton;
    TextView titleView;
    /**
     * Set just before the camera is launched and read back when the request 100 result arrives.
     * The capture intent writes to this file and returns no path of its own. It is kept in the
     * saved instance state, since the screen may be recreated while the camera is open.
     */
    private Uri pendingImageUri;

    // Create a File for saving an image

    private static File createImageFile(int type) {
        // Stays null unless type is 1, so any other type makes the method return null, as a failed
        // mkdirs does.
        File mediaFile = null;
        String parent = Environment.DIRECTORY_PICTURES;

        // The file goes in a CameraPhotos folder inside the shared public Pictures directory, not
        // in app-private storage.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(parent),
                "CameraPhotos");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("CameraPhotos",
                        "Oops! Failed create " + "CameraPhotos" + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The name is "image", the yyyyMMdd_HHmmss stamp and ".jpg", so two captures within the
        // same second map to the same file.
        if (type == 1)
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "image" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Opens the file twice: a bounds-only pass reads the size, then a full decode uses the
     * power-of-two sample size chosen from it. Returns null on an IOException such as a missing
     * file. The try-with-resources closes both streams either way.
     */
    public Bitmap decodeSampledBitmap(File file) {
        Bitmap bm;
        try (FileInputStream boundsStream = new FileInputStream(file);
             FileInputStream pixelStream = new FileInputStream(file)) {
            // Starts at full size; if the bounds pass cannot read the image, outWidth stays
            // negative, the loop never runs and 1 is kept.
            int sampleSize = 1;
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            // Calculate inSampleSize
            while ((options.outWidth / sampleSize) / 2 >= 340
                    && (options.outHeight / sampleSize) / 2 >= 340)
                sampleSize *= 2;

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options sample_options = new BitmapFactory.Options();
            // The loop doubles the sample size while both halved, sampled sides stay at least 340
            // pixels. For 4000x3000: at 1 the halves are 2000/1500, so 2; then 1000/750, so 4;
            // then 500/375, so 8; then 250 fails, so 8 is used and the preview is 500x375.
            sample_options.inSampleSize = sampleSize;
            // A second stream is used because the first one was read by the bounds pass.
            bm = BitmapFactory.decodeStream(
                    pixelStream, null, sample_options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bm;
    }

    /**
     * Wraps the file from createImageFile in a file-scheme URI; onActivityResult later turns it
     * back into a path with getPath.
     */
    public Uri getImageUri(int type) {
        return Uri.fromFile(createImageFile(type));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the camera launched from the picture dialog and 1 is the gallery pick;
        // other codes are ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;

                        // The saved picture path becomes the file prepared before launch, which
                        // the save listener later reads from imagePath.
                        AddSecureContactActivity.imagePath = pendingImageUri
                                .getPath();
                        // Any exception here, including a null pendingImageUri, is caught and only
                        // logged, with no toast for this case.
                        Bitmap decodedBitmap = decodeSampledBitmap(new File(
                                AddSecureContactActivity.imagePath));
                        profilePic.setImageBitmap(decodedBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User cancelled image capture",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Image Capture Failed
                    Toast.makeText(this, "Sorry! Failed to capture image",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        // The gallery returns a content URI. Its MediaStore DATA column is queried
                        // to get a filesystem path, because imagePath stores a path and
                        // decodeSampledBitmap opens a File.
                        Uri targetUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(targetUri,
                                filePathColumn, null, null, null);
                        String filePath;
                        try {
                            // Only the first row is read; the finally closes the cursor even when
                            // the column read throws.
                            cursor.moveToFirst();
                            filePath = cursor.getString(cursor
                                    .getColumnIndex(filePathColumn[0]));
                        } finally {
                            cursor.close();
                        }
                        File imgFile = new File(filePath);
                        // imagePath is set before decoding, so it keeps the picked path even if
                        // the preview decode returns null and the image view is cleared.
                        AddSecureContactActivity.imagePath = filePath;
                        Bitmap decodedBitmap = decodeSampledBitmap(imgFile);
                        profilePic.setImageBitmap(decodedBitmap);
                    } catch (Exception e) {
                        // A null intent, a null cursor or a failed query all end here with the
                        // same toast as a non-OK result.
                        e.printStackTrace();
                        Toast.makeText(this, "Sorry! Failed to select image",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User cancelled Gallery pick",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Sorry! Failed to select image",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the list screen is then started explicitly, so back
        // lands on SecuredContactsActivity instead of depending on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(this,
                SecuredContactsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pendingImageUri", pendingImageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so without this reset a new form would inherit the previous
        // contact's picture.
        AddSecureContactActivity.imagePath = DEFAULT_IMAGE_PATH;
        if (savedInstanceState != null)
            pendingImageUri = savedInstanceState.getParcelable("pendingImageUri");
        // Only a missing resource is caught here; other exceptions from this setup propagate.
        try {
            setContentView(R.layout.activity_add_secured_contact);
            AddSecureContactActivity.pushAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.button_push);

            // Each creation overwrites the shared static helper that addContact uses.
            AddSecureContactActivity.databaseHelper = new ContactDatabase(this);
            titleView = findViewById(R.id.textView1);
            Typeface myFont = Typeface.createFromAsset(getAssets(),
                    "fonts/NIRMALA_0.TTF");
            titleView.setTypeface(myFont);
            AddSecureContactActivity.nameEditText = findViewById(R.id.edittext_name);
            addButton = findViewById(R.id.btnAdd);
            submitButton = findViewById(R.id.button_add);

            // Handling Name-EditText
            nameEditText.addTextChangedListener(new TextWatcher() {
                // Shows and enables the save button only once the name has at least two
                // characters; with one character or none it is hidden and disabled.
                public void afterTextChanged(Editable s) {
                    if (s.length() > 1) {
                        submitButton.setVisibility(Button.VISIBLE);
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setVisibility(Button.INVISIBLE);
                        submitButton.setEnabled(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            // These run after setContentView and after the static fields above are set: the
            // add-row listener looks up the form layout now, and both listeners use pushAnimation
            // on click.
            ContactFormHelper.setAddRowListener(this, addButton);
            ContactFormHelper.setSaveListener(this, submitButton);

            // Handling ImageView
            profilePic = findViewById(R.id.imageview_profilepic);
            profilePic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Add Image Dialog
                        final String addDialogItems[] = {"Camera", "Gallery",
                                "Cancel"};
                        // The dialog is rebuilt on each tap. List positions 0, 1 and 2 map to
                        // Camera, Gallery and Cancel.
                        final Dialog dialog = new Dialog(
                                AddSecureContactActivity.this);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // requestWindowFeature must come before setContentView, or Android rejects
                        // the feature request.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog_c);
                        ListView list = dialog.findViewById(R.id.dialogueList);
                        ArrayAdapter adapter = new ArrayAdapter(
                                AddSecureContactActivity.this, R.layout.row_view_c,
                                addDialogItems);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        try {
                                            dialog.dismiss();
                                            Intent intentCamera = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // Stored in the field before launch so that the
                                            // request 100 result, possibly on a recreated
                                            // instance, knows which file the camera wrote.
                                            pendingImageUri = getImageUri(1);
                                            // From Android 7 a file URI may not leave the app, so
                                            // the camera gets a content URI for the same file.
                                            intentCamera.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? pendingImageUri
                                                            : FileProvider.getUriForFile(
                                                            AddSecureContactActivity.this,
                                                            getPackageName() + ".fileprovider",
                                                            new File(pendingImageUri.getPath())));
                                            // Grants the receiving camera app write access to the
                                            // content URI passed in EXTRA_OUTPUT.
                                            intentCamera.addFlags(
                                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            startActivityForResult(intentCamera,
                                                    100);
                                            // This break sits inside the try, so it is reached
                                            // only on a successful launch. An exception skips it,
                                            // and control continues into case 1 and opens the
                                            // gallery.
                                            break;
                                        } catch (Exception activityNotFoundException) {
                                            activityNotFoundException
                                                    .printStackTrace();
                                        }
                                        // If the camera cannot be used, fall back to the gallery
                                    case 1:
                                        dialog.dismiss();
                                        Intent intentGallery = new Intent(
                                                Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intentGallery,
                                                1);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        }
    }
}
