/*
 * Exercises push handling end to end. push() broadcasts a message with the receive action and
 * checks that the receiver started GcmMessageHandler. It then runs the handler's onHandleIntent on
 * that intent and returns the notification posted under the handler's fixed id. target() reads the
 * intent saved in a notification's content PendingIntent. The tests check how cmd picks the text
 * style, the picture and the target screen, how a gift message leaves a code for the main screen,
 * and how the main screen swallows an ordered broadcast while it is in front.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {

	/** A push message as it arrives: the receiver hands it to the handler service, which posts it. */
	static Notification push(String cmd, String title, String body, String image) {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers; each extra is one field of the
		// message, and null is passed when a field is absent.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("cmd", cmd).putExtra("title", title).putExtra("body", body).putExtra("urlimage", image);
		app.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only starts the service; the start is recorded, so the test takes the
		// intent and runs the handler synchronously itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
		Robolectric.setupService(GcmMessageHandler.class).onHandleIntent(started);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every message is read back under the same id, so each new push replaces the previous
		// notification.
		return shadowOf(manager).getNotification(435345);
	}

	static Intent target(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void pushBecomesANotification() {
		// BIG posts a big-text notification whose tap opens the main screen.
		Notification big = push("BIG", "Sciopero", "Venerdi' possibili ritardi", null);
		assertEquals("Sciopero", big.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Venerdi' possibili ritardi", big.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(MainActivity.class.getName(), target(big).getComponent().getClassName());

		// With no cmd, the body becomes a single inbox-style line.
		Notification plain = push(null, "Avviso", "Nuovo orario", null);
		assertEquals("[Nuovo orario]", java.util.Arrays.toString(plain.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
	}

	@Test
	public void pushCommandsPickTheScreenAndStyle() {
		// IMM fetches the image URL into a big-picture notification; ABOUT targets the About
		// screen, and NEWS targets the main screen even without a body.
		Notification image = push("IMM", "Foto", "La nuova fermata", "http://news.example/images/lam.png");
		assertNotNull(image.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(MainActivity.class.getName(), target(image).getComponent().getClassName());
		assertEquals(About.class.getName(), target(push("ABOUT", "Info", "Versione nuova", null)).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), target(push("NEWS", "Avviso", null, null)).getComponent().getClassName());

		// SMS sets the static pendingBuyDialog flag; opening SMSTicket with the saved intent
		// clears the flag and shows the buy question.
		Intent sms = target(push("SMS", "Biglietto", "Compra ora", null));
		assertTrue(SMSTicket.pendingBuyDialog);
		Robolectric.buildActivity(SMSTicket.class, sms).setup();
		assertFalse(SMSTicket.pendingBuyDialog);
		assertEquals("Inviare un SMS per acquistare un biglietto?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pendingGiftCodeIsOfferedToAMobiWalletUser() throws Exception {
		// START_APP with the same body leaves no code; only GIFT copies the text after "GiftCode:"
		// into pendingTicketCode.
		push("START_APP", "MobiWallet", "MobiWallet GiftCode:ABC123", null);
		assertEquals("", MainActivity.pendingTicketCode);
		push("GIFT", "MobiWallet", "MobiWallet GiftCode:ABC123", null);
		assertEquals("ABC123", MainActivity.pendingTicketCode);

		// With no stored user, the main screen keeps the code and says so; with a user whose flag
		// is 1, it fills the gift dialog with the code, clears the code, and leaves no
		// notification posted.
		main();
		assertEquals("Utente MobiWallet non registrato", ShadowToast.getTextOfLatestToast());
		assertEquals("ABC123", MainActivity.pendingTicketCode);

		MobiWalletTest.storeUser(1);
		main();
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("ABC123", ((EditText) gift.findViewById(R.id.simisUSER)).getText().toString());
		assertEquals("", MainActivity.pendingTicketCode);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void mainScreenAbortsOrderedPushBroadcastsWhileInFront() throws Exception {
		List<Intent> heard = new ArrayList<>();
		Context app = RuntimeEnvironment.getApplication();
		// Priority 1 lets this receiver hear the broadcast only after receivers of higher priority
		// have had the chance to abort it.
		IntentFilter filter = new IntentFilter("com.weltetix.pisabus.GOT_PUSH");
		filter.setPriority(1);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, filter);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// While the main screen is resumed, nothing arrives here; after pause, the same broadcast
		// gets through.
		app.sendOrderedBroadcast(new Intent("com.weltetix.pisabus.GOT_PUSH"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, heard.size());
		main.pause();
		app.sendOrderedBroadcast(new Intent("com.weltetix.pisabus.GOT_PUSH"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
	}
}
