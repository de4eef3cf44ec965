/*
 * Fills a spinner from a list of SpinnerNavItem entries, building each row from the
 * list_item_title_navigation layout and setting the entry's icon and title on it. getDropDownView
 * hands off to getView, so the closed spinner and its drop-down rows look the same. A recycled
 * convertView is filled again instead of being inflated anew.
 */
package com.meltero.diemtinvietnam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The action bar spinner's adapter: each row shows its item's icon and title, both in the bar and
 * in the drop-down.
 */
public class TitleNavigationAdapter extends BaseAdapter {

  private Context context;
  /**
   * The caller's list is kept by reference, so later changes to it show on the next getCount or
   * getView.
   */
  private ArrayList<SpinnerNavItem> spinnerNavItem;

  public TitleNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem) {
    this.context = context;
    this.spinnerNavItem = spinnerNavItem;
  }

  @Override
  public int getCount() {
    return spinnerNavItem.size();
  }

  @Override
  public Object getItem(int index) {
    return spinnerNavItem.get(index);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it is unique only within the current list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_item_title_navigation, null);
    }
    ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
    TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
    imgIcon.setImageResource(spinnerNavItem.get(position).getIcon());
    txtTitle.setText(spinnerNavItem.get(position).getTitle());
    return convertView;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getView(position, convertView, parent);
  }
}
