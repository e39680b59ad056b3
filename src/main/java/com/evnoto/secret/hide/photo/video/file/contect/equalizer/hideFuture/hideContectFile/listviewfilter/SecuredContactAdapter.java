/*
 * Fills ListView rows for the secured-contacts screen from a flat SecureContact list whose header
 * rows sit at the positions in sectionPositions, and feeds a pinned section header. Row kind comes
 * from sectionPositions alone: header positions get the section layout, a title only and no
 * selection, and other positions get a photo, name and checkbox. getPinnedHeaderState and
 * configurePinnedHeader serve the PinnedHeaderAdapter contract, and onScroll hands the first
 * visible row to PinnedHeaderListViewC. Checkbox clicks set the contact's secured flag and keep a
 * running count; while that count is positive, SecuredContactsActivity's static overlay,
 * unlock-delete and insecure views are switched on.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecureContact;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecuredContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.PinnedHeaderListViewC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SecuredContactAdapter extends BaseAdapter
  implements AbsListView.OnScrollListener, PinnedHeaderAdapter
{
  /**
   * A static field: constructing any SecuredContactAdapter replaces the list that every instance
   * reads.
   */
  public static ArrayList<SecureContact> allItems;
  LayoutInflater inflater;
  /**
   * Moves only through checkbox clicks, up on check and down on uncheck; it starts at zero for
   * each adapter.
   */
  int checkedCount = 0;
  Context context;
  /**
   * Working values for the pinned-header methods, each rewritten before it is read.
   */
  int lastPosition = 0;
  int nextSection = 0;
  /**
   * Header row indexes into allItems; their stored order defines which header follows which.
   */
  ArrayList<Integer> sectionPositions;
  ArrayList<SecureContact> visibleItems;

  public SecuredContactAdapter(Context context, ArrayList<SecureContact> items, ArrayList<Integer> sectionPositions)
  {
    this.context = context;
    allItems = items;
    this.sectionPositions = sectionPositions;
    this.visibleItems = allItems;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * Yields 0 when the list is empty, the position is negative or the position is itself a header.
   * With sectionPositions [0, 3, 8], position 7 steps back to header 3, whose successor is 8, and
   * returns 2 because 7 equals 8 - 1; position 5 returns 1.
   */
  @Override
  public int getPinnedHeaderState(int position) {
    if (getCount() != 0 && position >= 0 && this.sectionPositions.indexOf(Integer.valueOf(position)) == -1) {
      this.lastPosition = getItemIndex(position);
      // The next section is looked up from the header row of this row's section.
      while (this.lastPosition > 0 && this.sectionPositions.indexOf(Integer.valueOf(this.lastPosition)) == -1)
        this.lastPosition -= 1;
      this.nextSection = getNextSectionPosition(this.lastPosition);
      if (this.nextSection != -1) {
        if (position != this.nextSection - 1)
          return 1;
        return 2;
      }
      return 1;
    }
    return 0;
  }

  public Bitmap decodeSampledBitmap(File file)
  {
    // Any IOException here, a missing file included, is logged and turns into a null return
    // instead of an exception.
    try (FileInputStream boundsStream = new FileInputStream(file);
         FileInputStream pixelStream = new FileInputStream(file)) {
      BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
      boundsOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
      // For 500x500 the halved side 250 is under 340, so sampleSize stays 1 and the image decodes
      // at full size.
      int sampleSize = 1;
      // For 1000x800: sampleSize 1 halves to 500x400, both at least 340, so sampleSize becomes 2.
      // Then 250 is under 340, so the image decodes at about 500x400.
      while (boundsOptions.outWidth / sampleSize / 2 >= 340 && boundsOptions.outHeight / sampleSize / 2 >= 340) {
        sampleSize *= 2;
      }
      BitmapFactory.Options pixelOptions = new BitmapFactory.Options();
      pixelOptions.inSampleSize = sampleSize;
      // Reads a fresh stream because the bounds pass has consumed the first.
      return BitmapFactory.decodeStream(pixelStream, null, pixelOptions);
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }return null;
  }

  /**
   * The header shows the uppercase first letter of the name at getItemIndex(position); failures
   * such as an empty name or a non-TextView header are logged and leave the header unchanged. The
   * typeface is created from assets on each call.
   */
  @Override
  public void configurePinnedHeader(View header, int position)
  {
    try {
      TextView localTextView = (TextView)header;
      localTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/NIRMALA_0.TTF"));
      this.lastPosition = getItemIndex(position);
      String initial = allItems.get(this.lastPosition).getName().substring(0, 1);
      initial = initial.toUpperCase(Locale.getDefault());
      localTextView.setText(initial);
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  @Override
  public boolean areAllItemsEnabled()
  {
    // False lets the list check isEnabled row by row.
    return false;
  }

  public int getItemIndex(int position)
  {
    // indexOf finds the first element equal to the contact at position, so the result differs from
    // position only when an earlier contact is equal to it.
    return allItems.indexOf(allItems.get(position));
  }

  public int getNextSectionPosition(int sectionPosition)
  {
    // An unknown sectionPosition gives index -1, so the first stored header comes back; the last
    // header maps to itself, and an empty list makes get throw.
    int index = this.sectionPositions.indexOf(sectionPosition);
    int nextIndex = index + 1;
    return nextIndex < this.sectionPositions.size() ? this.sectionPositions.get(nextIndex) : this.sectionPositions.get(index);
  }

  @Override
  public int getCount() {
    return allItems.size();
  }

  @Override
  public Object getItem(int position) {
    return allItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Built from the contact's hashCode rather than its index.
    return allItems.get(position).hashCode();
  }

  @Override
  public int getItemViewType(int position)
  {
    // 1 marks header rows and 0 contact rows, matching the two types that getViewTypeCount
    // declares.
    int viewType = 0;
    if (this.sectionPositions.contains(Integer.valueOf(position))) {
      viewType = 1;
    }
    return viewType;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder localViewHolder;
    // Views are recycled per type, so a reused view already has this position's layout; photo and
    // checkBox exist only on contact-row holders.
    if (view == null) {
      localViewHolder = new ViewHolder();
      int viewType = getItemViewType(position);
      switch (viewType) {
        case 0:
          view = this.inflater.inflate(R.layout.row_view, null);
          break;
        case 1:
          view = this.inflater.inflate(R.layout.section_row_view, null);
          break;
        default:
          break;
      }

      localViewHolder.title = ((TextView)view.findViewById(R.id.row_title));
      localViewHolder.title.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/NIRMALA_0.TTF"));
      if (viewType == 0) {
        localViewHolder.photo = ((ImageView)view.findViewById(R.id.iv_photo));
        localViewHolder.checkBox = ((CheckBox)view.findViewById(R.id.CheckBox01));
        // The listener is made once per inflated row and finds its contact through the checkbox
        // tag, which every bind replaces.
        localViewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            CheckBox localCheckBox = (CheckBox)v;
            SecureContact localSecureContact = (SecureContact)localCheckBox.getTag();
            localSecureContact.setSecured(localCheckBox.isChecked());
            if (localSecureContact.isSecured())
              SecuredContactAdapter.this.checkedCount = SecuredContactAdapter.this.checkedCount + 1;
            else
              SecuredContactAdapter.this.checkedCount = SecuredContactAdapter.this.checkedCount - 1;
            if (SecuredContactAdapter.this.checkedCount > 0)
            {
              // The add button is hidden while any contact is checked and shown again at zero.
              SecuredContactsActivity.overlayLayout.setVisibility(View.VISIBLE);
              SecuredContactsActivity.unlockDeleteLayout.setVisibility(View.VISIBLE);
              SecuredContactsActivity.insecureButton.setEnabled(true);
              SecuredContactsActivity.addContactButton.setVisibility(View.INVISIBLE);
            }
            else {
              SecuredContactsActivity.overlayLayout.setVisibility(View.INVISIBLE);
              SecuredContactsActivity.unlockDeleteLayout.setVisibility(View.INVISIBLE);
              SecuredContactsActivity.insecureButton.setEnabled(false);
              SecuredContactsActivity.addContactButton.setVisibility(View.VISIBLE);
            }
          }
        });
      }
      view.setTag(localViewHolder);
    }
    else {
      localViewHolder = (ViewHolder)view.getTag();
    }

    int viewType = getItemViewType(position);
    localViewHolder.title.setText(allItems.get(position).getName());
    if (viewType == 0) {
      String picPath = allItems.get(position).getPicPath();
      try
      {
        // Contacts-provider URIs and the app's own default-image resource URI go through the
        // ContentResolver; other strings are opened as files.
        if (picPath.contains("content://com.android.contacts"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(picPath)));
        else if (picPath.equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(picPath)));
        else
          localViewHolder.photo.setImageBitmap(decodeSampledBitmap(new File(picPath)));
      }
      catch (FileNotFoundException localFileNotFoundException) {
        // Reached only from the ContentResolver branches; the row falls back to the bundled
        // default contact drawable.
        localFileNotFoundException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      }
      SecureContact contact = allItems.get(position);
      // setChecked bypasses the OnClickListener, so rebinding never changes checkedCount; the tag
      // then points the next click at this contact.
      localViewHolder.checkBox.setChecked(contact.isSecured());
      localViewHolder.checkBox.setTag(contact);
    }
    return view;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public boolean isEnabled(int position) {
    // A position listed in sectionPositions is a header and cannot be selected.
    return !this.sectionPositions.contains(Integer.valueOf(position));
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    try {
      // Passes firstVisibleItem to configureHeaderView on PinnedHeaderListViewC; any other list
      // type is ignored, and exceptions are printed and swallowed.
      if ((view instanceof PinnedHeaderListViewC))
        ((PinnedHeaderListViewC)view).configureHeaderView(firstVisibleItem);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  /**
   * Holds views found at inflation; header holders fill only title.
   */
  public static class ViewHolder {
    public ImageView photo;
    public TextView title;
    public CheckBox checkBox;
  }
}
