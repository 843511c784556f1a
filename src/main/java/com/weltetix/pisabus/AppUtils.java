/*
 * Shared helpers kept on one lazily created instance: static date and time fields, a key-value
 * config read from the t_config table, and network utilities. The date fields are set when the
 * instance is built or by resetToNow, offered to the pickers by showDatePicker and showTimePicker,
 * written back by their listeners and printed by formatDate. Network calls check
 * isNetworkAvailable first: fetchFile wraps downloadFile, and validateSimis uses fetchFile and
 * readLines on a temp file in the cache directory. getConfig returns values only after loadConfig
 * has filled the table.
 */
package com.weltetix.pisabus;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class AppUtils {
	
	public static boolean enabled = false;
	static String sessionToken = "";	
	
	public static String cacheDirName = "/.PisaBus";
	
	/**
	 * Counts tick() calls; set back to zero whenever an instance is constructed.
	 */
	private static long tickCount = 0;
	private static boolean initialized = false;
	
    private static AppUtils _this = null;

    private static String currentCode = "";
    private static int _id = 0;
 
    /**
     * Date and time shared with the picker listeners; month runs 1 to 12, unlike Calendar's
     * 0-based month, and hour runs 0 to 23.
     */
    public static int year;
    public static int month;
    public static int day;
    public static int hour;
    public static int minute;
    
    /**
     * Config keys mapped to values from t_config; empty until loadConfig runs.
     */
    private Hashtable config;

    private AppUtils() {
        super();
        tickCount = 0;
        initialized = false;
        
     // Let's build some static variables to check against throughout the class:
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // The date comes from Calendar and the time of day from Time in the current timezone;
        // Calendar.MONTH is 0-based, hence the +1, so March is stored as 3.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        
        hour = now.hour;
        minute =now.minute;
        
        if (config == null)
        {
        	config = new Hashtable(50);
        }
    }
 
    /**
     * Creates the instance on the first call only; currentCode and _id are reset just at that
     * moment, so later calls keep their values. synchronized keeps two threads from building two
     * instances.
     */
    public static synchronized AppUtils getInstance() {
        if (_this==null) {
        	_this = new AppUtils();
        	currentCode = "";
        	_id = 0;
        }
        return _this;
    }
    
	public static String getDeviceId(Context c) {	    	   
	    final TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, serial;
	    // Uses the telephony device id and falls back to Build.SERIAL when it is null, so a device
	    // without one still gets an identifier.
	    tmDevice = mTelephonyMgr.getDeviceId();
	    if (tmDevice == null)
	    	serial = Build.SERIAL;
	    else
	    	serial = tmDevice;
	 
	    return serial;
	}
	
	public static final String md5(final String s) {
	  try {
	      // Create MD5 Hash
	      MessageDigest digest = MessageDigest
	      .getInstance("MD5");
	      // getBytes uses the platform default charset, so for non-ASCII input the digest depends
	      // on that charset.
	      digest.update(s.getBytes());
	      byte messageDigest[] = digest.digest();

	      // Create Hex String
	      StringBuilder hexString = new StringBuilder();
	      for (byte aMessageDigest : messageDigest) {
	          // Masking with 0xFF turns a negative byte into 0 to 255 and the padding keeps two
	          // digits per byte: -1 becomes "ff" and 10 becomes "0a", so a successful result is 32
	          // lowercase hex characters.
	          String h = Integer.toHexString(0xFF & aMessageDigest);
	          while (h.length() < 2)
	              h = "0" + h;
	          hexString.append(h);
	      }
	      return hexString.toString();

	  } catch (NoSuchAlgorithmException e) {
	      e.printStackTrace();
	  }
	  // Reached only when MD5 is unavailable; callers then get an empty string.
	  return "";
	}
	
	public static String getSimCountry(Context c) {	    	   
	    final TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	    return mTelephonyMgr.getSimCountryIso();
	}	
	
    /**
     * Returns the body stream only for HTTP 200; any other status, a non-HTTP URL failing the
     * cast, or a connection error gives null. A malformed URL or a failure in openConnection is
     * thrown to the caller instead.
     */
    private InputStream openStream(String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        try {
            HttpURLConnection httpConnection = (HttpURLConnection)connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();
            
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return  httpConnection.getInputStream();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public int downloadFile(String url, String outputFile) 
	{ 
	   try {
	    URL u = new URL(url); 
	    File f = new File(outputFile); 
	    URLConnection c = u.openConnection(); 
	    // The whole response is buffered in memory before the output file is opened, so a read
	    // error leaves any existing file at outputFile untouched.
	    InputStream i = c.getInputStream(); 
	    BufferedInputStream bi = new BufferedInputStream(i);
	    // 50 is only the starting capacity; the buffer grows as bytes are appended one at a time.
	    final ByteArrayBuffer baf = new ByteArrayBuffer(50);
		int current = 0;
		try {
			while ((current = bi.read()) != -1) {
				baf.append((byte) current);
			}
		} finally {
			bi.close();
		}
		FileOutputStream fis = new FileOutputStream(f);
		try {
			fis.write(baf.toByteArray());
		} finally {
			fis.close();
		}
	    // 1 means the file was written and 0 means an IOException during connect, read or write;
	    // fetchFile tests ret > 0.
	    return 1; 
	   } 
	   catch (IOException e) 
	   {   
		   return 0;
	   } 
	}


    // Downloads the url to outPath when a network is available; returns outPath or ""
    public String fetchFile(Context c, String imageUrl, String outPath) {
       
    	
        if (isNetworkAvailable(c)) 
        {
            int ret = downloadFile(imageUrl, outPath);
            if (ret > 0) {
            	return outPath;
            }
        }
		return "";
    }	
    
    
    // Fetches the url and returns true if any answer line starts with "ok"
    public boolean validateSimis(Context c, String simisUrl) {
    	      
        List<String> outBus = null;
    	// The answer is stored at simis.tmp in the cache directory and deleted at the end whether
    	// or not it was parsed.
    	String cacheDir = c.getCacheDir().getPath();
        boolean registered = false;
        
        String fullOutPath = new StringBuilder(cacheDir).
                append("/simis.tmp").toString();
        String inFile = this.fetchFile(c, simisUrl, fullOutPath);
        // fetchFile returns an empty string when offline or when the download failed, which skips
        // parsing and leaves registered false.
        if (inFile.length() > 0) {
	        try {
	            outBus = this.readLines(fullOutPath);
	        } 
	           
	        catch (IOException e1) {
	
	            e1.printStackTrace();
	            // A read failure becomes an empty list, so it is logged like an empty answer.
	            outBus = new ArrayList<String>();
	        }
	        int size = outBus.size();
	        if (size > 0) {	                        	                        	                            
	            for (int i = 0; i < size; i++) {
	                	   if (outBus.get(i).length() > 0)
	                	   {
	                		   Log.i("PisaBus", outBus.get(i));
	                		   // Case-insensitive test of the first two characters: "OK", "ok
	                		   // done" and "okay" all match, while a one-character line cannot.
	                		   if (outBus.get(i).regionMatches(true, 0, "ok", 0, 2))
	                		   {
	                			   registered = true;
	                		   }
	                	   }
	                   }   
	            }
	        else
	        {
	        	registered = false;
	        	Log.i("PisaBus", "Simis file answare zero size.");
	        }
        }
        // cleanup
        File f = new File(fullOutPath);
        if (f.exists()) {
        	f.delete();
        }
        
        return registered;
                       
    }    
    
    public Bitmap loadBitmap(String url) {  
        InputStream in = null;  
        Bitmap bitmap = null;  
        
        // A null or empty url returns null without touching the network.
        if ((url == null) || (url.length() <= 0))
        	return bitmap;
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        opts.inSampleSize = 1;	
        
        try {  
            in = openStream(url);  
            bitmap = BitmapFactory.decodeStream(in, null, opts);  
            if (in != null) {
                in.close();  
            }
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return bitmap;  
    } 
    
    /**
     * Builds day-month-year with two-digit day and month and a four-digit year, so day 5 and month
     * 3 start the string with "05-03-".
     */
    public String formatDate() {
    	return new StringBuilder()
    	.append(String.format("%02d", day)).append("-")
    	.append(String.format("%02d", month )).append("-")
    	.append(String.format("%04d", year)).toString();    	
    }
    
    /**
     * Sends a GET to logUrl with a 3-second read timeout only for its effect on the server; the
     * response code is read so the request completes, then discarded.
     */
    void pingUrl(Context c, String logUrl)
    {
    	if (isNetworkAvailable(c)) 
    	{
    		URL url = null;
		    URLConnection urlConn = null;
		    try {
		    	url = new URL(logUrl);
		    } catch (MalformedURLException e) { // new URL() failed
		    	e.printStackTrace();
		    }
		    try {
		     urlConn = url.openConnection();
		    } catch (IOException e) {   // openConnection() failed
		    	e.printStackTrace();
		    }
		    HttpURLConnection httpConn = (HttpURLConnection)urlConn;
		    try {
				httpConn.setReadTimeout(3000);
				httpConn.setRequestMethod("GET");
		    } catch (ProtocolException e) {
		    	e.printStackTrace();
		    }
		    try {
				httpConn.connect();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    try {
				httpConn.getResponseCode() ;
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    httpConn.disconnect();
	
    	}    	
    }
    
    // Reads a file and returns its lines as a list.
    public List<String> readLines(String fileName) throws IOException {
        List<String> lines = new ArrayList<String>();
        File f = new File(fileName);
        // A missing file or a directory yields an empty list rather than an exception.
        if (f.exists() && !f.isDirectory()) {
	        BufferedReader br = new BufferedReader(
	                new FileReader(fileName));
	
	        while (br.ready()) {
	            lines.add(br.readLine());
	        }
	
	        br.close();    
        }
        return lines;
    } 
    
    public void resetToNow()
    {
    	// Refreshes the shared fields the same way the constructor does, replacing any date or
    	// time picked in the dialogs.
    	Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);
        
        // Let's build some static variables to check against throughout the class:
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        
        hour = now.hour;
        minute =now.minute;
    }
    
    public void loadConfig(Context c)
    {
		PisaBusDatabase db = PisaBusDatabase.getInstance(c);
		SQLiteDatabase bdb = db.getDatabase();
		db.lock();
		// The database lock is held only around rawQuery; rows are read from the cursor after
		// unlock.
		Cursor cursor = bdb.rawQuery("SELECT t_config.[key] , t_config.[value]  FROM t_config;", null);
		db.unlock();
		
		if (cursor.moveToFirst())
		{
			do
			{
				// Later rows with the same key overwrite earlier ones; Hashtable takes no nulls,
				// so each row needs a non-NULL key and value or put throws NullPointerException.
				config.put( cursor.getString(0), cursor.getString(1) );

			} while (cursor.moveToNext());
		}     	
		cursor.close();
    }
    
    public String getConfig(String key) {
        // Returns null for an unknown key or before loadConfig has run.
        return (String)config.get(key);
    }    
    
    /**
     * currentCode is static, so every caller sees the same value.
     */
    public String getCurrentCode() {
        return currentCode;
    }
    
    public void setCurrentCode(String value) {
        currentCode = value;
    }
    
    /**
     * Checks Wi-Fi, then mobile, then whatever network is active; the first connected one returns
     * true.
     */
    public boolean isNetworkAvailable(Context con) {

        ConnectivityManager cm = (ConnectivityManager) con.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
             return true;
        }
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnected()) {
             return true;
        }
        netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    
    public void showDatePicker(Context c) {
    	DateSetListener datePickerListener 
        = new DateSetListener(this);

    	 // DatePickerDialog takes a 0-based month, so the stored month is lowered by one: 3 opens
    	 // the picker on March. DateSetListener writes the choice back to the static fields.
    	 DatePickerDialog _pickerDialog = new DatePickerDialog(c, datePickerListener, 
                 year, month-1, day);
    	 
    	 _pickerDialog.setIcon(R.drawable.calendar);
    	 _pickerDialog.show();    	 

    }      
    
    Drawable loadDrawable(String url) {
    	Drawable d = null;
    
    	try {
    		// Any failure, including content that is not a stream failing the cast, is swallowed
    		// and leaves the result null.
    		InputStream in = (InputStream) new URL(url).getContent();
    		d = Drawable.createFromStream(in, "src name");
    		in.close();
    	} catch (Exception e) {			
    	}
    
    	return d;
    }    
    
    public void tick() {
    	tickCount++;
    }
    
    public void showTimePicker(Context c) {
    	TimeSetListener timePickerListener = new TimeSetListener(this);
    	// false selects 12-hour display; TimeSetListener stores the picked hour and minute.
    	TimePickerDialog _pickerDialog = new TimePickerDialog(c, timePickerListener, hour, minute, false);
    	_pickerDialog.setIcon(R.drawable.time);
    	_pickerDialog.show();  
    }     
    
	 public void setSessionToken(String t)
	 {       
		 // sessionToken is static, so the value is shared by every caller.
		 sessionToken = t;
	 }    
}
