/*
 * Shared steps for tests of the grid screens. start runs before the activity under test is built,
 * so that AsyncTasks finish inside the call that starts them and the device reads as offline; file
 * seeds a folder with files to list. A test then selects cells and taps an action with act,
 * answers a dialog with confirm, and reads results back through cells or count. act and confirm
 * each idle the main looper at the end, so work they posted has run before the test asserts.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.ActionMode;
import android.widget.GridView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Shared steps for the vault's grid screens. */
public class Screens {

    /** Registers the media provider, runs AsyncTasks in place and takes the network away. */
    public static void start() {
        MediaStoreProvider.install();
        // Runnable::run executes each task on the calling thread instead of a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes connectivity checks report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static File file(File dir, String name) throws IOException {
        // The result of mkdirs is ignored, so an existing folder is fine. Files.write overwrites
        // an existing file, and the content is the name's bytes; for example, "a.jpg" gives a
        // 5-byte file.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    public static int cells(Activity activity) {
        // Counts the adapter's items, not the cells laid out on screen, and throws
        // NullPointerException if the grid has no adapter yet.
        return ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    /** Long-presses the cells, then taps the action-mode item. */
    public static void act(Activity activity, int itemId, int... positions) {
        GridView grid = activity.findViewById(R.id.gridview);
        for (int position : positions) {
            // In a modal multiple-choice grid, checking the first item starts the contextual
            // action mode that the next line reads.
            grid.setItemChecked(position, true);
        }
        // The mode is read from AbsListView's private field, since the view has no getter for it.
        // The field is null when no position was given or the grid is not in modal choice mode,
        // and the next line then throws.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idle();
    }

    public static void confirm() {
        // getLatestAlertDialog gives null when no dialog was shown, so calling confirm without a
        // dialog fails with NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static int count(Cursor cursor) {
        // The cursor is closed here, so a test can pass a fresh query inline.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
