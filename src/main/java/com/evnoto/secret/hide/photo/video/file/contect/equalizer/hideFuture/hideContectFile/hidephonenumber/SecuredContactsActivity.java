/*
 * Keeps a list of contacts stored in a local ContactDatabase and shows them alphabetically, with
 * letter header rows, a pinned header and an index bar. From the list the user can call or text a
 * contact, write the selected contacts back into the phone's contacts provider, or delete them.
 * onCreate loads every stored contact into allContacts and starts LoadContactsTask, whose
 * onPostExecute sorts the shown list, interleaves header rows into listItems, records their
 * indices in sectionPositions and installs a new adapter. Typing in the search box runs
 * filterContacts, which points shownContacts at either searchResults or allContacts and reloads
 * the same way.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.SecuredContactAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.IndexBarViewSC;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.PinnedHeaderListViewSC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The state shared by the callbacks lives in instance fields that are replaced as a whole, not
 * edited in place. Each reload assigns new listItems and sectionPositions lists and then starts
 * LoadContactsTask, which fills them and builds a new SecuredContactAdapter over them. Restore and
 * delete work on the rows of listItems whose isSecured() returns true, and they branch on showAll
 * because shownContacts is a different list in the filtered view. Back presses go through
 * exitWithAd, so an interstitial can be shown before the screen finishes.
 */
public class SecuredContactsActivity extends Activity {

    /**
     * These view and animation references are static, so they belong to the class and not to one
     * instance. Each onCreate overwrites them with the views of the newest layout, and the restore
     * and delete handlers read them to hide overlayLayout and unlockDeleteLayout and to show the
     * add button again after an action.
     */
    public static Button addContactButton;
    public static Animation buttonAnimation;
    public static RelativeLayout overlayLayout;
    public static LinearLayout unlockDeleteLayout;
    public static ImageButton insecureButton;
    /**
     * populateList rebuilds this adapter after every non-empty load. The dialogs and
     * filterContacts call notifyDataSetChanged on the current adapter just before they assign new
     * lists and start a reload, and the reload then replaces the adapter with a new one.
     */
    public SecuredContactAdapter adapter;
    /**
     * These are the rows the list view displays. Header rows, each with a single-letter name, an
     * empty id, an empty picPath and one empty number, sit before the first contact of each
     * initial. Positions passed to the click listener index into this list, not into
     * shownContacts, so a position can land on a header row as well as on a contact.
     */
    public ArrayList<SecureContact> listItems;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * insertContact uses this bitmap as scratch space for the photo row. It is set to null at the
     * start of every photo load, so a decode that fails never carries over the picture of the
     * contact written before.
     */
    Bitmap contactPhoto;
    /**
     * This field points at whichever list is displayed: allContacts for the full view, or
     * searchResults while a filter has matches. Because it is an alias and not a copy, removing a
     * contact from it while showAll is true removes the same object from allContacts. In the
     * filtered view, allContacts has to be cleaned separately.
     */
    ArrayList<SecureContact> shownContacts;
    /**
     * onCreate replaces this list with the result of contactStore.getAllContacts(). It is the
     * source that filterContacts searches on every keystroke, and it is the list every restore,
     * delete and cleared search goes back to.
     */
    ArrayList<SecureContact> allContacts = new ArrayList<SecureContact>();
    /**
     * These are the indices in listItems of the header rows, handed to both the adapter and the
     * index bar. For example, rows [B, Ben, Bob, C, Cy] give positions 0 and 3. The list is
     * cleared and refilled on every load, so it always matches the current listItems.
     */
    ArrayList<Integer> sectionPositions;
    EditText searchView;
    ProgressBar loadingView;
    PinnedHeaderListViewSC listView;
    TextView emptyView;
    /**
     * This flag is true while the full list is shown and false while search results are shown.
     * filterContacts sets it, the click listener sets it again from shownContacts == allContacts,
     * and the restore and delete dialogs branch on it to decide whether allContacts needs separate
     * cleanup.
     */
    boolean showAll = true;
    /**
     * filterContacts reuses this list on every call and clears it first. While results are shown,
     * shownContacts refers to this same object.
     */
    ArrayList<SecureContact> searchResults = new ArrayList<SecureContact>();
    /**
     * contactStore holds the stored contacts. onCreate reads all of them through it, and
     * deleteContact removes entries by name.
     */
    private ContactDatabase contactStore;
    /**
     * This is the position tapped in the list view. It is stored in a field so that the nested
     * dialog listeners, which get their own position argument for the chooser row, can still find
     * the contact in listItems when they run later.
     */
    private int selectedPosition;
    private ImageButton deleteButton;

