/*
 * Process-wide holder of the app's SQLite database, which ships prebuilt in the assets and is
 * copied into the databases directory on first use. getInstance opens it once under a class lock.
 * It keeps one writable SQLiteDatabase and a fair ReentrantLock in statics that every caller
 * shares, and callers wrap queries in lock() and unlock(). A version change deletes the file and
 * ends the process, so the next start copies the asset again.
 */
package com.weltetix.pisabus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi") 
public class PisaBusDatabase extends SQLiteOpenHelper {

	private static PisaBusDatabase instance;
	private static Lock lock = null;
	private static SQLiteDatabase database;
	private static Context appContext;

	private static String dataPath = "/data/data/";
	private static String databasesDir = "/databases/";
	private static String databaseName = "pisabus.db";

	private PisaBusDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	private static String buildDatabasePath(Context context, String databaseName){
		return context.getApplicationInfo().dataDir+databasesDir+databaseName;
	}

	public static boolean databaseExists(Context context) {
		File f = context.getDatabasePath(databaseName);
		return f.exists();
	}

	/**
	 * If the asset copy throws, the error is only printed, and on a first call instance stays
	 * null.
	 */
	public static final PisaBusDatabase getInstance(Context context){
		try {
			openDatabase(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return instance;

	}

	private static void copyDatabaseFromAssets(Context context) throws IOException {
		// With an empty name, the path ends at the databases directory, which is created when
		// absent before the file is written.
		File f = new File(buildDatabasePath(context,""));
		if(!f.exists())
			f.mkdir();

		InputStream is = context.getAssets().open(databaseName);//open database from assets
		OutputStream dbOs = new FileOutputStream(buildDatabasePath(context,databaseName));

		byte[] buffer = new byte[256];
		int byteRead;
		// read returns -1 at end of stream, which ends the loop.
		while( (byteRead = is.read(buffer))>0 ){
			dbOs.write(buffer, 0, byteRead);
		}
		is.close();
		dbOs.close();

	}

	private static synchronized void  openDatabase(Context context) throws IOException {

		if(instance == null){
			if(!databaseExists(context))
				copyDatabaseFromAssets(context);

			// appContext must be set before getWritableDatabase, because that call may run
			// onUpgrade, which reads it.
			appContext = context;
			instance = new PisaBusDatabase(context, databaseName, null, 66);
			database = instance.getWritableDatabase();
			// A fair lock hands itself to waiting threads in arrival order.
			if(lock == null)
				lock = new ReentrantLock(true);
		}

	}

	private static void deleteDatabase(Context context){
		context.deleteDatabase(databaseName);
	}
	public void lock(){
		lock.lock();
	}
	public void unlock(){
		lock.unlock();
	}
	public SQLiteDatabase getDatabase(){
		return database;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Removes the file and exits with status 2. On the next start databaseExists is false, so
		// openDatabase copies the asset again.
		deleteDatabase(appContext);
		System.exit(2);
		
	}
}
