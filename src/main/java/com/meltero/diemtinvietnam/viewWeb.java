/*
 * Opens one article from the intent extras link, id and hasContent, and shows a progress bar while
 * a background task asks Config.domain's getDetailNews for the article's detail. If the task
 * yields a map, its title and fullContent are shown as HTML. If it yields null, the WebView loads
 * the link itself; that happens when there is no stored content, the wait runs out, the thread is
 * interrupted or the result is empty. The options menu enlarges the text, shares the link or
 * closes the screen.
 */
package com.meltero.diemtinvietnam;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.HashMap;

/**
 * Shows one article. Its stored text when hasContent is "1" and the detail arrives, otherwise the
 * article's link.
 */
public class viewWeb extends Activity {
	private WebView webView;
	private ProgressBar pB1;
	private String link;
	private String idNews;
	private String hasContent;
	/**
	 * The longest wait for the parse, in milliseconds; it is polled in 100 ms steps, so 15000
	 * allows up to 150 sleeps.
	 */
	public int maxDelay=15000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_detail);
		webView = (WebView) findViewById(R.id.webview);
		pB1 = (ProgressBar) findViewById(R.id.pB1);
		// Links stay inside this WebView.
		webView.setWebViewClient(new MyAppWebViewClient());
		link = getIntent().getStringExtra("link");
		idNews = getIntent().getStringExtra("id");
		hasContent = getIntent().getStringExtra("hasContent");
		pB1.setVisibility(View.VISIBLE);
		new showDetailTask().execute(Config.domain+"/Home/getDetailNews?id="+idNews);
	}

	private class showDetailTask extends AsyncTask<String, Void, HashMap<String, String>>  {

		@Override
		protected HashMap<String, String> doInBackground(String... urls) {
			if(!"1".equals(hasContent))
				return null;
			jsonParseDetail jsonPDetail = new jsonParseDetail(urls[0]);
			jsonPDetail.fetchJSON();
			// fetchJSON parses on its own thread; parsingComplete turns false once it is done.
			for(int waited=0; jsonPDetail.parsingComplete && waited<maxDelay; waited+=100){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return null;
				}
			}
			// If parsingComplete is still true here, the wait ran out before the parse ended, so
			// the page falls back to the link.
			if(jsonPDetail.parsingComplete || jsonPDetail.getItemNewsList().isEmpty())
				return null;
			return jsonPDetail.getItemNewsList().get(0);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> news) {
			if(news == null){
				webView.loadUrl(link);
			}else{
				// With the link as the base URL, relative image and anchor paths in fullContent
				// resolve against the article's site.
				webView.loadDataWithBaseURL(link, "<h3>"+news.get("title")+"</h3>"+news.get("fullContent"),
						"text/html", "UTF-8", null);
			}
			pB1.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_increase_font:
				// Each press adds 10 to the zoom percent, so 100 becomes 110.
				webView.getSettings().setTextZoom(webView.getSettings().getTextZoom()+10);
				return true;
			case R.id.menu_item_share:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, link);
				startActivity(Intent.createChooser(share, getString(R.string.view_web)));
				return true;
			case R.id.menu_item_back:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
