/*
 * Collects usage and payment statistics and posts them as JSON over HTTP. The constructor reads
 * the app ID and endpoints from Settings and gets a device ID kept in a record store. It also
 * creates a new session ID, builds fixed app, device and geo JSON blocks, and starts a timer that
 * adds 10 to timeOn and posts a usage report every 10 seconds. sendPaymentStat posts a separate
 * record to the payment endpoint, and both paths go through the static synchronized sendToServer.
 */
package com.am.ashamidlet;

import com.am.asha_inapp.PaymentStat;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Stat implements PaymentStat {

	  /**
	   * Shared by getUnicId, saveUnicId and isRecordExist, and opened and closed within each call.
	   */
	  private RecordStore statStore = null;
	  private String repositoryName = "stat_repo";
	  private String APP_ID = "test";
	  private String UNIC_ID;
	  /**
	   * Made fresh by each constructor call, unlike UNIC_ID, which is reused from the record store
	   * across launches.
	   */
	  private String SESSION_ID;
	  
	  /**
	   * Static, so a second Stat instance overwrites both endpoints for every instance.
	   */
	  private static  String URL_STAT;
	  private static  String URL_PAYMENT;
	  
	  /**
	   * Seconds between reports, and also the step added to timeOn.
	   */
	  private static final int INTERVAL = 10;
	  
	  private static final String URL_STAT_DEF = "http://collector.example/usgn"; 
	  private static final String URL_PAYMENT_DEF = "http://collector.example/nnpp";
	  
	  /**
	   * The first timer run happens with no delay and already reports 10, and the third run
	   * reports 30.
	   */
	  int timeOn;
	  private JSONObject appInfo;
	  private JSONObject deviceInfo;
	  private JSONObject geoInfo;
	  
	  private final Timer tm = new Timer();
	  private TimerTask tt;

	  public Stat() {
	    APP_ID = Settings.get("APP_ID");
	    UNIC_ID = getUnicId();
	    SESSION_ID = getHash();
	    URL_STAT = Settings.get("URL_STAT");
	    // Falls back to the built-in endpoint when the setting reads as the text "null".
	    if(URL_STAT.equals("null")){
	    	System.err.println("WARNING!!! URL_STAT for statistics not loaded from settings! Set default");
	    	URL_STAT = URL_STAT_DEF;
	    }
	    
	    URL_PAYMENT = Settings.get("URL_PAYMENT");
	    if(URL_PAYMENT.equals("null")){
	    	System.err.println("WARNING!!! URL_PAYMENT for statistics not loaded from settings! Set default");
	    	URL_PAYMENT = URL_PAYMENT_DEF;
	    }
	    
	    // On a JSONException the blocks not yet built stay null.
	    try {
	      appInfo = createAppInfo();
	      deviceInfo = createDeviceInfo(UNIC_ID);
	      geoInfo = createGeoInfo();
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    // The task runs on the Timer's own thread, so sendStat and sendPaymentStat can overlap;
	    // sendToServer being synchronized keeps their posts one at a time.
	    tt = new TimerTask() {
	      public void run() {
	        timeOn += INTERVAL;
	        sendStat();
	      }
	    };
	    tm.scheduleAtFixedRate(tt, 0, 1000*INTERVAL);
	  }

	  /**
	   * If building the report throws JSONException, nothing is sent for that tick.
	   */
	  public void sendStat() {
	    JSONObject stat = new JSONObject();
	    try {
	      stat.put("app_id", APP_ID);
	      stat.put("time_on", timeOn);
	      stat.put("session_id", SESSION_ID);
	      stat.put("app_info", appInfo);
	      stat.put("device_info", deviceInfo);
	      stat.put("geo_info", geoInfo);

	      sendToServer(stat.toString(),URL_STAT);

	    } catch (JSONException ex) {
	      ex.getMessage();
	    }

	  }

	  /**
	   * Returns the ID in record 1, or creates and saves one on first use. The store is closed
	   * before saveUnicId reopens it. Any exception yields a fresh hash that is not saved.
	   */
	  private String getUnicId() {
	    String unicId = "null";
	    try {
	        statStore = RecordStore.openRecordStore(repositoryName, true);
	        if (statStore.getNumRecords() == 0) {
	          unicId = getHash();
	          statStore.closeRecordStore();
	          saveUnicId(unicId);
	          return unicId;
	        } else {
	          byte[] dataStore = statStore.getRecord(1);
	          unicId = new String(dataStore);
	          statStore.closeRecordStore();
	          return unicId;
	        }
	    } catch (Exception e) {
	        System.out.println(e.toString());
	        unicId = getHash();
	        e.printStackTrace();
	        return unicId;
	    }}
	  
	  /**
	   * Uppercase hex of the current milliseconds followed by the hex hashCode of a new object, so
	   * millis 255 and hashCode 26 give "FF1A".
	   */
	  private String getHash(){
		long time = System.currentTimeMillis();
		StringBuffer id = new StringBuffer(Long.toString(time,16).toUpperCase());
		id.append(Integer.toHexString((new Object()).hashCode()).toUpperCase());
		return id.toString();
	  }
	  
	  /**
	   * Adds the ID only when no record already equals it, so repeated saves keep one copy.
	   */
	  private void saveUnicId(String unicId){
		  try {
			statStore = RecordStore.openRecordStore(repositoryName, true);
			if (!isRecordExist(unicId)) {
				byte[] record = unicId.getBytes();
				statStore.addRecord(record, 0, record.length);
			}
			statStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	  }
	  
	  /**
	   * Needs statStore to be open. Records are decoded with the platform default charset, and any
	   * error makes the result false.
	   */
	  private boolean isRecordExist(String unicId) {
			boolean recordExist = false;
			try {
				if (statStore != null) {
					RecordEnumeration records = statStore.enumerateRecords(null, null, false);
					while (records.hasNextElement()) {
						String element = new String(records.nextRecord());
						if (element.equals(unicId)) {
							recordExist = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return recordExist;
		}
	  
	  /**
	   * Sent unchanged with every report, with each field an empty string.
	   */
	  private static JSONObject createAppInfo() throws JSONException {
	    JSONObject appInfo = new JSONObject();
	    appInfo.put("package", "");
	    appInfo.put("app_name", "");
	    appInfo.put("used_traff", "");
	    return appInfo;
	  }

	  private static JSONObject createDeviceInfo(String unicId) throws JSONException {
	    JSONObject deviceInfo = new JSONObject();
	    deviceInfo.put("uniq_id", unicId );
	    return deviceInfo;
	  }

	  private static JSONObject createGeoInfo() throws JSONException {
	    JSONObject geoInfo = new JSONObject();
	    geoInfo.put("admin_area", "");
	    return geoInfo;
	  }
	  
	  /**
	   * Opens a new connection for each call and POSTs the raw JSON bytes. The response code is
	   * read only to be logged. Any failure prints "Ex" and the report is dropped.
	   */
	  private static synchronized void sendToServer(String jsonStr, String url) {
		    HttpConnection hc = null;
		    OutputStream os = null;

		    try {
		      hc = (HttpConnection) Connector.open(url);
		      hc.setRequestMethod("POST");

		      os = hc.openOutputStream();
		      os.write(jsonStr.getBytes());
		      int status = hc.getResponseCode();
		      System.out.println("status=" + status);

		    } catch (Exception ex) {
		      System.out.println("Ex");
		    } finally {

		      if (hc != null) {
		        try {
		          hc.close();
		        } catch (Exception ex) {
		          ex.printStackTrace();
		        }
		      }

		      if (os != null) {
		        try {
		          os.close();
		        } catch (IOException ex) {
		          ex.printStackTrace();
		        }
		      }

		    }

		  }
	  
	  
	  /**
	   * Posts {"inAppInfo":{"appid","cost","currency"}}, and still sends the partly filled object
	   * if building it fails.
	   */
	  public void sendPaymentStat(String cost, String currency){
		  
		  JSONObject inAppState = new JSONObject();
		  JSONObject inAppInfo = new JSONObject();
		  
		  try {
			  inAppInfo.put("appid", APP_ID);
			  inAppInfo.put("cost", cost);
			  inAppInfo.put("currency", currency);
			  inAppState.put("inAppInfo", inAppInfo);
		  } catch (JSONException e) {
			  e.printStackTrace();  
		  }   
		    
		  sendToServer(inAppState.toString(), URL_PAYMENT);    
		  
	  }
}
