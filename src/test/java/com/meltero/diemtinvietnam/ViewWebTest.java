package com.meltero.diemtinvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ViewWebTest extends NewsServerTest {

  static viewWeb open(Intent intent) throws InterruptedException {
    viewWeb screen = Robolectric.buildActivity(viewWeb.class, intent).setup().get();
    View progress = screen.findViewById(R.id.pB1);
    waitUntil(() -> progress.getVisibility() == View.GONE);
    return screen;
  }

  static Intent article(String link, String id, String hasContent) {
    return new Intent().putExtra("link", link).putExtra("id", id).putExtra("hasContent", hasContent);
  }

  @Test
  public void tappedRowShowsStoredArticle() throws Exception {
    MainActivity activity = start();
    ExpandableListView list = activity.getExpandableListView();
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(viewWeb.class.getName(), started.getComponent().getClassName());
    assertEquals("2", started.getStringExtra("id"));
    assertEquals("1", started.getStringExtra("hasContent"));

    viewWeb screen = open(started);
    WebView web = screen.findViewById(R.id.webview);
    String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
    assertTrue(shown, shown.contains("Đội tuyển bóng đá Việt Nam thắng Thái Lan"));
    assertTrue(shown, shown.contains("Đội tuyển thắng 2-1 nhờ bàn thắng ở phút cuối."));
  }

  @Test
  public void articleWithoutContentLoadsItsLink() throws Exception {
    viewWeb screen = open(article("http://vnexpress.net/tin-7.html", "7", "0"));
    WebView web = screen.findViewById(R.id.webview);
    assertEquals("http://vnexpress.net/tin-7.html", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void menuEnlargesTextSharesLinkAndGoesBack() throws Exception {
    viewWeb screen = open(article("http://vnexpress.net/tin-7.html", "7", "0"));
    WebView web = screen.findViewById(R.id.webview);
    int zoom = web.getSettings().getTextZoom();
    shadowOf(screen).clickMenuItem(R.id.menu_item_increase_font);
    assertTrue(web.getSettings().getTextZoom() > zoom);

    shadowOf(screen).clickMenuItem(R.id.menu_item_share);
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("http://vnexpress.net/tin-7.html", share.getStringExtra(Intent.EXTRA_TEXT));

    shadowOf(screen).clickMenuItem(R.id.menu_item_back);
    assertTrue(screen.isFinishing());
  }
}
