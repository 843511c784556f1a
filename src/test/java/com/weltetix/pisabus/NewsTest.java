/*
 * Covers the drawer entries for news, claims and the about screen. The news test opens the list
 * from drawer position 8 and renders each row through the adapter. news() reduces a row to its
 * title, its time and the thumbnail's intrinsic width, which tells a loaded thumbnail from the
 * placeholder. The test then follows a tap to NewsImageActivity. The other tests check the offline
 * dialog, the about text, and the mail chooser that Claim starts before it finishes.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsTest extends AppTest {

	static String news(GridView grid, int row) {
		// Asking the adapter for a fresh view, with none to recycle, gives that row's contents
		// without laying out the grid.
		View item = grid.getAdapter().getView(row, null, grid);
		ImageView thumb = (ImageView) item.findViewById(R.id.circlebus);
		return ((TextView) item.findViewById(R.id.datatitle)).getText() + " " + ((TextView) item.findViewById(R.id.timetitle)).getText()
				+ " " + thumb.getDrawable().getIntrinsicWidth();
	}

	@Test
	public void newsListFromTheServedIndexAndItsImages() throws Exception {
		MainActivity main = main();
		main.drawerList.performItemClick(null, 8, 8);
		NewsActivity news = opened(main, NewsActivity.class);
		GridView grid = (GridView) news.findViewById(R.id.gridView1);
		// the short row is skipped; thumbnails are 64 pixels wide, the placeholder 32
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Nuovo orario LAM Rossa 08:00 64", news(grid, 0));
		assertEquals("Sciopero 10:30 32", news(grid, 1));
		assertEquals("Navetta aeroporto 12:00 64", news(grid, 2));
		// an image without a thumbnail's name
		assertEquals("Deviazione 09:00 32", news(grid, 3));

		// A tap on row 1 starts nothing, while row 2 opens the image screen with that item's image
		// URL.
		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(news).getNextStartedActivity());
		grid.performItemClick(null, 2, 2);
		NewsImageActivity image = opened(news, NewsImageActivity.class);
		assertEquals("http://news.example/images/aeroporto.png", image.getIntent().getStringExtra("url_image"));
		ImageView view = (ImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
		// The full image, 320 pixels wide, is shown rather than the 64-pixel thumbnail.
		assertEquals(320, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void offlineNewsShowsADialog() throws Exception {
		MainActivity main = main();
		offline();
		main.drawerList.performItemClick(null, 8, 8);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Le notizie richiedono una connessione.", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		MainActivity main = main();
		// Position 10 is the about entry; its only view is the text view, holding the name and the
		// version.
		main.drawerList.performItemClick(null, 10, 10);
		About about = opened(main, About.class);
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("PisaBus 1.0", text.getText().toString());
	}

	@Test
	public void claimHandsAMailToTheMailApp() throws Exception {
		MainActivity main = main();
		main.drawerList.performItemClick(null, 9, 9);
		Claim claim = opened(main, Claim.class);
		// Claim has already finished, but the chooser it started is still recorded, with the mail
		// intent inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(claim).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(true, claim.isFinishing());
	}
}
