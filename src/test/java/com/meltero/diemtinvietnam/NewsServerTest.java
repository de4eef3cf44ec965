package com.meltero.diemtinvietnam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app against the stand-in news server, with helpers to wait for its loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsServerTest {

  static NewsServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    if (server == null) {
      server = new NewsServer();
    }
  }

  @Before
  public void pointAtServer() {
    Config.domain = server.url();
    Config.typeLoad = 0;
    Config.typeView = 0;
    Config.isTablet = false;
  }

  /** Idles the main looper, with short real sleeps, until done holds. */
  static void waitUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
      Thread.sleep(25);
    }
    fail("timed out");
  }

  /** Waits until no progress dialog shows, i.e. every load has ended. */
  static void waitForLoad() throws InterruptedException {
    waitUntil(() -> {
      for (Dialog d : ShadowDialog.getShownDialogs()) {
        if (d instanceof ProgressDialog && d.isShowing()) {
          return false;
        }
      }
      return true;
    });
  }

  static MainActivity start() throws InterruptedException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Spinner position 0 starts the hot news, and its progress dialog shows until they end.
    waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
    waitForLoad();
    return activity;
  }

  /** The text of view id in each group row that the list shows. */
  static List<String> rows(MainActivity activity, int id) {
    ExpandableListAdapter adapter = activity.getExpandableListView().getExpandableListAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      View row = adapter.getGroupView(i, false, null, activity.getExpandableListView());
      rows.add(text(row, id));
    }
    return rows;
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** The titles that the action bar's spinner shows. */
  static List<String> spinner(MainActivity activity) {
    Spinner spinner = find(activity.getWindow().getDecorView());
    SpinnerAdapter adapter = spinner.getAdapter();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      View row = adapter.getDropDownView(i, null, spinner);
      titles.add(text(row, R.id.txtTitle));
    }
    return titles;
  }

  private static Spinner find(View view) {
    if (view instanceof Spinner) {
      return (Spinner) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Spinner found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
