package com.meltero.diemtinvietnam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows list thumbnails: the no_image placeholder at once, then the image downloaded off the UI
 * thread. Each image is kept in a file under the cache directory and in memory.
 */
public class ImageLoader {

  private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
  /** The url each ImageView asks for last; recycled rows ask again for another one. */
  private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
  private File cacheDir;
  private ExecutorService executorService = Executors.newFixedThreadPool(5);
  private Handler handler = new Handler(Looper.getMainLooper());

  public ImageLoader(Context context) {
    cacheDir = new File(context.getCacheDir(), "images");
    cacheDir.mkdirs();
  }

  public void DisplayImage(final String url, final ImageView imageView) {
    imageViews.put(imageView, url);
    Bitmap bitmap = memoryCache.get(url);
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
      return;
    }
    imageView.setImageResource(R.drawable.no_image);
    executorService.submit(new Runnable() {
      public void run() {
        final Bitmap loaded = getBitmap(url);
        if (loaded == null)
          return;
        memoryCache.put(url, loaded);
        handler.post(new Runnable() {
          public void run() {
            if (url.equals(imageViews.get(imageView)))
              imageView.setImageBitmap(loaded);
          }
        });
      }
    });
  }

  /** The file cache first, then the network; null when the image can't be had. */
  private Bitmap getBitmap(String url) {
    File f = new File(cacheDir, String.valueOf(url.hashCode()));
    if (!f.exists()) {
      try {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        InputStream is = conn.getInputStream();
        OutputStream os = new FileOutputStream(f);
        Utils.CopyStream(is, os);
        os.close();
        is.close();
      } catch (Exception ex) {
        f.delete();
        return null;
      }
    }
    // A file that doesn't decode is dropped, so the next call downloads it again.
    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
    if (bitmap == null)
      f.delete();
    return bitmap;
  }
}