    /**
     * Writes one contact to the system contacts provider as a single batch. phoneNo and phoneTypes
     * are parallel comma-separated lists; entry i of phoneTypes is the Phone.TYPE for entry i of
     * phoneNo. For example, "555,777" with "2,1" gives two phone rows with types 2 and 1. Neither
     * argument may be null. phoneTypes needs at least as many entries as phoneNo, or indexing
     * types throws ArrayIndexOutOfBoundsException. Every type has to parse as an int, otherwise
     * NumberFormatException leaves this method before anything is applied. A null picPath adds no
     * photo row. Returns true once the batch is applied.
     */
    private boolean insertContact(String contactName, String phoneNo, String phoneTypes,
                               String picPath) {

        // split always returns at least one element for a non-null string, so an empty phoneNo
        // gives one empty number and numberCount is never 0. Only the branches for exactly one
        // entry and for more than one entry can run.
        String[] numbers = phoneNo.split(",");
        String[] types = phoneTypes.split(",");

        int numberCount = numbers.length;
        int typeCount = types.length;

        // Both values are null, so the raw contact is inserted without an account.
        String accountName = null;
        String accountType = null;

        String displayName = contactName;

        String selectedNumber;
        String numberType;

        // applyBatch runs the operations in list order. The raw contact insert has to come first,
        // because every data row below resolves its RAW_CONTACT_ID by a back reference to that
        // first result.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // id is the index of the raw contact insert in ops, which is 0 here because the list is
        // still empty. withValueBackReference(..., id) fills RAW_CONTACT_ID with the row id that
        // operation produces when the batch runs, so the name, phone and photo rows all attach to
        // the same new raw contact.
        int id = ops.size();
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, accountType)
                .withValue(RawContacts.ACCOUNT_NAME, accountName).build());

        // The name row stores contactName as the DISPLAY_NAME of a StructuredName data row under
        // the new raw contact.
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        id)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        displayName).build());

        // With a single number, the chain below compares the parsed type with the Phone.TYPE
        // constants one by one and adds one phone row that carries the matching constant. The
        // chain covers 21 constants. A type value that matches none of them adds no phone row, but
        // the raw contact and its name are still inserted.
        if (numberCount == 1) {
            selectedNumber = numbers[0];
            numberType = types[0];

            // Each comparison parses numberType again. The TYPE_CUSTOM row is written without a
            // LABEL value, so it carries only the number and the type.
            if (Integer.parseInt(numberType) == Phone.TYPE_CUSTOM) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CUSTOM).build());

            } else if (Integer.parseInt(numberType) == Phone.TYPE_HOME) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_HOME).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_MOBILE) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK).build());

            } else if (Integer.parseInt(numberType) == Phone.TYPE_FAX_WORK) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_FAX_WORK).build());

            } else if (Integer.parseInt(numberType) == Phone.TYPE_FAX_HOME) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_FAX_HOME).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_PAGER) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_PAGER).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_OTHER) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_OTHER).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_MAIN) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MAIN).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_ASSISTANT) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_ASSISTANT).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_CALLBACK) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CALLBACK).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_CAR) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CAR).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_COMPANY_MAIN) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_COMPANY_MAIN).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_ISDN) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_ISDN).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_MMS) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MMS).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_OTHER_FAX) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_OTHER_FAX).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_RADIO) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_RADIO).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_TELEX) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_TELEX).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_TTY_TDD) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_TTY_TDD).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK_MOBILE) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK_MOBILE).build());
            } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK_PAGER) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK_PAGER).build());
            }
        } else if (numberCount > 1) {
            // With several numbers, the same comparison chain runs once per index. Number i is
            // paired with type i, so each number gets its own phone row, added in input order. For
            // "555,777" with "2,1", the first pass adds a row for 555 and the second a row for
            // 777.
            for (int i = 0; i < numberCount; i++) {
                selectedNumber = numbers[i];
                numberType = types[i];

                if (Integer.parseInt(numberType) == Phone.TYPE_CUSTOM) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CUSTOM)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_HOME) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_HOME)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_MOBILE) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_FAX_WORK) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_FAX_WORK)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_FAX_HOME) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_FAX_HOME)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_PAGER) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_PAGER)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_OTHER) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_OTHER)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_MAIN) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MAIN)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_ASSISTANT) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_ASSISTANT)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_CALLBACK) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CALLBACK)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_CAR) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_CAR)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_COMPANY_MAIN) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_COMPANY_MAIN)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_ISDN) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_ISDN)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_MMS) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_MMS)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_OTHER_FAX) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_OTHER_FAX)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_RADIO) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_RADIO)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_TELEX) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_TELEX)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_TTY_TDD) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_TTY_TDD)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK_MOBILE) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK_MOBILE)
                            .build());
                } else if (Integer.parseInt(numberType) == Phone.TYPE_WORK_PAGER) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    selectedNumber).withValue(Phone.TYPE, Phone.TYPE_WORK_PAGER)
                            .build());
                }
            }
        }

        // A photo row is attempted only when a path is given. The callers in this class turn the
        // bundled ic_contact resource path into null first, so a contact that only has the default
        // icon gets no photo row.
        if (picPath != null) {
            // clear any photo left from a previously inserted contact
            contactPhoto = null;
            // A contacts-provider content URI is read through the content resolver as a full-size
            // bitmap, without the sampling used for plain files. If the read fails, the exception
            // is printed and contactPhoto stays null.
            if (picPath.contains("content://com.android.contacts")) {
                ContentResolver cr = getContentResolver();
                try {
                    contactPhoto = MediaStore.Images.Media.getBitmap(cr,
                            Uri.parse(picPath));
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (picPath
                    .equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact")) {
                // The bundled ic_contact resource URI is also opened through the content resolver.
                // As in the branch above, a FileNotFoundException or IOException leaves
                // contactPhoto null.
                ContentResolver cr = getContentResolver();
                try {
                    contactPhoto = MediaStore.Images.Media.getBitmap(cr,
                            Uri.parse(picPath));
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other value is taken as a filesystem path and decoded with power-of-two
                // downsampling. A missing or unreadable file makes decodeSampledBitmap return
                // null.
                File f = new File(picPath);
                contactPhoto = decodeSampledBitmap(f);
            }

            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // When no bitmap could be loaded, no photo row is added, and the contact is still
                // inserted with its name and numbers.
                if (contactPhoto != null) {
                    contactPhoto.compress(Bitmap.CompressFormat.PNG, 75, stream);

                    // The PNG bytes become the PHOTO value of a Photo data row attached by back
                    // reference. IS_SUPER_PRIMARY set to 1 marks this row as the default of its
                    // kind for the aggregated contact.
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID, id)
                            .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
                                    stream.toByteArray()).build());
                    try {
                        stream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

        }

        // The rows are applied together as one batch. On RemoteException or
        // OperationApplicationException the stack trace is printed, the toast is skipped and false
        // is returned, so the callers keep the secured copy.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            // A toast is shown for each successfully applied batch, so restoring three selected
            // contacts shows three toasts one after another.
            Toast.makeText(getBaseContext(), "Contact is successfully added",
                    Toast.LENGTH_SHORT).show();
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the banner declared in the layout and prepares an interstitial ad. The interstitial
     * starts loading here, while the screen is created, so that it may be ready by the time back
     * is pressed; exitWithAd checks isLoaded() before it calls show(). Closing the ad finishes the
     * activity through closeScreen, so show() and finishing are two halves of one exit path.
     */
    private void initAds() {
                bannerAd = (AdView) findViewById(R.id.banner_ad);
                // The banner gets its own request, built once here.
                adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
                interstitialAd = new InterstitialAd(this);
                // The interstitial's ad unit id is read from a string resource, and it is set
                // before loadAd is called at the end of this method.
                interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_ADMOB));
                interstitialAd.setAdListener(new AdListener() {

                    // Nothing needs to be done when loading fails: isLoaded() stays false, and
                    // exitWithAd then finishes the screen directly.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    // This callback finishes the activity, so the back-button path closes the
                    // screen here once show() has been called.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        closeScreen();
                    }

                });

        	interstitialAd.loadAd(new AdRequest.Builder().build());



    }


    /**
     * Runs on every keystroke through the TextWatcher. It matches the query as a case-insensitive
     * substring of each trimmed name in allContacts. An empty query, or a query with no match,
     * shows the full list again with the index bar, never an empty result.
     */
    private void filterContacts(String text) {
        try {
            // searchResults is reused across calls, so it is emptied first. While a filter is
            // active, shownContacts is the same object, so the displayed source is empty too until
            // the reload below refills listItems.
            searchResults.clear();

            if (text.length() > 0) {
                for (int i = 0; i < allContacts.size(); i++) {
                    // Names are trimmed before matching, so leading or trailing spaces never
                    // decide a match. The query "ann" matches "  Joanna " because the trimmed name
                    // "joanna" contains "ann".
                    String names = allContacts.get(i).getName().trim();

                    // toLowerCase() without arguments uses the default locale, on both the name
                    // and the query.
                    if (names.toLowerCase().contains(text.toLowerCase())) {
                        searchResults.add(allContacts.get(i));

                    }

                    // Header rows are named with a single letter, so any contact whose trimmed
                    // name is exactly one letter a–z is dropped from the results as well.
                    if (names.toLowerCase().equals("a")
                            || names.toLowerCase().equals("b")
                            || names.toLowerCase().equals("c")
                            || names.toLowerCase().equals("d")
                            || names.toLowerCase().equals("e")
                            || names.toLowerCase().equals("f")
                            || names.toLowerCase().equals("g")
                            || names.toLowerCase().equals("h")
                            || names.toLowerCase().equals("i")
                            || names.toLowerCase().equals("j")
                            || names.toLowerCase().equals("k")
                            || names.toLowerCase().equals("l")
                            || names.toLowerCase().equals("m")
                            || names.toLowerCase().equals("n")
                            || names.toLowerCase().equals("o")
                            || names.toLowerCase().equals("p")
                            || names.toLowerCase().equals("q")
                            || names.toLowerCase().equals("r")
                            || names.toLowerCase().equals("s")
                            || names.toLowerCase().equals("t")
                            || names.toLowerCase().equals("u")
                            || names.toLowerCase().equals("v")
                            || names.toLowerCase().equals("w")
                            || names.toLowerCase().equals("x")
                            || names.toLowerCase().equals("y")
                            || names.toLowerCase().equals("z")) {
                        searchResults.remove(allContacts.get(i));

                    }

                }

            } else {
                searchResults.clear();
            }
            // The match count is logged at error level on every keystroke.
            Log.e("Search data size: ",
                    Integer.toString(searchResults.size()));
            // A search with matches switches to the filtered view. Otherwise the full list comes
            // back. For example, with Anna and Ben stored, the query "an" leaves Anna in
            // searchResults, so showAll becomes false and the index bar is hidden. The query "zz"
            // finds nothing, so allContacts is shown again with the index bar.
            if (searchResults.size() > 0) {
                try {
                    showAll = false;
                    adapter.notifyDataSetChanged();
                    // The index bar is hidden for search results, because its letters were built
                    // for the full alphabetical list.
                    listView.setIndexBarVisibility(false);
                    // The task rebuilds listItems from searchResults. The next keystroke searches
                    // allContacts again.
                    shownContacts = searchResults;
                    // New list objects are assigned before each execute, because groupByInitial
                    // clears whatever these fields point at when it runs.
                    sectionPositions = new ArrayList<Integer>();
                    listItems = new ArrayList<SecureContact>();
                    new LoadContactsTask()
                            .execute(new ArrayList[]{shownContacts});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    showAll = true;
                    adapter.notifyDataSetChanged();
                    listView.setIndexBarVisibility(true);
                    // With no matches, shownContacts goes back to allContacts, and the grouping
                    // then covers every stored contact.
                    shownContacts = allContacts;
                    sectionPositions = new ArrayList<Integer>();
                    listItems = new ArrayList<SecureContact>();
                    new LoadContactsTask()
                            .execute(new ArrayList[]{shownContacts});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Any exception from the search or from starting the reload is logged and printed, and
            // the list stays as it was.
            Log.e("SearchData ", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * onBackPressed calls this method. When an ad is ready, show() is called and closing is left
     * to onAdClosed. Otherwise closeScreen finishes the activity at once.
     */
    private void exitWithAd() {

        // The screen closes at once unless isLoaded() returns true. In that case closing is left to
        // the listener's onAdClosed() callback set in initAds.
        if (interstitialAd != null && interstitialAd.isLoaded()) {

            interstitialAd.show();


        } else {
            closeScreen();
        }
    }

    /**
     * publishResult calls this after every non-empty load. It builds a new adapter over the
     * current listItems and sectionPositions and wires up the pinned header view, the index bar,
     * the preview view, the scroll listener and row clicks. The restore and delete button
     * listeners are set again on every load as well. Any exception is printed and the rest of the
     * wiring is skipped.
     */
    private void populateList() {
        try {
            adapter = new SecuredContactAdapter(this, listItems,
                    sectionPositions);
            listView.setAdapter(adapter);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each view is inflated with the list view as parent and attachToRoot set to false.
            // The inflated view itself is returned, sized with the list's layout params, and
            // handed to the list view rather than added to it.
            listView.setPinnedHeaderView(inflater.inflate(
                    R.layout.section_row_view, listView, false));

            IndexBarViewSC indexBar = (IndexBarViewSC) inflater.inflate(
                    R.layout.index_bar_view_sc, listView, false);
            // The index bar is given the same listItems and sectionPositions objects as the
            // adapter, so the next load has to replace both together, which every reload in this
            // class does.
            indexBar.setData(listView, listItems, sectionPositions);
            listView.setIndexBarView(indexBar);

            listView.setPreviewView(inflater.inflate(R.layout.preview_view,
                    listView, false));
            // The adapter is also registered as the list's scroll listener.
            listView.setOnScrollListener(adapter);

            // Row taps go to ContactClickListener, which reads listItems and showAll when the tap
            // happens.
            listView.setOnItemClickListener(new ContactClickListener());

            // The restore button asks for confirmation first. Its dialog then writes every row
            // whose isSecured() is true back to the phone.
            insecureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAnimation(buttonAnimation);
                    showRestoreDialog();

                }
            });

            // The delete button asks for confirmation first. Its dialog removes every row whose
            // isSecured() is true from the database without writing it to the phone.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes an image file at a power-of-two reduction so that both sides stay near or above 340
     * pixels. Two streams are opened on the same file because the bounds-only pass reads through
     * the first. For a 4000x3000 image, scale goes from 1 to 2, 4 and 8, since 500 and 375 are
     * both still at least 340 at scale 4, and the decoded bitmap is about 500x375. An IOException
     * while opening or closing the file returns null.
     */
    public Bitmap decodeSampledBitmap(File f) {
        try (FileInputStream boundsStream = new FileInputStream(f);
             FileInputStream pixelStream = new FileInputStream(f)) {

            // decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeStream(boundsStream, null, options);

            // Calculate inSampleSize
            int scale = 1;
            // The loop stops once halving again would put either side under 340. A 1600x1200 image
            // gets scale 2, because at that scale half the height is 300. A 600x600 image keeps
            // scale 1, because half its side is 300.
            while (options.outWidth / scale / 2 >= 340
                    && options.outHeight / scale / 2 >= 340)
                scale *= 2;

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // scale is always a power of two, and that is the kind of inSampleSize value
            // BitmapFactory applies directly.
            options2.inSampleSize = scale;
            return BitmapFactory
                    .decodeStream(pixelStream, null, options2);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finishes the activity. It is reached from exitWithAd when no ad is loaded, or from the
     * interstitial's onAdClosed callback.
     */
    protected void closeScreen() {
        try {
            finish();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Only the database copy is removed, and the match is by name. Callers update shownContacts
     * and allContacts themselves afterwards.
     */
    public void deleteContact(final String name) {
        contactStore.deleteContact(name);
    }

    /**
     * Asks for confirmation and then, for each row of listItems whose isSecured() is true, writes
     * the contact into the phone's contacts provider through insertContact. Only when that
     * succeeds does it delete the stored copy and drop the contact from the in-memory lists. When
     * all rows have been handled, it clears the search box, reloads the full list, hides
     * overlayLayout and unlockDeleteLayout, and shows the add button again.
     */
    public void showRestoreDialog() {
        final Dialog dialog = new Dialog(this);
        // The transparent background and the missing title leave only the layout's own shape
        // visible. requestWindowFeature has to be called before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_secure);
        Button btnOk = (Button) dialog.findViewById(R.id.button_yes);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The two branches differ in cleanup. In the filtered view shownContacts is
                // searchResults, so restored contacts are also removed from allContacts by name.
                // In the full view shownContacts is allContacts, so one removal is enough.
                if (!showAll) {
                    // size is read once before the loop. Nothing in the loop adds to or removes
                    // from listItems, so every index from 0 to size-1 stays valid while the loop
                    // runs.
                    ArrayList<SecureContact> contacts = listItems;
                    int size = contacts.size();

                    for (int i = 0; i < size; i++) {
                        SecureContact currentObject = contacts.get(i);
                        if (currentObject.isSecured()) {
                            int len;
                            String phoneTypes = null;
                            String phoneNo = null;

                            len = currentObject.numbers.size();
                            String id = currentObject.getId();
                            String name = currentObject.getName();
                            String picPath = currentObject.getPicPath();

                            // The bundled default icon path is turned into null, so insertContact
                            // adds no photo row for contacts that have no picture of their own.
                            if (picPath
                                    .equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact")) {
                                picPath = null;
                            }

                            // Joins the numbers into the parallel comma lists that insertContact
                            // expects. For example, numbers ("555","2") and ("777","1") give
                            // phoneNo "555,777", phoneTypes "2,1". With no numbers both stay null,
                            // and insertContact needs non-null values.
                            if (len == 1) {
                                phoneNo = currentObject.numbers.get(0).number;
                                phoneTypes = currentObject.numbers.get(0).type;
                            } else if (len > 1) {

                                phoneNo = currentObject.numbers.get(0).number;
                                phoneTypes = currentObject.numbers.get(0).type;

                                for (int j = 1; j < len; j++) {
                                    phoneNo += "," + currentObject.numbers.get(j).number;
                                    phoneTypes += "," + currentObject.numbers.get(j).type;
                                }

                            }

                            // The database copy is deleted only once insertContact has written the
                            // contact to the phone.
                            if (!insertContact(name, phoneNo, phoneTypes, picPath)) continue;
                            deleteContact(name);
                            // Removing the object from shownContacts here removes it from
                            // searchResults only, because the filtered view is a separate list.
                            shownContacts.remove(currentObject);

                            // Every allContacts entry whose name equals the restored name exactly
                            // is removed, so that the full list rebuilt below no longer shows it.
                            String removedName = listItems.get(i).getName();
                            if (removedName.length() > 0) {
                                for (int k = 0; k < allContacts.size(); k++) {
                                    try {
                                        if (removedName.equals(allContacts.get(k).getName())) {
                                            allContacts.remove(k);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    }

                    // After the loop, the search text is cleared and the full list is rebuilt from
                    // allContacts with new section data, so the view leaves filter mode whatever
                    // it showed before.
                    try {
                        searchView.setText("");
                        adapter.notifyDataSetChanged();
                        shownContacts = allContacts;
                        sectionPositions = new ArrayList<Integer>();
                        listItems = new ArrayList<SecureContact>();
                        new LoadContactsTask()
                                .execute(new ArrayList[]{shownContacts});
                        // Once the action has finished, overlayLayout and unlockDeleteLayout are
                        // hidden and the add button is shown again.
                        overlayLayout.setVisibility(View.INVISIBLE);
                        unlockDeleteLayout.setVisibility(View.INVISIBLE);
                        addContactButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (showAll) {
                    // Full-list branch: shownContacts and allContacts are the same list here, so
                    // shownContacts.remove also takes the contact out of allContacts.
                    ArrayList<SecureContact> contacts = listItems;
                    int size = contacts.size();

                    for (int i = 0; i < size; i++) {
                        SecureContact currentObject = contacts.get(i);
                        if (currentObject.isSecured()) {
                            int len;
                            String phoneTypes = null;
                            String phoneNo = null;

                            len = currentObject.numbers.size();
                            String id = currentObject.getId();
                            String name = currentObject.getName();
                            String picPath = currentObject.getPicPath();

                            // As in the filtered branch, the default icon path becomes null so
                            // that no photo row is written.
                            if (picPath
                                    .equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact")) {
                                picPath = null;
                            }

                            if (len == 1) {
                                phoneNo = currentObject.numbers.get(0).number;
                                phoneTypes = currentObject.numbers.get(0).type;
                            } else if (len > 1) {

                                phoneNo = currentObject.numbers.get(0).number;
                                phoneTypes = currentObject.numbers.get(0).type;

                                for (int j = 1; j < len; j++) {
                                    phoneNo += "," + currentObject.numbers.get(j).number;
                                    phoneTypes += "," + currentObject.numbers.get(j).type;
                                }

                            }

                            // In this branch each contact has its own try, so an exception while
                            // restoring one contact is printed and the loop goes on with the next
                            // selected row.
                            try {
                                if (!insertContact(name, phoneNo, phoneTypes, picPath)) continue;
                                deleteContact(name);
                                shownContacts.remove(currentObject);

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }

                    }

                    try {
                        searchView.setText("");
                        adapter.notifyDataSetChanged();
                        shownContacts = allContacts;
                        sectionPositions = new ArrayList<Integer>();
                        listItems = new ArrayList<SecureContact>();
                        new LoadContactsTask()
                                .execute(new ArrayList[]{shownContacts});
                        overlayLayout.setVisibility(View.INVISIBLE);
                        unlockDeleteLayout.setVisibility(View.INVISIBLE);
                        addContactButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.button_no);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. Nothing is restored, and the lists and
                // overlays keep their state.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * ACTION_CALL starts the call straight away, without the dialer's confirmation step, and needs
     * the CALL_PHONE permission. The number is placed after the tel: scheme as it is given.
     */
    public void callNumber(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }

    /**
     * Follows the same steps as showRestoreDialog but writes nothing to the phone. Each row whose
     * isSecured() is true is removed from the database and from the in-memory lists, then the
     * search is cleared and the full list is reloaded. The dialog uses the dialog_rate layout with
     * the same yes and no button ids.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button yesButton = (Button) dialog.findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In the filtered view shownContacts is searchResults, so the deleted names also
                // have to be removed from allContacts, or the full list rebuilt below would show
                // them again.
                if (!showAll) {
                    ArrayList<SecureContact> contacts = listItems;
                    int size = contacts.size();

                    for (int i = 0; i < size; i++) {
                        SecureContact currentObject = contacts.get(i);
                        if (currentObject.isSecured()) {

                            String id = currentObject.getId();
                            String name = currentObject.getName();

                            deleteContact(name);
                            shownContacts.remove(currentObject);

                            // The name is read from the same listItems row whose object was just
                            // removed from shownContacts, and then every allContacts entry with
                            // that exact name is dropped.
                            String removedName = listItems.get(i).getName();
                            if (removedName.length() > 0) {
                                for (int k = 0; k < allContacts.size(); k++) {
                                    try {
                                        if (removedName.equals(allContacts.get(k).getName())) {
                                            allContacts.remove(k);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    }

                    try {
                        searchView.setText("");
                        adapter.notifyDataSetChanged();
                        shownContacts = allContacts;
                        sectionPositions = new ArrayList<Integer>();
                        listItems = new ArrayList<SecureContact>();
                        new LoadContactsTask()
                                .execute(new ArrayList[]{shownContacts});
                        overlayLayout.setVisibility(View.INVISIBLE);
                        unlockDeleteLayout.setVisibility(View.INVISIBLE);
                        addContactButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (showAll) {
                    // In the full view, removing from shownContacts updates allContacts directly,
                    // because both fields refer to one list.
                    ArrayList<SecureContact> contacts = listItems;
                    int size = contacts.size();

                    for (int i = 0; i < size; i++) {
                        SecureContact currentObject = contacts.get(i);
                        if (currentObject.isSecured()) {

                            String name = currentObject.getName();
                            // Each contact has its own try, so a failure while deleting one name
                            // does not skip the remaining selected rows.
                            try {
                                deleteContact(name);
                                shownContacts.remove(currentObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    try {
                        searchView.setText("");
                        adapter.notifyDataSetChanged();
                        shownContacts = allContacts;
                        sectionPositions = new ArrayList<Integer>();
                        listItems = new ArrayList<SecureContact>();
                        new LoadContactsTask()
                                .execute(new ArrayList[]{shownContacts});
                        overlayLayout.setVisibility(View.INVISIBLE);
                        unlockDeleteLayout.setVisibility(View.INVISIBLE);
                        addContactButton.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // No only dismisses the dialog. The stored contacts and the selection state stay as they
        // are.
        Button noButton = (Button) dialog.findViewById(R.id.button_no);
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opens a messaging app through the vnd.android-dir/mms-sms MIME type, with the number in the
     * address extra and an empty sms_body. If startActivity throws, for example because no
     * installed app handles that type, the long toast is shown instead and the stack trace is
     * printed.
     */
    public void sendSms(String phoneNumber) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "");
            sendIntent.putExtra("address", phoneNumber);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "SMS failed, please try again later!", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Back never finishes the activity directly here. exitWithAd decides whether an interstitial
     * ad is shown first.
     */
    @Override
    public void onBackPressed() {

        exitWithAd();
    }

    /**
     * The order matters. The layout must be set before initAds and the findViewById calls. The
     * lists must exist before LoadContactsTask starts, because its build clears them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_secured_contacts);
            // Everything from setContentView on is inside one try block, so an exception at any
            // step leaves the later views, listeners and the first load undone, and the activity
            // stays open.
            initAds();
            buttonAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.button_push);
            searchView = (EditText) findViewById(R.id.search_view);
            loadingView = (ProgressBar) findViewById(R.id.loading_view);
            listView = (PinnedHeaderListViewSC) findViewById(R.id.list_view);
            emptyView = (TextView) findViewById(R.id.empty_view);
            // The empty view's typeface is loaded from a font asset, and the font applies only to
            // that view.
            emptyView.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/NIRMALA_0.TTF"));
            overlayLayout = (RelativeLayout) findViewById(R.id.relLayout5);
            unlockDeleteLayout = (LinearLayout) findViewById(R.id.unlock_delete_layout);
            insecureButton = (ImageButton) findViewById(R.id.button_insecure);
            deleteButton = (ImageButton) findViewById(R.id.btnDelete);
            addContactButton = (Button) findViewById(R.id.button_addContact);

            // Opening the add screen also finishes this activity. A later visit creates a new
            // instance, whose onCreate reloads the list from the database.
            addContactButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(buttonAnimation);
                    startActivity(new Intent(SecuredContactsActivity.this,
                            AddSecureContactActivity.class));
                    finish();
                }
            });

            // The database is read on the main thread. LoadContactsTask does no background work of
            // its own; it only sorts and groups the result.
            contactStore = new ContactDatabase(this);
            allContacts = contactStore.getAllContacts();
            shownContacts = allContacts;
            sectionPositions = new ArrayList<Integer>();
            listItems = new ArrayList<SecureContact>();
            // AsyncTask.execute takes varargs of the generic parameter type, so the single list is
            // wrapped in a raw ArrayList array.
            new LoadContactsTask().execute(new ArrayList[]{shownContacts});

            // onTextChanged runs for every edit, including the setText("") calls made by the
            // restore and delete dialogs, and each call runs filterContacts with the current text.
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    filterContacts(String.valueOf(s));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Handles taps on list rows. Both branches store the tapped position and show a chooser with
     * Call and SMS. For a contact with more than one number, a second dialog lists the numbers so
     * one can be picked. Positions index listItems, which also contains the header rows.
     */
    class ContactClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            try {

                if (showAll) {
                    selectedPosition = position;

                    // The chooser's adapter is built from these two labels, and the tapped label's
                    // position decides the switch case below.
                    String[] stringArray = {"Call", "SMS"};
                    final Dialog dialog = new Dialog(SecuredContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_c);
                    ListView listData = (ListView) dialog.findViewById(R.id.dialogueList);
                    listData.setAdapter(new ArrayAdapter<String>(
                            SecuredContactsActivity.this, R.layout.row_view_c,
                            stringArray));

                    listData.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            // The count is read when a chooser entry is tapped, from whatever
                            // listItems holds at that moment, at the stored selectedPosition.
                            final int noOfNumbers = listItems.get(selectedPosition).numbers
                                    .size();
                            switch (position) {
                                case 0:
                                    // With one number it is used directly, through get(0), so the
                                    // row needs at least one number.
                                    if (noOfNumbers <= 1) {
                                        String callNumber = listItems.get(
                                                selectedPosition).numbers.get(0).number
                                                .toString();
                                        callNumber(callNumber);
                                    } else {
                                        // The numbers are copied into an array that backs the
                                        // picker dialog's adapter, so the picker shows them in the
                                        // stored order.
                                        final String[] numbersOne = new String[noOfNumbers];
                                        for (int i = 0; i < noOfNumbers; i++) {
                                            numbersOne[i] = listItems.get(
                                                    selectedPosition).numbers
                                                    .get(i).number.toString();
                                        }
                                        final Dialog dialogOne = new Dialog(
                                                SecuredContactsActivity.this);
                                        dialogOne.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialogOne
                                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogOne
                                                .setContentView(R.layout.custom_dialog_c);
                                        ListView listDataOne = (ListView) dialogOne
                                                .findViewById(R.id.dialogueList);
                                        listDataOne
                                                .setAdapter(new ArrayAdapter<String>(
                                                        SecuredContactsActivity.this,
                                                        R.layout.row_view_c,
                                                        numbersOne));

                                        listDataOne
                                                .setOnItemClickListener(new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> arg0, View arg1,
                                                            int position, long id) {
                                                        // The picked text is compared with each stored
                                                        // number, and callNumber runs for every number equal
                                                        // to it.
                                                        String selectedString = numbersOne[position];
                                                        String numberOne = null;

                                                        for (int i = 0; i < noOfNumbers; i++) {
                                                            numberOne = listItems
                                                                    .get(selectedPosition).numbers
                                                                    .get(i).number
                                                                    .toString();

                                                            if (selectedString
                                                                    .equals(numberOne)) {
                                                                callNumber(numberOne);
                                                            }

                                                        }

                                                        // The picker closes itself after a selection. The
                                                        // outer chooser has already been dismissed at the
                                                        // end of its own onItemClick.
                                                        dialogOne.dismiss();
                                                    }
                                                });
                                        dialogOne.show();

                                    }
                                    break;

                                case 1:
                                    // SMS works like Call: one number goes straight to sendSms,
                                    // and several numbers open the same kind of picker.
                                    if (noOfNumbers <= 1) {
                                        String textNumber = listItems
                                                .get(selectedPosition).numbers
                                                .get(0).number.toString();
                                        sendSms(textNumber);
                                    } else {
                                        final String[] numbersOne = new String[noOfNumbers];
                                        for (int i = 0; i < noOfNumbers; i++) {
                                            numbersOne[i] = listItems.get(
                                                    selectedPosition).numbers
                                                    .get(i).number.toString();
                                        }
                                        final Dialog dialogOne = new Dialog(
                                                SecuredContactsActivity.this);
                                        dialogOne.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialogOne
                                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogOne
                                                .setContentView(R.layout.custom_dialog_c);
                                        ListView listDataOne = (ListView) dialogOne
                                                .findViewById(R.id.dialogueList);
                                        listDataOne
                                                .setAdapter(new ArrayAdapter<String>(
                                                        SecuredContactsActivity.this,
                                                        R.layout.row_view_c,
                                                        numbersOne));

                                        listDataOne
                                                .setOnItemClickListener(new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> arg0, View arg1,
                                                            int position, long id) {
                                                        // The picked text is compared with each stored
                                                        // number, and sendSms runs for every number equal to
                                                        // it.
                                                        String selectedString = numbersOne[position];
                                                        String numberOne = null;

                                                        for (int i = 0; i < noOfNumbers; i++) {
                                                            numberOne = listItems
                                                                    .get(selectedPosition).numbers
                                                                    .get(i).number
                                                                    .toString();

                                                            if (selectedString
                                                                    .equals(numberOne)) {
                                                                sendSms(numberOne);
                                                            }

                                                        }

                                                        dialogOne.dismiss();
                                                    }
                                                });
                                        dialogOne.show();

                                    }
                                    break;

                                case 2:
                                    String id1 = listItems.get(selectedPosition).id;
                                    String name1 = listItems.get(selectedPosition).name;
                                    String picPath1 = listItems.get(selectedPosition).picPath;
                                    String ph_type = null;
                                    String ph_number = null;

                                    if (picPath1
                                            .equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact")) {
                                        picPath1 = null;
                                    }

                                    int len1 = listItems.get(selectedPosition).numbers
                                            .size();

                                    if (len1 == 1) {
                                        ph_number = listItems.get(selectedPosition).numbers
                                                .get(0).number;
                                        ph_type = listItems.get(selectedPosition).numbers
                                                .get(0).type;
                                    } else if (len1 > 1) {

                                        ph_number = listItems.get(selectedPosition).numbers
                                                .get(0).number;
                                        ph_type = listItems.get(selectedPosition).numbers
                                                .get(0).type;

                                        for (int j = 1; j < len1; j++) {
                                            ph_number += ","
                                                    + listItems.get(selectedPosition).numbers
                                                    .get(j).number;
                                            ph_type += ","
                                                    + listItems.get(selectedPosition).numbers
                                                    .get(j).type;
                                        }

                                    }

                                    try {
                                        if (!insertContact(name1, ph_number, ph_type,
                                                picPath1)) break;
                                        deleteContact(name1);
                                        shownContacts
                                                .remove(listItems
                                                        .get(selectedPosition));

                                        adapter.notifyDataSetChanged();
                                        shownContacts = allContacts;
                                        sectionPositions = new ArrayList<Integer>();
                                        listItems = new ArrayList<SecureContact>();
                                        new LoadContactsTask()
                                                .execute(new ArrayList[]{shownContacts});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                            }

                            // The chooser is dismissed after its action starts. For several
                            // numbers the second dialog is already showing and stays open.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (!showAll) {
                    selectedPosition = position;
                    String[] stringArray = {"Call", "Sms"};
                    final Dialog dialog = new Dialog(SecuredContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_c);
                    ListView listData = (ListView) dialog.findViewById(R.id.dialogueList);
                    listData.setAdapter(new ArrayAdapter<String>(
                            SecuredContactsActivity.this, R.layout.row_view_c,
                            stringArray));

                    listData.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            final int noOfNumbers = listItems.get(selectedPosition).numbers
                                    .size();
                            switch (position) {
                                case 0:
                                    if (noOfNumbers <= 1) {
                                        String callNumber = listItems.get(
                                                selectedPosition).numbers.get(0).number
                                                .toString();
                                        callNumber(callNumber);
                                    } else {
                                        final String[] numbersOne = new String[noOfNumbers];
                                        for (int i = 0; i < noOfNumbers; i++) {
                                            numbersOne[i] = listItems.get(
                                                    selectedPosition).numbers
                                                    .get(i).number.toString();
                                        }
                                        final Dialog dialogOne = new Dialog(
                                                SecuredContactsActivity.this);
                                        dialogOne.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialogOne
                                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogOne
                                                .setContentView(R.layout.custom_dialog_c);
                                        ListView listDataOne = (ListView) dialogOne
                                                .findViewById(R.id.dialogueList);
                                        listDataOne
                                                .setAdapter(new ArrayAdapter<String>(
                                                        SecuredContactsActivity.this,
                                                        R.layout.row_view_c,
                                                        numbersOne));

                                        listDataOne
                                                .setOnItemClickListener(new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> arg0, View arg1,
                                                            int position, long id) {
                                                        String selectedString = numbersOne[position];
                                                        String numberOne = null;

                                                        for (int i = 0; i < noOfNumbers; i++) {
                                                            numberOne = listItems
                                                                    .get(selectedPosition).numbers
                                                                    .get(i).number
                                                                    .toString();

                                                            if (selectedString
                                                                    .equals(numberOne)) {
                                                                callNumber(numberOne);
                                                            }

                                                        }

                                                        dialogOne.dismiss();
                                                    }
                                                });
                                        dialogOne.show();

                                    }
                                    break;

                                case 1:
                                    if (noOfNumbers <= 1) {
                                        String textNumber = listItems
                                                .get(selectedPosition).numbers
                                                .get(0).number.toString();
                                        sendSms(textNumber);
                                    } else {
                                        final String[] numbersOne = new String[noOfNumbers];
                                        for (int i = 0; i < noOfNumbers; i++) {
                                            numbersOne[i] = listItems.get(
                                                    selectedPosition).numbers
                                                    .get(i).number.toString();
                                        }
                                        final Dialog dialogOne = new Dialog(
                                                SecuredContactsActivity.this);
                                        dialogOne.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialogOne
                                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogOne
                                                .setContentView(R.layout.custom_dialog_c);
                                        ListView listDataOne = (ListView) dialogOne
                                                .findViewById(R.id.dialogueList);
                                        listDataOne
                                                .setAdapter(new ArrayAdapter<String>(
                                                        SecuredContactsActivity.this,
                                                        R.layout.row_view_c,
                                                        numbersOne));

                                        listDataOne
                                                .setOnItemClickListener(new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> arg0, View arg1,
                                                            int position, long id) {
                                                        String selectedString = numbersOne[position];
                                                        String numberOne = null;

                                                        for (int i = 0; i < noOfNumbers; i++) {
                                                            numberOne = listItems
                                                                    .get(selectedPosition).numbers
                                                                    .get(i).number
                                                                    .toString();

                                                            if (selectedString
                                                                    .equals(numberOne)) {
                                                                sendSms(numberOne);
                                                            }

                                                        }

                                                        dialogOne.dismiss();
                                                    }
                                                });
                                        dialogOne.show();

                                    }
                                    break;

                                case 2:
                                    String id1 = listItems.get(selectedPosition).id;
                                    String name1 = listItems.get(selectedPosition).name;
                                    String picPath1 = listItems.get(selectedPosition).picPath;
                                    String ph_type = null;
                                    String ph_number = null;

                                    if (picPath1
                                            .equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact")) {
                                        picPath1 = null;
                                    }

                                    int len1 = listItems.get(selectedPosition).numbers
                                            .size();

                                    if (len1 == 1) {
                                        ph_number = listItems.get(selectedPosition).numbers
                                                .get(0).number;
                                        ph_type = listItems.get(selectedPosition).numbers
                                                .get(0).type;
                                    } else if (len1 > 1) {

                                        ph_number = listItems.get(selectedPosition).numbers
                                                .get(0).number;
                                        ph_type = listItems.get(selectedPosition).numbers
                                                .get(0).type;

                                        for (int j = 1; j < len1; j++) {
                                            ph_number += ","
                                                    + listItems.get(selectedPosition).numbers
                                                    .get(j).number;
                                            ph_type += ","
                                                    + listItems.get(selectedPosition).numbers
                                                    .get(j).type;
                                        }

                                    }

                                    try {
                                        if (!insertContact(name1, ph_number, ph_type,
                                                picPath1)) break;
                                        deleteContact(name1);
                                        shownContacts
                                                .remove(listItems
                                                        .get(selectedPosition));
                                        shownContacts
                                                .remove(listItems
                                                        .get(selectedPosition));

                                        String removedName = listItems.get(
                                                selectedPosition).getName();
                                        if (removedName.length() > 0) {
                                            for (int i = 0; i < allContacts.size(); i++) {
                                                if (removedName
                                                        .equals(allContacts.get(i)
                                                                .getName())) {
                                                    allContacts.remove(i);
                                                }

                                            }

                                        }

                                        searchView.setText("");
                                        adapter.notifyDataSetChanged();
                                        shownContacts = allContacts;
                                        sectionPositions = new ArrayList<Integer>();
                                        listItems = new ArrayList<SecureContact>();
                                        new LoadContactsTask()
                                                .execute(new ArrayList[]{shownContacts});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;

                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                // This runs after either branch, so showAll again tells whether the full list is
                // shown.
                showAll = shownContacts == allContacts;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Orders contacts with String.compareTo on their names. The order is case-sensitive and
     * follows UTF-16 character codes, so every name that starts with an uppercase letter comes
     * before any name that starts with a lowercase one: "Bob" sorts before "alice". A null name
     * throws a NullPointerException.
     */
    public class NameComparator implements Comparator {

        public int compareByName(SecureContact o1, SecureContact o2) {
            return o1.getName().compareTo(o2.getName());
        }

        @Override
        public int compare(Object a, Object b) {
            // Comparator is used raw, so both arguments are cast, and anything other than
            // SecureContact throws a ClassCastException.
            return compareByName((SecureContact) a, (SecureContact) b);
        }
    }

    /**
     * Rebuilds listItems and sectionPositions in onPostExecute, then builds the adapter, all on the
     * UI thread. onPreExecute shows the spinner first, and publishResult shows either the list or
     * the empty view.
     */
    private class LoadContactsTask extends
            AsyncTask<ArrayList<SecureContact>, Void, Void> {

        /**
         * Hides the list and the empty view and shows the spinner while a load is pending.
         */
        private void showLoading(View contentView, View loadingView,
                                 View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Shows the list after a non-empty load and hides the spinner and the empty view.
         */
        private void showList(View contentView, View loadingView,
                              View emptyView) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Shows the empty view when the build produced no rows.
         */
        private void showEmpty(View contentView, View loadingView,
                               View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        /**
         * Sorts the list it is given in place. onPostExecute passes shownContacts, so that sort
         * reorders the list the loop then walks. Each name must be non-empty, because
         * substring(0, 1) throws on an empty name.
         */
        protected Void groupByInitial(ArrayList<SecureContact>... params) {

            // These are the activity's fields, cleared here on the UI thread. Every caller assigns
            // fresh lists just before execute.
            listItems.clear();
            sectionPositions.clear();
            // Every call in this class passes shownContacts, so params[0] and the list the loop
            // walks are the same object and share the sorted order.
            ArrayList<SecureContact> contacts = params[0];

            // An empty shownContacts leaves listItems empty, and publishResult then shows the
            // empty view instead of building an adapter.
            if (shownContacts.size() > 0) {

                // The list is sorted with NameComparator. For example, Cy, Ben and Bob become Ben,
                // Bob and Cy, which gives the rows [B, Ben, Bob, C, Cy] and the section positions
                // 0 and 3.
                Collections.sort(contacts, new NameComparator());
                String lastHeader = "";
                for (SecureContact contact : shownContacts) {
                    String name = contact.getName();
                    // A header candidate is built for every contact, but it is added only when its
                    // initial differs from the previous one.
                    SecureContact item = new SecureContact();
                    // The header is the name's first character, uppercased in the default locale.
                    String header = name.substring(0, 1).toUpperCase(Locale.getDefault());
                    item.setId("");
                    item.setName(header);
                    item.setPicPath("");
                    item.addNumber("", "");

                    // A new section starts only when the initial differs from the previous one,
                    // compared without regard to case. Contacts that share an initial are added
                    // one after another under one header.
                    if (lastHeader.equalsIgnoreCase(header)) {
                        listItems.add(contact);

                    } else {
                        listItems.add(item);
                        listItems.add(contact);
                        // indexOf looks up the header row just appended, which comes right before
                        // its first contact. For the first section that is index 0.
                        sectionPositions.add(listItems.indexOf(item));

                        lastHeader = header;

                    }

                }

            }

            return null;
        }

        /**
         * Picks the view state after a build. When the task has been cancelled, nothing changes
         * and the spinner stays. Otherwise populateList runs before showList, so the new adapter
         * is in place when the list becomes visible.
         */
        protected void publishResult(Void result) {
            if (!isCancelled()) {
                if (listItems.size() <= 0) {
                    showEmpty(listView, loadingView, emptyView);
                } else {
                    populateList();
                    showList(listView, loadingView, emptyView);

                }
            }
            super.onPostExecute(result);
        }

        /**
         * Nothing runs in the background. Returning at once makes onPostExecute do the grouping on
         * the UI thread, right after onPreExecute has shown the spinner.
         */
        @Override
        protected Void doInBackground(ArrayList<SecureContact>... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Built here on the UI thread, which alone reads and replaces these lists.
            groupByInitial(shownContacts);
            publishResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the build, so the old list is hidden while listItems
            // and sectionPositions are being refilled.
            showLoading(listView, loadingView, emptyView);

            super.onPreExecute();
        }

    }
}
