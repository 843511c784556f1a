package com.weltetix.pisabus;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends Activity {
	private GridView gridView = null;
	private NewsGridAdapter adapter;
	List itemIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ActionBar abar = getActionBar();

		abar.setDisplayHomeAsUpEnabled(true);

		adapter = new NewsGridAdapter(this);
		adapter.clearItems();
		itemIds = new ArrayList();
		AppUtils appstate = AppUtils.getInstance();
		List rows = null;
		try {
			rows = appstate.readLines(MainActivity.indexFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable index leaves rows null. limit is then 0, no grid adapter is set,
		// and no click listener is attached.
		int limit = (rows == null) ? 0 : rows.size();
		if (limit > 0) {

			for (int i = 0; i < limit; i++) {
				if (((String) rows.get(i)).length() > 0) {
					// Rows are '#'-separated, and rows with fewer than five fields are skipped.
					// Fields 2 to 4 are always used; fields 5 and 6 only when the row has more
					// than five, a missing field 6 giving no thumbnail.
					String[] cols = ((String) rows.get(i)).split("#");
					if (cols.length >= 5) {
						if (cols.length == 5) {
							adapter.addItem(cols[2], cols[3], cols[4],
									"", "");
							// A five-field row gets an empty id; longer rows use field 5.
							itemIds.add("");
						} else {
							adapter.addItem(cols[2], cols[3], cols[4], cols[5],
									cols.length > 6 ? cols[6] : "");
							itemIds.add(cols[5]);
						}
					}
				}
			}
			gridView = (GridView) findViewById(R.id.gridView1);
			gridView.setAdapter(adapter);
		}
		if (gridView != null) {
			gridView.setOnItemClickListener(new NewsItemClickListener(this));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news, menu);
		return true;
	}

}
