/*
 * Runnable that copies every note and its meaning from t_busnote into the activity's cache map,
 * keyed by note. The lock covers only rawQuery; the cursor is walked after unlock and closed at
 * the end.
 */
package com.weltetix.pisabus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class BusNoteLoader implements Runnable {
	
	final GridResultActivity activity; 
	
	BusNoteLoader(GridResultActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		PisaBusDatabase db = PisaBusDatabase.getInstance(activity.getApplicationContext());
		SQLiteDatabase bdb = db.getDatabase();
		db.lock();
		Cursor cursor = bdb.rawQuery("SELECT  t_busnote.[note] , t_busnote.[note_meaning]  FROM t_busnote ;", null);
		db.unlock();
		 
		if (cursor.moveToFirst())
		{
			do
			{
				activity.cache.put(cursor.getString(0), cursor.getString(1));
			} while (cursor.moveToNext());
		} 			
		cursor.close();
	}	
	
}
