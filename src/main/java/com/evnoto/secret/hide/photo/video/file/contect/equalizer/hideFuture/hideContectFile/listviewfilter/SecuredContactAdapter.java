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

/**
 * Same structure as ContactAdapter, used for already secured contacts. Checking a row shows the
 * unlock and delete actions.
 */
public class SecuredContactAdapter extends BaseAdapter
  implements AbsListView.OnScrollListener, PinnedHeaderAdapter
{
  /**
   * This field is static and shared by all instances. Each constructor overwrites it, and the last
   * adapter built wins.
   */
  public static ArrayList<SecureContact> allItems;
  LayoutInflater inflater;
  int checkedCount = 0;
  Context context;
  int lastPosition = 0;
  int nextSection = 0;
  ArrayList<Integer> sectionPositions;
  ArrayList<SecureContact> visibleItems;

  public SecuredContactAdapter(Context paramContext, ArrayList<SecureContact> paramArrayList , ArrayList<Integer> paramArrayList1)
  {
    this.context = paramContext;
    allItems = paramArrayList;
    this.sectionPositions = paramArrayList1;
    this.visibleItems = allItems;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  @Override
  public int getPinnedHeaderState(int paramInt) {
    // Returns 0 for an empty list, a negative position or a section row. It returns 2 when the
    // position is just above the next section header, and 1 otherwise.
    if (getCount() != 0 && paramInt >= 0 && this.sectionPositions.indexOf(Integer.valueOf(paramInt)) == -1) {
      this.lastPosition = getItemIndex(paramInt);
      // The next section is looked up from the header row of this row's section.
      while (this.lastPosition > 0 && this.sectionPositions.indexOf(Integer.valueOf(this.lastPosition)) == -1)
        this.lastPosition -= 1;
      this.nextSection = getNextSectionPosition(this.lastPosition);
      if (this.nextSection != -1) {
        if (paramInt != this.nextSection - 1)
          return 1;
        return 2;
      }
      return 1;
    }
    return 0;
  }

  public Bitmap decodeSampledBitmap(File paramFile)
  {
    try (FileInputStream localFileInputStream1 = new FileInputStream(paramFile);
         FileInputStream localFileInputStream2 = new FileInputStream(paramFile)) {
      BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
      // Reads only the dimensions so the sample size can be chosen before decoding pixels.
      localOptions1.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(localFileInputStream1, null, localOptions1);
      int i = 1;
      // For 1000x800: i=1 halves to 500x400, both at least 340, so i becomes 2. Then 250 is under
      // 340, so the image decodes at about 500x400.
      while (localOptions1.outWidth / i / 2 >= 340 && localOptions1.outHeight / i / 2 >= 340) {
        i *= 2;
      }
      BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
      localOptions2.inSampleSize = i;
      // Reads a fresh stream because the bounds pass has consumed the first.
      return BitmapFactory.decodeStream(localFileInputStream2, null, localOptions2);
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }return null;
  }

  @Override
  public void configurePinnedHeader(View paramView, int paramInt)
  {
    try {
      TextView localTextView = (TextView)paramView;
      localTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/NIRMALA_0.TTF"));
      this.lastPosition = getItemIndex(paramInt);
      // Shows the upper-cased first character of the name. An empty name or a bad position is
      // caught below and leaves the header text unchanged.
      String str = ((SecureContact)allItems.get(this.lastPosition)).getName().substring(0, 1);
      str = str.toUpperCase(Locale.getDefault());
      localTextView.setText(str);
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  @Override
  public boolean areAllItemsEnabled()
  {
    // Returning false makes the list check isEnabled per row.
    return false;
  }

  public int getItemIndex(int paramInt)
  {
    SecureContact localSecureContact = (SecureContact)allItems.get(paramInt);
    return allItems.indexOf(localSecureContact);
  }

  public int getNextSectionPosition(int paramInt)
  {
    // An index missing from sectionPositions yields -1, so the result is the first entry. The last
    // section returns itself, and an empty list throws.
    int i = this.sectionPositions.indexOf(paramInt);
    int j = i + 1;
    return ((Integer)(j < this.sectionPositions.size() ? this.sectionPositions.get(j) : this.sectionPositions.get(i)));
  }

  @Override
  public int getCount() {
    return allItems.size();
  }

  @Override
  public Object getItem(int paramInt) {
    return allItems.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt) {
    return ((SecureContact)allItems.get(paramInt)).hashCode();
  }

  @Override
  public int getItemViewType(int paramInt)
  {
    int i = 0;
    // 1 marks a section header row and 0 a contact row. This must agree with getViewTypeCount.
    if (this.sectionPositions.contains(Integer.valueOf(paramInt))) {
      i = 1;
    }
    return i;
  }

  @Override
  public View getView(int paramInt, View view, ViewGroup paramViewGroup) {
    SecureContact localSecureContact = (SecureContact)getItem(paramInt);
    ViewHolder localViewHolder;
    // Views are inflated per type only when none is recycled. The holder is stored in the view tag
    // for reuse.
    if (view == null) {
      localViewHolder = new ViewHolder();
      int i = getItemViewType(paramInt);
      switch (i) {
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
      if (i == 0) {
        localViewHolder.photo = ((ImageView)view.findViewById(R.id.iv_photo));
        localViewHolder.checkBox = ((CheckBox)view.findViewById(R.id.CheckBox01));
        // Added once per inflated contact row. The contact comes from the checkbox tag set during
        // each bind.
        localViewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View paramView) {
            CheckBox localCheckBox = (CheckBox)paramView;
            SecureContact localSecureContact = (SecureContact)localCheckBox.getTag();
            localSecureContact.setSecured(localCheckBox.isChecked());
            // checkedCount moves by one per click and drives the bottom actions.
            if (localSecureContact.isSecured())
              SecuredContactAdapter.this.checkedCount = SecuredContactAdapter.this.checkedCount + 1;
            else
              SecuredContactAdapter.this.checkedCount = SecuredContactAdapter.this.checkedCount - 1;
            if (SecuredContactAdapter.this.checkedCount > 0)
            {
              // 0 is View.VISIBLE and 4 is View.INVISIBLE. The add button is hidden while any
              // contact is checked and shown again at zero.
              SecuredContactsActivity.overlayLayout.setVisibility(0);
              SecuredContactsActivity.unlockDeleteLayout.setVisibility(0);
              SecuredContactsActivity.insecureButton.setEnabled(true);
              SecuredContactsActivity.addContactButton.setVisibility(4);
            }
            else {
              SecuredContactsActivity.overlayLayout.setVisibility(4);
              SecuredContactsActivity.unlockDeleteLayout.setVisibility(4);
              SecuredContactsActivity.insecureButton.setEnabled(false);
              SecuredContactsActivity.addContactButton.setVisibility(0);
            }
          }
        });
      }
      view.setTag(localViewHolder);
    }
    else {
      localViewHolder = (ViewHolder)view.getTag();
    }

    int j = getItemViewType(paramInt);
    localViewHolder.title.setText(((SecureContact)allItems.get(paramInt)).getName());
    if (j == 0) {
      String str = ((SecureContact)allItems.get(paramInt)).getPicPath();
      try
      {
        // Contacts URIs and the fixed resource URI load through the content resolver. Other
        // strings are read as file paths and downsampled to about 340 pixels.
        if (str.contains("content://com.android.contacts"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(str)));
        else if (str.equals("android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact"))
          localViewHolder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(str)));
        else
          localViewHolder.photo.setImageBitmap(decodeSampledBitmap(new File(str)));
      }
      catch (FileNotFoundException localFileNotFoundException) {
        localFileNotFoundException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
        localViewHolder.photo.setImageResource(R.drawable.ic_contact);
      }
      SecureContact localSecureContact1 = (SecureContact)allItems.get(paramInt);
      // Restores the checkbox from the model because recycled rows keep old state.
      localViewHolder.checkBox.setChecked(localSecureContact1.isSecured());
      // onClick reads this tag to find which contact to change.
      localViewHolder.checkBox.setTag(localSecureContact1);
    }
    return view;
  }

  @Override
  public int getViewTypeCount() {
    // Header rows and contact rows are the only two types.
    return 2;
  }

  @Override
  public boolean isEnabled(int paramInt) {
    // Section header rows are disabled.
    return !this.sectionPositions.contains(Integer.valueOf(paramInt));
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    try {
      // Only a PinnedHeaderListViewC gets the first visible position for its header. Exceptions
      // are logged and swallowed.
      if ((paramAbsListView instanceof PinnedHeaderListViewC))
        ((PinnedHeaderListViewC)paramAbsListView).configureHeaderView(paramInt1);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }

  public static class ViewHolder {
    public ImageView photo;
    public TextView title;
    public CheckBox checkBox;
  }
}
