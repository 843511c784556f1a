/*
 * Lists the SMS tickets stored in t_sms in a grid, newest first, and can show a chosen code as
 * text and a QR code in a popup. A static pendingBuyDialog flag opens the buy dialog once during
 * onCreate. A gcmsms extra equal to 1 shows a wait dialog, schedules TimeoutRunnable for 90
 * seconds later and registers SmsTicketReceiver. That receiver is registered through
 * registerSmsReceiver and dropped in onPause, so at most one instance is registered at a time.
 * sendSms sends a text and reports its sent and delivered states through broadcasts.
 */
package com.weltetix.pisabus;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SMSTicket extends Activity {
	/**
	 * The QR popup opens just below this view.
	 */
	private View anchorView;
	/**
	 * Replaced on every successful encode. After a failed encode the previously drawn bitmap, if
	 * any, is set again.
	 */
	private Bitmap qrBitmap;

	ProgressDialog waitDialog;
	boolean ticketsEnabled = true;
	String insertSmsUrl = "http://pisabus.example/pisabus/insertsms.php?";
	String deviceIdParam = "&device_id=";
	String serviceVoteParam = "&service_vote=";

	/**
	 * Builds a new popup on each call, showing the code as text and as a QR image, with a button
	 * that dismisses it through PopupDismissListener.
	 */
	final void showBarcode(String message) {
		LayoutInflater lInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = lInflater.inflate(R.layout.barcode, null);

		// Creating the PopupWindow
		PopupWindow window = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ImageView barcodeImage = (ImageView) layout.findViewById(R.id.barcode);
		TextView codeText = (TextView) layout.findViewById(R.id.code);
		Button cancelButton = (Button) layout.findViewById(R.id.dismiss);

		cancelButton
				.setOnClickListener(new PopupDismissListener(this, window));
		codeText.setText(message);
		codeText.refreshDrawableState();
		drawQrCode(barcodeImage, message);

		window.showAsDropDown(anchorView);

	}

	/**
	 * Both PendingIntents use request code 0, but their intent actions differ, so they stay two
	 * separate PendingIntents. Every call registers a new pair of receivers.
	 */
	final void sendSms(String numDest, String msg) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_ARRIVED";
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);
		// ---when the SMS has been sent---
		registerReceiver(new SmsSentReceiver(this), new IntentFilter(SENT));
		// ---when the SMS has been delivered---
		registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter(
				DELIVERED));
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(numDest, null, msg, sentPI, deliveredPI);
	}

	BroadcastReceiver smsReceiver;

	private static IntentFilter smsFilter = null;
	static String smsServiceNumber = "4883882";
	static int sentCount = 0;
	/**
	 * Read and cleared in onCreate, so it triggers the buy dialog for only one launch.
	 */
	public static boolean pendingBuyDialog = false;

	/**
	 * The filter is static and built once for all instances. The receiver is created and
	 * registered only while the field is null, so the calls from onCreate and onResume register it
	 * a single time.
	 */
	private void registerSmsReceiver() {
		if (smsFilter == null) {
			smsFilter = new IntentFilter();
			smsFilter.addAction("SmsMessage.intent.MAIN");
		}
		if (smsReceiver == null) {
			smsReceiver = new SmsTicketReceiver(this);
			this.registerReceiver(smsReceiver, smsFilter);
		}
	}

	/**
	 * ticketCodes is refilled in step with the adapter, so position i in the grid matches
	 * ticketCodes.get(i), which is the row's cv column. For rows with _id 3, 2 and 1, position 0
	 * is _id 3. ticketAdapter, ticketGrid and ticketCodes must already be set, as onCreate does.
	 */
	final void loadTickets() {
		ticketAdapter.clearItems();
		ticketGrid.setAdapter(ticketAdapter);
		ticketCodes.clear();
		PisaBusDatabase db = PisaBusDatabase.getInstance(this
				.getApplicationContext());
		SQLiteDatabase dbr = db.getDatabase();
		db.lock();
		Cursor favCursor = dbr
				.rawQuery(
						"SELECT  t_sms.[number], t_sms.[date] , t_sms.[time], t_sms.[cost], t_sms.[period], t_sms.[cv], t_sms.[piva]  "
								+ " FROM t_sms "
								+

								" ORDER BY t_sms.[_id] DESC;", null);
		db.unlock();
		if (favCursor.moveToFirst()) {
			do {
				ticketAdapter.addItem(favCursor.getString(0),
						favCursor.getString(1), favCursor.getString(2),
						favCursor.getString(3), favCursor.getString(4),
						favCursor.getString(5), favCursor.getString(6));
				ticketCodes.add(favCursor.getString(5));
			} while (favCursor.moveToNext());
		}
		favCursor.close();
		ticketGrid.refreshDrawableState();

	}

	private GridView ticketGrid = null;
	private SmsGridAdapter ticketAdapter = null;
	ArrayList<String> ticketCodes = null;
	private ImageButton ticketButton;

	/**
	 * The pushed image is set and then immediately replaced by the normal one. The dialog cannot
	 * be cancelled, so it closes only through BuyTicketClickListener or TestModeClickListener.
	 */
	final void showBuyDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ticketButton.setImageResource(R.drawable.buttonticketpushed);
		ticketButton.refreshDrawableState();
		ticketButton.setImageResource(R.drawable.buttonticket);
		ticketButton.refreshDrawableState();
		Resources res = getBaseContext().getResources();
		ad.setTitle(res.getString(R.string.rbuyStr));
		ad.setCancelable(false);
		ad.setMessage(res.getString(R.string.rbuymsgStr));
		ad.setIcon(R.drawable.ticket);
		ad.setPositiveButton(getBaseContext().getResources().getString(
				R.string.rok1Str), new BuyTicketClickListener(this));
		ad.setNegativeButton("NO,Annulla", new TestModeClickListener(this));
		ad.show();

	}

	private void enableHomeButton() {
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smsticket);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		enableHomeButton();
		anchorView = findViewById(R.id.view1);

		ticketGrid = (GridView) findViewById(R.id.gridView1);

		ticketButton = (ImageButton) findViewById(R.id.imageButton1);
		ticketButton.setImageResource(R.drawable.buttonticket);
		ticketButton.refreshDrawableState();

		ticketAdapter = new SmsGridAdapter(this);
		if (ticketCodes == null) {
			ticketCodes = new ArrayList();
		}
		loadTickets();
		ticketGrid
				.setOnItemClickListener(new SuggestionItemClickListener(this));
		ticketButton.setOnClickListener(new ReloadClickListener(this));
		// The flag is cleared before the dialog is shown, so a later onCreate does not show it
		// again.
		if (pendingBuyDialog) {
			pendingBuyDialog = false;
			showBuyDialog();
		}
		// The launching intent must carry extras. getInt returns 0 when "gcmsms" is absent, and
		// then the wait steps are skipped.
		int gcmSms = getIntent().getExtras().getInt("gcmsms");

		if (gcmSms == 1) {
			waitDialog = ProgressDialog.show(
					this,
					getResources().getString(R.string.rwaitTitleTicketStr),
					getResources().getString(R.string.rwaitTicketStr),
					true, false
					);
			// A single thread runs TimeoutRunnable 90 seconds from now, while the wait dialog
			// stays up because it cannot be cancelled.
			ScheduledThreadPoolExecutor localScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(
					1);
			localScheduledThreadPoolExecutor.schedule(new TimeoutRunnable(
					this), 90L, TimeUnit.SECONDS);
			// the timeout still runs, then the thread ends
			localScheduledThreadPoolExecutor.shutdown();
			// onResume calls this again afterwards, and the null check keeps that second call from
			// registering the receiver twice.
			registerSmsReceiver();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.smsticket, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Asks for confirmation. Yes goes to ClearHistoryClickListener and no goes to
		// DialogCancelListener.
		case R.id.sms_clean:
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(getBaseContext().getResources().getString(
					R.string.rcronoStr));
			ad.setMessage(getBaseContext().getResources().getString(
					R.string.rcleanticketStr));
			ad.setIcon(R.drawable.info_menu_icon);
			ad.setPositiveButton(getBaseContext().getResources().getString(
					R.string.ryesStr), new ClearHistoryClickListener(this));
			ad.setNegativeButton(getBaseContext().getResources().getString(
					R.string.rnoStr), new DialogCancelListener(this));
			ad.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the index just past the first occurrence of token. For "abc=12" and "=" that is
	 * 3+1=4. If token is absent, indexOf gives -1, so the result is token.length()-1.
	 */
	int endIndexOf(String target, String token) {
		return target.indexOf(token) + token.length();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (smsReceiver != null) {
			this.smsReceiver.clearAbortBroadcast();
			this.unregisterReceiver(smsReceiver);
			// allow onResume to register the receiver again
			smsReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerSmsReceiver();

	}

	/**
	 * Uri.encode percent-escapes every character except letters, digits, the unreserved marks and
	 * the characters in its second argument, so "A B" becomes "A%20B" before it is encoded. Each
	 * of the 300x300 pixels is then set black or white from the bit matrix.
	 */
	void drawQrCode(ImageView image, String code) {
		int width = 300;
		int height = 300;
		com.google.zxing.Writer writer = new QRCodeWriter();

		code = Uri.encode(code, "ISO-8859-1");

		try {
			BitMatrix bitMatrix = writer.encode(code, BarcodeFormat.QR_CODE,
					width, height);
			qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK
							: Color.WHITE);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (qrBitmap != null) {
			image.setImageBitmap(qrBitmap);
		}

	}
}
