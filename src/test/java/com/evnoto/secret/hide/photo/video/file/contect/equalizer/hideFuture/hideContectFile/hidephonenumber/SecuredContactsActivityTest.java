/*
 * Drives SecuredContactsActivity against contacts saved in the app's database and the fake phone
 * provider. It checks the sectioned list, search, restore to the phone, deletion from the app, the
 * upgrade path, call and SMS intents and the add button. setUp() inserts three saved contacts
 * before the activity is built, so the activity loads them on creation. restore() ticks a row,
 * presses the restore button and confirms the dialog, and results are checked through the
 * provider's inserted values, the hidden table's names, the adapter rows and view visibility.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.SecuredContactAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecuredContactsActivityTest {

    private PhoneContacts phone;
    private SecuredContactsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Installed before the activity so that restores reach the fake provider.
        phone = ContactsTestSupport.setUp();
        ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
        // Dora is stored with two comma-joined numbers and matching comma-joined types, while Dan
        // and Eve have one number each.
        db.insertContact("7", "Dora", DEFAULT_PHOTO, "111,222", "2,3");
        db.insertContact("1", "Dan", DEFAULT_PHOTO, "333", "1");
        db.insertContact("1", "Eve", DEFAULT_PHOTO, "444", "2");
        activity = Robolectric.buildActivity(SecuredContactsActivity.class, new Intent()).setup().get();
        settle();
        list = activity.findViewById(R.id.list_view);
    }

    /**
     * Lays the list out 2000 pixels tall so every row has a view before its check box is clicked.
     */
    private void tick(int position) {
        ((CheckBox) row(list, position, 2000).findViewById(R.id.CheckBox01)).performClick();
    }

    private List<String> hiddenNames() {
        List<String> names = new ArrayList<>();
        for (List<String> row : hidden(activity)) names.add(row.get(0));
        return names;
    }

    @Test
    public void listsSavedContactsUnderLetterHeaders_searchNarrows() {
        // Positions are 0 D, 1 Dan, 2 Dora, 3 E, 4 Eve; names sort within their sections even
        // though Dora was inserted first.
        assertEquals(asList("D", "Dan", "Dora", "E", "Eve"), rows(list));
        ((EditText) activity.findViewById(R.id.search_view)).setText("ev");
        settle();
        assertEquals(asList("E", "Eve"), rows(list));
        ((EditText) activity.findViewById(R.id.search_view)).setText("");
        settle();
        assertEquals(asList("D", "Dan", "Dora", "E", "Eve"), rows(list));
        // Dora at position 2 is the last row of section D, so her pinned-header state is 2.
        assertEquals(2, ((SecuredContactAdapter) list.getAdapter()).getPinnedHeaderState(2));
        search("do");
        // Going from "do" back to "d" brings Dan back, so each query filters all the saved
        // contacts.
        search("d");
        assertEquals(asList("D", "Dan", "Dora"), rows(list));
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.search_view)).setText(text);
        settle();
    }

    /**
     * The restore button asks first, and button_yes in the newest dialog confirms.
     */
    private void restore(int position) {
        tick(position);
        activity.findViewById(R.id.button_insecure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        settle();
    }

    @Test
    public void restoreAfterTappingASearchResult_takesItOffTheList() {
        search("do");
        // Tapping the search result opens its dialog, which is dismissed so the restore runs on
        // the filtered list, where position 1 is Dora.
        click(list, 1);
        ShadowDialog.getLatestDialog().dismiss();
        restore(1);
        assertEquals(asList("Dan", "Eve"), hiddenNames());
        // After the restore, the list shows all the remaining contacts again rather than the
        // search result.
        assertEquals(asList("D", "Dan", "E", "Eve"), rows(list));
    }

    @Test
    public void restoreThePhoneRefuses_keepsTheSecuredContact() {
        // Inserts now return null, so the restore must leave Dora saved and listed.
        phone.refuse = true;
        restore(2);
        assertEquals(asList("Dora", "Dan", "Eve"), hiddenNames());
        assertEquals(asList("D", "Dan", "Dora", "E", "Eve"), rows(list));
    }

    @Test
    public void upgradeRecreatesTheTable() {
        ContactDatabase db = new ContactDatabase(activity);
        // Calls onUpgrade directly. Afterwards the table exists but holds none of the three rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        db.close();
        assertTrue(hidden(activity).isEmpty());
    }

    @Test
    public void restoreWritesTickedContactBackToPhoneWithNumbersAndTypes() {
        // Position 2 is Dora, and ticking her swaps the add button for the restore/delete bar.
        tick(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_delete_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_addContact).getVisibility());
        activity.findViewById(R.id.button_insecure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        settle();

        List<String> written = new ArrayList<>();
        // Classifies each write: the raw_contacts insert, then a row whose mimetype ends in
        // "name", which gives the name, and any other row, which gives number/type.
        for (ContentValues v : phone.inserted) {
            if (v.getAsString("uri").endsWith("raw_contacts")) written.add("raw");
            else if (v.getAsString("mimetype").endsWith("name")) written.add(v.getAsString("data1"));
            else written.add(v.getAsString("data1") + "/" + v.getAsString("data2"));
        }
        // A raw contact comes first, then the name, then each number with its own type, split in
        // order from the stored comma lists.
        assertEquals(asList("raw", "Dora", "111/2", "222/3"), written);
        assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Dan", "Eve"), hiddenNames());
        assertEquals(asList("D", "Dan", "E", "Eve"), rows(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_addContact).getVisibility());
    }

    @Test
    public void deleteRemovesTickedContactFromTheAppOnly() {
        // Position 4 is Eve. Deleting her needs confirmation and writes nothing to the phone.
        tick(4);
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        settle();
        assertEquals(asList("Dora", "Dan"), hiddenNames());
        assertTrue(phone.inserted.isEmpty());
        assertEquals(asList("D", "Dan", "Dora"), rows(list));
    }

    @Test
    public void tapOffersCallAndSms() {
        // For Dora, entry 0 of the first dialog followed by entry 1 of the number list calls her
        // second number, 222.
        click(list, 2);
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), 0);
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:222", call.getDataString());

        // For Dan, entry 1 starts the SMS view intent addressed to his only number.
        click(list, 1);
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), 1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("333", sms.getStringExtra("address"));
    }

    @Test
    public void addButtonOpensTheAddScreen() {
        activity.findViewById(R.id.button_addContact).performClick();
        assertEquals(AddSecureContactActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting the add screen also finishes this one.
        assertTrue(activity.isFinishing());
    }
}
