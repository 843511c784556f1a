/*
 * Dispatches taps on MainActivity's drawer menu by fixed position. Most entries close the drawer
 * and start another activity. The map and news entries first check the network and show a dialog
 * when offline, two entries open the shared time and date pickers, and the last checks three flags
 * and the database before showing a registration dialog. Because positions are hard-coded,
 * reordering the drawer items changes which action each row runs.
 */
package com.weltetix.pisabus;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity adaptee;
	
	MainMenuItemClickListener(MainActivity adaptee)
	{
		this.adaptee = adaptee;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
    	AppUtils utils = AppUtils.getInstance();
    	// One Intent is created per tap and configured only in branches that start an activity;
    	// the offline map branch hands it to the dialog listener to use later.
    	Intent intent = new Intent();
     	// Position 0 does nothing, not even closing the drawer.
     	if (position == 0)
     	{
     		// Nothing to do for the first item.
     	}
    	else if (position == 1)
         {
     		 // BY LINE
     		intent.setClass(adaptee, SelectBus.class);
     		adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
     		// The tapped position travels as the "type" extra; positions 2 and 3 both start
     		// ListStop and differ only in this value.
     		intent.putExtra("type", position);
     		adaptee.startActivity(intent);
         }
         else if (position == 2)
         {
        	 // BUSSTOP LIST 
     		 intent.setClass(adaptee, ListStop.class);
     		 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
     		 intent.putExtra("type", position);
     		 adaptee.startActivity(intent);
         }
         else if (position == 3)
         {
        	 // BUSSTOP NEAR ME
     		 intent.setClass(adaptee, ListStop.class);
     		 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
     		 intent.putExtra("type", position);
     		 adaptee.startActivity(intent);
         }
         else if (position == 4)
         {     
        	 // MAP ROUTE
        	 
        	 if (utils.isNetworkAvailable(adaptee.getApplicationContext()))
        	 {
	         	// The online branch and the Yes button of the offline dialog perform the same
	         	// steps with the same intent and position.
	         	intent.setClass(adaptee, PisaMap.class);
	         	adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
	      		intent.putExtra("type", position);
	      		adaptee.startActivity(intent);
        	 } else
        	 {
        		 // The dialog cannot be dismissed by back or outside touch; only Yes, which opens
        		 // the map anyway, or No, which cancels, closes it.
        		 AlertDialog.Builder ald = new AlertDialog.Builder(adaptee);    
      	         ald.setCancelable(false);
      	         ald.setTitle(adaptee.getBaseContext().getResources().getString(R.string.rnointernetStr));
      	         ald.setMessage(adaptee.getBaseContext().getResources().getString(R.string.rcachemapStr));
      	         ald.setIcon(R.drawable.info_menu_icon);
      	         ald.setPositiveButton(adaptee.getBaseContext().getResources().getString(R.string.ryesStr),
      	        		 new MainMenuMapDialogListener(this, intent, position));
      	         ald.setNegativeButton(adaptee.getBaseContext().getResources().getString(R.string.rnoStr), 
      	        		 new MainMenuCancelListener(this));
      	         ald.show();	        		 
        	 }
         }
         else if (position == 5)
         {
        	 //  TIME PICKER
         	adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
        		// The drawer is closed first, then the picker is shown with MainActivity as its
        		// owner.
        		AppUtils.getInstance().showTimePicker(adaptee);
         }
         else if (position == 6)
         {
        	 //  DATE PICKER
            	adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
        		AppUtils.getInstance().showDatePicker(adaptee);
         }
         else if (position == 7)
         {
        	 
        	 //  TICKET SMS
        	 intent.setClass(adaptee, SMSTicket.class);
        	 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
        	 // The gcmsms extra is always 0 when SMSTicket is opened from this menu.
        	 intent.putExtra("gcmsms", 0);
        	 adaptee.startActivity(intent);
         }
         else if (position==8)
         {
        	 // NEWS
        	 if (!utils.isNetworkAvailable(adaptee.getBaseContext()))
	    	 {
	    		 // Unlike the map entry, the offline news dialog offers only a cancel button and
	    		 // opens nothing.
	    		 AlertDialog.Builder ald = new AlertDialog.Builder(adaptee);    
	    	     ald.setCancelable(false);
	    	     ald.setTitle(adaptee.getBaseContext().getResources().getString(R.string.rnointernetStr));
	    	     ald.setMessage(adaptee.getBaseContext().getResources().getString(R.string.rcachenewsStr));
	    	     ald.setIcon(R.drawable.news2);
	    	     ald.setNegativeButton(adaptee.getResources().getString(R.string.rcancelStr),
	    	    		 new MainMenuNewsCancelListener(this)); 

	    	     ald.show();
	    	     
	    	} else 
	    	{
	    		// fetchFile is called with indexUrl and indexFilePath before NewsActivity is
	    		// started.
	    		utils.fetchFile(adaptee.getBaseContext(), adaptee.indexUrl, MainActivity.indexFilePath );
	    		intent.setClass(adaptee, NewsActivity.class);
		    	adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
		        adaptee.startActivity(intent);
	    	}
         } 
         else if (position == 9)
         {
        	 intent.setClass(adaptee, Claim.class);
        	 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
        	 adaptee.startActivity(intent);
         }
         else if (position == 10)
         {
        	 // ABOUT
        	 intent.setClass(adaptee, About.class);
        	 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
    		 adaptee.startActivity(intent);
         }
         else if (position == 11)
         {
        	 // MOBIWALLET TICKET
        	 if (adaptee.enabled)
        	 {
        	     // Three gates apply in order: the activity's enabled flag, the network, then the
        	     // static AppUtils.enabled flag. Failing any of them shows a toast, and only a
        	     // failure of the last one also closes the drawer.
        	     if (utils.isNetworkAvailable(adaptee.getBaseContext()))
	        	 {
	        		if(!AppUtils.enabled)
	        		{
	        			Toast.makeText(adaptee, adaptee.getBaseContext()
	        	        		.getResources().getString(R.string.rwaitTitleTicketStr), Toast.LENGTH_SHORT).show();
	        			adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
	        		} else
	        		{
		        		 // Check whether a user with the MobiWallet service enabled is stored.
		        		 
		        		 boolean enable = false; 
		        		 PisaBusDatabase dbwrap = PisaBusDatabase.getInstance(adaptee.getBaseContext());
		        		 SQLiteDatabase db = dbwrap.getDatabase();
		        		 
		        		 // Only rawQuery runs under the lock; the cursor is moved and closed after
		        		 // unlock.
		        		 dbwrap.lock();
		        		 // The concatenation yields the condition mobiwallet=1, so any stored user
		        		 // row with that value counts.
		        		 Cursor myData = db.rawQuery("SELECT * FROM t_user WHERE mobiwallet="+1+";",null);
		        		 dbwrap.unlock();
		        		 
		        		 // A matching row shows the gift dialog with an empty string; otherwise
		        		 // enable stays false and the intro dialog is shown, so exactly one of the
		        		 // two dialogs appears.
		        		 if (myData.moveToFirst())
		        		 {
		     		         enable = true;
		     		         adaptee.userRegistration.showGiftDialog("");
		    	        }      		     
		        		 myData.close();
		        		 if (!enable)
		        		 {
		        			adaptee.userRegistration.showIntroDialog(); 
		    	         }		        			
	        		}
	        	 } else
	        	 {
	        		 Toast.makeText(adaptee.getBaseContext(), 
	        	       adaptee.getBaseContext().getResources().getString(R.string.rnointernetStr), Toast.LENGTH_LONG).show();
	        	 }
        	 } else
        	 {
        		 Toast.makeText(adaptee.getBaseContext(), 
        			       adaptee.getBaseContext().getResources().getString(R.string.rMWStrNoActive), Toast.LENGTH_LONG).show();
        	 }
         } else
         {
        	 // Any other position, e.g. 12, shows "Selected 12" and closes the drawer.
        	 Toast.makeText(adaptee, "Selected " + String.valueOf(position), Toast.LENGTH_LONG).show();
          	 adaptee.drawerLayout.closeDrawer(adaptee.drawerList);
         }
	}	

}
