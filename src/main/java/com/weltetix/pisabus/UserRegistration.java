/*
 * Handles first-time registration of the device user and the lookup of the GCM registration id.
 * checkIfRegistered reads t_user. When the table is empty, showIntroDialog shows a wait dialog
 * with a three-minute timeout and then the intro dialog. The intro dialog's listeners fill the
 * profile fields and call registerUser. registerUser empties t_user, sends every field as a URL
 * parameter through mStore.validateSimis and inserts one local row. Several fields are static and
 * shared by all instances, and registerUser needs waitDialog and introDialog to exist already.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserRegistration  {

     AppUtils mStore = AppUtils.getInstance();

    String updateGcmRegIdUrl = "http://server.example/pisabus/updategcmregid.php?";
    /**
     * Every parameter fragment begins with '&' and is joined right after a base URL ending in '?',
     * giving "?&device_id=...".
     */
    String deviceIdParam = "&device_id=";
    String gcmRegIdParam = "&gcm_regid=";

    // Gift code URL
	 String giftUrl = "http://server.example/pisabus/gift.php?";
	 String userIdParam = "&userid=";
	 String codeParam = "&code=";
	 
    public final String logTag = "PisaBus";
    public final String messageKey = "message";
    public final String senderId = "YOUR_GCM_SENDER_ID";
    /**
     * Key under which saveRegistrationId stores the version code; it is read from config when the
     * object is created.
     */
    private final String dbVersionKey = mStore.getConfig("DB_VERSION");
    /**
     * Static values shared by every instance, set by showIntroDialog, checkRegistration and the
     * phone listeners.
     */
    static String registrationId = "";
    static String countryCode = "";
    static String enteredPhone = "";
    static String devicePhone = "";
    private final int dialogRequestCode = 9000;
    
    Activity activity;
    GoogleCloudMessaging gcmClient;
	/**
	 * Set on the UI thread by ShowWaitDialogTask and ShowIntroDialogTask; registerUser uses both,
	 * so they must be set first.
	 */
	static ProgressDialog waitDialog;
	static Dialog introDialog;

    private String insertUserUrl = "http://server.example/pisabus/insertuser.php?";
    private String insertDeviceIdParam = "&device_id=";
    private String simisUsernameParam = "&simis_username=";
    private String mobiwalletParam = "&mobiwallet=";
    private String insertGcmRegIdParam = "&gcm_regid=";
    private String emailParam = "&email=";
    private String birthYearParam = "&birth_year=";
    private String educationLevelParam = "&education_level=";
    private String workTypeParam = "&work_type=";
    private String genderParam = "&gender=";
    private String prefixParam = "&prefix=";
    private String phoneParam = "&phone=";

    /**
     * Defaults 'N' and 0 are what registerUser sends when option one skips the profile dialog.
     */
    char gender = 'N';
    int ageRange = 0;
    int educationLevel = 0;
    int workType = 0;
    String gcmSenderId = "";
    String simisUsername = "";

    public UserRegistration(Activity context){
    	activity = context;
    	gcmSenderId = senderId;
        gcmClient = GoogleCloudMessaging.getInstance(context);
    }

    /**
     * Reads this package's versionCode; a missing package is rethrown as an unchecked exception.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the id under the senderId key together with the current version code.
     * loadRegistrationId compares that code later to decide whether the id is still valid.
     */
    final void saveRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);

        int appVersion = getVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(senderId, regId);
        editor.putInt(dbVersionKey, appVersion);
        editor.commit();
    }

    /**
     * Steps run in order: delete every local user, send the profile to the server, insert the new
     * row, then close both dialogs and set AppUtils.enabled. The local row is written whatever
     * validateSimis returns.
     */
    void registerUser(boolean mobiwallet){
        clearUsers();
        // Example: with mobiwallet true, an empty simisUsername, ageRange 2 and gender 'F', the
        // URL holds mobiwallet=1, simis_username set to the encoded devicePhone, birth_year=2 and
        // gender=F. birth_year carries the age range index, and email carries devicePhone.
        String url = insertUserUrl + insertDeviceIdParam + AppUtils.getDeviceId(activity) + mobiwalletParam + (mobiwallet ? "1" : "0") + simisUsernameParam + Uri.encode(simisUsername.length() == 0 ? devicePhone : simisUsername) + insertGcmRegIdParam + registrationId + emailParam + Uri.encode(devicePhone) + birthYearParam + String.valueOf(ageRange) + educationLevelParam + String.valueOf(educationLevel) + workTypeParam + String.valueOf(workType) + genderParam + String.valueOf(gender) + prefixParam + countryCode + phoneParam + Uri.encode(enteredPhone);
        mStore.validateSimis(activity, url);

        PisaBusDatabase db = PisaBusDatabase.getInstance(activity);
        
        // Only the username is bound as a parameter; the char and int fields are written into the
        // SQL text.
        String sql = "INSERT INTO t_user ("
                + " simis_username "
                + ", gender "
                + ", level_education "
                + ", range_age "
                + ", type_work"
                + ", mobiwallet"
                + " ) VALUES ("
        		+ "?" + ","
        		+ "\'" + gender + "\'" + ","
        		+ educationLevel + ","
        		+ ageRange + ","
        		+ workType + ","
        		+ (mobiwallet ? "1" : "0") 
                + ");";
        
        db.lock();
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL(sql, new Object[] { String.valueOf(simisUsername.length() == 0 ? devicePhone : simisUsername) });
        db.unlock();
        
        if (waitDialog.isShowing()) {
			waitDialog.dismiss();
		}

		AppUtils.enabled = true;
		introDialog.cancel();
    }

    /**
     * The file is named after the given context's package but opened through the activity.
     */
    private SharedPreferences getPreferences(Context context) {
        return getContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

  /**
   * Returns "" when no id is stored or the stored version differs from the current one. The
   * Integer.MIN_VALUE default makes a missing version count as a mismatch.
   */
  private String loadRegistrationId(Context context) {
      final SharedPreferences prefs = getPreferences(context);
      String registrationId = prefs.getString(senderId, "");
      if (registrationId.isEmpty()) {
          return "";
      }
      // Discard the stored ID if the app version changed
      int registeredVersion = prefs.getInt(dbVersionKey, Integer.MIN_VALUE);
      int currentVersion = getVersionCode(context);
      if (registeredVersion != currentVersion) {
          return "";
      }
      return registrationId;
  }
    
  /**
   * True only when Play Services report SUCCESS. A recoverable error also shows the platform error
   * dialog with dialogRequestCode, yet still returns false.
   */
  private boolean checkPlayServices() {
      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
      if (resultCode != ConnectionResult.SUCCESS) {
          if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
              GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),dialogRequestCode).show();
          }
          return false;
      }
      return true;
  }

  
  private Activity getActivity(){
	  return activity;
  }
  
  final Context getContext(){
   return activity;
  }
  
