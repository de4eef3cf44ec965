/*
 * Checks the rules the lists rest on, starting a full load only where needed. It covers the
 * thumbnail loader's placeholder and image, how LazyAdapter and MyExpandableAdapter word relative
 * times and sources, and tablet text sizes. It also covers Utils' domain icons, image check and
 * category names, and how the trend, search and domain parsers group or skip entries. newsAged
 * builds rows that differ only in timediff, so any difference in a row's date text comes from the
 * age alone.
 */
package com.meltero.diemtinvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules that the lists rest on. */
public class RulesTest extends NewsServerTest {

  /** One news map for each age in minutes: 5, 30, 60, 150, 1500 and 3000. */
  static ArrayList<HashMap<String, String>> newsAged() {
    ArrayList<HashMap<String, String>> data = new ArrayList<>();
    // The ages cross each unit boundary: under an hour, exactly 60, over two hours, just over one
    // day and just over two days.
    for (String minutes : new String[] {"5", "30", "60", "150", "1500", "3000"}) {
      HashMap<String, String> news = new HashMap<>();
      news.put("title", "Tin");
      // catid 11 is the id that Utils.getCatName maps to Sức Khỏe, as utilsRules asserts.
      news.put("catid", "11");
      news.put("maindomain", "http://dantri.com.vn");
      news.put("timediff", minutes);
      news.put("ranking", "1");
      news.put("image", "");
      news.put("date", "2026-12-15T09:00:00");
      data.add(news);
    }
    return data;
  }

  @Test
  public void thumbnailShowsPlaceholderThenDownloadedImage() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageView view = new ImageView(activity);
    ImageLoader loader = new ImageLoader(activity);
    loader.DisplayImage(server.url() + "/Images/News/1.jpg", view);
    // Right after the call, before the download has run, the view holds the no_image resource.
    assertEquals(R.drawable.no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
    // Checking the width as well tells the downloaded image apart from any bitmap-backed
    // placeholder.
    waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == NewsServer.IMAGE_WIDTH);

