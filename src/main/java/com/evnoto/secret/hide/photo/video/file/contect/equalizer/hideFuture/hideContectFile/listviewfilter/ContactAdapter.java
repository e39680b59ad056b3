/*
 * Supplies ListView rows for a flat list of SecureContact entries in which certain positions act
 * as section header rows, and drives a pinned header for those sections. sectionPositions decides
 * each row's kind: getItemViewType, isEnabled and getView consult it, so header rows get the
 * section layout, show only a title and cannot be selected. getPinnedHeaderState and
 * configurePinnedHeader serve the PinnedHeaderAdapter contract, while onScroll forwards the first
 * visible row to PinnedHeaderListViewC. Ticking a row's checkbox flips that contact's secured
 * flag, updates a running count and shows or hides ContactsActivity's static action views.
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
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecureContact;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui.PinnedHeaderListViewC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter
  implements AbsListView.OnScrollListener, PinnedHeaderAdapter
{
  /**
   * Static, so one list is shared by every instance and replaced by each constructor call; header
   * rows are entries of this list as well, and getView shows their name as the header title.
   */
  public static ArrayList<SecureContact> allItems;
  LayoutInflater inflater;
  /**
   * Rises on each check and falls on each uncheck made by clicking a row's checkbox; binding rows
   * never changes it.
   */
  int checkedCount = 0;
  Context context;
  /**
   * Scratch values written by getPinnedHeaderState and configurePinnedHeader; each call overwrites
   * them before reading them.
   */
  int lastPosition = 0;
  int nextSection = 0;
  /**
   * Positions of header rows within allItems; getNextSectionPosition treats the element after a
   * header as the next header, so the order of this list matters.
   */
  ArrayList<Integer> sectionPositions;
  ArrayList<SecureContact> visibleItems;

  public ContactAdapter(Context context, ArrayList<SecureContact> items, ArrayList<Integer> sectionPositions)
  {
    this.context = context;
    allItems = items;
    this.sectionPositions = sectionPositions;
    this.visibleItems = allItems;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * Returns 0 for an empty list, a negative position or a header row. With sectionPositions [0, 5,
   * 9], position 4 walks back to header 0, gets next header 5 and returns 2 as the row just above
   * it; position 3 returns 1; position 12 walks back to 9, whose next section is 9 itself, so it
   * returns 1.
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
    // Both streams open before any decoding, so a missing file fails at once; every IOException is
    // logged and the method returns null, which getView then passes to setImageBitmap.
    try (FileInputStream boundsStream = new FileInputStream(file);
         FileInputStream pixelStream = new FileInputStream(file)) {
      BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
      boundsOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
      // When the halved sides are not both at least 340, sampleSize stays 1: for 600x900 the
      // halved width 300 fails, so the image decodes at full size. When bounds decoding fails,
      // outWidth and outHeight are -1 and the loop never runs.
      int sampleSize = 1;
      // Doubles the sample size while both halved sides stay at least 340. For 2000x1500, size 2
      // gives 500x375, then size 4 gives 250, so sampleSize stays 4 and the result is about 500x375.
      while (boundsOptions.outWidth / sampleSize / 2 >= 340 && boundsOptions.outHeight / sampleSize / 2 >= 340) {
        sampleSize *= 2;
      }
      BitmapFactory.Options pixelOptions = new BitmapFactory.Options();
      pixelOptions.inSampleSize = sampleSize;
      // Reads a second stream because the bounds pass has already read the first one.
      return BitmapFactory.decodeStream(pixelStream, null, pixelOptions);
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }return null;
  }

  /**
   * Shows the uppercased first character of the name at getItemIndex(position). A header that is
   * not a TextView, or an empty name, throws; the exception is logged and the header text stays as
   * it was. The font asset is reloaded on every call.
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

  /**
   * Reports that some rows are disabled; isEnabled names them as the header rows.
   */
  @Override
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  public int getItemIndex(int position)
  {
    // Returns the first index whose element equals this contact. That equals position unless an
    // earlier element is equal to it.
    return allItems.indexOf(allItems.get(position));
  }

  public int getNextSectionPosition(int sectionPosition)
  {
    // A sectionPosition not in sectionPositions gives -1, so the result is the first section position.
    // The last section returns itself, and an empty sectionPositions throws.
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
    // Derives the ID from the contact's hashCode, so it follows the object rather than its
    // position.
    return allItems.get(position).hashCode();
  }

  @Override
  public int getItemViewType(int position)
  {
    // Header rows are type 1 and contact rows type 0; both must stay below getViewTypeCount so
    // recycled views match their layout.
    int viewType = 0;
    if (this.sectionPositions.contains(Integer.valueOf(position))) {
      viewType = 1;
    }
    return viewType;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder localViewHolder;
    // Recycling is keyed by view type, so a reused view has the layout of this position's type:
    // photo and checkBox are set whenever viewType is 0 and stay null on header views.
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
        // One listener per inflated row; it reads the contact from the checkbox tag, which each
        // bind resets, so a recycled row acts on the contact it currently shows.
        localViewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            CheckBox localCheckBox = (CheckBox)v;
            SecureContact localSecureContact = (SecureContact)localCheckBox.getTag();
            localSecureContact.setSecured(localCheckBox.isChecked());
            if (localSecureContact.isSecured())
              ContactAdapter.this.checkedCount = ContactAdapter.this.checkedCount + 1;
            else
              ContactAdapter.this.checkedCount = ContactAdapter.this.checkedCount - 1;
            if (ContactAdapter.this.checkedCount > 0)
            {
              // The action bar is visible only while at least one contact is checked.
              ContactsActivity.bottomLayout.setVisibility(View.VISIBLE);
              ContactsActivity.lockDeleteLayout.setVisibility(View.VISIBLE);
              ContactsActivity.secureButton.setEnabled(true);
            }
            else {
              ContactsActivity.bottomLayout.setVisibility(View.INVISIBLE);
              ContactsActivity.lockDeleteLayout.setVisibility(View.INVISIBLE);
              ContactsActivity.secureButton.setEnabled(false);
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
        // Contacts-provider URIs and the app's default drawable URI load through the
        // ContentResolver; any other value is read as a file path.
        if (picPath.contains("content://com.android.contacts"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(picPath)));
        else if (picPath.equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(picPath)));
        else
          localViewHolder.photo.setImageBitmap(decodeSampledBitmap(new File(picPath)));
      }
      catch (FileNotFoundException localFileNotFoundException) {
        // Only the ContentResolver branches reach these handlers, since decodeSampledBitmap
        // catches its own errors; both handlers fall back to the bundled contact drawable.
        localFileNotFoundException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      }
      SecureContact contact = allItems.get(position);
      // setChecked does not fire the OnClickListener, so restoring the state leaves checkedCount
      // alone; the tag is updated so that the next click targets this row's contact.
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
    // Header rows, found by their positions, cannot be selected; every other row can.
    return !this.sectionPositions.contains(Integer.valueOf(position));
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    try {
      // Only PinnedHeaderListViewC receives the first visible position through
      // configureHeaderView; other list types are ignored, and exceptions are logged rather than
      // thrown.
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
   * Caches child views found at inflation so that binding skips findViewById; header views fill
   * only title.
   */
  public static class ViewHolder {
    public ImageView photo;
    public TextView title;
    public CheckBox checkBox;
  }
}
