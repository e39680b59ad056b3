package dbg;
import android.graphics.*;
import android.os.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() throws Exception {
    File f = new File(Environment.getExternalStorageDirectory(), "x.png");
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("DBG len " + f.length());
    ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    BitmapFactory.Options o = new BitmapFactory.Options(); o.inJustDecodeBounds = true;
    System.out.println("DBG b " + BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, o) + " " + o.outWidth);
    o.inSampleSize = com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo.SampleSizeCalculator.computeSampleSize(o, 480);
    o.inJustDecodeBounds = false; o.inDither = false; o.inPreferredConfig = Bitmap.Config.ARGB_8888;
    System.out.println("DBG c " + BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, o));
  }
}
