package com.meltero.diemtinvietnam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group rows come from parentItems; each group's child rows come from the element at the same
 * index in childItems.
 */
public class TrendAdapter extends BaseExpandableListAdapter {
    private ArrayList<HashMap<String, String>> parentItems;
    private HashMap<String, String> parentNews;
    private ArrayList<Object> childItems; 
    private LayoutInflater inflater;
    private Activity activity;   
    private ArrayList<HashMap<String, String>> child;
    public Context context;
    
    public ImageLoader imageLoader;
	public Typeface typefaceTitle;
    public Typeface typefaceInfo;
    
    private static final int[] EMPTY_STATE_SET = {};
    private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    /**
     * Indexed by isExpanded as 0 or 1. Index 1 gives the indicator drawable the expanded state, so
     * a state-list drawable can switch images, and index 0 clears it back to the collapsed look.
     */
    private static final int[][] GROUP_STATE_SETS = {
        EMPTY_STATE_SET, // 0
        GROUP_EXPANDED_STATE_SET // 1
    };

    
    public TrendAdapter(ArrayList<HashMap<String, String>> parents, ArrayList<Object> children, Activity activity, Context context) {
        this.parentItems = parents;
        this.childItems = children;
        this.context = context;
        this.activity = activity;
        // The ImageLoader gets the application context, not the activity, and one loader serves
        // every child row of this adapter.
        imageLoader=new ImageLoader(this.activity.getApplicationContext());

        typefaceTitle = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Black.ttf");
        typefaceInfo = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
    }
    
    /**
     * Supplies the inflater that every row is built from and replaces the activity given to the
     * constructor. It must run before the first getChildView or getGroupView call.
     */
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }
 
    @SuppressWarnings("unchecked")
	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
 
        // Each childItems entry must be an ArrayList of HashMaps, or this cast throws.
        child = (ArrayList<HashMap<String, String>>) childItems.get(groupPosition);
        // Recycled rows are reused; an item with no name gets a fresh blank row instead, so it
        // doesn't keep the text and image that the row showed last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trend_list_row_child, null);
        }
        HashMap<String, String>news;
        
        // A childPosition past the end of the group's list returns the row without filling it.
        if(childPosition < child.size())
        {
        	news = child.get(childPosition);
        	if(news.get("name")!=null && !news.get("name").isEmpty())
        	{
        		TextView name = (TextView) convertView.findViewById(R.id.name);
        		name.setText(Html.fromHtml(news.get("name")));
        		TextView maindomain = (TextView) convertView.findViewById(R.id.maindomain);
        		maindomain.setText(Utils.smoothDomain(news.get("maindomain")));
        		ImageView thumb_image=(ImageView)convertView.findViewById(R.id.list_image);
        		
                // Tablet sizing runs on every bind, because a recycled row keeps its layout
                // params. getDimension already returns pixels, hence COMPLEX_UNIT_PX, while the
                // thumbnail is fixed at 120 by 120 raw pixels.
                if(Config.isTablet)
                {
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeTitle));
                    maindomain.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeNormal));
                    thumb_image.getLayoutParams().height = 120;
                    thumb_image.getLayoutParams().width = 120;
                }
        		
        		String image="";
        		try{
        			image=news.get("image").trim();
        			if(image.isEmpty() || image.equals("") || image.equals(null))
        			{
        				image = Utils.getDomainImage(news.get("maindomain"));
        			}
        		}catch(Exception e){
        			image = Utils.getDomainImage(news.get("maindomain"));
        		}        		
                imageLoader.DisplayImage(image, thumb_image);
        	}
        	else
        		convertView = inflater.inflate(R.layout.trend_list_row_child, null);
        }
        
        return convertView;
    }
 
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
         
        View vi=convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.trend_list_row, null);
        }
        //populate yr views
        View ind=vi.findViewById(R.id.explist_indicator);
        if (ind != null) {
        	ImageView indicator=(ImageView)ind;
        	// getChildrenCount returns 0 when the group's child entry is missing or isn't a list,
        	// so such groups show no indicator; INVISIBLE still keeps its space in the row.
        	if(getChildrenCount(groupPosition)<=0)
        	{
        		indicator.setVisibility(View.INVISIBLE);
        	}
        	else
        	{
        		indicator.setVisibility(View.VISIBLE);
        		final int stateSetIndex = (isExpanded ? 1 : 0);
                Drawable drawable = indicator.getDrawable();
                drawable.setState(GROUP_STATE_SETS[stateSetIndex]);
        	}
        }
        TextView keyword = (TextView) vi.findViewById(R.id.keyword);
        TextView no = (TextView) vi.findViewById(R.id.no);

        if(Config.isTablet)
        {
            keyword.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeTitle));
            no.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TableTextSizeTitle));
        }
        
    	// Every parent map must hold a title key: a null title makes isEmpty throw, whereas an
    	// empty one falls back to keyword.
    	parentNews = parentItems.get(groupPosition);
    	
    	keyword.setTypeface(typefaceTitle);
    	no.setTypeface(typefaceTitle);
    	
    	String skeyword;
    	if(!parentNews.get("title").isEmpty())
    	{
    		skeyword = parentNews.get("title");
	    	}
	    	else
	    	{	
	    		skeyword = parentNews.get("keyword");
	    	}
	    keyword.setText(Html.fromHtml(skeyword));
	    // Numbering is 1-based, so groupPosition 0 shows "1. ".
	    no.setText(String.valueOf(groupPosition + 1) + ". ");
        
        
        return vi;
    }
 
	/**
	 * Item and id lookups aren't backed by data: getChild and getGroup return null, every id is 0,
	 * and hasStableIds reports false.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
 
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
 
	@Override
    public int getChildrenCount(int groupPosition) {
        int size=0;
        // Any failure is swallowed and counts as 0 children, such as an index past the end of
        // childItems, a null entry, or an entry that isn't a list.
        try{
            child = (ArrayList<HashMap<String, String>>) childItems.get(groupPosition);
            size = child.size();
        }catch(Exception e)
        {
        }
        return size;
    }
 
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}
 
	@Override
	public int getGroupCount() {
		
		// There is one group per parent map. childItems isn't consulted here, so a shorter
		// childItems list just gives the extra groups 0 children.
		return parentItems.size();
	}
 
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}
 
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
 
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
 
	@Override
	public boolean hasStableIds() {
		return false;
	}
 
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

   
}
