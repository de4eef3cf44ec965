/*
 * Main screen of a news reader that fetches JSON feeds from Config.domain and shows them as an
 * expandable list of articles. Picking an item in the action-bar drop-down, the source popup, the
 * home button or a search starts a load. Each load shows the shared progress dialog, starts a
 * timer thread that advances it, and runs an AsyncTask that fills one of the jsonParse* fields;
 * its onPostExecute stops the timer and either shows a failure dialog or calls a display method
 * that builds the list adapter. Config.typeView selects the mode: 0 uses a fixed drop-down of
 * feeds and categories, any other value uses the chosen source's own categories. Tapping an
 * article opens viewWeb with its link, id and hasContent extras.
 */
package com.meltero.diemtinvietnam;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ExpandableListActivity implements ActionBar.OnNavigationListener {
	/**
	 * Keys for reading the HashMap rows the parser classes return; the KEY_*RELATED keys read
	 * child rows that describe a related article of a group.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_DATE = "date";
	static final String KEY_IMAGE = "image";
	static final String KEY_SOURCE = "maindomain";
	static final String KEY_LINK = "link";
	static final String KEY_CATID = "catid";
	static final String KEY_TIMEDIFF = "timediff";
	static final String KEY_RANKING ="ranking";
	static final String KEY_HASCONTENT = "hasContent";
	static final String KEY_IDRELATED = "idRelated";
	static final String KEY_NAMERELATED = "nameRelated";
	static final String KEY_IMAGERELATED = "imageRelated";
	static final String KEY_LINKRELATED = "linkRelated";
	static final String KEY_HASCONTENTRELATED = "hasContentRelated";
	static final String KEY_SOURCERELATED = "maindomainRelated";	
	ListView list;
	LazyAdapter adapter;
	/**
	 * Last drop-down position that was loaded, so a repeated selection of the same position is
	 * ignored. Starting at -1 means the first selection always loads. Setting it to 0 before
	 * rebuilding the drop-down makes the position-0 callback that follows do nothing.
	 */
	private int currentMenu=-1;
	private ActionBar actionBar;
	private ArrayList<SpinnerNavItem> navSpinner;
	private TitleNavigationAdapter adapterNavi;
	private MenuItem menuItem;
	/**
	 * Parser for the general feed path; showNewsFromUrlTask fills it, and displayNewsContent and
	 * checkCondition read it.
	 */
	private jsonParseSearch jsonP;
	private jsonParseCategory  jsonPCategory;
	private jsonParseDomain  jsonPDomain;
	/**
	 * Parser for showNewsSearchFromUrlTask, read by displayNewsSearchContent.
	 */
	private jsonParseSearch jsonPSearch;
	private jsonParseTrend jsonPTrend;
	private Boolean loading=true;
	/**
	 * Group rows of the list on screen. Every display method replaces it, and the click and expand
	 * listeners index it by groupPosition, so it must stay in step with the adapter.
	 */
	public ArrayList<HashMap<String, String>> itemNewsList ;
	public ArrayList<HashMap<String, String>> itemNewsListCategory ;
	
	/**
	 * One entry per group, each an ArrayList of HashMap child rows. The general and search paths
	 * set it to an empty list, so their groups have no children.
	 */
	public ArrayList<Object> itemNewsListChild ;
	MyExpandableAdapter myExAdapter;
	TrendAdapter  adapterTrend;
	ExpandableListView expandableList;
	/**
	 * Timer thread of the most recent load. Each show* method replaces it, and onPostExecute
	 * interrupts whichever thread is stored here at that time.
	 */
	private Thread tPr;
	private ProgressDialog dialog;
	private Handler progressBarHandler = new Handler();
	/**
	 * Progress value shared by the timer thread and the runnables it posts. A load resets it to 0,
	 * and -1 tells the timer loop to stop.
	 */
	private int progressBarStatus = 0;
	private Context context;
	private Thread thread;
	/**
	 * Twelve category labels appended after the four fixed feeds, so they take drop-down positions
	 * 4 to 15.
	 */
	public String[] allMenuItem =new String[] {"Xã Hội", "Thế Giới", "Kinh Tế",
			"Văn Hóa", "Thể Thao", "Pháp Luật", "Khoa Học", "Công Nghệ","Ô Tô - Xe Máy","Giáo Dục","Sức Khỏe", "Giải Trí"};
	
	public String urlGetDetailNews=Config.domain+"/Home/getDetailNews?id=";
	/**
	 * Timeout in milliseconds; checkNetworkStatus overwrites the starting 120000 with 8000 or
	 * 15000.
	 */
	public int maxDelay=120000;
	public long oldTime = 0;
	private AlertDialog alertDialog;
	public boolean isSearching=false;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Title of the failure dialog that every task shows when its result is "0"; connecMessage is
	 * the body.
	 */
	public String alertMessage="Không kết nối được, một trong các nguyên nhân sau:" ;
	public String connecMessage="-Kiểm tra lại đường truyền Internet.\r\n" +
			"-Menu này chưa có nội dung, bạn chọn menu khác.\r\n"+
			"-Website đang bảo trì.";	
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=context;
		// The R.bool.isTablet resource can differ by resource qualifier, and its value is copied
		// into the static Config.isTablet for other classes to read.
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		if(isTablet){
			Config.isTablet=true;
		}else{
			Config.isTablet=false;
		}
		Log.e("isTabletisTabletisTabletisTabletisTabletisTablet", String.valueOf(Config.isTablet));
			
		// One dialog is created here and reused by every load, so its style, max and progress are
		// set again before each show.
		dialog = new ProgressDialog(MainActivity.this);
		Log.e("onCreateonCreateonCreateonCreateonCreateonCreate","onCreateonCreateonCreateonCreateonCreate");
		isSearching=false;
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// List navigation turns the action bar into a drop-down. loadAllCategory then installs its
		// adapter with this activity as listener, and because currentMenu is -1 the first
		// selection callback loads the position-0 feed.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		loadAllCategory();
		actionBar.setBackgroundDrawable((getResources().getDrawable(R.drawable.bg)));
		currentMenu=-1;
		
	}
	/**
	 * Builds the fixed-mode drop-down of 4 feeds plus 12 categories, 16 entries in all. Their
	 * positions 0 to 15 must match the switch in onNavigationItemSelected. Installing a new
	 * adapter can fire a selection callback for position 0.
	 */
	public void loadAllCategory(){
		navSpinner = new ArrayList<SpinnerNavItem>();
		navSpinner.add(new SpinnerNavItem("Tin nóng", R.drawable.category));
		navSpinner.add(new SpinnerNavItem("Điểm tin ngày", R.drawable.category));
		navSpinner.add(new SpinnerNavItem("Đọc nhiều nhất", R.drawable.category));
		navSpinner.add(new SpinnerNavItem("Mới nhất", R.drawable.category));
		for(int i=0;i<allMenuItem.length;i++)
			navSpinner.add(new SpinnerNavItem(allMenuItem[i], R.drawable.category));

		adapterNavi = new TitleNavigationAdapter(getBaseContext(), navSpinner);
		actionBar.setListNavigationCallbacks(adapterNavi, this);
	}
	/**
	 * Precondition: showCategoryFromDomainTask has filled jsonPCategory. Each row's "catname"
	 * becomes one entry, and a selected position is later sent as indexCat, so entry order must
	 * match the server's category order.
	 */
	public void loadMenuCategory(){
		
		navSpinner = new ArrayList<SpinnerNavItem>();		
		itemNewsListCategory=jsonPCategory.getItemNewsListCategory();
		for(int i=0;i<itemNewsListCategory.size();i++)
			navSpinner.add(new SpinnerNavItem(itemNewsListCategory.get(i).get("catname"), R.drawable.category));
		adapterNavi = new TitleNavigationAdapter(getBaseContext(), navSpinner);
		actionBar.setListNavigationCallbacks(adapterNavi, this);
	}
	public void checkNetworkStatus(){
		// Picks maxDelay from which network type is available: wifi gives 8000, mobile only gives
		// 15000, and neither falls back to 8000.
		ConnectivityManager connMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.isAvailable()) {
			maxDelay=8000;  // wifi is enabled
		}else if(mobile.isAvailable()){
			maxDelay=15000;
		}else{
			maxDelay=8000;
		}
	}


	/**
	 * Shows a dialog that cannot be cancelled with back or an outside touch. Its single button has
	 * an empty handler, and the button alone closes the dialog. The dialog is kept in alertDialog,
	 * the same field onBackPressed uses.
	 */
	public void showExtProgram(String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(title)
			.setCancelable(false)
			.setPositiveButton("Thoát",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
					}})
		;
			
		alertDialog=builder.create();
		alertDialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);

		// Associate searchable configuration with the SearchView
		
		SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The search action's view is configured from the activity's searchable info, and submit
		// is handled here instead of launching a search intent.
		SearchView searchView =(SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		    @Override
		    public boolean onQueryTextSubmit(String query) {
		    	// isSearching blocks a second submit while a load is running; the task's
		    	// onPostExecute clears it.
		    	if(isSearching==false){
			    	isSearching=true;
			    	try{
			    		// Encodes the query as UTF-8 for the keyword parameter. If encoding
			    		// throws, the raw query is sent.
			    		query = URLEncoder.encode(query, "UTF-8");
			    	}catch(Exception ex){}

			    	// Search results go through the general news path with the fixed-spinner view
			    	// type. Coming from a source's categories, the fixed spinner is rebuilt as home does;
			    	// currentMenu=0 keeps its position 0 selection from replacing the results.
			    	Config.typeLoad=0;
			    	if(Config.typeView!=0){
			    		currentMenu=0;
			    		loadAllCategory();
			    	}
			    	Config.typeView=0;
			    	showNewsFromUrl(Config.domain+"/Title/searchMobileApp?keyword="+query);
			    		
		    	}
		    	// Returning true marks the submit as handled, so SearchView does not run its
		    	// default action.
		    	return true;
		    }
		    

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves text changes to SearchView's default handling; nothing is
				// fetched while typing.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * When jsonP reports that parsing is not complete, stops the timer thread, marks progress -1
	 * and closes the dialog, and clears loading.
	 */
	public void checkCondition(){
		
		if(!jsonP.parsingComplete){
			loading=false;
			tPr.interrupt();
			progressBarStatus = -1;
			dialog.dismiss();
			
		}
	}
	/**
	 * Shows search results from jsonPSearch as groups with an empty child list. The activity
	 * itself stays the child click listener.
	 */
	public void displayNewsSearchContent(){		
		Log.e("displayNewsContent","ok1");
		itemNewsList = jsonPSearch.getItemNewsList();
		Log.e("displayNewsContent","ok2"+itemNewsList.size());
		itemNewsListChild = new ArrayList<Object>();
		Log.e("displayNewsContent","ok3"+itemNewsListChild.size());
		expandableList = getExpandableListView();
		Log.e("displayNewsContent","ok4");
		Log.e("displayNewsContent","ok41");

		expandableList.setGroupIndicator(null);
		Log.e("displayNewsContent","ok42");

		expandableList.setClickable(true);
		Log.e("displayNewsContent","ok5");
		
		// The adapter reads itemNewsList and itemNewsListChild directly, so the later listeners
		// and the adapter see the same lists.
		myExAdapter = new MyExpandableAdapter(itemNewsList,itemNewsListChild, this,getBaseContext());	
		Log.e("displayNewsContent","ok6");
		myExAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this); 
		expandableList.setAdapter(myExAdapter);
		expandableList.setOnChildClickListener(this);
		Log.e("displayNewsContent","ok7");
		
		// On expand, opens the group's own article in viewWeb when its first child row is empty or
		// has an empty related link.
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    public void onGroupExpand(final int groupPosition) {
				String link;
				ArrayList<HashMap<String, String>> child = (ArrayList<HashMap<String, String>>) itemNewsListChild.get(groupPosition);
				HashMap<String, String> newsChild = child.get(0); 
				Log.e("setOnGroupExpandListener","22222222222222");
	    		if(newsChild.isEmpty() ||  newsChild.get(KEY_LINKRELATED).isEmpty())
	    		{
					newsChild = itemNewsList.get(groupPosition);
					link=String.valueOf(newsChild.get(KEY_LINK));
					String idNews=String.valueOf(newsChild.get(KEY_ID));	
					String hasContent=String.valueOf(newsChild.get(KEY_HASCONTENT));	
					Log.e("setOnGroupExpandListener",link);
					Intent vi=new Intent(MainActivity.this,viewWeb.class);
					vi.putExtra("link", link);
					vi.putExtra("id", idNews);
					vi.putExtra("hasContent", hasContent);
					startActivity(vi);
	    		}
		    }
		});
		
	}

	/**
	 * Shows a source's category content: jsonPDomain provides both groups and per-group child rows
	 * of related articles.
	 */
	public void displayDomainNewsContent(){		
		Log.e("displayNewsContent","ok1");
		itemNewsList = jsonPDomain.getItemNewsList();
		itemNewsListChild = jsonPDomain.getItemNewsListChild();
		expandableList = getExpandableListView();
		
		// Grey divider 10 pixels high, padding and background; displayNewsContent uses the same
		// look.
		GradientDrawable gr = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, 
				new int[] {0xCECECECE,0xCECECECE,0xCECECECE});
		expandableList.setDivider(gr);
		expandableList.setDividerHeight(10);
		expandableList.setPadding(10, 10, 10, 10);
		expandableList.setBackgroundColor(0xCECECECE);

		expandableList.setGroupIndicator(null);
		expandableList.setClickable(true);
		
		// When the parser returned no group list, no new adapter is set and the previous list
		// stays on screen.
		if(itemNewsList!=null){
			myExAdapter = new MyExpandableAdapter(itemNewsList,itemNewsListChild, this,getBaseContext());	
			myExAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this); 
			expandableList.setAdapter(myExAdapter);
			expandableList.setOnChildClickListener(this);
			
			// This listener replaces the activity set as child listener just above, so child taps
			// end up here.
			expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					String link;
					ArrayList<HashMap<String, String>> child=(ArrayList<HashMap<String, String>>) itemNewsListChild.get(groupPosition);
					HashMap<String, String> news=child.get(childPosition);
					// Opens the related article only when the row is not empty and has a related
					// name. It returns true in every case, so the tap counts as handled even when
					// nothing opens.
					if(!news.isEmpty()){	
						if(!news.get(KEY_NAMERELATED).isEmpty())
						{
							link=String.valueOf(news.get(KEY_LINKRELATED));
							String idNews=String.valueOf(news.get(KEY_IDRELATED));	
							String hasContentRelated=String.valueOf(news.get(KEY_HASCONTENTRELATED));	
							Intent vi=new Intent(MainActivity.this,viewWeb.class);
							vi.putExtra("link", link);
							vi.putExtra("id", idNews);
							vi.putExtra("hasContent", hasContentRelated);
							startActivity(vi);
						}
					}
				
					return true;
				}
			
			});
			
		
			// Decides between opening and expanding. If the group's first child row is empty or
			// has no related link, the group has no real related articles and its own article
			// opens. Otherwise the group just expands to show the related rows.
			expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			    public void onGroupExpand(final int groupPosition) {
					String link;
					ArrayList<HashMap<String, String>> child = (ArrayList<HashMap<String, String>>) itemNewsListChild.get(groupPosition);
					HashMap<String, String> newsChild = child.get(0); 
		    		if(newsChild.isEmpty() ||  newsChild.get(KEY_LINKRELATED).isEmpty())
		    		{
						newsChild = itemNewsList.get(groupPosition);
						link=String.valueOf(newsChild.get(KEY_LINK));
						String idNews=String.valueOf(newsChild.get(KEY_ID));	
						String hasContent=String.valueOf(newsChild.get(KEY_HASCONTENT));	
						Intent vi=new Intent(MainActivity.this,viewWeb.class);
						vi.putExtra("link", link);
						vi.putExtra("id", idNews);
						vi.putExtra("hasContent", hasContent);
						startActivity(vi);
		    		}
			    }
			});
		}
	}
	
	/**
	 * Shows a general feed from jsonP with an empty child list, so groups have no children.
	 */
	public void displayNewsContent(){		
		itemNewsList = jsonP.getItemNewsList();
		itemNewsListChild = new ArrayList<Object>();
		
		expandableList = getExpandableListView();
		GradientDrawable gr = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, 
				new int[] {0xCECECECE,0xCECECECE,0xCECECECE});
		expandableList.setDivider(gr);
		expandableList.setDividerHeight(10);
		expandableList.setPadding(10, 10, 10, 10);
		expandableList.setBackgroundColor(0xCECECECE);
		expandableList.setGroupIndicator(null);
		Log.e("displayNewsContent","ok42");

		expandableList.setClickable(true);
		Log.e("displayNewsContent","ok5");
		if(itemNewsList!=null){
			myExAdapter = new MyExpandableAdapter(itemNewsList,itemNewsListChild, this,getBaseContext());	
			Log.e("displayNewsContent","ok6");
			myExAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this); 
			expandableList.setAdapter(myExAdapter);
			expandableList.setOnChildClickListener(this);
			Log.e("displayNewsContent","ok7");
			
			// Replaces the activity as child listener; a tap opens the related article named in
			// the child row.
			expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					String link;
					ArrayList<HashMap<String, String>> child=(ArrayList<HashMap<String, String>>) itemNewsListChild.get(groupPosition);
					HashMap<String, String> news=child.get(childPosition);
					Log.e("setOnChildClickListener","111111");
					if(!news.isEmpty()){	
						if(!news.get(KEY_NAMERELATED).isEmpty())
						{
							link=String.valueOf(news.get(KEY_LINKRELATED));
							String idNews=String.valueOf(news.get(KEY_IDRELATED));	
							String hasContentRelated=String.valueOf(news.get(KEY_HASCONTENTRELATED));	
							Log.e("setOnChildClickListener",link);
							Intent vi=new Intent(MainActivity.this,viewWeb.class);
							vi.putExtra("link", link);
							vi.putExtra("id", idNews);
							vi.putExtra("hasContent", hasContentRelated);
							startActivity(vi);
						}
					}
					
					return true;
				}
			
			});
			
			// With no child rows, expanding any group opens that group's article directly, with no
			// check on children.
			expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			    public void onGroupExpand(final int groupPosition) {
					String link;
					Log.e("setOnGroupExpandListener","22222222222222");
					HashMap<String, String> newsChild = itemNewsList.get(groupPosition);
					link=String.valueOf(newsChild.get(KEY_LINK));
					String idNews=String.valueOf(newsChild.get(KEY_ID));	
					String hasContent=String.valueOf(newsChild.get(KEY_HASCONTENT));	
					Log.e("setOnGroupExpandListener",link);
					Intent vi=new Intent(MainActivity.this,viewWeb.class);
					vi.putExtra("link", link);
					vi.putExtra("id", idNews);
					vi.putExtra("hasContent", hasContent);
					startActivity(vi);
			    }
			});
		}
		
	}
	
	/**
	 * Shows trend results from jsonPTrend through TrendAdapter; both groups and children come from
	 * that parser.
	 */
	public void displayNewsTrendContent(){		
		Log.e("displayNewsTrendContent","ok1");
		itemNewsList = jsonPTrend.getItemNewsList();
		Log.e("displayNewsTrendContent","ok2 "+itemNewsList.size());
		itemNewsListChild = jsonPTrend.getItemNewsListChild();
		Log.e("displayNewsTrendContent","ok3 "+itemNewsListChild.size());
		expandableList = getExpandableListView();
		Log.e("displayNewsTrendContent","ok4");
		Log.e("displayNewsTrendContent","ok41");
		expandableList.setGroupIndicator(null);
		Log.e("displayNewsTrendContent","ok42");
		expandableList.setClickable(true);
		Log.e("displayNewsTrendContent","ok5");
		
		adapterTrend = new TrendAdapter(itemNewsList,itemNewsListChild, this,getBaseContext());

		Log.e("displayNewsTrendContent","ok6");
		adapterTrend.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this); 
		expandableList.setAdapter(adapterTrend);
		expandableList.setOnChildClickListener(this);
		Log.e("displayNewsTrendContent","ok7");
		// Unlike the other lists, trend children are read with their own KEY_LINK, KEY_ID and
		// KEY_HASCONTENT rather than the related keys. An empty row or empty link opens nothing.
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String link;
				ArrayList<HashMap<String, String>> child=(ArrayList<HashMap<String, String>>) itemNewsListChild.get(groupPosition);
				HashMap<String, String> news=child.get(childPosition);
				Log.e("setOnChildClickListener","111111");
				if(!news.isEmpty()){	
					if(!news.get(KEY_LINK).isEmpty())
					{
						link=String.valueOf(news.get(KEY_LINK));
						String idNews=String.valueOf(news.get(KEY_ID));	
						String hasContent=String.valueOf(news.get(KEY_HASCONTENT));	
						Log.e("setOnChildClickListener",link);
						Intent vi=new Intent(MainActivity.this,viewWeb.class);
						vi.putExtra("link", link);
						vi.putExtra("id", idNews);
						vi.putExtra("hasContent", hasContent);
						startActivity(vi);
					}
				}
				
				return true;
			}
		
		});
		
		// The expand listener only logs, so a trend group expands normally to show its child rows.
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    public void onGroupExpand(final int groupPosition) {
				
				Log.e("displayNewsTrendContent","22222222222222");
		    }
		});
		Log.e("displayNewsTrendContent","ok8");
	}
	
	/**
	 * Starts a search load: shows the progress dialog, starts the timer thread, then runs
	 * showNewsSearchFromUrlTask. The search box itself goes through showNewsFromUrl.
	 */
	public void showNewsSearchFromUrl(String url){
		Log.e("showNewsSearchFromUrl","1");
		progressBarStatus = 0;
	    dialog.setMessage(Config.processMessage);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);
		dialog.setMax(100);
		dialog.show();
		// Timer that fakes progress: each second it adds 5, so the bar reaches 100 after 20
		// seconds unless progressBarStatus is -1 first. For example, after 7 ticks the bar shows
		// 35 of 100. progressBarHandler was created on the main thread, so setProgress runs on the
		// UI thread.
		tPr = new Thread()
		{
	        public void run()
	        {
	        	int jumpTime = 0;
	        	while (jumpTime < 100 && progressBarStatus!=-1) 
	        	{
					try {
						sleep(1000);
						jumpTime += 5;
	                    progressBarStatus = jumpTime;
	                    progressBarHandler.post(new Runnable()
	                    {
	                        public void run()
	                        {
	                            dialog.setProgress(progressBarStatus);
	                        }
	                    });
	                } 
					catch (InterruptedException e) 
					{
						// An interrupt from onPostExecute lands here while sleeping; the loop then
						// checks progressBarStatus again.
						e.printStackTrace();
					}
	        	}
	        }
		};
		
		tPr.start();
		new showNewsSearchFromUrlTask().execute(url);
		Log.e("showNewsSearchFromUrl","2");
	}

	
	/**
	 * Loads a source's category content through showNewsFromDomainCategoryUrlTask, with the same
	 * dialog and timer steps as showNewsFromUrl. Any exception in these steps is caught and
	 * ignored.
	 */
	public void showNewsContentFromDomain(String url){
		Log.e("showNewsFromUrl","1");
		try{
			progressBarStatus = 0;
		    dialog.setMessage(Config.processMessage);
			dialog.setCancelable(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			dialog.setMax(100);
			dialog.show();
			tPr = new Thread()
			{
		        public void run()
		        {
		        	int jumpTime = 0;
		        	while (jumpTime < 100 && progressBarStatus!=-1) 
		        	{
						try {
							sleep(1000);
							jumpTime += 5;
		                    progressBarStatus = jumpTime;
		                    progressBarHandler.post(new Runnable()
		                    {
		                        public void run()
		                        {
		                            dialog.setProgress(progressBarStatus);
		                        }
		                    });
		                } 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
		        	}
		        }
			};
			
			tPr.start();
			new showNewsFromDomainCategoryUrlTask().execute(url);
			Log.e("showNewsFromUrl","2");
		}catch(Exception ex){
			
		}
	}
	/**
	 * Main load path, used by the fixed drop-down, the home button, the popup's combined entry and
	 * search; its result goes to displayNewsContent.
	 */
	public void showNewsFromUrl(String url){
		Log.e("showNewsFromUrl","1");
		progressBarStatus = 0;
	    dialog.setMessage(Config.processMessage);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);
		dialog.setMax(100);
		dialog.show();
		tPr = new Thread()
		{
	        public void run()
	        {
	        	int jumpTime = 0;
	        	while (jumpTime < 100 && progressBarStatus!=-1) 
	        	{
					try {
						sleep(1000);
						jumpTime += 5;
	                    progressBarStatus = jumpTime;
	                    progressBarHandler.post(new Runnable()
	                    {
	                        public void run()
	                        {
	                            dialog.setProgress(progressBarStatus);
	                        }
	                    });
	                } 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
	        	}
	        }
		};
		
		tPr.start();
		// The task must start after tPr is assigned, because its onPostExecute interrupts tPr.
		new showNewsFromUrlTask().execute(url);
		Log.e("showNewsFromUrl","2");
	}

	/**
	 * Fetches a source's category names for the drop-down. It starts a timer thread but neither
	 * resets progressBarStatus nor shows the dialog. The popup calls showNewsContentFromDomain
	 * right after this, which shows the dialog and replaces tPr.
	 */
	public void showCategoryFromDomain(String url){
		Log.e("showNewsFromUrl","1");
		tPr = new Thread()
		{
	        public void run()
	        {
	        	int jumpTime = 0;
	        	while (jumpTime < 100 && progressBarStatus!=-1) 
	        	{
					try {
						sleep(1000);
						jumpTime += 5;
	                    progressBarStatus = jumpTime;
	                    progressBarHandler.post(new Runnable()
	                    {
	                        public void run()
	                        {
	                            dialog.setProgress(progressBarStatus);
	                        }
	                    });
	                } 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
	        	}
	        }
		};
		
		tPr.start();
		new showCategoryFromDomainTask().execute(url);
		Log.e("showNewsFromUrl","2");
	}
	
	/**
	 * Loads trend results through showNewsTrendFromUrlTask, with the same dialog and timer steps
	 * as showNewsFromUrl.
	 */
	public void showNewsTrendFromUrl(String url){
		Log.e("showNewsFromUrl","1");
		progressBarStatus = 0;
	    dialog.setMessage(Config.processMessage);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);
		dialog.setMax(100);
		dialog.show();
		tPr = new Thread()
		{
	        public void run()
	        {
	        	int jumpTime = 0;
	        	while (jumpTime < 100 && progressBarStatus!=-1) 
	        	{
					try {
						sleep(1000);
						jumpTime += 5;
	                    progressBarStatus = jumpTime;
	                    progressBarHandler.post(new Runnable()
	                    {
	                        public void run()
	                        {
	                            dialog.setProgress(progressBarStatus);
	                        }
	                    });
	                } 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
	        	}
	        }
		};
		
		tPr.start();
		new showNewsTrendFromUrlTask().execute(url);
		Log.e("showNewsFromUrl","2");
	}
	/**
	 * Search task. doInBackground returns "0" unless fetchJSON returns something else, and an
	 * IOException also leaves "0". onPostExecute runs on the UI thread.
	 */
	private class showNewsSearchFromUrlTask extends AsyncTask<String, Void, String>  {

	  	@Override
		protected String doInBackground(String... urls) {
	  		String result="0";
			try  {
				try  {
					Log.e("showNewsSearchFromUrlTask","ok1");
					jsonPSearch=new jsonParseSearch(urls[0]);
					Log.e("showNewsSearchFromUrlTask","ok2");
					result=jsonPSearch.fetchJSON();
		    	}catch(IOException ex) {
		        }
	  		} finally {
	  			
	  		}
	      
	      return result;   
	  }

	  	@Override
		protected void onPostExecute(String result) {
	    	// Order matters: the search guard is cleared first, then the timer is stopped and
	    	// progress set to -1 so its loop ends, and the dialog is dismissed before the failure
	    	// dialog or the list appears.
	    	isSearching=false;
	    	tPr.interrupt();
			progressBarStatus = -1;
			dialog.dismiss();
			
	  		if(result.equals("0"))
	  		{
	  			Log.e("onPostExecute","can not download");
	  			showExtProgram(alertMessage,connecMessage);
	  		}
	  		else
	  		{
	  			Log.e("onPostExecute","ok");
	  			displayNewsSearchContent();
	  		}
	  	
	  	}
 }

	/**
	 * Domain content task. Besides "0" from fetchJSON, it treats any exception and a null or empty
	 * group list as failure, so an empty category shows the failure dialog instead of an empty
	 * list.
	 */
	private class showNewsFromDomainCategoryUrlTask extends AsyncTask<String, Void, String>  {

	  	@Override
		protected String doInBackground(String... urls) {
	  		String result="0";
			try  {
				try  {
					Log.e("showNewsFromUrlTask","ok1");
					jsonPDomain=new jsonParseDomain(urls[0]);
					Log.e("showNewsFromUrlTask","ok2");
					result=jsonPDomain.fetchJSON();
					Log.e("showNewsFromUrlTask",result+"--"+String.valueOf(jsonPDomain.getItemNewsList().size()));
					if((jsonPDomain.getItemNewsList() == null)|| (jsonPDomain.getItemNewsList().size()<=0))
						result="0";
				
		    	}catch(Exception ex) {
		    		result="0";
		        }
	  		} finally {
	  		}
	      
	      return result;   
	  }
	  
	  	@Override
		protected void onPostExecute(String result) {
	  		isSearching=false;
	  		tPr.interrupt();
	  		progressBarStatus = -1;
	  		dialog.dismiss();
	  		if(result.equals("0"))
	  		{
	  			Log.e("onPostExecute","can not download");
	  			showExtProgram(alertMessage,connecMessage);
	  		}
	  		else
	  		{
	  			Log.e("onPostExecute","ok");
	  			displayDomainNewsContent();
	  		}
	  	
	  	}
    }
	
	/**
	 * Category-list task. Its onPostExecute neither stops the timer nor closes the dialog; the
	 * domain content task started alongside it does that. On success it rebuilds the drop-down
	 * through loadMenuCategory.
	 */
	private class showCategoryFromDomainTask extends AsyncTask<String, Void, String>  {

	  	@Override
		protected String doInBackground(String... urls) {
	  		String result="0";
			try  {
				try  {
					Log.e("showNewsFromUrlTask","ok1");
					jsonPCategory=new jsonParseCategory(urls[0]);
					Log.e("showNewsFromUrlTask","ok2");
					result=jsonPCategory.fetchJSON();
				
		    	}catch(IOException ex) {
		        }
	  		} finally {
	  			
	  		}
	      
	      return result;   
	  }
	  
	  	@Override
		protected void onPostExecute(String result) {
	  		isSearching=false;
	  		if(result.equals("0"))
	  		{
	  			Log.e("onPostExecute","can not download");
	  			showExtProgram(alertMessage,connecMessage);
	  		}
	  		else
	  		{
	  			Log.e("onPostExecute","ok");
	  			loadMenuCategory();
	  		}
	  	
	  	}
    }
	
	/**
	 * General feed task. It fills jsonP, and onPostExecute hands it to displayNewsContent or shows
	 * the failure dialog on "0".
	 */
	private class showNewsFromUrlTask extends AsyncTask<String, Void, String>  {

	  	@Override
		protected String doInBackground(String... urls) {
	  		String result="0";
			try  {
				try  {
					Log.e("showNewsFromUrlTask","ok1");
					jsonP=new jsonParseSearch(urls[0]);
					Log.e("showNewsFromUrlTask","ok2");
					result=jsonP.fetchJSON();
				
		    	}catch(IOException ex) {
		        }
	  		} finally {
	  			
	  		}
	      
	      return result;   
	  }
	  	@Override
		protected void onPostExecute(String result) {
	  		isSearching=false;
	  		tPr.interrupt();
	  		progressBarStatus = -1;
	  		dialog.dismiss();
	  		if(result.equals("0"))
	  		{
	  			Log.e("onPostExecute","can not download");
	  			showExtProgram(alertMessage,connecMessage);
	  		}
	  		else
	  		{
	  			Log.e("onPostExecute","ok");
	  			displayNewsContent();
	  		}
	  	
	  	}
    }
	/**
	 * Trend task. Its onPostExecute wraps the timer and dialog cleanup in a try, so an exception
	 * there is ignored and the result is still shown.
	 */
	private class showNewsTrendFromUrlTask extends AsyncTask<String, Void, String>  {

	  	@Override
		protected String doInBackground(String... urls) {
	  		String result="0";
			try  {
				try  {
					Log.e("showNewsTrendFromUrlTask","ok1");
					jsonPTrend=new jsonParseTrend(urls[0]);
					Log.e("showNewsTrendFromUrlTask","ok2");
					result=jsonPTrend.fetchJSON();
				
		    	}catch(IOException ex) {
		        }
	  		} finally {
	  			
	  		}
	      
	      return result;   
	  }
	  	@Override
		protected void onPostExecute(String result) {
	  		try
			{
		  		if(dialog!=null){
		  			tPr.interrupt();
		  	  		progressBarStatus = -1;
		  	  		dialog.dismiss();
	  		}
			} catch (Exception ex){}
	  		if(result.equals("0"))
	  		{
	  			Log.e("onPostExecute","can not download");
	  			showExtProgram(alertMessage,connecMessage);
	  		}
	  		else
	  		{
	  			Log.e("onPostExecute","ok");
	  			displayNewsTrendContent();
	  		}
	  	
	  	}
    }
		
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		boolean handled=false;
		Log.e("bbbbbbbbbbbbbbbbbbb"+String.valueOf(currentMenu), "okokokokokokokokokokok"+String.valueOf(itemPosition));
		
		if(currentMenu!=itemPosition){
			currentMenu=itemPosition;
			Log.e("bbbbbbbbbbbbbbbbbbb"+String.valueOf(currentMenu), "okokokokokokokokokokok"+String.valueOf(itemPosition));
			int ind;
			if(Config.typeView==0){
				switch(itemPosition){
					case 0:
						// typeLoad is 0 for the four fixed feeds and 1 for categories; it is set
						// before each load and not read in this class.
						Config.typeLoad=0;
						showNewsFromUrl(Config.domain+"/Home/getHotNewsMobileApp2");
						handled=true;
						break;
					case 1:
						Config.typeLoad=0;
						showNewsFromUrl(Config.domain+"/Home/getAllNewsMobileApp2");
						handled=true;
						break;
					case 2:
						Config.typeLoad=0;
						showNewsFromUrl(Config.domain+"/Home/getTopReadNewsMobileApp2");
						handled=true;
						break;
					case 3:
						Config.typeLoad=0;
						showNewsFromUrl(Config.domain+"/Home/getLatestNewsMobileApp2");
						handled=true;
						break;
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:	
					case 14:
					case 15:	
						Config.typeLoad=1;
						// Positions 4 to 15 are the twelve entries of allMenuItem and map to
						// catid 1 to 12, as in Utils.allMenuItem. For example, position 4 gives
						// 4-3 = 1 and position 15 gives 12.
						ind=itemPosition-3;
						showNewsFromUrl(Config.domain+"/Home/getCatNewsMobileApp2?catid="+ind);
						handled=true;
						break;
				}
			}else{
				// For example, with currentDomain 2 and position 3, this requests
				// indexDomain=2&indexCat=3.
				showNewsContentFromDomain(Config.domain+"/Home/getContentRssFromUrlApp?indexDomain="+String.valueOf(Config.currentDomain)+"&indexCat="+String.valueOf(itemPosition));
			}
		}
		return handled;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
		    case R.id.action_home:
		    {
		    	Log.e("onOptionsItemSelectedonOptionsItemSelectedonOptionsItemSelected","onOptionsItemSelectedonOptionsItemSelected");
		    	// Home returns to fixed mode. currentMenu is set to 0 before loadAllCategory, so
		    	// the drop-down's position-0 callback is skipped and only the explicit hot-news
		    	// load below runs.
		    	currentMenu=0;
		    	Config.typeLoad=0;
		    	Config.typeView=0;
		    	loadAllCategory();
		    	showNewsFromUrl(Config.domain+"/Home/getHotNewsMobileApp2");
				return true;
		    	
		    }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Popup of sources. The inflated action items are cleared, so only the fourteen added entries
	 * appear, with item ids 0 to 13.
	 */
	public void showPopup(View v) {
	    PopupMenu popup = new PopupMenu(this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.main_activity_actions, popup.getMenu());
	    popup.getMenu().clear();
	    popup.getMenu().add(0,0,0,"Tất cả các báo");
	    popup.getMenu().add(1,1,1,"Báo Vnexpress");
	    popup.getMenu().add(2,2,2,"Báo Dân Trí");
	    popup.getMenu().add(3,3,3,"Báo Zing");
	    popup.getMenu().add(4,4,4,"Báo 24h");
	    popup.getMenu().add(5,5,5,"Báo Kênh 14");
	    popup.getMenu().add(6,6,6,"Báo Đời sống Pháp luật");
	    popup.getMenu().add(7,7,7,"Báo Thể thao 24/7");
	    popup.getMenu().add(8,8,8,"Báo NgôiSao.net");
	    popup.getMenu().add(9,9,9,"Báo Vietnamnet");
	    popup.getMenu().add(10,10,10,"Báo Lao động");
	    popup.getMenu().add(11,11,11,"Báo Afamily");
	    popup.getMenu().add(12,12,12,"Báo Tuổi trẻ");
	    popup.getMenu().add(13,13,13,"Báo Thanh niên");
    // Đăng ký bắt sự kiện chọn một item trên menu
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        public boolean onMenuItemClick(MenuItem item) {
	            // The item id is shifted down by one. Id 0 gives -1, which returns to the combined
	            // fixed-mode view. Ids 1 to 13 give source indexes 0 to 12; for example, id 3
	            // gives ind 2.
	            int ind=item.getItemId()-1;	            
	            if(ind>=0){
			    	// Switches to source mode before loading, so later drop-down selections use
			    	// the source branch of onNavigationItemSelected. currentMenu is 0 to match the
			    	// indexCat=0 content load below.
			    	Config.typeView=1;
			    	Config.currentDomain=ind;
			    	Config.currentDomainName=Utils.getDomainName(ind);
					currentMenu=0;
			        Toast.makeText(MainActivity.this, "Bạn đã chọn "+item.getTitle(), Toast.LENGTH_SHORT).show();
	        		// The category list and the first category's content are fetched in parallel.
	        		// The content load replaces tPr and shows the dialog, and its task closes the
	        		// dialog.
	        		showCategoryFromDomain(Config.domain+"/Home/getCatListFromDomainRssApp?index="+String.valueOf(ind));
	        		showNewsContentFromDomain(Config.domain+"/Home/getContentRssFromUrlApp?indexDomain="+String.valueOf(Config.currentDomain)+"&indexCat=0");
	            }else{
					currentMenu=0;
			    	Config.typeLoad=0;
			    	Config.typeView=0;
			    	loadAllCategory();
			    	showNewsFromUrl(Config.domain+"/Home/getHotNewsMobileApp2");
	            }
	                
	            return true;
	        }
	    });
	    popup.show();
	    
	}
	    
	@Override
	public void onBackPressed() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Bạn có muốn thoát chương trình?")
		 .setCancelable(false)
		 .setPositiveButton("Có",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
									MainActivity.this.finish();
									  System.exit(0);
					}})
				.setNegativeButton("Không",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
									// alertDialog holds this same dialog, because the field is
									// assigned below before any button can be tapped.
									alertDialog.hide();
								}});
		alertDialog=builder.create();
		alertDialog.show();
	}
	
}
