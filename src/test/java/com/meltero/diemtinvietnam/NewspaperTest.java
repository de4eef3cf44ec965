/*
 * Tests choosing a newspaper from the action bar's popup: the spinner switches to that paper's
 * categories and the list to its articles. Choosing id 0 brings back the 16 fixed entries and the
 * hot news. The file also checks the alert for a paper with no articles, and the trend list, whose
 * groups are keywords and whose children open viewWeb.
 */
package com.meltero.diemtinvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import java.util.Arrays;
import java.util.Collections;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class NewspaperTest extends NewsServerTest {

  /** Presses the action bar's newspaper button and picks the popup's item id. */
  static void choosePaper(MainActivity activity, int id) throws InterruptedException {
    Menu menu = shadowOf(activity).getOptionsMenu();
    for (int i = 0; i < menu.size(); i++) {
      // The newspaper button is the menu item titled Báo that has an action view; clicking that
      // view opens the popup.
      if (menu.getItem(i).getActionView() != null && "Báo".contentEquals(menu.getItem(i).getTitle())) {
        menu.getItem(i).getActionView().performClick();
      }
    }
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // The popup holds 14 items; the tests pick ids 0, 1 and 13 from it.
    assertEquals(14, popup.getMenu().size());
    MenuItem paper = popup.getMenu().findItem(id);
    // The listener is called directly with the item, as a tap on the popup would, and the load it
    // starts is then awaited.
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(paper);
    waitForLoad();
  }

  @Test
  public void choosingPaperListsItsCategories() throws Exception {
    MainActivity activity = start();
    choosePaper(activity, 1);
    // Paper 1 replaces the fixed spinner with its three categories, and position 0, Xã Hội, loads
    // at once.
    assertEquals(Arrays.asList("Xã Hội", "Thế Giới", "Thể Thao"), spinner(activity));
    assertEquals(Collections.singletonList("Hà Nội mở thêm tuyến buýt điện"), rows(activity, R.id.title));
    assertEquals(Collections.singletonList("2026-12-15T09:00:00"), rows(activity, R.id.date));

    activity.getActionBar().setSelectedNavigationItem(2);
    waitForLoad();
    assertEquals(Collections.singletonList("Đội tuyển bóng đá Việt Nam thắng Thái Lan"),
        rows(activity, R.id.title));
    ExpandableListView list = activity.getExpandableListView();
    // Clicking the first row starts an activity whose link extra is that article's link.
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("http://vnexpress.net/tin-2.html", started.getStringExtra("link"));

    choosePaper(activity, 0);
    assertEquals(16, spinner(activity).size());
    assertEquals(MainActivityTest.HOT_NEWS, rows(activity, R.id.title));
  }

  @Test
  public void paperWithoutArticlesShowsAlert() throws Exception {
    MainActivity activity = start();
    choosePaper(activity, 13);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(alert.isShowing());
    assertEquals(activity.connecMessage, shadowOf(alert).getMessage().toString());
  }

  @Test
  public void trendListGroupsByKeywordAndOpensChild() throws Exception {
    MainActivity activity = start();
    activity.showNewsTrendFromUrl(server.url() + NewsServer.TREND_PATH);
    waitForLoad();
    assertEquals(Arrays.asList("giao thông", "bóng đá", "điện thoại", "bão", "giá vàng"),
        rows(activity, R.id.keyword));
    ExpandableListView list = activity.getExpandableListView();
    assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
    list.expandGroup(1);
    // Child 2 of group 1 is turned into a flat list position, which counts only children of
    // expanded groups, hence expandGroup first.
    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
    list.performItemClick(null, flat, 0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(viewWeb.class.getName(), started.getComponent().getClassName());
    assertEquals("http://thethao247.vn/tin-12.html", started.getStringExtra("link"));
    assertEquals("12", started.getStringExtra("id"));
  }
}