/**
 * Pre-fills the field with the SIM line number, which may be null or empty; OK and Cancel go to
 * the phone listeners.
 */
final void showPhoneDialog(){
	TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    String number = tm.getLine1Number();
	
	final Dialog d = new Dialog(activity);
	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	d.setContentView(R.layout.mobiwallet_phone);
	
	final EditText phoneEditText = (EditText) d.findViewById(R.id.phone_number);
	Button ok = (Button) d.findViewById(R.id.bUserSimisOK);
    Button cancel = (Button) d.findViewById(R.id.bUserSimisCANCEL);
    
    phoneEditText.setText(number);
    ok.setOnClickListener(new PhoneNumberOkListener(this, d, phoneEditText));
	cancel.setOnClickListener(new PhoneNumberCancelListener(this, d));
	  
	d.setCancelable(false);
	d.setCanceledOnTouchOutside(false);
	d.show();	
}

private void startRegistrationTask(){
	new SimisFetchTask(this).execute((Void)null, (Void)null, (Void) null);
}

final void showUnknownUserDialog(){
	AlertDialog.Builder unknownUserDialog = new AlertDialog.Builder(activity);
	
	unknownUserDialog.setTitle("Mobiwallet User");
	unknownUserDialog.setMessage(activity.getResources().getString(R.string.rMWStrSIMISUnkownUser));
	unknownUserDialog.setIcon(R.drawable.warning);

	unknownUserDialog.setPositiveButton(activity.getResources().getString(R.string.rconfirmStr), new CancelDialogListener(this));

	unknownUserDialog.setCancelable(false);
	unknownUserDialog.show();
}

