/*
 * Checks that a plain start lists the card root, showing the test folder, and that opening that
 * folder lists the file written into it.
 */
package com.garbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest extends CardHarness {

	@Test
	public void startListsTheCard() throws Exception {
		write("a.txt", "hello");
		start();
		assertEquals("./sdcard", ((TextView) main.findViewById(R.id.title_txt)).getText().toString());
		assertTrue(rows().contains(dir.getName()));
		open(dir.getName());
		assertTrue(rows().contains("a.txt"));
	}
}
