/*
 * Feeds an expandable news list. Group rows bind a map from parentItems into list_row, and child
 * rows bind related-story maps from the list at the same index of childItems into list_row_child.
 * Both kinds fall back to Utils.getDomainImage when the image key is missing or blank, and they
 * load thumbnails through one ImageLoader. Config.isTablet, typeLoad and typeView are read on
 * every bind to set sizes and visible fields. setInflater must run before the list requests any
 * view, because inflater is assigned only there.
 */
package com.meltero.diemtinvietnam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups are news items from parentItems. childItems holds, at the same index, each group's list of
 * related-item maps.
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {

  private static final int[] EMPTY_STATE_SET = {};
  private static final int[] GROUP_EXPANDED_STATE_SET =
      {android.R.attr.state_expanded};
  /**
   * Indexed by isExpanded (0 collapsed, 1 expanded) to set the indicator drawable's state.
   */
  private static final int[][] GROUP_STATE_SETS = {EMPTY_STATE_SET, // 0
      GROUP_EXPANDED_STATE_SET // 1
  };

  private LayoutInflater inflater;
  private ArrayList<HashMap<String, String>> parentItems;
  private ArrayList<Object> childItems;
  /**
   * Reassigned by both getChildView and getChildrenCount before each use.
   */
  private ArrayList<HashMap<String, String>> child;
  private HashMap<String, String> parentNews;
  public ImageLoader imageLoader;
  public Context context;
  public Typeface typefaceTitle;
  public Typeface typefaceInfo;
  private Activity activity;

  public MyExpandableAdapter(ArrayList<HashMap<String, String>> parents,
      ArrayList<Object> children, Activity activity, Context context) {
    this.parentItems = parents;
    this.childItems = children;
    this.context = context;
    this.activity = activity;
    imageLoader = new ImageLoader(this.activity.getApplicationContext());
    typefaceTitle =
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    typefaceInfo =
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
  }

  /**
   * Replaces the activity passed to the constructor; imageLoader keeps the context it was built
   * with.
   */
  public void setInflater(LayoutInflater inflater, Activity activity) {
    this.inflater = inflater;
    this.activity = activity;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    // Unchecked cast: each childItems element must be an ArrayList of maps, or a
    // ClassCastException follows.
    child = (ArrayList<HashMap<String, String>>) childItems.get(groupPosition);
    TextView sourceRelated;
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.list_row_child, null);
    }

    HashMap<String, String> news = child.get(childPosition);

    TextView titleRelated = (TextView) view.findViewById(R.id.titleRelated);
    titleRelated.setText(Html.fromHtml(news.get("nameRelated")));
    sourceRelated = (TextView) view.findViewById(R.id.sourceRelated);
    sourceRelated.setText(Utils.smoothDomain(news.get("maindomainRelated")));
    ImageView thumb_image = (ImageView) view.findViewById(R.id.list_image_related);

    // Tablet text sizes are read as pixel dimensions, and the thumbnail is set to 120 by 120 px.
    if (Config.isTablet) {
      titleRelated.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
          R.dimen.TableTextSizeTitle));
      sourceRelated.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
          R.dimen.TableTextSizeNormal));
      thumb_image.getLayoutParams().height = 120;
      thumb_image.getLayoutParams().width = 120;
    }

    String image;
    // trim on a missing imageRelated throws, and the catch sends that case to the same
    // domain-image fallback as a blank value.
    try {
      image = news.get("imageRelated").trim();
      if (image.isEmpty() || image.equals("") || image.equals(null)) {
        image = Utils.getDomainImage(news.get("maindomainRelated"));
      }
    } catch (Exception e) {
      image = Utils.getDomainImage(news.get("maindomainRelated"));
    }
    imageLoader.DisplayImage(image, thumb_image);

    return view;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    TextView source;
    TextView date;
    TextView catname;
    ImageView thumb_image;
    TextView no;
    TextView ranking;

    View vi = convertView;
    if (convertView == null)
      vi = inflater.inflate(R.layout.list_row, null);

    // The indicator view is optional. It is hidden when getChildrenCount reports 0, otherwise its
    // drawable state is switched between collapsed and expanded.
    View ind = vi.findViewById(R.id.explist_indicator);
    if (ind != null) {
      ImageView indicator = (ImageView) ind;
      if (getChildrenCount(groupPosition) <= 0) {
        indicator.setVisibility(View.INVISIBLE);
      } else {
        indicator.setVisibility(View.VISIBLE);
        int stateSetIndex = (isExpanded ? 1 : 0);
        Drawable drawable = indicator.getDrawable();
        drawable.setState(GROUP_STATE_SETS[stateSetIndex]);
      }
    }
    TextView title = (TextView) vi.findViewById(R.id.title); // title
    source = (TextView) vi.findViewById(R.id.source); // source
    date = (TextView) vi.findViewById(R.id.date); // date
    no = (TextView) vi.findViewById(R.id.no); // row number
    ranking = (TextView) vi.findViewById(R.id.ranking); // ranking
    thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb image
    catname = (TextView) vi.findViewById(R.id.catname); // catname

    // These fields are hidden in group rows but are still bound below.
    no.setVisibility(View.GONE);
    ranking.setVisibility(View.GONE);
    source.setVisibility(View.GONE);

    if (Config.isTablet) {
      title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
          R.dimen.TableTextSizeTitle));
      source
          .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeNormal));
      date.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeNormal));
      no.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeNormal));
      ranking.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
          .getDimension(R.dimen.TableTextSizeNormal));
      catname.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
          R.dimen.TableTextSizeNormal));

      thumb_image.getLayoutParams().height = 160;
      thumb_image.getLayoutParams().width = 240;
    }

    HashMap<String, String> news = parentItems.get(groupPosition);

    title.setTypeface(typefaceTitle);
    source.setTypeface(typefaceInfo);
    date.setTypeface(typefaceInfo);
    catname.setTypeface(typefaceInfo);
    no.setTypeface(typefaceTitle);
    ranking.setTypeface(typefaceTitle);

    title.setText(Html.fromHtml(news.get("title")));
    catname.setText(Utils.smoothDomain(news.get("maindomain")));

    if (Config.typeLoad == 0)
      source
          .setText(Utils.smoothDomain(news.get("maindomain")) + " | ");
    else
      source.setText("");
    // typeView 1 clears source whatever typeLoad chose.
    if (Config.typeView == 1)
      source.setText("");

    // Same minute buckets as the flat list, except that 1440 minutes or more, such as 1500 giving
    // 25 hours, shows the single "hôm qua" label.
    int elapsed = Integer.parseInt(news.get("timediff"));
    String finalString = "";
    if (elapsed <= 5)
      finalString = "5 phút  trước";
    else if (elapsed >= 60) // 60phut
    {
      elapsed = elapsed / 60;
      if (elapsed == 1)
        finalString = " 1 giờ trước.";
      else if (elapsed >= 24) // >=1 day
      {
        elapsed = elapsed / 24;
        finalString = "hôm qua";
      } else
        finalString = String.valueOf(elapsed) + " giờ trước";
    } else
      finalString = String.valueOf(elapsed) + " phút trước";

    date.setText(finalString);
    // typeView 1 shows the raw date value instead of the relative age and blanks rank and
    // position.
    if (Config.typeView == 1)
      date.setText(news.get("date"));
    no.setText(String.valueOf(groupPosition + 1));
    ranking.setText(news.get("ranking"));

    if (Config.typeView == 1) {
      ranking.setText("");
      no.setText("");
    }

    String image;
    try {
      image = news.get("image").trim();
      if (image.isEmpty() || image.equals("") || image.equals(null)) {
        image = Utils.getDomainImage(news.get("maindomain"));
      }
    } catch (Exception e) {
      image = Utils.getDomainImage(news.get("maindomain"));
    }
    imageLoader.DisplayImage(image, thumb_image);

    return vi;
  }


  /**
   * Returns no child object; the views read childItems directly instead.
   */
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  /**
   * Returns 0 when the group index is out of range, the element is not a list of maps, the list is
   * empty, the first map is empty, or its nameRelated is missing or blank. For example, a group
   * whose first map has nameRelated set to an empty string reports 0 even if later maps are
   * filled. Otherwise it returns the full list size.
   */
  @Override
  public int getChildrenCount(int groupPosition) {
    int count = 0;
    try {
      child = (ArrayList<HashMap<String, String>>) childItems.get(groupPosition);
      if (!child.get(0).isEmpty() && !child.get(0).get("nameRelated").equals(""))
        count = child.size();

    } catch (Exception e) {

    }
    return count;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return null;
  }

  @Override
  public int getGroupCount() {
    return parentItems.size();
  }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    super.onGroupCollapsed(groupPosition);
  }

  @Override
  public void onGroupExpanded(int groupPosition) {
    super.onGroupExpanded(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    // All groups share id 0, which fits with hasStableIds returning false.
    return 0;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  /**
   * Children are selectable, so child click listeners receive the clicks.
   */
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

}
