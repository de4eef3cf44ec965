/*
 * Downloads a JSON array of news items on a background thread and turns each item into a string
 * map collected in itemNewsList. fetchJSON starts the thread, reads the body as UTF-8, and wraps
 * it as the news member of an object. It then hands that to readAndParseJSON, which rebuilds the
 * list and sets parsingComplete to false. A caller polls parsingComplete and reads getItemNewsList
 * once it turns false. Any failure leaves the flag unchanged.
 */
package com.meltero.diemtinvietnam;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class jsonParseDetail {

    private String urlString = "";
    /**
     * These fields start out holding key names and are overwritten during parsing, so afterwards
     * they hold the last item's values. getTitle returns title in whichever of those states it is
     * in.
     */
    private String id = "id";
    private String title = "title";
    private String des = "des";
    private String datetime = "datetime";
    private String datetimeid = "datetimeid";
    private String image = "image";
    private String link = "link";
    private String ranking = "ranking";
    private String uplikes = "uplikes";

    private String fullContent = "fullContent";
    private String hasContent = "hasContent";

    /**
     * Starts true and flips to false only after every item has parsed. Because it is volatile, a
     * thread that reads false also sees the itemNewsList filled before that write.
     */
    public volatile boolean parsingComplete = true;

    public jsonParseDetail(String url){
        this.urlString = url;
    }

    public String getTitle(){
        return title;
    }

    public String getImage(){
        return image;
    }

    public ArrayList<HashMap<String, String>> getItemNewsList() {
        return itemNewsList;
    }

    public ArrayList<HashMap<String, String>> itemNewsList;

    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            JSONObject itemContext = new JSONObject(in);

            // A throw before the list is created leaves any earlier list in place. Any throw
            // inside the loop, such as an item lacking one of the required keys, aborts the rest
            // and leaves the new list holding the items added so far.
            JSONArray items = itemContext.getJSONArray("news");
            Log.e("items.length", String.valueOf(items.length()));
            itemNewsList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < items.length(); i++) {
                JSONObject c = items.getJSONObject(i);
                id = c.getString("id");
                title = c.getString("title");
                uplikes = c.getString("uplikes");
                des = c.getString("des");
                ranking = c.getString("ranking");
                datetime = c.getString("datetime");
                datetimeid = c.getString("datetimeid");

                link = c.getString("link");
                hasContent = c.getString("hasContent");
                try{
                    Log.e("fullContent", fullContent);
                    // isNull is true both for a JSON null and for an absent key, so either gives
                    // an empty fullContent. The first log line shows the previous item's value.
                    if( !c.isNull("fullContent"))
                    {
                        fullContent = c.getString("fullContent");
                    }else{
                        fullContent = "";
                    }
                    Log.e("fullContent", fullContent);
                }catch(Exception e){

                }
                HashMap<String, String> itemDetail = new HashMap<String, String>();

                itemDetail.put("id", id);
                itemDetail.put("title", title);
                itemDetail.put("uplikes", uplikes);
                itemDetail.put("des", des);
                itemDetail.put("hasContent", hasContent);
                itemDetail.put("ranking", ranking);
                itemDetail.put("datetime", datetime);
                itemDetail.put("datetimeid", datetimeid);
                itemDetail.put("link", link);
                itemDetail.put("fullContent", fullContent);
                Log.e("itemDetail.put", "itemDetail.put");
                itemNewsList.add(itemDetail);

            }
            parsingComplete = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchJSON(){
        // All network and parsing work runs on this new thread, and fetchJSON returns at once.
        // Exceptions only print a stack trace.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {

                    URL url = new URL(urlString);
                    Log.e("fetchJSON", urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    Log.e("fetchJSON", "ok1");
                    InputStreamReader in=null;
                    StringBuilder buffer = new StringBuilder();
                    try {
                        in = new InputStreamReader(conn.getInputStream(),"UTF-8");
                        char[] data = new char[8192];
                        int nRead;
                        while ((nRead = in.read(data)) > 0)
                            buffer.append(data,0,nRead);
                    }finally {
                        if (in!=null) try{in.close(); }catch(IOException ignore) {}
                    }
                    // The body is read as a bare array such as [{...}], which the wrap below turns
                    // into {"news":[{...}]} for readAndParseJSON.
                    String data = buffer.toString();
                    // Wrap the returned array so it can be read as an object
                    data = "{\"news\":" + data + "}";
                    Log.e("fetchJSON", data);
                    readAndParseJSON(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token. An empty stream returns an empty string.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


}
