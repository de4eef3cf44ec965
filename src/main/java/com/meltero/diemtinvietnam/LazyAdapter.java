/*
 * Binds a list of string-keyed news maps to list_row views. Each row gets a title, a category or
 * domain label, a relative age, a rank, a 1-based position and a thumbnail. Thumbnails are fetched
 * by an ImageLoader made from the activity's application context. Config.typeLoad is read on each
 * bind to choose the labels. Two helpers give absolute whole-hour and whole-minute gaps between
 * two timestamps in sdf's pattern.
 */
package com.meltero.diemtinvietnam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

  private Activity activity;
  private ArrayList<HashMap<String, String>> data;
  /**
   * Static, so constructing another adapter replaces the inflater used by every instance.
   */
  private static LayoutInflater inflater = null;
  public ImageLoader imageLoader;
  /**
   * Counts getView calls, including rebinds of recycled rows, not distinct rows.
   */
  public int totalNumber = 0;
  public Typeface typefaceTitle, typefaceInfo;
  public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
  /**
   * Formatted once at construction, so it is not updated afterwards.
   */
  public String currentDateandTime = sdf.format(new Date());

  public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d, Context context) {
    activity = a;
    data = d;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    imageLoader = new ImageLoader(activity.getApplicationContext());
    typefaceTitle =
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
    typefaceInfo =
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
  }

  public int getCount() {
    return data.size();
  }

  /**
   * Returns the position itself, not the news map.
   */
  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * Reuses convertView when given, otherwise inflates list_row. Each map needs title, timediff,
   * ranking, image and maindomain, plus catid when typeLoad is 0.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    totalNumber++;
    View vi = convertView;

    if (convertView == null)
      vi = inflater.inflate(R.layout.list_row, null);

    TextView title = (TextView) vi.findViewById(R.id.title); // title
    TextView source = (TextView) vi.findViewById(R.id.source); // source
    TextView date = (TextView) vi.findViewById(R.id.date); // date
    TextView no = (TextView) vi.findViewById(R.id.no); // row number
    TextView ranking = (TextView) vi.findViewById(R.id.ranking); // ranking
    ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb
                                                                          // image
    TextView catname = (TextView) vi.findViewById(R.id.catname); // catname

    HashMap<String, String> news = data.get(position);

    // Setting all values in listview
    title.setTypeface(typefaceTitle);
    source.setTypeface(typefaceInfo);
    date.setTypeface(typefaceInfo);
    catname.setTypeface(typefaceInfo);
    no.setTypeface(typefaceTitle);
    ranking.setTypeface(typefaceTitle);
    title.setText(Html.fromHtml(news.get("title")));
    // The label prefix " | " joins it visually to the source text set just below.
    if (Config.typeLoad == 0)
      catname.setText(" | " + Utils.getCatName(news.get("catid")));
    else
      catname.setText(" | " + news.get("maindomain"));


    // When typeLoad is not 0, source is blanked because catname already shows the domain.
    if (Config.typeLoad == 0)
      source.setText(news.get("maindomain") + " | ");
    else
      source.setText("");


    // timediff is in minutes; a missing or non-numeric value throws NumberFormatException. Integer
    // division sets the bucket: 3 gives 5 minutes, 40 gives 40 minutes, 90 gives 1 hour, 150 gives
    // 2 hours, 3000 gives 50 hours and then 2 days.
    int elapsed = Integer.parseInt(news.get("timediff"));
    String finalString = "";
    if (elapsed <= 5)
      finalString = "5 phút trước";
    else if (elapsed >= 60) // 60phut
    {
      elapsed = elapsed / 60;
      if (elapsed == 1)
        finalString = "1 giờ trước";
      else if (elapsed >= 24) // >=1 day
      {
        elapsed = elapsed / 24;
        if (elapsed == 1)
          finalString = "1 ngày trước";
        else
          finalString = String.valueOf(elapsed) + " ngày trước";
      } else
        finalString = String.valueOf(elapsed) + " giờ trước";
    } else
      finalString = String.valueOf(elapsed) + " phút trước";


    date.setText(finalString);
    // The displayed number is 1-based.
    no.setText(String.valueOf(position + 1));
    ranking.setText(news.get("ranking"));
    imageLoader.DisplayImage(news.get("image"), thumb_image);
    return vi;
  }

  /**
   * Both strings are parsed with sdf; if either fails, diff stays 0 and 0 is returned. Hours are
   * truncated before taking the absolute value, so 10:00 to 12:30 is 9,000,000 ms, which returns
   * 2.
   */
  public int totalHourDiff(String startTime, String endTime) {
    long diff = 0;// in milliseconds
    try {
      Date sTime = sdf.parse(startTime);
      Date eTime = sdf.parse(endTime);
      diff = eTime.getTime() - sTime.getTime();
      Log.e("totalHourDiff:diff=", String.valueOf(diff));
    } catch (Exception e) {

    }
    return Math.abs((int) (diff / (1000 * 3600)));
  }

  /**
   * Same parsing and failure rule as totalHourDiff, counted in minutes; a 90-second gap returns 1.
   */
  public int totalMinuteDiff(String startTime, String endTime) {
    long diff = 0;// in milliseconds
    try {
      Date sTime = sdf.parse(startTime);
      Date eTime = sdf.parse(endTime);
      diff = eTime.getTime() - sTime.getTime();
      Log.e("totalHourDiff:diff=", String.valueOf(diff));
    } catch (Exception e) {

    }
    return Math.abs((int) (diff / (1000 * 60)));
  }
}
