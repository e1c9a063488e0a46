/*
 * Builds one cell of MainGridViewAdapter from the main_item_title array and checks its size,
 * background colour, icon and title. The expected side scales 150 pixels on a 480-pixel-wide
 * screen to the device's width, and width and height get the same value, so cells stay square
 * whatever the screen.
 */
package com.lt181.school.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainGridViewAdapterTest {

	/** Each entry is a square cell with its icon, title and colour from the arrays. */
	@Test
	public void cellsAreSquareWithIconTitleAndColour() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(activity);
		String[] titles = activity.getResources().getStringArray(R.array.main_item_title);
		MainGridViewAdapter adapter = new MainGridViewAdapter(activity,
				R.layout.activity_main_gridview_item, Arrays.asList(titles));
		grid.setAdapter(adapter);

		// Position 1 is expected to be the course entry: orange background, icon_course and the
		// tv_course title.
		View cell = adapter.getView(1, null, grid);
		// Example: on a screen 320 pixels wide, 320 / 480 * 150 = 100, so the cell must be 100 by
		// 100; a fractional result is truncated by the int cast.
		int side = (int) (activity.getResources().getDisplayMetrics().widthPixels / 480f * 150);
		assertEquals(side, cell.getLayoutParams().width);
		assertEquals(side, cell.getLayoutParams().height);
		assertEquals(activity.getResources().getColor(R.color.orange),
				((ColorDrawable) cell.getBackground()).getColor());
		// getCreatedFromResId reports which drawable resource the icon was built from.
		assertEquals(R.drawable.icon_course, shadowOf(((ImageView) cell
				.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.tv_course),
				((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
	}
}
