package com.meltero.diemtinvietnam;

/**
 * One entry of the action bar's spinner: its title and icon.
 */
public class SpinnerNavItem {

  private String title;
  private int icon;

  public SpinnerNavItem(String title, int icon) {
    this.title = title;
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public int getIcon() {
    return icon;
  }
}
