/*
 * Drives MainActivity through Robolectric against the NewsServer set up in NewsServerTest. The
 * tests check what the list and the action bar spinner show after start, after a spinner choice, a
 * search, the home action and a newspaper choice, and how back and an unreachable server are
 * handled. Each test begins with start(), which waits for the first hot news load. Loads end by
 * closing their progress dialog, so every action that starts a load is followed by waitForLoad.
 */
package com.meltero.diemtinvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SearchView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends NewsServerTest {

  /**
   * The titles in the order the list shows them at start, at spinner position 0; NewspaperTest
   * reuses them after going back to all papers.
   */
  static final List<String> HOT_NEWS = Arrays.asList(
      "Đội tuyển bóng đá Việt Nam thắng Thái Lan",
      "Hà Nội mở thêm tuyến buýt điện",
      "Bão lớn đổ bộ Philippines",
      "Bóng đá nữ giành huy chương vàng",
      "Lịch thi đấu bóng đá cuối tuần",
      "Giá vàng tăng phiên thứ ba liên tiếp",
      "Ca sĩ trẻ ra mắt album đầu tay",
      "Học sinh Hà Nội được nghỉ Tết mười ngày",
      "Điện thoại gập giảm giá mạnh",
      "Ăn sáng đúng giờ giúp ổn định đường huyết",
      "Bệnh viện thử nghiệm khám bệnh từ xa",
      "Phim Tết công bố dàn diễn viên");

  /** What spinner position 15, Giải Trí, lists. */
  static final List<String> GIAI_TRI =
      Arrays.asList("Ca sĩ trẻ ra mắt album đầu tay", "Phim Tết công bố dàn diễn viên");

  /** The start: the README's start command runs this test, which prints what the app shows. */
  @Test
  public void startShowsSpinnerAndHotNews() throws Exception {
    MainActivity activity = start();
    List<String> spinner = spinner(activity);
    List<String> titles = rows(activity, R.id.title);
    System.out.println("Spinner: " + spinner);
    List<String> sources = rows(activity, R.id.catname);
    List<String> times = rows(activity, R.id.date);
    // sources and times are read from the same group rows, so index i of each list describes the
    // same row.
    for (int i = 0; i < titles.size(); i++) {
      System.out.println((i + 1) + ". " + titles.get(i) + " | " + sources.get(i) + " | " + times.get(i));
    }
    // The fixed spinner has 16 entries: four feeds, then categories from Xã Hội at 4 to Giải Trí
    // at 15.
    assertEquals(16, spinner.size());
    assertEquals(Arrays.asList("Tin nóng", "Điểm tin ngày", "Đọc nhiều nhất", "Mới nhất", "Xã Hội"),
        spinner.subList(0, 5));
    assertEquals("Giải Trí", spinner.get(15));
    assertEquals(HOT_NEWS, titles);
    assertEquals("vnexpress.net", sources.get(0));
  }

  @Test
  public void spinnerListsFeedsAndCategories() throws Exception {
    MainActivity activity = start();
    activity.getActionBar().setSelectedNavigationItem(1);
    waitForLoad();
    assertEquals(Arrays.asList("Giá vàng tăng phiên thứ ba liên tiếp", "Ca sĩ trẻ ra mắt album đầu tay",
        "Điện thoại gập giảm giá mạnh", "Hà Nội mở thêm tuyến buýt điện",
        "Bệnh viện thử nghiệm khám bệnh từ xa", "Đội tuyển bóng đá Việt Nam thắng Thái Lan",
        "Bóng đá nữ giành huy chương vàng"), rows(activity, R.id.title));
    // Positions 14 and 15 are categories, and each lists only its own articles; every selection
    // starts a load, hence the waitForLoad after it.
    activity.getActionBar().setSelectedNavigationItem(14);
    waitForLoad();
    assertEquals(Arrays.asList("Bệnh viện thử nghiệm khám bệnh từ xa",
        "Ăn sáng đúng giờ giúp ổn định đường huyết"), rows(activity, R.id.title));
    activity.getActionBar().setSelectedNavigationItem(15);
    waitForLoad();
    assertEquals(GIAI_TRI, rows(activity, R.id.title));
  }

  @Test
  public void searchListsMatchingTitles() throws Exception {
    MainActivity activity = start();
    SearchView search = (SearchView) shadowOf(activity).getOptionsMenu()
        .findItem(R.id.action_search).getActionView();
    // Passing true submits the query. The match ignores case, since the expected titles include
    // both Bóng and bóng.
    search.setQuery("bóng đá", true);
    waitForLoad();
    assertEquals(Arrays.asList("Đội tuyển bóng đá Việt Nam thắng Thái Lan",
        "Bóng đá nữ giành huy chương vàng", "Lịch thi đấu bóng đá cuối tuần"),
        rows(activity, R.id.title));
    // A query with no hits must empty the list rather than keep the earlier results.
    search.setQuery("không có tin này", true);
    waitForLoad();
    assertEquals(0, activity.getExpandableListView().getExpandableListAdapter().getGroupCount());
    // No alert came up: the latest alert dialog is the closed progress dialog.
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

    // A search from a newspaper's categories brings back the fixed spinner that its positions mean.
    NewspaperTest.choosePaper(activity, 1);
    search.setQuery("bão", true);
    waitForLoad();
    assertEquals(16, spinner(activity).size());
    assertEquals(Arrays.asList("Bão lớn đổ bộ Philippines"), rows(activity, R.id.title));
    // Selecting 15 after that search must load Giải Trí, showing that positions follow the fixed
    // list again.
    activity.getActionBar().setSelectedNavigationItem(15);
    waitForLoad();
    assertEquals(GIAI_TRI, rows(activity, R.id.title));
  }

  @Test
  public void homeBringsBackFixedSpinnerAndHotNews() throws Exception {
    MainActivity activity = start();
    activity.getActionBar().setSelectedNavigationItem(14);
    waitForLoad();
    // Home, pressed from a category, must bring back both the fixed spinner and the hot news list.
    shadowOf(activity).clickMenuItem(R.id.action_home);
    waitForLoad();
    assertEquals(16, spinner(activity).size());
    assertEquals(HOT_NEWS, rows(activity, R.id.title));
  }

  @Test
  public void backAsksBeforeLeaving() throws Exception {
    MainActivity activity = start();
    activity.onBackPressed();
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Bạn có muốn thoát chương trình?", shadowOf(ask).getMessage().toString());
    // The negative button closes the dialog and leaves the activity running.
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    waitUntil(() -> !ask.isShowing());
    assertFalse(activity.isFinishing());

    activity.onBackPressed();
    AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Có", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    SecurityManager before = System.getSecurityManager();
    // This security manager allows every permission except exit, which it turns into a
    // SecurityException carrying the status, so the test JVM keeps running.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(java.security.Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Idling the main looper runs whatever the button posted; if exit is reached, it surfaces
      // here as the exception.
      shadowOf(android.os.Looper.getMainLooper()).idle();
    } catch (SecurityException exit) {
      assertEquals("exit 0", exit.getMessage());
    } finally {
      System.setSecurityManager(before);
    }
    // The activity must be finishing on both paths, with or without the exit call.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void unreachableServerShowsAlert() throws Exception {
    // Pointing Config.domain at an unknown path makes the first load fail; pointAtServer resets it
    // before the next test.
    Config.domain = server.url() + "/nowhere";
    MainActivity activity = start();
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(alert.isShowing());
    // The alert takes its title and message from the activity's alertMessage and connecMessage
    // fields.
    assertEquals(activity.alertMessage, shadowOf(alert).getTitle().toString());
    assertEquals(activity.connecMessage, shadowOf(alert).getMessage().toString());
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitUntil(() -> !alert.isShowing());
    assertFalse(activity.isFinishing());
  }
}
