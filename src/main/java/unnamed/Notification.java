/*
 * Fetches notification messages from a web endpoint and parses each one. fetch sends the last seen
 * id, the version and the product key as query parameters. It splits the reply on a marker string
 * and builds a Notification from each non-empty piece. The constructor takes an optional title and
 * a numeric id out of the text and removes line breaks.
 */
package unnamed;

import java.util.ArrayList;

public final class Notification {
	
	public String text;
	public String title = "";
	public int id = -1;
	
	private static String separator = "___START_FILE_MARK___";
	
	/**
	 * Example: "a<title>T</title>b<id>7</id>" gives title T, id 7 and text "ab". A non-numeric id
	 * is logged and stays in the text, with id left at -1.
	 */
	private Notification(String content) {
		int start, end;
		this.text = content;
		if ((start = text.indexOf("<title>")) >= 0 && (end = text.indexOf("</title>")) >= 0) {
			this.title = text.substring(start + "<title>".length(), end);
			this.text = text.substring(0, start) + text.substring(end + "</title>".length());
		}
		if ((start = text.indexOf("<id>")) >= 0 && (end = text.indexOf("</id>")) >= 0) {
			String idstr = text.substring(start + "<id>".length(), end);
			try {
				this.id = Integer.parseInt(idstr);
				this.text = text.substring(0, start) + text.substring(end + "</id>".length());
			} catch (Throwable err) {
				Log.trace("Notification error:" + content, err);
			}
		}
		this.text = text.replace("\n", "").replace("\r", "");
	}
	
	public static ArrayList<Notification> fetch(int lastId, String version) {
		ArrayList<Notification> res = new ArrayList<Notification>(); 
		String lkey = LicenseManager.getProductKey();
		String urlStr = new Setting("notification_url", "https://www.feed-vendor.example/notify/get2.php").value + "?from=" + lastId + "&ver=" + version + "&lkey=" + lkey; 
		String resStr = BookUtils.readUrl(urlStr);
		resStr = resStr.replace("\n", "").replace("\r", "");		
		if (resStr!=null && resStr.length()>0) {
			String[] docs = resStr.split(separator);
			for (int i = 0; i < docs.length; ++i) 
				if (!docs[i].isEmpty())
					res.add(new Notification(docs[i]));
		}
		return res;
	}
	


}
