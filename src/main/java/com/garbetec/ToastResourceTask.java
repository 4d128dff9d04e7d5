/*
 * Like the text toast but takes a string resource id, which Toast.makeText looks up; an unknown id
 * throws Resources.NotFoundException.
 */
package com.garbetec;

import android.view.Gravity;
import android.widget.Toast;

class ToastResourceTask implements Runnable
{
    final MainView view;

	private final int messageId;
	private final int duration;

	ToastResourceTask(MainView mainView, int msgId, int dur)
	{
        view = mainView;
		messageId = msgId;
		duration = dur;
	}

	public void run()
	{
        Toast toast = Toast.makeText(view.mainView, messageId, duration);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
