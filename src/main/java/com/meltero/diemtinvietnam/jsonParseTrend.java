/*
 * Fetches trending topics as a flat JSON array in which consecutive rows share a keyword, and
 * folds each run of rows into one header map plus one list of child maps. fetchJSON does the GET,
 * wraps the body as {"news": ...} and calls readAndParseJSON, which fills itemNewsList with
 * headers and itemNewsListChild with the matching child lists. A group is closed only when the
 * next keyword appears or the array ends. So across loop passes the parser keeps the open group,
 * the next child map and the previous keyword. The String fields serve as scratch for the current
 * row.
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

public class jsonParseTrend {

    private String title = "title";

    private String keyword = "keyword";

    /**
     * Holds the row image for the header map, kept apart from image, which holds the per-child
     * value; both read the same "image" key.
     */
    private String imageMain = "image";
    private String id = "id";
    private String name = "name";
    private String image = "image";
    private String link = "link";
    private String source = "maindomain";
    private String hasContent = "hasContent";

    /**
     * Holds one ArrayList<HashMap<String,String>> per group, typed as Object; element i holds the
     * children for header i when the groups line up as described at the parse.
     */
    public ArrayList<Object> itemNewsListChild;
    public ArrayList<HashMap<String, String>> itemNewsList;
    private String urlString = null;
    public volatile boolean parsingComplete = true;
    public jsonParseTrend(String url){
        this.urlString = url;
    }


    /**
     * Returns the last row's title, "" if that was null, or "title" before any parse.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the image of the last child row read, not the header image held in imageMain.
     */
    public String getImage() {
        return image;
    }

    public ArrayList<HashMap<String, String>> getItemNewsList() {
        return itemNewsList;
    }

    public ArrayList<Object> getItemNewsListChild() {
        return itemNewsListChild;
    }


    /**
     * Grouping relies on order: keywords A, A, B give headers A and B with two and one children,
     * while A, B, A give three headers. A row lacking "keyword" throws and is dropped by the
     * per-row catch. Headers and child lists line up one to one when the first row has a non-empty
     * keyword. Rows with an empty keyword before that match the initial empty preKeyword, join the
     * initial group and are flushed as an extra list ahead of the first header.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {

        try {
            JSONObject jsonMainNode = new JSONObject(in);
            // 2. get news JSONArray
            JSONArray jsonArray = jsonMainNode.getJSONArray("news");
            // 3. find top news and set
            itemNewsList = new ArrayList<HashMap<String, String>>();
            itemNewsListChild = new ArrayList<Object>();
            ArrayList<HashMap<String, String>> arrChild = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> itemDetailChild = new HashMap<String, String>();
            // Starts empty, so the first non-empty keyword always opens a group.
            String preKeyword ="";
            for (int i = 0; i < jsonArray.length(); i++) {

                try{
                    JSONObject jsonNode = jsonArray.getJSONObject(i);
                    // Title and image belong to the header; an absent or null one becomes "".
                    if(!jsonNode.isNull("title")) {
                        title = jsonNode.getString("title");
                    } else {
                        title = "";
                    }
                    keyword = jsonNode.getString("keyword");
                    if(!jsonNode.isNull("image")) {
                        imageMain = jsonNode.getString("image");
                    } else {
                        imageMain = "";
                    }

                    HashMap<String, String> itemDetail = new HashMap<String, String>();
                    try {
                        // a new keyword starts a new group; rows with the same keyword join the current group
                        if (keyword != null && !keyword.isEmpty() && !keyword.equals(preKeyword)) {

                            // Flushes the finished group before starting the new one; the size
                            // check skips the initial empty list on the first header.
                            if (arrChild.size() > 0) {
                                itemNewsListChild.add(arrChild);
                            }
                            itemDetail.put("keyword", keyword);
                            itemDetail.put("title", title);
                            itemDetail.put("image", imageMain);

                            itemNewsList.add(itemDetail);

                            itemDetailChild = new HashMap<String, String>();
                            arrChild = new ArrayList<HashMap<String, String>>();
                            // A row without a name still adds an empty map, so every row of the
                            // run takes a slot in its group; a missing link, maindomain, id or
                            // hasContent reads as "", so nothing throws once the header is added.
                            if (!jsonNode.isNull("name")) {
                                if (!jsonNode.isNull("image")) {
                                    image = jsonNode.getString("image");
                                } else {
                                    image = "";
                                }
                                name = jsonNode.getString("name");
                                link = jsonNode.optString("link");
                                source = jsonNode.optString("maindomain");
                                id = jsonNode.optString("id");
                                hasContent = jsonNode.optString("hasContent");

                                itemDetailChild.put("name", name);
                                itemDetailChild.put("link", link);
                                itemDetailChild.put("image", image);
                                itemDetailChild.put("maindomain", source);
                                itemDetailChild.put("id", id);
                                itemDetailChild.put("hasContent", hasContent);

                                arrChild.add(itemDetailChild);
                                itemDetailChild = new HashMap<String, String>();
                            } else {
                                arrChild.add(itemDetailChild);
                                itemDetailChild = new HashMap<String, String>();
                            }

                        } else if (keyword.equals(preKeyword)) {
                            if (!jsonNode.isNull("name")) {
                                if (!jsonNode.isNull("image")) {
                                    image = jsonNode.getString("image");
                                } else {
                                    image = "";
                                }
                                name = jsonNode.getString("name");
                                link = jsonNode.optString("link");
                                source = jsonNode.optString("maindomain");
                                id = jsonNode.optString("id");
                                hasContent = jsonNode.optString("hasContent");

                                itemDetailChild.put("name", name);
                                itemDetailChild.put("link", link);
                                itemDetailChild.put("image", image);
                                itemDetailChild.put("maindomain", source);
                                itemDetailChild.put("id", id);
                                itemDetailChild.put("hasContent", hasContent);

                                arrChild.add(itemDetailChild);
                                itemDetailChild = new HashMap<String, String>();
                            } else {
                                arrChild.add(itemDetailChild);
                                itemDetailChild = new HashMap<String, String>();
                            }
                        }
                        // Updated last, so a row that throws earlier leaves the previous keyword
                        // in place for the next comparison.
                        preKeyword = keyword;
                    } catch (Exception ex1) {
                    }
                }catch(Exception ex) {

                }
            }
            // Stays true if the text has no "news" array, since that throws before the loop.
            parsingComplete = false;
            // Closes the last open group, which no later keyword can flush. The map added is the
            // fresh empty one left after the last child, so the final list ends with an empty
            // entry, and it is added even when the array was empty.
            arrChild.add(itemDetailChild);
            if (arrChild.size() > 0) {
                itemNewsListChild.add(arrChild);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Synchronous GET with a 15 s connect and 10 s read timeout. It returns the wrapped body even
     * if parsing failed inside readAndParseJSON, or "0" if building the URL, connecting or reading
     * throws.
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
                // Stops when read returns -1 at end of stream; only the i chars filled on each
                // pass are appended.
                for (int i; (i = streamReader.read(inputStr)) > 0; )
                    out.append(inputStr, 0, i);
            } finally {
                if (streamReader != null)
                    try {
                        streamReader.close();
                    } catch (IOException ex) {
                        // intentionally empty
                    }
            }

            final String response = out.toString();
            // The body must be a bare JSON array: [{"keyword":"A",...}] becomes
            // {"news":[{"keyword":"A",...}]}.
            String tempData = "{\"news\":" + response +"}";

            readAndParseJSON(tempData);

            return tempData;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";

    }

    /**
     * The \A delimiter matches only at the start of input, so one next() returns the whole stream;
     * an empty stream yields "".
     */
    static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

}
