/*
 * The bitmap is loaded inside onCreate, so the load finishes before the view is set; NewsTest
 * expects a 320-pixel-wide image here.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image of a news item, from the "url_image" extra.
 */
public class NewsImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageBitmap(AppUtils.getInstance().loadBitmap(getIntent().getStringExtra("url_image")));
		setContentView(image);
	}
}
