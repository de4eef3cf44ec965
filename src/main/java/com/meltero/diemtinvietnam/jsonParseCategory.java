package com.meltero.diemtinvietnam;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one source's category list as a JSON array and keeps one map per entry with its
 * "catname".
 */
public class jsonParseCategory {

    private String catname = "catname";

    public ArrayList<HashMap<String, String>> itemNewsListCategory;
    private String urlString = null;
    public volatile boolean parsingComplete = true;
    public jsonParseCategory(String url){
        this.urlString = url;
    }

    public ArrayList<HashMap<String, String>> getItemNewsListCategory() {
        return itemNewsListCategory;
    }

    /**
     * Expects an object whose "news" key holds the array; an entry without "catname" is dropped
     * alone.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {

        try {
            JSONObject jsonMainNode = new JSONObject(in);
            JSONArray jsonArray = jsonMainNode.getJSONArray("news");
            itemNewsListCategory = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try{
                    catname = jsonArray.getJSONObject(i).getString("catname");
                    HashMap<String, String> itemDetail = new HashMap<String, String>();
                    itemDetail.put("catname", catname);
                    itemNewsListCategory.add(itemDetail);
                }catch(Exception ex) {

                }
            }
            parsingComplete = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Fetches through Utils.getWebContent; returns the wrapped text, or "0" on any fetch failure.
     */
    public String fetchJSON() throws IOException {
        String response = Utils.getWebContent(urlString);
        if (response.equals("0"))
            return "0";
        // A bare array body [..] becomes {"news":[..]}, the shape readAndParseJSON expects.
        String tempData = "{\"news\":" + response +"}";
        readAndParseJSON(tempData);
        return tempData;
    }
}
