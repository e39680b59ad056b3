/*
 * Drives ContactsActivity under Robolectric against a fake phone contacts provider. It checks the
 * letter-sectioned list, search filtering, hiding into the app database, deleting from the phone,
 * call and SMS intents, pinned-header states and the index bar. Each test calls open() only after
 * setUp() has filled the provider, because the activity reads contacts when it is created.
 * search(), tick() and the shared settle() then drive the screen, and assertions compare adapter
 * rows, the provider's remaining contacts and the rows of the app's hidden-contacts table.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ContactAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    private PhoneContacts phone;
    private ContactsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Registers the fake provider and makes AsyncTasks run inline, so it must come before any
        // activity is built. Carl gets no numbers, so his has_phone_number is "0"; every expected
        // row list below leaves him out, while phone.names() keeps him.
        phone = ContactsTestSupport.setUp();
        phone.add(1, "Adam", "555-0101", "2", "555-0102", "1");
        phone.add(2, "Anna", "555-0201", "2");
        phone.add(3, "Bob", "555-0301", "3");
        phone.add(4, "Carl");
        phone.add(5, "Brian", "555-0501", "2");
    }

    private void open() {
        // setup() runs create, start and resume, and settle() then lets the posted load result
        // reach the list before the list view is looked up.
        activity = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup().get();
        settle();
        list = activity.findViewById(R.id.list_view);
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.search_view)).setText(text);
        // Gives work posted by the text change a second of looper time before rows are read.
        settle();
    }

    /**
     * Lays the list out 2000 pixels tall so the row at position has a view, then clicks its check
     * box. Positions count header rows, so position 1 is the first contact.
     */
    private void tick(int position) {
        ((CheckBox) row(list, position, 2000).findViewById(R.id.CheckBox01)).performClick();
    }

    @Test
    public void listsContactsWithNumbersUnderLetterHeaders_searchNarrows() {
        open();
        // Rows are A, Adam, Anna, B, Bob, Brian at positions 0 to 5. Headers have view type 1 and
        // contacts 0, and a contact whose provider photo_uri is null carries DEFAULT_PHOTO.
        assertEquals(asList("A", "Adam", "Anna", "B", "Bob", "Brian"), rows(list));
        assertEquals(1, list.getAdapter().getItemViewType(3));
        assertEquals(0, list.getAdapter().getItemViewType(4));
        assertEquals(DEFAULT_PHOTO, ((SecureContact) list.getAdapter().getItem(1)).getPicPath());

        search("ian");
        assertEquals(asList("B", "Brian"), rows(list));
        search("");
        assertEquals(asList("A", "Adam", "Anna", "B", "Bob", "Brian"), rows(list));
        // Narrowing to "bo" and then widening to "b" must yield Bob and Brian, so a shorter query
        // filters the full list again rather than the previous results.
        search("bo");
        search("b");
        assertEquals(asList("B", "Bob", "Brian"), rows(list));
    }

    @Test
    public void lockHidesIntoDatabaseAndDeleteOnlyDeletes_restOfListStays() {
        open();
        // Position 1 is Adam, and ticking him shows the lock/delete bar.
        tick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relLayout4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_delete_layout).getVisibility());
        activity.findViewById(R.id.button_secure).performClick();
        settle();

        // Adam's two numbers and their types are stored comma-joined in the order added, and the
        // lock also deletes him from the phone.
        assertEquals(asList(asList("Adam", "1", DEFAULT_PHOTO, "555-0101,555-0102", "2,1")), hidden(activity));
        assertEquals(asList("Anna", "Bob", "Carl", "Brian"), phone.names());
        assertEquals(asList("A", "Anna", "B", "Bob", "Brian"), rows(list));
        // The bar hides again once the lock completes.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lock_delete_layout).getVisibility());

        // With Adam gone, position 3 is Bob. Delete removes him from the phone but adds nothing to
        // the hidden table.
        tick(3);
        activity.findViewById(R.id.btnDelete).performClick();
        settle();
        assertEquals(asList("Anna", "Carl", "Brian"), phone.names());
        assertEquals(1, hidden(activity).size());
        assertEquals(asList("A", "Anna", "B", "Brian"), rows(list));
    }

    @Test
    public void deleteInSearchResults_keepsTheOtherContacts() {
        open();
        search("a");
        // Bob has no "a", so searching "a" leaves Adam, Anna and Brian.
        assertEquals(asList("A", "Adam", "Anna", "B", "Brian"), rows(list));
        tick(1);
        activity.findViewById(R.id.btnDelete).performClick();
        settle();
        assertEquals(asList("Anna", "Bob", "Carl", "Brian"), phone.names());
        // After a delete from search results, the list shows every remaining contact again, Bob
        // included.
        assertEquals(asList("A", "Anna", "B", "Bob", "Brian"), rows(list));

        // Under "ri" only Brian matches, so position 1 is Brian.
        search("ri");
        tick(1);
        activity.findViewById(R.id.button_secure).performClick();
        settle();
        assertEquals("Brian", hidden(activity).get(0).get(0));
        assertEquals(asList("A", "Anna", "B", "Bob"), rows(list));
    }

    @Test
    public void deleteRefusedByThePhone_keepsTheContactListed() {
        open();
        // The provider now throws SecurityException on delete, so Adam must stay listed.
        phone.refuse = true;
        tick(1);
        activity.findViewById(R.id.btnDelete).performClick();
        settle();
        assertEquals(asList("A", "Adam", "Anna", "B", "Bob", "Brian"), rows(list));
    }

    @Test
    public void tapOffersCallAndSms() {
        open();
        click(list, 1);
        // Tapping Adam opens a choice dialog whose entry 0 opens a second dialog listing numbers;
        // picking entry 1 there calls Adam's second number, 555-0102.
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), 0);
        Dialog numbers = ShadowDialog.getLatestDialog();
        click((ListView) numbers.findViewById(R.id.dialogueList), 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0102", call.getDataString());

        click(list, 2);
        // For Anna, entry 1 of the first dialog starts the SMS view intent at once, addressed to
        // her only number.
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogueList), 1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("555-0201", sms.getStringExtra("address"));
    }

    @Test
    public void pinnedHeaderState_noneOnHeaderRow_shownInSection_pushedUpOnLastRowOfSection() {
        open();
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // Worked positions: 3 is the B header, state 0. 1 is Adam inside section A, state 1. 2 is
        // Anna, the last row of A, state 2, so the pinned header is pushed up. 5 is Brian, the
        // last row of the whole list, state 1.
        assertEquals(0, adapter.getPinnedHeaderState(3));
        assertEquals(1, adapter.getPinnedHeaderState(1));
        assertEquals(2, adapter.getPinnedHeaderState(2));
        assertEquals(1, adapter.getPinnedHeaderState(5));
    }

    @Test
    public void indexBarJumpsToTheTouchedSection_hiddenDuringSearch() {
        phone.contacts.clear();
        // Twenty-six contacts, A1 to Z1, each with one number, give 52 rows: one header and one
        // contact per letter, at positions 0 to 51. Ids are 100 plus the letter's char code.
        for (char c = 'A'; c <= 'Z'; c++) phone.add(100 + c, c + "1", "1" + c, "2");
        open();
        // Lays the list out at 480 by 800 before the touch, and again after it so the scroll shows
        // in the visible positions.
        row(list, 0, 800);
        touchIndexBar();
        row(list, 0, 800);
        // The touch scrolled the list to its end: the last row, position 51, is visible and the
        // first is not.
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 51);

        // Every name contains "1", so all rows stay, but during a search the same touch must leave
        // the list at the top.
        search("1");
        row(list, 0, 800);
        touchIndexBar();
        row(list, 0, 800);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /**
     * Sends a down and an up at x 478, y 795, which is two pixels from the right edge and five
     * from the bottom of the 480 by 800 layout that row() gives the list.
     */
    private void touchIndexBar() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 478, 795, 0);
        list.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 478, 795, 0);
        list.dispatchTouchEvent(up);
    }
}
