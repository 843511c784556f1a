/*
 * Tests buying a ticket by SMS, from the request to the stored history. buy() opens SMSTicket from
 * drawer position 7, taps the buy button and confirms, after which the SmsManager shadow holds the
 * sent request. receive() builds one PDU per part with pdu() and delivers them all in a single
 * SMS_RECEIVED broadcast. TICKET is a full reply whose fields the grid row must show. The other
 * tests cover a refusal, another sender, a failed send, the QR popup, split and partial replies,
 * clearing the history, the reply timeout and test mode.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class SmsTicketTest extends AppTest {
	/**
	 * Each line holds one field: ticket number, issue time with validity, price, code, and a last
	 * line the row does not show; à is the only non-ASCII letter, and pdu() maps it specially.
	 */
	static final String TICKET = "55* biglietto ordinario CPT Pisa\nEmesso alle ore 09:52 del 27/02/14 validit\u00e0 70'\n"
			+ "Prezzo 1,40 Euro\nCV 52AF05CV298x6G002329\nCPT scrl P.I. 0173_0850_508";

	/** A GSM SMS-DELIVER PDU, its text in the 7-bit default alphabet. */
	static byte[] pdu(String from, String body) {
		// Fields are written in SMS-DELIVER order: an empty service-centre entry, the first octet,
		// the sender length in digits, the address type, the digits, the protocol and coding
		// bytes, a fixed timestamp, the length in septets, and the packed text.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		// Digits go in swapped pairs, padded with F when the count is odd: 12345 becomes 12345F
		// and is written 0x21, 0x43, 0xF5, because Character.digit reads F as 15.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		out.write(0);
		out.write(0);
		out.write(new byte[] { 0x52, 0x21, 0x30, 0x01, 0x00, 0x00, 0x00 }, 0, 7);
		// The length is the character count, since each character becomes one septet here.
		out.write(body.length());
		int bits = 0;
		int septets = 0;
		for (char c : body.toCharArray()) {
			// Characters are packed low bit first, seven bits each: for "ab", 0x61 fills bits 0 to
			// 6, then 0x62<<7 makes 0x3161, byte 0x61 is written, and 0x31 is left with 6 bits; à
			// and _ take the alphabet's own positions, and other characters use their code.
			septets |= (c == '\u00e0' ? 0x7F : c == '_' ? 0x11 : c) << bits;
			for (bits += 7; bits >= 8; bits -= 8) {
				out.write(septets & 0xFF);
				septets >>= 8;
			}
		}
		// Leftover bits are written as a final, partly filled byte.
		if (bits > 0) {
			out.write(septets);
		}
		return out.toByteArray();
	}

	/** An SMS as it arrives, in one part or several. */
	static void receive(String from, String... parts) {
		// Several parts become several PDUs in one broadcast, which the app is expected to join
		// into one message.
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = pdu(from, parts[i]);
		}
		// pdus and format are the extras that the platform's received-SMS intent carries.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", pdus).putExtra("format", "3gpp"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SMSTicket buy() throws Exception {
		MainActivity main = main();
		main.drawerList.performItemClick(null, 7, 7);
		SMSTicket ticket = opened(main, SMSTicket.class);
		ticket.findViewById(R.id.imageButton1).performClick();
		// Confirming the buy question sends the request and shows the wait dialog.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		return ticket;
	}

	static ShadowSmsManager.TextSmsParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static GridView grid(SMSTicket ticket) {
		return (GridView) ticket.findViewById(R.id.gridView1);
	}

	static String row(SMSTicket ticket, int id) {
		// Always renders row 0, which holds the newest ticket, as a fresh view.
		View row = grid(ticket).getAdapter().getView(0, null, grid(ticket));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void buyReceiveStoreAndVote() throws Exception {
		SMSTicket ticket = buy();
		// The request goes to the service's fixed number with the text PISA.
		assertEquals("4883882", sent().getDestinationAddress());
		assertEquals("PISA", sent().getText());
		assertTrue(ticket.waitDialog.isShowing());

		// A reply from that number closes the wait and adds one row: date and time come from the
		// issue line, "Euro" becomes €, and the validity 70' shows as "70` min".
		receive("4883882", TICKET);
		assertFalse(ticket.waitDialog.isShowing());
		assertEquals(1, grid(ticket).getAdapter().getCount());
		assertEquals("55* 27/02/14 09:52 1,40 \u20ac 70` min 52AF05CV298x6G002329", row(ticket, R.id.num) + " "
				+ row(ticket, R.id.date) + " " + row(ticket, R.id.time) + " " + row(ticket, R.id.cost) + " "
				+ row(ticket, R.id.validity) + " " + row(ticket, R.id.code));

		Dialog vote = ShadowDialog.getLatestDialog();
		((RatingBar) vote.findViewById(R.id.ratingBar1)).setRating(4);
		// A rating of 4 sent through the vote dialog is recorded by the server as the string "4".
		vote.findViewById(R.id.buttonRating).performClick();
		assertTrue(server.votes.containsValue("4"));
	}

	@Test
	public void aRefusalOrAnotherSenderShowsTheFailure() throws Exception {
		SMSTicket ticket = buy();
		// Non-ticket text from the service number shows as a failure alert with that text; the
		// same ticket from another number is ignored, with no new alert and no row.
		receive("4883882", "Credito insufficiente");
		AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Acquisto non riuscito", shadowOf(failure).getTitle().toString());
		assertEquals("Credito insufficiente", shadowOf(failure).getMessage().toString());

		receive("3331234567", TICKET);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != failure);
		assertEquals(0, grid(ticket).getAdapter().getCount());
	}

	@Test
	public void aFailedSendClosesTheWait() throws Exception {
		SMSTicket ticket = buy();
		// The send result arrives as an ordered SMS_SENT broadcast carrying an error code, as for
		// a failed send; the wait ends with a toast.
		ticket.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ticket.waitDialog.isShowing());
		assertEquals("Acquisto non riuscito", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapShowsTheCodeAndItsQrCode() throws Exception {
		SMSTicket ticket = buy();
		receive("4883882", TICKET);
		// A tap opens a popup with the code and a 300-pixel QR bitmap; a white corner, plus more
		// than 10 black pixels among every third pixel on the diagonal, show that it was drawn.
		grid(ticket).performItemClick(null, 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("52AF05CV298x6G002329", ((TextView) popup.getContentView().findViewById(R.id.code)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.barcode)).getDrawable()).getBitmap();
		assertEquals(300, qr.getWidth());
		assertEquals(Color.WHITE, qr.getPixel(0, 0));
		int black = 0;
		for (int x = 0; x < 300; x += 3) {
			black += qr.getPixel(x, x) == Color.BLACK ? 1 : 0;
		}
		assertTrue(black > 10);
	}

	@Test
	public void newestFirstUntilTheHistoryIsCleared() throws Exception {
		SMSTicket ticket = buy();
		receive("4883882", TICKET);
		// a reply in two parts is one ticket
		String later = TICKET.replace("09:52", "10:15");
		receive("3000000001", later.substring(0, 80), later.substring(80));
		assertEquals(2, grid(ticket).getAdapter().getCount());
		assertEquals("10:15", row(ticket, R.id.time));
		assertEquals("52AF05CV298x6G002329", row(ticket, R.id.code));
		// a reply that ends before the fixed lengths, or lacks a field, is kept
		receive("3000000001", TICKET.replace("0173_0850_508", "01730850508"));
		receive("3000000001", TICKET.substring(TICKET.indexOf("Emesso")));
		assertEquals(4, grid(ticket).getAdapter().getCount());
		// The clear menu item asks first, and confirming empties the history.
		shadowOf(ticket).clickMenuItem(R.id.sms_clean);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, grid(ticket).getAdapter().getCount());
	}

	@Test
	public void noReplyShowsTheTimeout() {
		// gcmsms 1 starts the wait without a buy tap; running TimeoutRunnable directly does what
		// the expiring timer would.
		SMSTicket ticket = Robolectric.buildActivity(SMSTicket.class, new Intent().putExtra("gcmsms", 1)).setup().get();
		assertTrue(ticket.waitDialog.isShowing());
		new TimeoutRunnable(ticket).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ticket.waitDialog.isShowing());
		assertEquals("Nessuna risposta dal servizio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void testModeSendsTheSampleTicket() throws Exception {
		SMSTicket ticket = buy();
		// Declining the buy question eleven times turns on test mode; a later confirm sends the
		// sample ticket's text to a separate test number.
		for (int i = 0; i < 11; i++) {
			ticket.showBuyDialog();
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		}
		assertEquals("[TESTMODE ACTIVED]", ShadowToast.getTextOfLatestToast());
		ticket.showBuyDialog();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("3000000002", sent().getDestinationAddress());
		assertTrue(sent().getText().contains("Emesso alle ore 09:52"));
	}
}
