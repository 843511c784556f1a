package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	/** The README's start: launches the main screen and prints what it shows. */
	@Test
	public void mainScreenShowsTodayAndTheDrawer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		String date = ((TextView) main.findViewById(R.id.num)).getText().toString();
		System.out.println("Main screen: " + date);
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("  drawer " + i + ": " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
		}
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), date);
		assertEquals(12, drawer.getAdapter().getCount());
		assertEquals("Menu", ((DrawerItem) drawer.getAdapter().getItem(0)).getTitle());
		assertEquals("MobiWallet", ((DrawerItem) drawer.getAdapter().getItem(11)).getTitle());
	}
}
