/*
 * Shows the given text as a toast for the given duration, using the main view as context, with
 * horizontal-center gravity and zero offsets.
 */
package com.garbetec;

import android.view.Gravity;
import android.widget.Toast;

class ToastMessageTask implements Runnable
{
    final MainView view;

	private final String text;
	private final int duration;

	ToastMessageTask(MainView mainView, String msg, int dur)
	{
        view = mainView;
		text = msg;
		duration = dur;
	}

	public void run()
	{
        Toast toast = Toast.makeText(view.mainView, text, duration);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
