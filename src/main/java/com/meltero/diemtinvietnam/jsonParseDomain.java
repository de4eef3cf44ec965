/*
 * Downloads a JSON array of news rows from one URL, wraps it as the "news" member of an object and
 * turns each row that has an id into a flat string map. fetchJSON does the HTTP GET and passes the
 * wrapped text to readAndParseJSON. That method fills itemNewsList and, in step with it,
 * itemNewsListChild, which callers read through the getters once fetchJSON returns. The String
 * fields serve as scratch space for the row being parsed, so after a parse they hold the values of
 * the last accepted row.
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

public class jsonParseDomain {

    private String id = "id";
    private String title = "title";
    private String date = "date";
    private String image = "image";
    private String link = "link";
    private String source = "maindomain";
    private String ranking = "ranking";
    private String catid = "catid";
    private String timediff = "timediff";
    private String hasContent = "hasContent";

    private String nameRelated = "nameRelated";
    private String linkRelated = "linkRelated";
    private String sourceRelated = "maindomainRelated";
    private String idRelated = "idRelated";
    private String imageRelated = "imageRelated";
    private String hasContentRelated = "hasContentRelated";

    public ArrayList<Object> itemNewsListChild;
    public ArrayList<HashMap<String, String>> itemNewsList;
    private String urlString = null;
    /**
     * Starts true and is set to false only after the whole news array has been walked. It stays
     * true if the text is not an object holding a "news" array, and being volatile it can be
     * polled from another thread.
     */
    public volatile boolean parsingComplete = true;
    public jsonParseDomain(String url){
        this.urlString = url;
    }


    /**
     * Returns the title of the last accepted row, or the literal "title" before any parse.
     */
    public String getTitle() {
        return title;
    }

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
     * Both lists are replaced on each call. A row that throws, for instance by lacking title, link
     * or date, is dropped before anything is added for it, so the two lists keep the same length
     * and index i of one matches index i of the other.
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
            HashMap<String, String> itemDetail = new HashMap<String, String>();
            for (int i = 0; i < jsonArray.length(); i++) {

                try{
                    JSONObject jsonNode = jsonArray.getJSONObject(i);
                    // Rows whose id is absent or JSON null are skipped; the id value itself is
                    // never read.
                    if(!jsonNode.isNull("id")) {
                        // The stored id, maindomain, ranking, timediff and catid are fixed at "-1"
                        // and hasContent at "0", so every map still carries the same ten keys.
                        id = "-1";
                        title = jsonNode.getString("title");
                        // A missing or null image becomes "" instead of failing the row.
                        if(!jsonNode.isNull("image")) {
                            image = jsonNode.getString("image");
                        } else {
                            image = "";
                        }
                        link =jsonNode.getString("link");
                        source = "-1";
                        date = jsonNode.getString("date");
                        ranking ="-1";
                        timediff ="-1";
                        catid ="-1";
                        hasContent = "0";

                        itemDetail = new HashMap<String, String>();

                        itemDetail.put("id", id);
                        itemDetail.put("title", title);
                        itemDetail.put("image", image);
                        itemDetail.put("link", link);
                        itemDetail.put("maindomain", source);
                        itemDetail.put("date", date);
                        itemDetail.put("ranking", ranking);
                        itemDetail.put("catid", catid);
                        itemDetail.put("timediff", timediff);
                        itemDetail.put("hasContent", hasContent);
                        itemNewsList.add(itemDetail);
                        // each item gets a child list holding one empty entry
                        itemDetail = new HashMap<String, String>();
                        try {

                            arrChild = new ArrayList<HashMap<String, String>>();
                            arrChild.add(itemDetail);
                            itemNewsListChild.add(arrChild);
                        } catch (Exception ex) {
                        }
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
     * Performs network I/O synchronously. It returns the wrapped text even when parsing fails,
     * because readAndParseJSON catches its own errors, and returns "0" when building the URL,
     * connecting or reading throws.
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
                // read returns -1 at end of stream, which ends the loop; each pass appends only
                // the i chars actually filled in the 8192-char buffer.
                for (int i; (i = streamReader.read(inputStr)) > 0; )
                    out.append(inputStr, 0, i);
            } finally {
                // Close failures are ignored so they cannot discard data already read.
                if (streamReader != null)
                    try {
                        streamReader.close();
                    } catch (IOException ex) {
                        // intentionally empty
                    }
            }

            final String response = out.toString();
            // The body is expected to be a bare JSON array, and wrapping it gives readAndParseJSON
            // the object it needs: [{"id":1,...}] becomes {"news":[{"id":1,...}]}.
            String tempData = "{\"news\":" + response +"}";

            readAndParseJSON(tempData);

            return tempData;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";

    }
    /**
     * The \A delimiter matches only at the start of input, so a single next() returns the whole
     * stream; an empty stream yields "".
     */
    static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
