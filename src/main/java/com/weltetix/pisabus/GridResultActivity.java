/*
 * Finds the next bus departures for a chosen line or stop in the local SQLite timetable and shows
 * them in a grid. onCreate copies the shared date and time from AppUtils and starts a background
 * note loader. It then runs GridResultRefreshThread and waits for it before attaching the adapter,
 * so the grid is bound only once filled. loadResults runs at most two passes, first the requested
 * day from the requested time and then the next day from midnight, sharing a budget of maxRows
 * rows. buildQuery filters trips by season, weekday and holiday, using the Easter and holiday
 * checks and the letter from dayType.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GridResultActivity extends Activity {
	GridResultRefreshThread loaderThread;
	GridResultActivity selfActivity;
    /**
     * Total number of rows shown across both passes of loadResults.
     */
    private int maxRows = 10;

	private int year,month,day,hour,minute;
	
	GridView gridView 		= null;
	BusAdapter adapter 		= null;
	private TextView titleView = null;
	
	/**
	 * headerText and dateText are fields because buildQuery sets them as a side effect; dateText
	 * is rebuilt only on the first pass, so the header keeps the requested date during the
	 * next-day pass.
	 */
	private String headerText = "";
	private String dateText = "";
	HashMap cache = null;


	/**
	 * histCount is the pass counter from loadResults: 2 means the requested day with the time
	 * filter, 1 means the following day with no time filter.
	 */
	private String buildQuery(int year, int month, int day, int hour, int minute, int maxRows, int histCount) {		
		String bQuery="";
		Bundle bundle;

		if ( histCount == 2 ) {
			dateText  = String.format("%02d",day) + "-" + String.format("%02d",month) + "-" + String.format("%04d",year) + " " + String.format("%02d",hour) + ":" + String.format("%02d",minute);
		}
		bundle = getIntent().getExtras();
		bQuery = "SELECT  t_bus.[nome_bus] , t_bus.[direction_bus] , t_bustravel.[time_bustravel] , t_busstop.[name_busstop], " +
					 "t_bustravel.[note_bustravel] " + 
				 "FROM t_bus , t_busstop , t_bustravel ";
        // Search 1 filters by line name, direction and optionally one stop, and search 2 filters
        // by one stop only; both branches end with AND so the clauses below can be appended
        // directly.
        switch ( bundle.getInt("search") ) {
        	case 1: 
        		//Recupera parametri
        		String busName = bundle.getString("bus_name");
        		String busDir  = bundle.getString("bus_direction");
        		String id = bundle.getString("bus_busstop");
          		headerText = dateText;
           		//Costruisce query
           		bQuery += "WHERE t_bus.[nome_bus]='" + sqlQuote(busName) + "' AND " +
            			 " t_bus.[direction_bus]='" + sqlQuote(busDir) + "' AND ";
        		bQuery += "t_bus.[_id] = t_bustravel.[id_bus] AND " +
            			  "t_busstop.[_id]=t_bustravel.[id_busstop] AND ";

        		// The all-stops string from resources leaves the stop unrestricted; any other id
        		// limits the result to that one stop.
        		if ( id.compareTo(getBaseContext().getResources().getString(R.string.rallStr))!=0)
        			bQuery +=  "t_busstop.[_id]='" + sqlQuote(id) +"' AND ";

        		break;
        	case 2: 
        		String busstopId = bundle.getString("busstop_id");
    			headerText = dateText;

            	bQuery += "WHERE t_busstop.[_id] ='" + sqlQuote(busstopId) + "' AND " + 
            			 "t_bus.[_id] = t_bustravel.[id_bus] AND " +
            			 "t_busstop.[_id]=t_bustravel.[id_busstop] AND ";
        		break;
        } //switch ( bundle.getInt("search") )
        titleView.setText(headerText);

   		// Keeps only trips whose type_bustravel differs from the letter returned by dayType.
   		bQuery += "t_bustravel.[type_bustravel]<>'" + dayType(year,month,day) + "' AND ";
   		// Month and day are packed as MMDD, so month 3 day 7 gives 0307, which SQLite reads as the
   		// number 307 and compares with the trip's start and stop range.
   		bQuery += String.format("%02d",month) + String.format("%02d",day) + " >= t_bustravel.[day_bustravel_start] AND ";
   		bQuery += String.format("%02d",month) + String.format("%02d",day) + " <= t_bustravel.[day_bustravel_stop] ";

   		//Se cerco una determinata ora
   		if ( histCount == 2 ) {
   			// The time is packed the same way, so 9:05 gives 0905 and keeps trips at 905 or later.
   			bQuery += " AND t_bustravel.[time_bustravel] >= " +  String.format("%02d",hour) + String.format("%02d",minute) + " "; 

   			// The day-type label is updated only on the first pass, so it always describes the
   			// requested day.
   			TextView typeTitle = (TextView) findViewById(R.id.typeday);
   			if ( dayType(year,month,day).compareTo("f") == 0)
   				typeTitle.setText(getResources().getString(R.string.rfestivoStr));
   			else 
   				typeTitle.setText(getResources().getString(R.string.rferialeStr));

   			typeTitle.refreshDrawableState();
   		}   			

   		// Each block below starts with its own AND, so blocks can be added or skipped
   		// independently; special periods drop trips with notes sc, nj, vo and xo.
   		if ( isSpecialPeriod(day,month,year) ) {
   	   		bQuery += "AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'sc' AND ";		
   			bQuery += "t_bustravel.[note_bustravel]<>'nj' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'vo' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'xo' ";
   		}
   		// On ordinary days only note yc is dropped; on Christmas, New Year or Easter Sunday six
   		// other notes are dropped instead.
   		if ( (!(isChristmas(day,month)) ) && (!isNewYear(day,month)) && (!isEaster(year,month,day)) ) {
   	   		bQuery += "AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'yc' ";
   		} else {
   	   		bQuery += "AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'*' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'h' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'nc' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'p' AND ";
   			bQuery += "t_bustravel.[note_bustravel]<>'vi' AND ";
   	   	    bQuery += "t_bustravel.[note_bustravel]<>'ql' ";
   		}

   	 	// Note yi is dropped only in August, and note yo in every month except June and July.
   	 	if ( isAugust(month)  ) {
   	   		bQuery += "AND ";
           	bQuery += "t_bustravel.[note_bustravel]<>'yi' ";
   	 	}
   		if ( (!isJune(month)) && (!isJuly(month)) ) {
   	   		bQuery += "AND ";
 			bQuery += "t_bustravel.[note_bustravel]<>'yo' ";
   		}

   		Calendar today = Calendar.getInstance();
	    today.set(year, month-1, day);
   		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 6 and 7 below mean Friday and
   		// Saturday.
   		int weekDay = today.get(Calendar.DAY_OF_WEEK); 

   		// Note zf is kept all through June and July and on Fridays and Saturdays of May, August
   		// and September, and dropped on every other day.
   		if ( (isJune(month)) || (isJuly(month)) ) {
   			// June and July: no 'zf' restriction
   		} else if ( (isMay(month)) || (isAugust(month)) || (isSeptember(month)) ) {
	   		if ( (weekDay == 6) ||  (weekDay == 7) ) {   // Friday or Saturday
	   		} else {
	   			bQuery += "AND ";
	           	bQuery += "t_bustravel.[note_bustravel]<>'zf' ";
   			}
   		} else {
   			bQuery += "AND ";
           	bQuery += "t_bustravel.[note_bustravel]<>'zf' ";
   		}

   		// Note NS is dropped on Saturdays only.
   		if ( weekDay == 7) {
	   		bQuery += "AND ";
	        bQuery += "t_bustravel.[note_bustravel]<>'NS'";   			
   		}

   		// The limit is the remaining row budget passed in, not the maxRows field.
   		bQuery += " ORDER BY t_bustravel.[time_bustravel] LIMIT " + Integer.toString(maxRows) + ";";

		return bQuery;
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String sqlQuote(String value) {
		// A value such as Sant'Anna becomes Sant''Anna, which SQLite reads back as the single
		// quote.
		return value == null ? null : value.replace("'", "''");
	}

	private boolean isAugust(int month) {
		return month==8;
	}


	private boolean isChristmas(int day,int month) {
		return ((month==12) && (day == 25));		
	}

	/**
	 * Reloads the adapter from the shared AppUtils date and time, clearing previous rows first.
	 */
	final void loadResults() {
		 year = AppUtils.year;
		 month = AppUtils.month;
		 day = AppUtils.day;
		 hour = AppUtils.hour;
		 minute = AppUtils.minute;
		 PisaBusDatabase database = PisaBusDatabase.getInstance(getApplicationContext());
		 adapter.clearItems();
		 String bQuery="";
		 int y=year,m=month,d=day,h=hour,mm=minute;
		 int count=maxRows;
		 // The loop stops after the second pass or as soon as the budget is used up; with maxRows
		 // 10 and 7 rows found on the first pass, the next-day pass asks for LIMIT 3.
		 for(int l=2;(l > 0 && count > 0);l--) {
			 bQuery = buildQuery(y,m,d,h,mm,count,l);
			 // The lock is held only while the database is opened and the query issued; rows are
			 // read after unlock.
			 database.lock(); 
			 SQLiteDatabase db = database.getWritableDatabase();
			 Cursor cursor = db.rawQuery(bQuery, null);	
			 database.unlock();

	 		 if (cursor.moveToFirst()) {
				 // Looping through all rows and adding to show list array
				 do {					
					 // Times are stored as HHMM numbers, so 1435 becomes 14:35 and 905 becomes
					 // 09:05.
					 Integer timeInt = Integer.valueOf(cursor.getString(2));
					 int rhour = timeInt.intValue()/100;
					 int rminute = timeInt.intValue()%100;
					 String time 	= String.format("%02d",rhour) + ":" + String.format("%02d",rminute);
					// The last argument is true for rows from the next-day pass, letting the
					// adapter mark them apart.
					adapter.addItem(cursor.getString(0),cursor.getString(1), time,cursor.getString(3),cursor.getString(4),Boolean.valueOf(l!=2));
					count--;
				 } while (cursor.moveToNext());
			}  //if (cursor.moveToFirst())
	 		 cursor.close();

	 		 Calendar calendar = Calendar.getInstance();
	 		 // Calendar months are zero-based, hence m-1 here and +1 when reading back; adding one
	 		 // day rolls over month and year ends, so 31 December moves to 1 January of the next
	 		 // year.
	 		 calendar.set(y,m-1,d);
	 		 calendar.add(Calendar.DAY_OF_YEAR, 1);
	 		 y = calendar.get(Calendar.YEAR);
	 		 m = calendar.get(Calendar.MONTH)+1;
	 		 d = calendar.get(Calendar.DAY_OF_MONTH); //Parte dal giorno dopo
	 		 // The next-day pass starts at midnight, although its time filter is off anyway since
	 		 // histCount is then 1.
	 		 h = 0; mm=0;
		 }

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_result);

		getActionBar().setDisplayHomeAsUpEnabled(false);

		// The fields are copied here so the menu dialogs open on the current search date and time.
		year = AppUtils.year;
		month = AppUtils.month;
		day = AppUtils.day;
		hour = AppUtils.hour;
		minute = AppUtils.minute;

		titleView = (TextView) findViewById(R.id.titleInfo);

		gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new BusAdapter(this);
        adapter.clearItems();
		
		// The map is new, so it is empty here and the note loader runs once per activity creation;
		// shutdown lets the queued task finish and then frees the pool.
		cache = new HashMap();
		if ( cache.size()==0 ) {
			ExecutorService executor = Executors.newFixedThreadPool(20);
			executor.execute(new BusNoteLoader(this));
			executor.shutdown();
		}

		gridView.setOnItemClickListener(new GridResultItemClickListener(this));
		loaderThread = new GridResultRefreshThread(this,this);
		loaderThread.start();
        // wait for loader thread to finish before using adapter
        try {
        	// join blocks the UI thread until loading ends, which makes sure the adapter is filled
        	// before it is set on the grid.
        	loaderThread.join();
        } catch (InterruptedException e) { 	        	
        	e.printStackTrace();
        }
	
		gridView.setAdapter(adapter);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.grid_result, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch ( item.getItemId() ) {
			case R.id.mnu_data:
				DatePickerDialog dateDialog;
				GridDateSetListener dateListener = new GridDateSetListener(this);
				// DatePickerDialog takes a zero-based month, hence month-1.
				dateDialog = new DatePickerDialog(this, dateListener, year, month-1 , day);
				dateDialog.setIcon(R.drawable.icocalendar);
				dateDialog.show();
				break;
			case R.id.mnu_ora:
				TimePickerDialog timeDialog;
				GridTimeSetListener timeListener = new GridTimeSetListener(this);
				timeDialog = new TimePickerDialog(this, timeListener, hour, minute, false);
				timeDialog.setIcon(R.drawable.icotime);
				timeDialog.show();
				break;
		}
		// Shows the header as last built by buildQuery.
		titleView.setText(headerText);
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reruns loadResults and always reports success.
	 */
	public boolean refresh() {
		loadResults();
		return true;
	}


	private boolean isJuly(int month) {
		return month==7;
	}

	private boolean isNewYear(int day,int month) {
		return ((month==1) && (day==1));		
	}
	
	private boolean isJune(int month) {
		return month==6;
	}
	
	private boolean isMay(int month) {
		return month==5;
	}

	 private boolean isSeptember(int month) {
		 return month==9;
	}

	/**
	 * Returns true inside a few fixed date ranges written into the conditions, each tied to one
	 * year, or on any holiday from isHoliday.
	 */
	private boolean isSpecialPeriod(int day,int month,int year) {    
	 	if (
		 		 (((day>=24) && (month==12)  && (year==2014)) && ((day<=31) && (month==12) && (year==2014))) //dal 24/12/2014 al 31/12/2014
	 	 
	 	 		 ||
		 		 
		 		 (((day>=1) &&  (month==1)   && (year==2015)) && ((day<=6 ) && (month==1) && (year==2015))) //dal 01/01/2015 al 06/01/2015
	 			 ||
		 		 
	 			 (((day>=2) &&  (month==4)   && (year==2015)) && ((day<=7 ) && (month==4) && (year==2015))) //dal 02/04/2015 al 07/04/2015
	 	
	 			 ||
		 		 
	 	 		 ((((day>=11)&&  (month==6)) || (month==7) || (month==8) || ((day<=15) && (month==9))) && (year==2015)) //dal 11/06/2015 al 15/09/2015

	 			 ||
	 			 
	 			 isHoliday(year,month,day)
	 			 
	 		) {
	 		
			return true;
	 		
		} else
	 		return false;		
	 	 
		
	}

    /**
     * Shows an info dialog whose only button is handled by GridCancelListener.
     */
    void showInfo(String info) {
        AlertDialog.Builder finish = new AlertDialog.Builder(this);
        finish.setTitle(getBaseContext().getResources().getString(R.string.rinfoTravelStr));
        finish.setMessage(info);
        finish.setIcon(R.drawable.info_menu_icon);
        finish.setNegativeButton("OK", new GridCancelListener(this));
        finish.show();
    }
	

    /**
     * Fixed-date holidays plus Easter Sunday and Easter Monday; fixed dates check no year, so they
     * match in every year.
     */
    public boolean isHoliday(int year, int month, int day) {
        return  isNewYear(day,month) || 		// 1 gennaio
                (day==6  && month==1)	|| 		// 6 gennaio
                isEaster(year,month,day) || 	// Pasqua
                isEasterMonday(year,month,day) || // Lunedi' di Pasqua
                (day==25 && month==4)	|| 		// Liberazione Italiana
                (day==1 && month==5 )	|| 		// Festa del lavoro
                (day==2 && month==6 )	|| 		// Repubblica
                (day==15&& month==8 )	|| 		// Ferragosto
                (day==1 && month==11) 	|| 		// Ognissanti
                (day==8 && month==12) 	|| 		// Immacolata
                isChristmas(day,month)	|| 		// Natale
                (day==26 && month==12) 	|| 		// Santo Stefano
                (day==17 && month==6 ); 		// 17 giugno
   
	}

	/**
	 * Returns f for a Sunday or a holiday and F for any other day; buildQuery compares this letter
	 * with type_bustravel and uses it to pick the day label.
	 */
	public String dayType(int year, int month, int day) {
		
		Calendar c = Calendar.getInstance();
		c.set(year, month-1, day);
		int dayType = c.get(Calendar.DAY_OF_WEEK);
		
		if ( (dayType==1) || (isHoliday(year,month,day)) ) //domenica	
			return "f"; //Minuscolo
		else
			return "F";	
	}
	
	/**
	 * Computes Easter Sunday's month n and day p in the Gregorian calendar using only integer
	 * division and remainder, then compares them with the given month and day.
	 */
	public boolean isEaster(int year, int month, int day) {
		int a = year % 19;
		int b = year / 100;
		int c = year % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h - 221) / 451;
		int n = (h + l - 7 * m + 114) / 31;
		int p = (h + l - 7 * m + 114) % 31 + 1;
		int dayOfMonth = p ;
		int monthOfYear = n;
		if (monthOfYear==month && dayOfMonth==day ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Easter Monday is the day after Easter Sunday, so the date is moved back one day and tested
	 * with isEaster.
	 */
	public boolean isEasterMonday(int year, int month, int day) {
		
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so isEaster gets the month back 1-based. For example,
		// 1 April 2024 checks 31 March 2024.
		c.set(year, month-1, day);
		c.add(Calendar.DAY_OF_YEAR, -1);
		
		return isEaster(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
	}

}
