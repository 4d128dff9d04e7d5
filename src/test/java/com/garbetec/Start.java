/*
 * Runs one activity of the app under Robolectric, waits for its background work, prints its title
 * and the text of every row of every visible list, then draws its window into a 480x800 bitmap and
 * saves it as a PNG. The test method drives these steps in order. settle pumps the main looper,
 * rows walks the view tree to find lists, and texts turns one row into a line of text.
 */
package com.garbetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this host: launches a screen (MainView unless -Dscreen names another, e.g.
 * search.SearchUI) under Robolectric on the card at /sdcard, prints its title and the rows it
 * shows, and saves a screenshot to target/&lt;screen&gt;.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The cast below is unchecked, so a named class that is not an Activity is not rejected
		// here.
		String screen = System.getProperty("screen", "MainView");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.garbetec." + screen);
		// setup() runs the activity through create, start, resume and visible, so its layout
		// exists before the view lookups below.
		Activity activity = Robolectric.buildActivity(type).setup().get();
		settle();
		// Uses the activity's own title when the layout has no title_txt view.
		TextView title = activity.findViewById(R.id.title_txt);
		System.out.println("Title: " + (title != null ? title.getText() : activity.getTitle()));
		for (String row : rows(activity.getWindow().getDecorView())) {
			System.out.println("  " + row);
		}
		View v = activity.getWindow().getDecorView();
		// The view was never sized by a real window, so it is measured and laid out at a fixed
		// 480x800 that matches the bitmap.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Without a basedir property the path is relative to the working directory, and the stream
		// only opens if that target folder exists.
		String shot = System.getProperty("basedir", ".") + "/target/" + screen + ".png";
		try (FileOutputStream out = new FileOutputStream(shot)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + shot);
	}

	/** Lets the worker threads that fill the list finish and runs what they post. */
	static void settle() throws InterruptedException {
		// Ten rounds of a 100 ms sleep followed by a looper idle give about one second in all;
		// anything posted later is not run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of each row of each visible list on the screen. */
	static List<String> rows(View root) {
		List<String> rows = new ArrayList<>();
		// A hidden view and everything under it is skipped. A visible list is read through its
		// adapter and not through its children, so rows outside the visible area count too, and
		// nothing inside the list is searched further.
		if (root instanceof AdapterView && root.getVisibility() == View.VISIBLE) {
			Adapter adapter = ((AdapterView<?>) root).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// A null convertView makes the adapter build a new row view for every position.
				rows.add(texts(adapter.getView(i, null, (ViewGroup) root)).trim());
			}
		} else if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				rows.addAll(rows(g.getChildAt(i)));
			}
		}
		return rows;
	}

	/**
	 * Joins every TextView text in depth-first order, each followed by one space: a row holding
	 * "A" and "B" gives "A B ", which the caller trims to "A B". Views that are neither a TextView
	 * nor a ViewGroup add nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
