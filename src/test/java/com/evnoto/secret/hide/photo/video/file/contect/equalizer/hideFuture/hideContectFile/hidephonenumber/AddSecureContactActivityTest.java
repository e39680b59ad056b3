/*
 * Robolectric tests of the form that adds a secured contact. The form has a name, number rows
 * added one per btnAdd click, each with a type spinner, and a photo taken by camera or picked from
 * the gallery through a chooser dialog. Saving writes one contact, opens SecuredContactsActivity
 * and finishes; an empty name or no number is refused with a toast. The statically imported
 * contacts test support provides the saved rows as string lists, along with list and click
 * helpers. Tests also count open file descriptors around photo handling to catch streams left
 * open.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddSecureContactActivityTest {

    private ActivityController<AddSecureContactActivity> controller;
    private AddSecureContactActivity activity;

    @Before
    public void setUp() {
        ContactsTestSupport.setUp();
        // As on a phone, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The controller is kept so that a test can recreate the activity as the system would.
        controller = Robolectric.buildActivity(AddSecureContactActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    /**
     * Each click appends a row to the form, so the new row is its last child. The spinner index is
     * the type that is saved: "555 1234" with index 2 is stored as "5551234" with type "2".
     */
    private void addNumber(String number, int type) {
        activity.findViewById(R.id.btnAdd).performClick();
        ViewGroup form = activity.findViewById(R.id.linearLayoutForm);
        View row = form.getChildAt(form.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.editDescricao)).setText(number);
        ((Spinner) row.findViewById(R.id.spinnerCategory)).setSelection(type);
    }

    /**
     * Choice 0 of the photo dialog must launch the camera and choice 1 the gallery, each for a
     * result with the given action.
     */
    private Intent pickPhoto(int choice, String action) {
        activity.findViewById(R.id.imageview_profilepic).performClick();
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), choice);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Writes the picture as the camera app does, through the content uri it gets; returns the file. */
    private File takePhoto(Uri output) throws Exception {
        // The output uri must come from the app's file provider. The returned file is where that
        // provider is expected to put the picture, under Pictures/CameraPhotos.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CameraPhotos/" + output.getLastPathSegment());
    }

    @Test
    public void saveStoresNameNumbersTypesAndCameraPhoto_thenListShowsIt() throws Exception {
        Intent camera = pickPhoto(0, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app refuses a caller that declares the camera permission without holding it.
        assertFalse(asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA));
        File photo = takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The screen may be recreated while the camera app is open.
        activity = controller.recreate().get();
        // The descriptor count must be the same before and after the camera result, so handling
        // the result must close every stream it opens.
        int files = openFiles();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(files, openFiles());

        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Zoe");
        addNumber("555 1234", 2);
        addNumber("777", 1);

        View save = activity.findViewById(R.id.button_add);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Numbers lose their spaces and are joined with commas in row order; their types are
        // joined the same way, giving "2,1".
        assertEquals(asList(asList("Zoe", "1", photo.getPath(), "5551234,777", "2,1")), hidden(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecuredContactsActivity.class.getName(), next.getComponent().getClassName());
        // Saving opens the contact list and closes the form.
        assertTrue(activity.isFinishing());

        SecuredContactsActivity list = Robolectric.buildActivity(SecuredContactsActivity.class, next).setup().get();
        settle();
        ListView listView = list.findViewById(R.id.list_view);
        // The list shows a section header "Z" before the contact "Zoe".
        assertEquals(asList("Z", "Zoe"), rows(listView));
        files = openFiles();
        // The helper acting on row 1 must also leave the descriptor count unchanged.
        row(listView, 1, 2000);
        assertEquals(files, openFiles());
    }

    private static int openFiles() {
        // Counts this process's open file descriptors by listing /proc/self/fd, which exists on
        // Linux.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void galleryPickBecomesTheSavedPhotoAndTheNextFormStartsFromTheDefault() throws Exception {
        MediaStoreProvider.install();
        File file = new File(activity.getFilesDir(), "pick.png");
        writePng(file);
        // The MediaStore row points at the written file, and saving must store that file's
        // absolute path as the photo.
        long id = MediaStoreProvider.add(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Yan");
        addNumber("123", 2);
        Intent pick = pickPhoto(1, Intent.ACTION_PICK);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        activity.findViewById(R.id.button_add).performClick();
        assertEquals(file.getAbsolutePath(), hidden(activity).get(0).get(2));

        // A fresh form with no photo chosen saves the default drawable's resource uri; the earlier
        // contact stays at index 0.
        activity = Robolectric.buildActivity(AddSecureContactActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Mia");
        addNumber("456", 2);
        activity.findViewById(R.id.button_add).performClick();
        assertEquals("android.resource://" + activity.getPackageName() + "/drawable/ic_contact",
                hidden(activity).get(1).get(2));
    }

    @Test
    public void galleryPickWithoutAFilePath_saysSo() {
        MediaStoreProvider.install();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "cloud.png");
        // A MediaStore row with only a display name has no file path to resolve.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(activity).receiveResult(pickPhoto(1, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Sorry! Failed to select image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameOrNoNumberIsRefusedWithItsMessage() {
        EditText name = activity.findViewById(R.id.edittext_name);
        View save = activity.findViewById(R.id.button_add);
        name.setText("Zoe");
        // Typing and then clearing the name hides the save button, yet a click on it still reports
        // the missing name.
        name.setText("");
        assertEquals(View.INVISIBLE, save.getVisibility());
        save.performClick();
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());

        name.setText("Zoe");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // With a name but no number row nothing is saved: no activity starts and the contacts
        // database file is never created.
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getDatabasePath("db_contacts.db").exists());
    }
}
