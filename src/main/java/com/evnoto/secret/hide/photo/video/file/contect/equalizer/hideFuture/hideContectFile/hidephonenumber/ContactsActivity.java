/*
 * Lists the device's phone contacts grouped under letter headers. From the list the user can
 * search, call or text a number, and copy contacts flagged by isSecured() into ContactDatabase
 * while deleting them from the device's contact store. LoadContactsTask reads the provider on a
 * worker thread into allContacts. SectionBuildTask then sorts the chosen source list, interleaves
 * header rows into contacts and records their indexes in sectionPositions, and setupListView binds
 * a new ContactAdapter to those lists. Search, the delete and secure buttons, and the hide path of
 * the row dialog each point filteredContacts at a source list, replace contacts and
 * sectionPositions with fresh lists and start a new SectionBuildTask.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ContactAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.IndexBarViewC;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.PinnedHeaderListViewC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ContactsActivity extends Activity {
	public ContactAdapter adapter;
	/**
	 * The static fields are assigned in onCreate and can be reached by other classes without an
	 * instance; each new instance of the activity overwrites them.
	 */
	public static ImageButton deleteButton;
	public static ImageButton secureButton;
	/**
	 * Index into contacts of the last tapped row, header rows included; the nested dialog
	 * listeners read it when an option is picked.
	 */
	private int selectedPosition;
	ProgressDialog progressDialog;
	/**
	 * Source list of the latest rebuild; every assignment makes it the same object as allContacts
	 * or searchResults, never a copy.
	 */
	ArrayList<SecureContact> filteredContacts;
	/**
	 * Display rows, with header rows mixed in; a new list replaces it before each rebuild, so an
	 * adapter keeps whichever list it was built with.
	 */
	public ArrayList<SecureContact> contacts;
	ArrayList<SecureContact> allContacts = new ArrayList<SecureContact>();
	public static Animation buttonAnimation;
	public static RelativeLayout bottomLayout;
	public static LinearLayout lockDeleteLayout;
	private ContactDatabase contactHider;
	/**
	 * Set false by a search with matches and true by a search without, and reset to true after
	 * each row tap; it picks the branch taken by the button and row handlers.
	 */
	boolean showingAll = true;


	EditText searchView;
	ProgressBar loadingView;
	TextView emptyView;
	/**
	 * Indexes in contacts of the header rows, in ascending order, shared with the adapter and the
	 * index bar.
	 */
	ArrayList<Integer> sectionPositions;
	/**
	 * Reused across searches; cleared at the start of every filterContacts call.
	 */
	ArrayList<SecureContact> searchResults = new ArrayList<SecureContact>();

	PinnedHeaderListViewC listView;


	AdView adView;
	InterstitialAd interstitialAd;
	AdRequest adRequest;

	/**
	 * Loads a banner into R.id.banner_ad and preloads one interstitial whose unit id comes from a
	 * string resource. Failed loads are ignored, so isLoaded() stays false and the back key then
	 * exits directly.
	 */
	private void initAds(){
		adView = (AdView) findViewById(R.id.banner_ad);
		adRequest= new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_ADMOB));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Without this call, dismissing the ad shown from handleBackAction would leave the
				// user on this screen instead of finishing it.
				closeActivity();
			}
			@Override
			public void onAdFailedToLoad(int errorcode){
			}
			@Override
			public void onAdLoaded() {
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}


	/**
	 * Reads the provider off the main thread behind a progress dialog that cannot be cancelled,
	 * then hands allContacts to SectionBuildTask. AsyncTask runs onPostExecute on the main thread
	 * only after doInBackground returns, so allContacts is complete when it is read there.
	 */
	private class LoadContactsTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog= new ProgressDialog(ContactsActivity.this);
			progressDialog.setMessage("Please wait, Loading contacts.");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... v) {
			loadContacts();
			return null;
		}

		protected void onPostExecute(Void v) {
			progressDialog.dismiss();
			// This is the same list object, not a copy, so the in-place sort in buildSections also
			// reorders allContacts.
			filteredContacts = allContacts;
			// Fresh lists for buildSections to fill; the adapter created afterwards in
			// setupListView holds these.
			sectionPositions = new ArrayList<Integer>();
			contacts = new ArrayList<SecureContact>();
			new SectionBuildTask().execute(filteredContacts);
		}
	}
	@Override
	public void onBackPressed() {
		handleBackAction();
	}
	/**
	 * When the interstitial is shown, the activity is not finished here. closeActivity runs later
	 * from the listener's onAdClosed() override.
	 */
	private void handleBackAction(){
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.show();
		}
		else{
			closeActivity();
		}
	}
	protected void closeActivity(){
		try{
			finish();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fills allContacts with one SecureContact per aggregate contact that has at least one phone
	 * number, making a second query per contact for its numbers and type codes. It runs on the
	 * worker thread of LoadContactsTask. A HAS_PHONE_NUMBER value that is not an integer throws
	 * NumberFormatException, which ends the whole scan; contacts added before that point stay in
	 * allContacts.
	 */
	public void loadContacts() {
		try {
			ContentResolver cResolver = this.getContentResolver();
			// querying contact data store
			Cursor phones = cResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,null);

			// An empty store skips the loop and leaves allContacts empty, which later shows the
			// empty view.
			if (phones.getCount() > 0) {

				while (phones.moveToNext()) {
					SecureContact contact = new SecureContact();
					// The id is kept as a string; it is the selection argument for the phone query
					// below and later for deleteContact.
					contact.setId(phones.getString(
							phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
					contact.setName(phones.getString(
							phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
					String photoPath = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
					// A contact without a photo gets a URI to a bundled drawable, so every loaded
					// contact has a non-null picture path.
					if(photoPath == null){
						photoPath = "android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact";
					}
					contact.setPicPath(photoPath);
					// Only contacts the provider flags as having numbers get the second query; for
					// a flag of "1", Phone rows whose CONTACT_ID equals this id are read.
					if (Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ " = ?", new String[] { contact.id }, null);
						while (pCur.moveToNext()) {
							// Each phone row adds its number together with its TYPE column value,
							// read as a string.
							contact.addNumber(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
									pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
						}
						pCur.close();
					}
					// A contact that ends with no numbers is dropped, even one flagged as having
					// numbers whose phone query returned no rows, so every listed contact has at
					// least one number.
					if(contact.numbers.size()>0)
						allContacts.add(contact);
				}
				phones.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds the views, several of them into static fields, starts the load, then creates
		// ContactDatabase and the search watcher. Any exception during setup is printed, and the
		// activity stays open with whatever was set up so far.
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_contacts);
			initAds();
			buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
			searchView = (EditText) findViewById(R.id.search_view);
			loadingView = (ProgressBar) findViewById(R.id.loading_view);
			listView = (PinnedHeaderListViewC) findViewById(R.id.list_view);
			emptyView = (TextView) findViewById(R.id.empty_view);
			bottomLayout=(RelativeLayout) findViewById(R.id.relLayout4);
			lockDeleteLayout= (LinearLayout) findViewById(R.id.lock_delete_layout);
			secureButton = (ImageButton) findViewById(R.id.button_secure);
			deleteButton = (ImageButton) findViewById(R.id.btnDelete);
			// The task's onPostExecute is posted to the main thread and runs after onCreate
			// returns, so contactHider and the watcher exist before any list is shown.
			new LoadContactsTask().execute();
			contactHider= new ContactDatabase(this);
			searchView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every change, including clearing the box with setText(""), runs a full
					// filter and rebuild.
					filterContacts(String.valueOf(s));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Turns a source list into display rows: a header row whose name is a first letter, followed
	 * by the contacts under it. doInBackground does nothing. For example, source "Bob", "Amy",
	 * "Bill" sorts to Amy, Bill, Bob and yields rows [A, Amy, B, Bill, Bob] with sectionPositions
	 * [0, 2].
	 */
	@SuppressWarnings("unchecked")
	private class SectionBuildTask extends AsyncTask<ArrayList<SecureContact>, Integer, Void> {
		/**
		 * Sorts data[0], which is the same object as filteredContacts in the one call here, then
		 * walks filteredContacts. Header rows have an empty id and picture path and one empty
		 * number and type pair, so code that reads numbers sees them as contacts with one number.
		 */
		protected Void buildSections(ArrayList<SecureContact>... data) {
			try{
				contacts.clear();
				sectionPositions.clear();

				ArrayList<SecureContact> list = data[0];

				if (filteredContacts.size() > 0) {
					// String.compareTo orders by UTF-16 code, so uppercase names come before
					// lowercase ones: "Zed" sorts ahead of "amy".
					Collections.sort(list, new ContactNameComparator());

					String lastTitle = "";
					for (SecureContact contact : filteredContacts) {
						String title = contact.getName();
						SecureContact sectionContact = new SecureContact();
						// The title is the first character, uppercased in the default locale. An
						// empty name makes substring throw, and the catch below leaves contacts
						// filled only up to that contact.
						title= title.substring(0,1).toUpperCase(Locale.getDefault());
						sectionContact.setId("");
						sectionContact.setName(title);
						sectionContact.setPicPath("");
						sectionContact.addNumber("","");


						// The title is compared, ignoring case, with the last header added, so a
						// new header is added only when the first letter differs from the previous
						// contact's.
						if (lastTitle.equalsIgnoreCase(title))
							contacts.add(contact);
						else {
							contacts.add(sectionContact);
							contacts.add(contact);
							lastTitle = title;
							// Records the header's index in contacts; the adapter and the index
							// bar receive these indexes through sectionPositions.
							sectionPositions.add(contacts.indexOf(sectionContact));
						}
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Shows the empty view when no rows were built. Otherwise it builds a new adapter and
		 * index bar over the new lists and shows the list. A cancelled task leaves the views as
		 * they are.
		 */
		protected void onSectionsBuilt(Void result) {
			if(!isCancelled()){
				if (contacts.size() <=0){
					showThirdView(listView,loadingView,emptyView);
				} else {
					setupListView();
					showFirstView(listView,loadingView,emptyView);
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * Each helper makes one of the three views visible and sets the other two to GONE; every
		 * caller passes them in the order listView, loadingView, emptyView.
		 */
		private void showFirstView(View firstView, View secondView, View thirdView) {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			thirdView.setVisibility(View.GONE);
		}

		private void showSecondView(View firstView, View secondView, View thirdView) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
			thirdView.setVisibility(View.GONE);
		}
		private void showThirdView(View firstView, View secondView, View thirdView) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
			thirdView.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPreExecute() {
			// Shows the spinner from the start of the task until onPostExecute swaps in the list
			// or the empty view.
			showSecondView(listView,loadingView,emptyView);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(ArrayList<SecureContact>... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Built here on the main thread, which alone reads and replaces these lists.
			buildSections(filteredContacts);
			onSectionsBuilt(result);
		}

	}

	/**
	 * Orders contacts by getName() with the case-sensitive String.compareTo.
	 */
	public class ContactNameComparator implements Comparator<SecureContact> {
		public int compare(SecureContact a, SecureContact b) {
			return a.getName().compareTo(b.getName());
		}
	}

	/**
	 * Keeps the contacts in allContacts whose trimmed name contains the query, ignoring case, then
	 * drops one-letter names. An empty query or no match rebuilds from allContacts with the index
	 * bar shown. Otherwise it rebuilds from the matches with the index bar hidden and showingAll
	 * set to false.
	 */
	private void filterContacts(String text) {
		try{
			// When filteredContacts points at searchResults after an earlier search, clearing here
			// also empties filteredContacts.
			searchResults.clear();
			if(text.length() > 0){
				for (int i=0; i<allContacts.size(); i++){
					String value = allContacts.get(i).getName().trim();
					// Matching is a lowercase substring test on the trimmed name; for example, the
					// query "an" matches both "Anna" and "Dan".
					if(value.toLowerCase().contains(text.toLowerCase())){
						searchResults.add(allContacts.get(i));
					}
					// a single letter is a header row's name, so such names are left out
					if(value.toLowerCase().equals("a") || value.toLowerCase().equals("b") || value.toLowerCase().equals("c")
							|| value.toLowerCase().equals("d") || value.toLowerCase().equals("e") || value.toLowerCase().equals("f")
							|| value.toLowerCase().equals("g") || value.toLowerCase().equals("h") || value.toLowerCase().equals("i")
							|| value.toLowerCase().equals("j") || value.toLowerCase().equals("k") || value.toLowerCase().equals("l")
							|| value.toLowerCase().equals("m") || value.toLowerCase().equals("n") || value.toLowerCase().equals("o")
							|| value.toLowerCase().equals("p") || value.toLowerCase().equals("q") || value.toLowerCase().equals("r")
							|| value.toLowerCase().equals("s") || value.toLowerCase().equals("t") || value.toLowerCase().equals("u")
							|| value.toLowerCase().equals("v") || value.toLowerCase().equals("w") || value.toLowerCase().equals("x")
							|| value.toLowerCase().equals("y") || value.toLowerCase().equals("z")){
						// remove(Object) takes out the first equal entry, which is the one just
						// added. For the query "b" over "Bob" and "B", only "Bob" is left.
						searchResults.remove(allContacts.get(i));
					}
				}
			}
			else{
				searchResults.clear();
			}
			// Logs the result count at error level on every change of the search text.
			Log.e("Search data size: ", Integer.toString(searchResults.size()));
			if(searchResults.size() > 0){
				try{
					// With matches, the index bar is hidden and the rebuild uses searchResults, so
					// filteredContacts and searchResults become the same list.
					showingAll=false;
					adapter.notifyDataSetChanged();
					listView.setIndexBarVisibility(false);
					filteredContacts= searchResults;
					// New list objects rather than clear(): the adapter bound in setupListView
					// still holds the old lists until the task builds a new adapter.
					sectionPositions = new ArrayList<Integer>();
					contacts = new ArrayList<SecureContact>();
					new SectionBuildTask().execute(filteredContacts);
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			else{
				try{
					showingAll=true;
					adapter.notifyDataSetChanged();
					listView.setIndexBarVisibility(true);
					filteredContacts= allContacts;
					sectionPositions = new ArrayList<Integer>();
					contacts = new ArrayList<SecureContact>();
					new SectionBuildTask().execute(filteredContacts);
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		catch (Exception e){
			Log.e("SearchData ", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new ContactAdapter over the current contacts and sectionPositions after every
	 * rebuild, then wires the pinned header, the index bar, the letter preview and the click
	 * handlers to it. The delete and secure listeners are set again on each call, replacing the
	 * previous ones.
	 */
	private void setupListView() {
		try{

			adapter = new ContactAdapter(this, contacts, sectionPositions);
			listView.setAdapter(adapter);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			// Inflated against the list for its layout params without being added to it; the list
			// receives the view through its setter.
			View pinnedSectionView = inflater.inflate(R.layout.section_row_view,
					listView, false);
			listView.setPinnedHeaderView(pinnedSectionView);

			IndexBarViewC indexBarView = (IndexBarViewC) inflater.inflate(
					R.layout.index_bar_view_c, listView, false);
			// The index bar gets the same row list and header positions as the adapter, so its
			// letters map to the adapter's rows.
			indexBarView.setData(listView, contacts,
					sectionPositions);

			listView.setIndexBarView(indexBarView);

			View previewView= inflater.inflate(R.layout.preview_view, listView, false);
			listView.setPreviewView(previewView);

			// The adapter doubles as the scroll listener, so ContactAdapter has to implement
			// AbsListView.OnScrollListener.
			listView.setOnScrollListener(adapter);

			listView.setOnItemClickListener(new ItemClickListener());
			// Deletes from the device every row whose isSecured() is true and removes it from
			// filteredContacts and allContacts when the delete succeeds. It then clears the
			// search, rebuilds from allContacts and hides the bottom bars.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setAnimation(buttonAnimation);
					if(showingAll == false){
						// contacts is a separate list built by buildSections, so removing from
						// filteredContacts and allContacts does not shift the indexes this loop
						// walks.
						ArrayList<SecureContact> contactList = contacts;
						for(int i=0;i<contactList.size();i++){
							SecureContact selectedContact= contactList.get(i);
							if(selectedContact.isSecured()){
								String id = selectedContact.getId();
								// When the device delete fails, the contact stays in both lists
								// and so reappears after the rebuild.
								if (!deleteContact(ContactsActivity.this,id)) continue;
								filteredContacts.remove(selectedContact);
								allContacts.remove(selectedContact);
							}
						}
						try{
							// Clearing the search box runs the TextWatcher, which starts its own
							// filterContacts rebuild before the one started a few lines below.
							searchView.setText("");
							adapter.notifyDataSetChanged();
							filteredContacts= allContacts;
							sectionPositions = new ArrayList<Integer>();
							contacts = new ArrayList<SecureContact>();
							new SectionBuildTask().execute(filteredContacts);
							bottomLayout.setVisibility(View.INVISIBLE);
							lockDeleteLayout.setVisibility(View.INVISIBLE);
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
					else{
						// Does the same work as the branch above, but catches errors per contact
						// so that one failure does not end the loop.
						if(showingAll == true){
							ArrayList<SecureContact> contactList = contacts;
							for(int i=0;i<contactList.size();i++){
								SecureContact selectedContact= contactList.get(i);
								if(selectedContact.isSecured()){
									String id = selectedContact.getId();
									try{
										if (!deleteContact(ContactsActivity.this,id)) continue;
										filteredContacts.remove(selectedContact);
										allContacts.remove(selectedContact);

									}
									catch (Exception e){
										e.printStackTrace();
									}

								}
							}
							try{
								searchView.setText("");
								adapter.notifyDataSetChanged();
								filteredContacts= allContacts;
								sectionPositions = new ArrayList<Integer>();
								contacts = new ArrayList<SecureContact>();
								new SectionBuildTask().execute(filteredContacts);
								bottomLayout.setVisibility(View.INVISIBLE);
								lockDeleteLayout.setVisibility(View.INVISIBLE);
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			});
			// Works like the delete button, but first stores each flagged contact in
			// ContactDatabase through hideContact and then deletes it from the device.
			secureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setAnimation(buttonAnimation);
					if(showingAll == false){
						ArrayList<SecureContact> contactList = contacts;
						for(int i=0;i<contactList.size();i++){
							SecureContact selectedContact= contactList.get(i);
							if(selectedContact.isSecured()){
								int numberOfRecords= selectedContact.numbers.size();
								String contactId = selectedContact.getId();
								String name= selectedContact.getName();
								String picPath= selectedContact.getPicPath();
								// Numbers and types are joined with commas in the same order.
								// Numbers "111" and "222" with types "2" and "1" give "111,222"
								// and "2,1"; a contact with no numbers passes null for both.
								String contactNumbers= null, numberTypes= null;
								if(numberOfRecords == 1){
									contactNumbers = selectedContact.numbers.get(0).number;
									numberTypes= selectedContact.numbers.get(0).type;
								}
								else if(numberOfRecords > 1){
									contactNumbers = selectedContact.numbers.get(0).number;
									numberTypes= selectedContact.numbers.get(0).type;
									for(int j=1;j<numberOfRecords;j++){
										contactNumbers=contactNumbers + "," + selectedContact.numbers.get(j).number;
										numberTypes=numberTypes + "," + selectedContact.numbers.get(j).type;
									}
								}
								hideContact(contactId,name,picPath,contactNumbers,numberTypes);
								// The record is stored before the device delete runs, so a failed
								// delete leaves the contact stored and still on the list.
								if (!deleteContact(ContactsActivity.this,contactId)) continue;
								filteredContacts.remove(selectedContact);
								allContacts.remove(selectedContact);
							}
						}
						try{
							searchView.setText("");
							adapter.notifyDataSetChanged();
							filteredContacts= allContacts;
							sectionPositions = new ArrayList<Integer>();
							contacts = new ArrayList<SecureContact>();
							new SectionBuildTask().execute(filteredContacts);
							bottomLayout.setVisibility(View.INVISIBLE);
							lockDeleteLayout.setVisibility(View.INVISIBLE);
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
					else{
						if(showingAll == true){
							ArrayList<SecureContact> contactList = contacts;
							for(int i=0;i<contactList.size();i++){
								SecureContact selectedContact= contactList.get(i);
								if(selectedContact.isSecured()){
									int numberOfRecords= selectedContact.numbers.size();
									String contactId = selectedContact.getId();
									String name= selectedContact.getName();
									String picPath= selectedContact.getPicPath();
									String contactNumbers= null, numberTypes= null;
									if(numberOfRecords == 1){
										contactNumbers = selectedContact.numbers.get(0).number;
										numberTypes= selectedContact.numbers.get(0).type;
									}
									else if(numberOfRecords > 1){
										contactNumbers = selectedContact.numbers.get(0).number;
										numberTypes= selectedContact.numbers.get(0).type;
										for(int j=1;j<numberOfRecords;j++){
											contactNumbers=contactNumbers + "," + selectedContact.numbers.get(j).number;
											numberTypes=numberTypes + "," + selectedContact.numbers.get(j).type;
										}
									}
									// Here hideContact and deleteContact share one try, so an
									// exception from either one skips only this contact.
									try{
										hideContact(contactId,name,picPath,contactNumbers,numberTypes);
										if (!deleteContact(ContactsActivity.this,contactId)) continue;
										filteredContacts.remove(selectedContact);
										allContacts.remove(selectedContact);
									}
									catch (Exception e){
										e.printStackTrace();
									}
								}
							}
							try{
								searchView.setText("");
								adapter.notifyDataSetChanged();
								filteredContacts= allContacts;
								sectionPositions = new ArrayList<Integer>();
								contacts = new ArrayList<SecureContact>();
								new SectionBuildTask().execute(filteredContacts);
								bottomLayout.setVisibility(View.INVISIBLE);
								lockDeleteLayout.setVisibility(View.INVISIBLE);
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Deletes by lookup key, which removes the whole aggregated contact with all its raw contacts.
	 * This needs WRITE_CONTACTS. Failures are logged and return false, and no matching row means
	 * nothing is deleted.
	 */
	public boolean deleteContact(Context ctx, String contactID) {
		// Starts true, so an id with no matching row returns true, as does a query that returns
		// null.
		boolean deleted = true;
		try{
			ContentResolver contentResolver = ctx.getContentResolver();
			// The id is looked up again to read its LOOKUP_KEY, because the delete goes through
			// CONTENT_LOOKUP_URI rather than the row id.
			Cursor cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,null, ContactsContract.Contacts._ID + " = ? ", new String[] { contactID }, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						try{
							String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
							Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,lookupKey);
							contentResolver.delete(uri, null, null);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							// A failure on any row makes the result false, while the loop still
							// tries the remaining rows.
							deleted = false;
						}
					}
				}
			}
			if (cur != null) {
				cur.close();
			}
		}
		catch (Exception e){
			e.printStackTrace();
			deleted = false;
		}
		return deleted;
	}

	/**
	 * ACTION_CALL places the call directly and needs the CALL_PHONE permission; an exception from
	 * startActivity is not caught here.
	 */
	public void callNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	/**
	 * Opens a messaging app with ACTION_VIEW, the address extra and the mms-sms type, with an
	 * empty sms_body. If startActivity throws, a toast reports the failure.
	 */
	public void sendSms(String phoneNumber) {
		try{
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.putExtra("sms_body", "");
			smsIntent.putExtra("address", phoneNumber);
			smsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(smsIntent);
		}
		catch (Exception e){
			Toast.makeText(getApplicationContext(), "SMS failed, please try again later!",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	/**
	 * Stores one record through ContactDatabase; callers pass numbers and types as the
	 * comma-joined strings built from the contact.
	 */
	public void hideContact(String id, String name, String picPath, String numbers, String types){
		contactHider.insertContact(id, name, picPath, numbers, types);
	}

	/**
	 * Opens a Call/SMS chooser for a tapped row. The tapped position indexes contacts, header rows
	 * included, and is kept in selectedPosition so the nested listeners can read it when an option
	 * is picked.
	 */
	class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			try{
				Dialog dialog = null;
				if(showingAll == false){
					selectedPosition = position;
					// Both branches show the same two options, so the chooser position is 0 for
					// Call and 1 for SMS.
					final String[] firstOption = new String[] { "Call", "Sms" };
					dialog = new Dialog(ContactsActivity.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
							android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_dialog_c);
					ListView listview = (ListView) dialog.findViewById(R.id.dialogueList);
					ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
							ContactsActivity.this, R.layout.row_view_c, firstOption);
					listview.setAdapter(itemsAdapter);
					final Dialog optionsDialog = dialog;
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							// Read when the option is picked, from whatever contacts holds at that
							// moment. A header row holds one empty number, so it takes the
							// single-number path.
							int numberOfRecords= contacts.get(selectedPosition).numbers.size();
							String secondOption[] = new String[numberOfRecords];
							switch (arg2) {
								case 0://Call
									// With one number the action runs at once; with more, a second
									// dialog lists every number.
									if(numberOfRecords <= 1){
										callNumber(contacts.get(selectedPosition).numbers.get(0).number.toString());
									}
									else if(numberOfRecords > 1){
										for(int i=0;i<numberOfRecords;i++){
											secondOption[i]= contacts.get(selectedPosition).numbers.get(i).number.toString();
										}
										final Dialog dialog2 = new Dialog(ContactsActivity.this);
										dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(
												android.graphics.Color.TRANSPARENT));
										dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog2.setContentView(R.layout.custom_dialog_c);
										ListView numberListview = (ListView) dialog2.findViewById(R.id.dialogueList);
										ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
												ContactsActivity.this, R.layout.row_view_c, secondOption);
										numberListview.setAdapter(itemsAdapter);
										numberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											int count=numberOfRecords;
											@Override
											public void onItemClick(AdapterView<?> arg0, View arg1,
																	int arg2, long arg3) {
												// The picked label is compared with each of the
												// contact's numbers, the action runs on a match, and
												// the number dialog then closes.
												String selectedNumber=secondOption[arg2];
												for(int i=0;i<count;i++){
													String number= contacts.get(selectedPosition).numbers.get(i).number.toString();
													if(selectedNumber.equals(number)){
														callNumber(number);
													}
												}
												dialog2.dismiss();
											}
										});
										dialog2.show();
									}
									break;
								case 1://SMS
									if(numberOfRecords <= 1){
										sendSms(contacts.get(selectedPosition).numbers.get(0).number.toString());
									}
									else if(numberOfRecords > 1){
										for(int i=0;i<numberOfRecords;i++){
											secondOption[i]= contacts.get(selectedPosition).numbers.get(i).number.toString();
										}
										final Dialog dialog2 = new Dialog(ContactsActivity.this);
										dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(
												android.graphics.Color.TRANSPARENT));
										dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog2.setContentView(R.layout.custom_dialog_c);
										ListView numberListview = (ListView) dialog2.findViewById(R.id.dialogueList);
										ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
												ContactsActivity.this, R.layout.row_view_c, secondOption);
										numberListview.setAdapter(itemsAdapter);
										numberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											int count=numberOfRecords;
											@Override
											public void onItemClick(AdapterView<?> arg0, View arg1,
																	int arg2, long arg3) {
												String selectedNumber=secondOption[arg2];
												for(int i=0;i<count;i++){
													String number= contacts.get(selectedPosition).numbers.get(i).number.toString();
													if(selectedNumber.equals(number)){
														sendSms(number);
													}
												}
												dialog2.dismiss();
											}
										});
										dialog2.show();
									}
									break;
								case 2://HIDE
									// Hides the row's contact: its numbers and types are joined as
									// the secure button does, it is stored and deleted, removed
									// from the lists by object and by name, and then the search is
									// cleared and the list rebuilt.
									final String id = contacts.get(selectedPosition).id;
									final String name= contacts.get(selectedPosition).name;
									final String picPath= contacts.get(selectedPosition).picPath;
									String contactNumbers= null, numberTypes= null;
									if(numberOfRecords == 1){
										contactNumbers = contacts.get(selectedPosition).numbers.get(0).number;
										numberTypes= contacts.get(selectedPosition).numbers.get(0).type;
									}
									else if(numberOfRecords > 1){
										contactNumbers = contacts.get(selectedPosition).numbers.get(0).number;
										numberTypes= contacts.get(selectedPosition).numbers.get(0).type;
										for(int j=1;j<numberOfRecords;j++){
											contactNumbers=contactNumbers + "," + contacts.get(selectedPosition).numbers.get(j).number;
											numberTypes=numberTypes + "," + contacts.get(selectedPosition).numbers.get(j).type;
										}
									}
									try{
										hideContact(id,name,picPath,contactNumbers,numberTypes);
										// break leaves the switch when the device delete fails, so
										// the lists stay unchanged while the options dialog still
										// closes.
										if (!deleteContact(ContactsActivity.this,id)) break;
										filteredContacts.remove(contacts.get(selectedPosition));
										String nameToSearch= contacts.get(selectedPosition).getName();
										if(nameToSearch.length()>0){
											for(int j=0;j<allContacts.size();j++){
												if(nameToSearch.equals(allContacts.get(j).getName())){
													allContacts.remove(j);
												}
											}
										}
										searchView.setText("");
										adapter.notifyDataSetChanged();
										filteredContacts= allContacts;
										sectionPositions = new ArrayList<Integer>();
										contacts = new ArrayList<SecureContact>();
										new SectionBuildTask().execute(filteredContacts);
									}
									catch (Exception e){
										e.printStackTrace();
									}
									break;
								default:
									break;
							}
							// Closes the chooser after any pick, including one that opened the
							// number dialog, which stays open on its own.
							optionsDialog.dismiss();
						}
					});
					dialog.show();
				}
				else{
					if(showingAll == true){
						selectedPosition = position;
						final String[] firstOption = new String[] { "Call", "SMS" };
						dialog = new Dialog(ContactsActivity.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
								android.graphics.Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_dialog_c);
						ListView listview = (ListView) dialog.findViewById(R.id.dialogueList);
						ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
								ContactsActivity.this, R.layout.row_view_c, firstOption);
						listview.setAdapter(itemsAdapter);
						final Dialog optionsDialog = dialog;
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
													int arg2, long arg3) {
								int numberOfRecords= contacts.get(selectedPosition).numbers.size();
								String secondOption[] = new String[numberOfRecords];
								switch (arg2) {
									case 0://Call
										if(numberOfRecords <= 1){
											callNumber(contacts.get(selectedPosition).numbers.get(0).number.toString());
										}
										else if(numberOfRecords > 1){
											for(int i=0;i<numberOfRecords;i++){
												secondOption[i]= contacts.get(selectedPosition).numbers.get(i).number.toString();
											}
											final Dialog dialog2 = new Dialog(ContactsActivity.this);
											dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(
													android.graphics.Color.TRANSPARENT));
											dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog2.setContentView(R.layout.custom_dialog_c);
											ListView numberListview = (ListView) dialog2.findViewById(R.id.dialogueList);
											ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
													ContactsActivity.this, R.layout.row_view_c, secondOption);
											numberListview.setAdapter(itemsAdapter);
											numberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												int count=numberOfRecords;
												@Override
												public void onItemClick(AdapterView<?> arg0, View arg1,
																		int arg2, long arg3) {
													String selectedNumber=secondOption[arg2];
													for(int i=0;i<count;i++){
														String number= contacts.get(selectedPosition).numbers.get(i).number.toString();
														if(selectedNumber.equals(number)){
															callNumber(number);
														}
													}
													dialog2.dismiss();
												}
											});
											dialog2.show();
										}
										break;
									case 1://SMS
										if(numberOfRecords <= 1){
											sendSms(contacts.get(selectedPosition).numbers.get(0).number.toString());
										}
										else if(numberOfRecords > 1){
											for(int i=0;i<numberOfRecords;i++){
												secondOption[i]= contacts.get(selectedPosition).numbers.get(i).number.toString();
											}
											final Dialog dialog2 = new Dialog(ContactsActivity.this);
											dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(
													android.graphics.Color.TRANSPARENT));
											dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog2.setContentView(R.layout.custom_dialog_c);
											ListView numberListview = (ListView) dialog2.findViewById(R.id.dialogueList);
											ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
													ContactsActivity.this, R.layout.row_view_c, secondOption);
											numberListview.setAdapter(itemsAdapter);
											numberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												int count=numberOfRecords;
												@Override
												public void onItemClick(AdapterView<?> arg0, View arg1,
																		int arg2, long arg3) {
													String selectedNumber=secondOption[arg2];
													for(int i=0;i<count;i++){
														String number= contacts.get(selectedPosition).numbers.get(i).number.toString();
														if(selectedNumber.equals(number)){
															sendSms(number);
														}
													}
													dialog2.dismiss();
												}
											});
											dialog2.show();
										}
										break;
									case 2://HIDE
										final String id = contacts.get(selectedPosition).id;
										final String name= contacts.get(selectedPosition).name;
										final String picPath= contacts.get(selectedPosition).picPath;
										String contactNumbers= null, numberTypes= null;
										if(numberOfRecords == 1){
											contactNumbers = contacts.get(selectedPosition).numbers.get(0).number;
											numberTypes= contacts.get(selectedPosition).numbers.get(0).type;
										}
										else if(numberOfRecords > 1){
											contactNumbers = contacts.get(selectedPosition).numbers.get(0).number;
											numberTypes= contacts.get(selectedPosition).numbers.get(0).type;
											for(int j=1;j<numberOfRecords;j++){
												contactNumbers=contactNumbers + "," + contacts.get(selectedPosition).numbers.get(j).number;
												numberTypes=numberTypes + "," + contacts.get(selectedPosition).numbers.get(j).type;
											}
										}
										try{
											hideContact(id,name,picPath,contactNumbers,numberTypes);
											if (!deleteContact(ContactsActivity.this,id)) break;
											filteredContacts.remove(contacts.get(selectedPosition));
											// Removes by int index, taking the row position in
											// contacts as an index into allContacts.
											allContacts.remove(selectedPosition);
											filteredContacts= allContacts;
											sectionPositions = new ArrayList<Integer>();
											contacts = new ArrayList<SecureContact>();
											new SectionBuildTask().execute(filteredContacts);
											adapter.notifyDataSetChanged();
										}
										catch (Exception e){
											e.printStackTrace();
										}
										break;
									default:
										break;
								}
								optionsDialog.dismiss();
							}
						});
						dialog.show();
					}
				}
				// Runs right after show() returns and before the user picks an option, so the
				// nested handlers and later taps see showingAll as true.
				showingAll = true;
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
