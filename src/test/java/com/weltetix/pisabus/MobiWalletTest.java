/*
 * Tests first-run user registration and gift-code entry against the shared server. start() waits
 * for the app's push registration; choose() picks one of the three intro options and returns
 * whatever dialog that option opened. Results are read from two places: storedUser() reads the
 * t_user table of the app's database, and registered() reads the server's record for this device
 * id. requests() counts logged calls to a given script. The tests cover push registration, the
 * plain, login and new-user routes, the answer check, gift codes, and the branches of the drawer
 * entry.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MobiWalletTest extends AppTest {

	/** Starts the app and waits for its push registration. */
	static MainActivity start() throws Exception {
		MainActivity main = main();
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this countdown runs only after
		// every task queued before it, such as the push registration; await blocks until then.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		// Idling afterwards runs the UI updates those tasks posted, such as the intro and wait
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Checks one option in the intro's radio group and presses its button; the latest dialog is
	 * the one that option opened, or an earlier one if it opened none.
	 */
	static Dialog choose(int option) {
		((RadioGroup) UserRegistration.introDialog.findViewById(R.id.RadioGroupSelection)).check(option);
		UserRegistration.introDialog.findViewById(R.id.buttonIntro).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static String storedUser() {
		Cursor user = PisaBusDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.rawQuery("SELECT simis_username, gender, range_age, mobiwallet FROM t_user", null);
		// Only the first row is read, as username, gender, age range and the mobiwallet flag; a
		// SQL NULL username prints as "null", so a plain user reads "null N 0 0", and an empty
		// table gives null.
		return user.moveToFirst() ? user.getString(0) + " " + user.getString(1) + " " + user.getInt(2) + " " + user.getInt(3) : null;
	}

	static void storeUser(int mobiwallet) {
		// Inserts a row holding only a username and the flag, leaving the other columns at their
		// defaults, so the app starts with a user already stored.
		PisaBusDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.execSQL("INSERT INTO t_user (simis_username, mobiwallet) VALUES ('mario.rossi', ?)", new Object[] { mobiwallet });
	}

	static Map<String, String> registered() {
		// The server keys its user records by device id, so this is the record the app sent, or
		// null before registration.
		return server.users.get(AppUtils.getDeviceId(RuntimeEnvironment.getApplication()));
	}

	static int requests(String script) {
		// Counts log lines that mention the script, so a repeated call shows up as a higher count.
		return (int) server.log.stream().filter(line -> line.contains(script)).count();
	}

	@Test
	public void startRegistersForPushOnce() throws Exception {
		MainActivity main = start();
		// Starting pings the statistics host and sends the push registration id, which begins with
		// the package name and a colon.
		assertTrue(server.stats.containsKey("s13.shinystat.com:443"));
		assertEquals(UserRegistration.registrationId, registered().get("gcm_regid"));
		assertTrue(UserRegistration.registrationId.startsWith("com.weltetix.pisabus:"));
		// A second checkRegistration must send nothing more, because the id is already known.
		int sent = requests("updategcmregid.php");
		main.userRegistration.checkRegistration();
		assertEquals(sent, requests("updategcmregid.php"));
		// the statistics are pinged at most every 30 minutes
		int pings = server.stats.get("s13.shinystat.com:443");
		// A second start within the interval leaves the ping count unchanged.
		main();
		assertEquals(pings, (int) server.stats.get("s13.shinystat.com:443"));
	}

	@Test
	public void noThanksRegistersAPlainUser() throws Exception {
		start();
		// Both the intro and the wait dialog stay up after start until an option is chosen.
		assertTrue(UserRegistration.introDialog.isShowing());
		assertTrue(UserRegistration.waitDialog.isShowing());
		// The first option registers a plain user with flag 0 and enables the app.
		choose(R.id.rb_intro01);
		assertFalse(UserRegistration.introDialog.isShowing());
		assertFalse(UserRegistration.waitDialog.isShowing());
		assertTrue(AppUtils.enabled);
		assertEquals("0", registered().get("mobiwallet"));
		assertEquals("null N 0 0", storedUser());
	}

	@Test
	public void simisLoginFindsTheUser() throws Exception {
		start();
		Dialog login = choose(R.id.rb_intro02);
		EditText password = (EditText) login.findViewById(R.id.simisPSW);
		((CheckBox) login.findViewById(R.id.checkBoxPsw)).setChecked(true);
		// Ticking the box reveals the password, because the field's input type drops to plain
		// text.
		assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
		((EditText) login.findViewById(R.id.simisUSER)).setText("anna+bus@example.it");
		password.setText("password");
		login.findViewById(R.id.bUserSimisOK).performClick();
		// A known login stores the username, keeps gender N and age range 0, and sets the flag to
		// 1 both locally and on the server.
		assertEquals("Mobiwallet User Found!!", ShadowToast.getTextOfLatestToast());
		assertEquals("anna+bus@example.it N 0 1", storedUser());
		assertEquals("1", registered().get("mobiwallet"));
		assertTrue(AppUtils.enabled);
	}

	@Test
	public void unknownOrCancelledLoginBringsTheIntroBack() throws Exception {
		start();
		Dialog login = choose(R.id.rb_intro02);
		((EditText) login.findViewById(R.id.simisUSER)).setText("mario.rossi");
		((EditText) login.findViewById(R.id.simisPSW)).setText("wrong");
		// A rejected login closes the intro behind an alert; only confirming the alert brings the
		// intro back, and nothing is stored.
		login.findViewById(R.id.bUserSimisOK).performClick();
		AlertDialog unknown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Utente SIMIS sconosciuto", shadowOf(unknown).getMessage().toString());
		assertFalse(UserRegistration.introDialog.isShowing());
		click(unknown, DialogInterface.BUTTON_POSITIVE);
		assertTrue(UserRegistration.introDialog.isShowing());
		assertNull(storedUser());

		// Cancel also returns to the intro.
		choose(R.id.rb_intro02).findViewById(R.id.bUserSimisCANCEL).performClick();
		assertTrue(UserRegistration.introDialog.isShowing());
	}

	static Dialog newUser(String country) throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM country decides the route: with "it" the form registers at once, while any other
		// country is asked for a phone number first.
		shadowOf(telephony).setSimCountryIso(country);
		start();
		// Spinner positions 4 and 1 reach the server as education_level 4 and work_type 1, the
		// third age button reaches it as birth_year 2, and the female button as gender F.
		Dialog form = choose(R.id.rb_intro03);
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(4);
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(1);
		// Idling runs the spinners' posted selection callbacks before the radio groups are set and
		// the form is sent.
		shadowOf(Looper.getMainLooper()).idle();
		((RadioGroup) form.findViewById(R.id.RadioGroup01)).check(R.id.sexF);
		((RadioGroup) form.findViewById(R.id.radioGroup02)).check(R.id.rage3);
		form.findViewById(R.id.buttonMW1).performClick();
		return form;
	}

	@Test
	public void newUserInItalyRegistersAtOnce() throws Exception {
		newUser("it");
		assertEquals("F", registered().get("gender"));
		assertEquals("2", registered().get("birth_year"));
		assertEquals("4", registered().get("education_level"));
		assertEquals("1", registered().get("work_type"));
		assertEquals("it", registered().get("prefix"));
		assertEquals("1", registered().get("mobiwallet"));
		assertEquals("null F 2 1", storedUser());
	}

	@Test
	public void newUserAbroadGivesAPhoneNumber() throws Exception {
		newUser("fr");
		Dialog phone = ShadowDialog.getLatestDialog();
		((EditText) phone.findViewById(R.id.phone_number)).setText("");
		// An empty number is not accepted and leads back to the intro; the form's second button
		// also leads back there, and no user is stored.
		phone.findViewById(R.id.bUserSimisOK).performClick();
		assertTrue(UserRegistration.introDialog.isShowing());
		choose(R.id.rb_intro03).findViewById(R.id.ButtonMW2).performClick();
		assertTrue(UserRegistration.introDialog.isShowing());
		assertNull(storedUser());

		choose(R.id.rb_intro03).findViewById(R.id.buttonMW1).performClick();
		phone = ShadowDialog.getLatestDialog();
		((EditText) phone.findViewById(R.id.phone_number)).setText("+33612345678");
		// A number with a country code is sent as phone, with the SIM country as prefix, and the
		// intro closes.
		phone.findViewById(R.id.bUserSimisOK).performClick();
		assertEquals("+33612345678", registered().get("phone"));
		assertEquals("fr", registered().get("prefix"));
		assertFalse(UserRegistration.introDialog.isShowing());
	}

	@Test
	public void anAnswerLineStartingWithOkValidates() throws Exception {
		// validateSimis reads its answer from a URL, so a file URI works; a line beginning with
		// "ok" passes, while "k" and "o" on separate lines do not.
		File answer = File.createTempFile("answer", ".txt");
		answer.deleteOnExit();
		Files.writeString(answer.toPath(), "1\nok\n");
		assertTrue(AppUtils.getInstance().validateSimis(RuntimeEnvironment.getApplication(), answer.toURI().toString()));
		Files.writeString(answer.toPath(), "k\no\n");
		assertFalse(AppUtils.getInstance().validateSimis(RuntimeEnvironment.getApplication(), answer.toURI().toString()));
	}

	static void giftCode(MainActivity main, String code) {
		// Drawer position 11 opens the gift-code dialog, whose code field starts empty each time.
		main.drawerList.performItemClick(null, 11, 11);
		Dialog gift = ShadowDialog.getLatestDialog();
		EditText field = (EditText) gift.findViewById(R.id.simisUSER);
		assertEquals("", field.getText().toString());
		field.setText(code);
		gift.findViewById(R.id.bUserSimisOK).performClick();
	}

	@Test
	public void giftCodeRefusedUnlessPaid() throws Exception {
		// A stored user with flag 1 is in place before the app starts.
		storeUser(1);
		MainActivity main = start();
		giftCode(main, "REGALO1");
		// The server accepts only codes in its paid set, and a refused code starts nothing.
		assertEquals("Codice regalo non valido", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		server.paidGiftCodes.add("REGALO1");
		giftCode(main, "REGALO1");
		// Once the code is paid, it is accepted and opens SMSTicket, waiting for the reply.
		assertEquals("Codice regalo accettato", ShadowToast.getTextOfLatestToast());
		SMSTicket ticket = opened(main, SMSTicket.class);
		assertTrue(ticket.waitDialog.isShowing());

		// A code beginning with "test-" takes its own path: a test toast, and a ticket screen
		// started with gcmsms set to 1.
		giftCode(main, "test-123");
		assertEquals("[ TEST GIFTCode... ]", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("gcmsms", 0));
	}

	@Test
	public void mobiWalletEntryBranches() throws Exception {
		MainActivity main = start();
		// While AppUtils.enabled is false, the entry only shows a wait toast.
		main.drawerList.performItemClick(null, 11, 11);
		assertEquals("Attendere", ShadowToast.getTextOfLatestToast());

		// With the app enabled and a stored user whose flag is 0, the entry shows the intro again;
		// the intro is dismissed first, so a showing intro can only come from this click.
		storeUser(0);
		AppUtils.enabled = true;
		UserRegistration.introDialog.dismiss();
		main.drawerList.performItemClick(null, 11, 11);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserRegistration.introDialog.isShowing());

		// Offline, the same entry only reports that there is no connection.
		offline();
		main.drawerList.performItemClick(null, 11, 11);
		assertEquals("Nessuna connessione", ShadowToast.getTextOfLatestToast());
	}
}
