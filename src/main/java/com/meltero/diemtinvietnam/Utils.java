/*
 * Static helpers for the app. They copy one stream into another and map a position or numeric id
 * to a site name or category label. They also strip http prefixes from a domain and choose a
 * fallback icon URL under Config.domain from a domain string. The rest test a URL for a known
 * image extension and fetch a URL's body as UTF-8 text. The domain helpers call methods on their
 * argument, so a null domain throws.
 */
package com.meltero.diemtinvietnam;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * A read or write error ends the copy with an unchecked exception, so the caller doesn't keep
     * a partial copy. Neither stream is closed here; the caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try{
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                // read returns -1 only at end of stream, and only count bytes are written each
                // time. For instance, a 2500-byte input read in full chunks goes out as 1024, 1024
                // and 452 bytes with no padding.
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){ throw new RuntimeException(ex); }
    }
    
    
	/**
	 * Positions 0 to 12 each name a site. Any other position, negative included, falls back to the
	 * same name as 0.
	 */
	public static String getDomainName(int pos){
		
		return pos == 0? "vnexpress": pos == 1 ? "dantri" : pos == 2 ? "zing" : pos == 3 ? "24h" : pos == 4 ? 
				"kenh14" : pos == 5 ? "doisongphapluat" : pos == 6? "thethao247" : pos == 7? "ngoisao" : pos == 8? "vietnamnet": 
					pos == 9? "laodong": pos == 10? "afamily": pos == 11? "tuoitre" : pos == 12? "thanhnien" : "vnexpress";
	}
	
	 /**
	  * Indexed by the numeric category id. The array holds 17 entries, the last four empty, and
	  * the trailing comma adds no element.
	  */
	 public static String[] allMenuItem = new String[]{"Tin nóng","Xã Hội","Thế Giới","Kinh Tế","Văn Hóa","Thể Thao","Pháp Luật","Khoa Học","Công Nghệ",
			 "Ô Tô - Xe Máy","Giáo Dục","Sức Khỏe","Giải Trí","","","","",};
	public static String getCatName(String id)
	{
		// A non-numeric id throws NumberFormatException. A numeric id outside 0 to 16 returns an
		// empty string, and so do ids 13 to 16.
		int pos = Integer.parseInt(id);
		if(pos >=0 && pos < allMenuItem.length)
		{
			return allMenuItem[pos];
		}
		else
		{
			return "";
		}
	}
	
	public static String smoothDomain(String domain)
	{
		return domain.replace("http://www.", "").replace("http://", "");
	}
	
	
	public static String getDomainImage(String domain)
	{
		
		// Checks run top to bottom and the first substring match wins, so order matters: any
		// domain containing 24h maps to the 24h icon even if it also names another site. A domain
		// matching none gets /Images/logo.png.
		return
				domain.contains("24h") ? Config.domain + "/Images/Icon/24h.jpg":
				domain.contains("cafef")? Config.domain + "/Images/Icon/cafef.jpg":
				domain.contains("dantri")? Config.domain + "/Images/Icon/dantri.jpg":
				domain.contains("kenh14")? Config.domain + "/Images/Icon/kenh14.jpg":
				domain.contains("laodong")? Config.domain + "/Images/Icon/laodong.jpg":
				domain.contains("ngoisao")? Config.domain + "/Images/Icon/ngoisao.jpg":
				domain.contains("thethaovanhoa")? Config.domain + "/Images/Icon/thethaovanhoa.jpg":
				domain.contains("vietnamnet")? Config.domain + "/Images/Icon/vietnamnet.jpg":
				domain.contains("vnexpress")? Config.domain + "/Images/Icon/vnexpress.jpg":
				domain.contains("vtc")? Config.domain + "/Images/Icon/vtc.jpg":
				domain.contains("thethao247")? Config.domain + "/Images/Icon/thethao247.jpg":
				domain.contains("thanhnien")? Config.domain + "/Images/Icon/thanhnien.jpg":
				domain.contains("vietbao")? Config.domain + "/Images/Icon/vietbao.jpg":
				domain.contains("hanoimoi")? Config.domain + "/Images/Icon/hanoimoi.jpg":
				domain.contains("doisongphapluat")? Config.domain + "/Images/Icon/doisongphapluat.jpg":
				domain.contains("danviet")? Config.domain + "/Images/Icon/danviet.jpg":
				domain.contains("zing")? Config.domain + "/Images/Icon/zing.jpg":
				domain.contains("afamily")? Config.domain + "/Images/Icon/afamily.jpg":
				domain.contains("tuoitre")? Config.domain + "/Images/Icon/tuoitre.jpg":
				Config.domain + "/Images/logo.png";
	}

	public static String getDomainImageMobile(String domain)
	{

		// Runs the same checks in the same order as getDomainImage, but each icon file name has an
		// m before .jpg. The no-match fallback is the same logo.
		return
				domain.contains("24h") ? Config.domain + "/Images/Icon/24hm.jpg":
						domain.contains("cafef")? Config.domain + "/Images/Icon/cafefm.jpg":
								domain.contains("dantri")? Config.domain + "/Images/Icon/dantrim.jpg":
										domain.contains("kenh14")? Config.domain + "/Images/Icon/kenh14m.jpg":
												domain.contains("laodong")? Config.domain + "/Images/Icon/laodongm.jpg":
														domain.contains("ngoisao")? Config.domain + "/Images/Icon/ngoisaom.jpg":
																domain.contains("thethaovanhoa")? Config.domain + "/Images/Icon/thethaovanhoam.jpg":
																		domain.contains("vietnamnet")? Config.domain + "/Images/Icon/vietnamnetm.jpg":
																				domain.contains("vnexpress")? Config.domain + "/Images/Icon/vnexpressm.jpg":
																						domain.contains("vtc")? Config.domain + "/Images/Icon/vtcm.jpg":
																								domain.contains("thethao247")? Config.domain + "/Images/Icon/thethao247m.jpg":
																										domain.contains("thanhnien")? Config.domain + "/Images/Icon/thanhnienm.jpg":
																												domain.contains("vietbao")? Config.domain + "/Images/Icon/vietbaom.jpg":
																														domain.contains("hanoimoi")? Config.domain + "/Images/Icon/hanoimoim.jpg":
																																domain.contains("doisongphapluat")? Config.domain + "/Images/Icon/doisongphapluatm.jpg":
																																		domain.contains("danviet")? Config.domain + "/Images/Icon/danvietm.jpg":
																																				domain.contains("zing")? Config.domain + "/Images/Icon/zingm.jpg":
																																						domain.contains("afamily")? Config.domain + "/Images/Icon/afamilym.jpg":
																																								domain.contains("tuoitre")? Config.domain + "/Images/Icon/tuoitrem.jpg":
																																										Config.domain + "/Images/logo.png";
	}

	public static boolean isNotImage(String image){
		// Returns true when none of .jpg, .png, .gif or .bmp appears after the first character,
		// ignoring case. photo.JPG gives false, while .jpg gives true because indexOf returns 0,
		// which isn't greater than 0.
		return image.toLowerCase().indexOf(".jpg") > 0 
				|| image.toLowerCase().indexOf(".png") > 0 
				|| image.toLowerCase().indexOf(".gif") > 0 
				|| image.toLowerCase().indexOf(".bmp") > 0 ?
					false: true;
	}
	
	/**
	 * Declares IOException but catches every exception, connect and read failures included, and
	 * returns "0" instead. An empty body returns an empty string.
	 */
	public static String getWebContent(String URL) throws IOException {
		
		InputStreamReader in=null;
		String currentString = "";		
		try{
			 URL url = new URL(URL);
			 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			 conn.setReadTimeout(10000 /* milliseconds */);
			 conn.setConnectTimeout(15000 /* milliseconds */);
			 conn.setRequestMethod("GET");
			 conn.setDoInput(true);
			 // Starts the query
			 conn.connect();
			    int             nRead;
			    char[]          data = new char[8192];
			    StringBuilder buffer = new StringBuilder();
			    try {
				    	in = new InputStreamReader(conn.getInputStream(), "UTF-8");			        
				    	// read returns -1 at end of stream, which ends the loop, and each chunk
				    	// appends only the nRead characters actually filled.
				    	while ((nRead = in.read(data)) > 0)
			            buffer.append(data,0,nRead);
			    }finally {
			        if (in!=null) try{in.close(); }catch(IOException ignore) {}
			    }

				currentString = buffer.toString();

		}catch (Exception e){
			e.printStackTrace();
			currentString = "0";
		} 
		return currentString;
	}
}