    // A second row asking for the same image gets the kept one at once.
    ImageView again = new ImageView(activity);
    loader.DisplayImage(server.url() + "/Images/News/1.jpg", again);
    // There is no wait here: the bitmap comes from the memory cache that the first download
    // filled.
    assertTrue(again.getDrawable() instanceof BitmapDrawable);
  }

  @Test
  public void flatListRowsNumberCategoryAndRelativeTime() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ArrayList<HashMap<String, String>> data = newsAged();
    LazyAdapter adapter = new LazyAdapter(activity, data, activity);
    List<String> times = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      times.add(text(adapter.getView(i, null, null), R.id.date));
    }
    // 60 minutes shows as 1 giờ, 150 as 2 giờ, 1500 as 1 ngày and 3000 as 2 ngày.
    assertEquals(Arrays.asList("5 phút trước", "30 phút trước", "1 giờ trước", "2 giờ trước",
        "1 ngày trước", "2 ngày trước"), times);
    View row = adapter.getView(1, null, null);
    // The number column is the position plus one, so row 1 shows 2.
    assertEquals("2", text(row, R.id.no));
    assertEquals(" | Sức Khỏe", text(row, R.id.catname));
    // With typeLoad 1 the source column shows maindomain instead of the category name;
    // pointAtServer resets typeLoad for later tests.
    Config.typeLoad = 1;
    assertEquals(" | http://dantri.com.vn", text(adapter.getView(1, null, null), R.id.catname));
  }

  @Test
  public void expandableRowsRelativeTime() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ArrayList<HashMap<String, String>> data = newsAged();
    MyExpandableAdapter adapter = new MyExpandableAdapter(data, new ArrayList<Object>(), activity, activity);
    adapter.setInflater(LayoutInflater.from(activity), activity);
    List<String> times = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      times.add(text(adapter.getGroupView(i, false, null, null), R.id.date));
    }
    // The expandable adapter words times its own way: both 1500 and 3000 minutes read hôm qua, and
    // its strings differ in spacing from the flat list's.
    assertEquals(Arrays.asList("5 phút  trước", "30 phút trước", " 1 giờ trước.", "2 giờ trước",
        "hôm qua", "hôm qua"), times);
  }

  /** Tablet rows take the dimens' pixel sizes as they are, not scaled once more as sp. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = "sw600dp-xhdpi")
  public void tabletRowsTakeTabletTextSizes() throws Exception {
    MainActivity activity = start();
    // The sw600dp qualifier makes the app set Config.isTablet when it starts.
    assertTrue(Config.isTablet);
    float title = activity.getResources().getDimension(R.dimen.TableTextSizeTitle);
    float normal = activity.getResources().getDimension(R.dimen.TableTextSizeNormal);
    ExpandableListView list = activity.getExpandableListView();
    View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
    // getDimension already returns pixels, so equal sizes mean the row applied the dimension as
    // pixels.
    assertEquals(title, size(row, R.id.title), 0.01);
    assertEquals(normal, size(row, R.id.date), 0.01);
    HashMap<String, String> related = new HashMap<>();
    related.put("nameRelated", "Tin liên quan");
    related.put("maindomainRelated", "http://dantri.com.vn");
    ArrayList<Object> children = new ArrayList<>();
    // Children come as one list per group; here group 0 has a single related entry.
    children.add(new ArrayList<>(Arrays.asList(related)));
    MyExpandableAdapter adapter = new MyExpandableAdapter(newsAged(), children, activity, activity);
    adapter.setInflater(LayoutInflater.from(activity), activity);
    View child = adapter.getChildView(0, 0, false, null, list);
    assertEquals(title, size(child, R.id.titleRelated), 0.01);
    assertEquals(normal, size(child, R.id.sourceRelated), 0.01);

    // The trend list's group and child rows must follow the same tablet sizes.
    activity.showNewsTrendFromUrl(server.url() + NewsServer.TREND_PATH);
    waitForLoad();
    ExpandableListAdapter trend = list.getExpandableListAdapter();
    assertEquals(title, size(trend.getGroupView(0, false, null, list), R.id.keyword), 0.01);
    assertEquals(normal, size(trend.getChildView(0, 0, false, null, list), R.id.maindomain), 0.01);
  }

  static float size(View row, int id) {
    return ((TextView) row.findViewById(id)).getTextSize();
  }

  @Test
  public void utilsRules() {
    // The first matching key wins: 24h stands before vnexpress.
    assertEquals(Config.domain + "/Images/Icon/24h.jpg", Utils.getDomainImage("http://24h.vnexpress.net"));
    // A domain with no known key falls back to the generic logo.
    assertEquals(Config.domain + "/Images/logo.png", Utils.getDomainImage("http://example.org"));
    assertFalse(Utils.isNotImage("a.JPG"));
    // A bare extension with no name counts as not an image, and the case of the extension does not
    // matter.
    assertTrue(Utils.isNotImage(".jpg"));
    assertTrue(Utils.isNotImage("http://example.org/page"));
    assertEquals("Sức Khỏe", Utils.getCatName("11"));
    // Unmapped ids, negative ones included, give an empty string rather than null.
    assertEquals("", Utils.getCatName("13"));
    assertEquals("", Utils.getCatName("17"));
    assertEquals("", Utils.getCatName("-1"));
  }

  @Test
  public void trendRowsGroupByConsecutiveKeyword() {
    jsonParseTrend parser = new jsonParseTrend("");
    parser.readAndParseJSON("{\"news\":["
        + "{\"keyword\":\"a\",\"title\":\"\",\"name\":\"A1\",\"link\":\"l1\",\"maindomain\":\"d\",\"id\":\"1\",\"hasContent\":\"0\"},"
        + "{\"keyword\":\"a\",\"title\":\"\",\"name\":\"A2\",\"link\":\"l2\",\"maindomain\":\"d\",\"id\":\"2\",\"hasContent\":\"0\"},"
        + "{\"title\":\"no keyword\"},"
        + "{\"keyword\":\"b\",\"title\":\"B\",\"name\":\"B1\",\"link\":\"l3\",\"maindomain\":\"d\",\"id\":\"3\",\"hasContent\":\"1\"},"
        + "{\"keyword\":\"a\",\"title\":\"\",\"name\":\"A3\",\"link\":\"l4\",\"maindomain\":\"d\",\"id\":\"4\",\"hasContent\":\"0\"},"
        // A row that starts a keyword without a link still keeps its group's header and children together.
        + "{\"keyword\":\"c\",\"title\":\"\",\"name\":\"C1\"},"
        + "{\"keyword\":\"c\",\"title\":\"\",\"name\":\"C2\",\"link\":\"l5\",\"maindomain\":\"d\",\"id\":\"5\",\"hasContent\":\"0\"}]}");
    List<String> keywords = new ArrayList<>();
    List<Integer> sizes = new ArrayList<>();
    // The two lists run in step: index i of the child list holds group i's entries.
    for (int i = 0; i < parser.getItemNewsList().size(); i++) {
      keywords.add(parser.getItemNewsList().get(i).get("keyword"));
      sizes.add(((List<?>) parser.getItemNewsListChild().get(i)).size());
    }
    // Only consecutive equal keywords merge, so a second run of a starts a new group, and the
    // entry without a keyword adds no group.
    assertEquals(Arrays.asList("a", "b", "a", "c"), keywords);
    // The last group ends with one empty entry.
    assertEquals(Arrays.asList(2, 1, 1, 3), sizes);
  }

  @Test
  public void parsersSkipEntriesWithoutId() {
    String entry = "\"title\":\"T\",\"image\":\"\",\"link\":\"l\",\"maindomain\":\"d\",\"date\":\"x\","
        + "\"ranking\":\"1\",\"timediff\":\"5\",\"catid\":\"1\",\"hasContent\":\"0\"}";
    // Three entries: one with id null, one with no id and one with id 9; only the last survives in
    // each parser.
    String json = "{\"news\":[{\"id\":null," + entry + ",{" + entry + ",{\"id\":\"9\"," + entry + "]}";
    jsonParseSearch search = new jsonParseSearch("");
    search.readAndParseJSON(json);
    assertEquals(1, search.getItemNewsList().size());
    assertEquals("9", search.getItemNewsList().get(0).get("id"));
    jsonParseDomain domain = new jsonParseDomain("");
    domain.readAndParseJSON(json);
    assertEquals(1, domain.getItemNewsList().size());
    // The domain parser keeps its child list aligned with the one entry it kept.
    assertEquals(1, domain.getItemNewsListChild().size());
  }
}
