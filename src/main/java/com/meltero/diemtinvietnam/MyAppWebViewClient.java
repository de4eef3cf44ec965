/*
 * Returning false lets the WebView load each requested URL itself.
 */
package com.meltero.diemtinvietnam;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient {
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return false; 
  }
}
