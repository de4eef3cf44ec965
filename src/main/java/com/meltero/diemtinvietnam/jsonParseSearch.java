/*
 * Fetches search results as a bare JSON array and turns each row that has an id into a map of ten
 * string values, kept in itemNewsList. fetchJSON performs the GET, wraps the body as {"news": ...}
 * and calls readAndParseJSON; callers read the list afterwards through getItemNewsList. The String
 * fields serve as scratch for the row in progress, so title and image end up holding the last
 * accepted row's values, or their literal key names before any parse.
 */
package com.meltero.diemtinvietnam;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class jsonParseSearch {

    private String id = "id";
    private String title = "title";
    private String date = "date";
    private String image = "image";
    private String link = "link";
    private String source = "maindomain";
    private String ranking = "ranking";
    private String timediff = "timediff";
    private String catid = "catid";
    private String hasContent = "hasContent";

    public ArrayList<HashMap<String, String>> itemNewsList;
    private String urlString = null;
    /**
     * True until a parse walks the whole array, then false; a failed top-level parse, such as a
     * body with no array, leaves it unchanged.
     */
    public volatile boolean parsingComplete = true;
    public jsonParseSearch(String url){
        this.urlString = url;
    }


    public String getTitle() {
        return title;
    }


    public String getImage() {
        return image;
    }

    public ArrayList<HashMap<String, String>> getItemNewsList() {
        return itemNewsList;
    }

    /**
     * Each call builds a new list. Every key is read with getString, so a row missing any of the
     * ten keys throws inside the per-row try and is silently left out, while later rows still
     * parse. Rows whose id is absent or JSON null are skipped outright.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {

        try {
            JSONObject jsonMainNode = new JSONObject(in);
            // 2. get news JSONArray
            JSONArray jsonArray = jsonMainNode.getJSONArray("news");
            // 3. find top news and set
            itemNewsList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < jsonArray.length(); i++) {

                try{
                    JSONObject jsonNode = jsonArray.getJSONObject(i);
                    if(!jsonNode.isNull("id")) {
                        id = jsonNode.getString("id");
                        title = jsonNode.getString("title");
                        image = jsonNode.getString("image");
                        link =jsonNode.getString("link");
                        source = jsonNode.getString("maindomain");
                        date = jsonNode.getString("date");
                        ranking = jsonNode.getString("ranking");
                        timediff = jsonNode.getString("timediff");
                        catid = jsonNode.getString("catid");
                        hasContent = jsonNode.getString("hasContent");


                        // A fresh map per row, since the list keeps a reference to each one.
                        HashMap<String, String> itemDetail = new HashMap<String, String>();

                        itemDetail.put("id", id);
                        itemDetail.put("title", title);
                        itemDetail.put("image", image);
                        itemDetail.put("link", link);
                        itemDetail.put("maindomain", source);
                        itemDetail.put("date", date);
                        itemDetail.put("ranking", ranking);
                        itemDetail.put("timediff", timediff);
                        itemDetail.put("catid", catid);
                        itemDetail.put("hasContent", hasContent);

                        // Rows keep the order they had in the array.
                        itemNewsList.add(itemDetail);

                    }


                }catch(Exception ex) {

                }
            }
            parsingComplete = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Synchronous GET with a 15 s connect and 10 s read timeout. It returns the wrapped text even
     * if parsing fails inside readAndParseJSON, and returns "0" when building the URL, connecting
     * or reading throws.
     */
    public String fetchJSON() throws IOException {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            InputStreamReader streamReader = null;

            final StringBuilder out = new StringBuilder();
            try {
                streamReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                char[] inputStr = new char[8192];
                // Loops until read signals end of stream with -1, appending only the i chars
                // filled in each pass.
                for (int i; (i = streamReader.read(inputStr)) > 0; )
                    out.append(inputStr, 0, i);
            } finally {
                if (streamReader != null)
                    try {
                        // A close failure is ignored so the text already read is still returned.
                        streamReader.close();
                    } catch (IOException ex) {
                        // intentionally empty
                    }
            }

            final String response = out.toString();
            // A body of [{...},{...}] becomes {"news":[{...},{...}]}, the shape readAndParseJSON
            // looks up.
            String tempData = "{\"news\":" + response +"}";

            readAndParseJSON(tempData);

            return tempData;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";

    }
    /**
     * The \A delimiter matches only at the start of input, so one next() returns the whole stream,
     * or "" when it is empty.
     */
    static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


}