/**
 * WHERE 1 is true for every row, so the table is emptied, which keeps t_user to one user after
 * registerUser.
 */
public void clearUsers() {
	PisaBusDatabase db = PisaBusDatabase.getInstance(activity);
	
    String sql = "DELETE from t_user WHERE 1;";
    
    db.lock();
    SQLiteDatabase database = db.getWritableDatabase();
    database.execSQL(sql);
    db.unlock();
}

public void showGiftDialog(CharSequence code) {
	final Dialog d = new Dialog(activity);
	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	d.setContentView(R.layout.mobiwallet_gift);
	
	// The gift input reuses the simisUSER view id of its layout.
	final EditText giftCodeText = (EditText) d.findViewById(R.id.simisUSER);
	giftCodeText.setText(code);
	
	Button ok = (Button) d.findViewById(R.id.bUserSimisOK);
    Button cancel = (Button) d.findViewById(R.id.bUserSimisCANCEL);

	ok.setOnClickListener(new GiftCodeOkListener(this, giftCodeText, d));
	cancel.setOnClickListener(new GiftCodeCancelListener(this, d));
	  
	d.setCancelable(false);
	d.setCanceledOnTouchOutside(false);
	d.show();	
}

/**
 * DismissWaitDialogTask runs three minutes later on a single-thread executor. shutdown still lets
 * that delayed task run, because by default delayed tasks run after shutdown.
 */
public void showIntroDialog(){	
	ScheduledThreadPoolExecutor future = new ScheduledThreadPoolExecutor(1);
	activity.runOnUiThread(new ShowWaitDialogTask(this));
	future.schedule(new DismissWaitDialogTask(this), 3, TimeUnit.MINUTES);
	future.shutdown();
	// Country code and device phone are set before the intro task is posted, so its listeners can
	// read them.
	countryCode = AppUtils.getSimCountry(activity);
	devicePhone = AccountUtils.getAccountName(getContext());
	activity.runOnUiThread(new ShowIntroDialogTask(this));
}

/**
 * Loads a valid stored GCM id into registrationId and starts SimisFetchTask when none is found.
 * The method always returns false.
 */
public boolean checkRegistration(){
	if (checkPlayServices()) {
	    registrationId = "";
	    registrationId = loadRegistrationId(getContext());
	        if (registrationId.isEmpty()) {
	        	startRegistrationTask();
	        }
	}
	return false;	
}	
 
/**
 * Any row in t_user counts as registered: its username becomes the session token and the app is
 * enabled. With no row, the registration dialogs start.
 */
public void checkIfRegistered(){
	PisaBusDatabase db = PisaBusDatabase.getInstance(activity);
    SQLiteDatabase database = db.getDatabase();
    
    String sql = "SELECT simis_username FROM t_user;";	
    
	db.lock();
	Cursor c = database.rawQuery(sql, null);
	db.unlock();
 
	if (c.moveToFirst()){
		mStore.setSessionToken(c.getString(0));
		Log.i(logTag, "User: " + c.getString(0) + " already Registered.");
		AppUtils.enabled = true;
	} else {
		Log.i(logTag, "MobiWallet User Not Registered.");
		showIntroDialog();
	}
	c.close();
}
}
