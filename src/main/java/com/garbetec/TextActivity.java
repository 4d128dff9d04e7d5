/*
 * Shows a text file passed in by an ACTION_VIEW intent. onCreate sets the layout, black text and a
 * hidden title-bar progress indicator. openViewIntent then takes the path of the intent's data URI
 * and loads it with a TextFileLoader on a new thread, which is handed this activity.
 */
package com.garbetec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

public class TextActivity extends Activity
{
	TextView textView;
	Handler handler = new Handler();

	private void openViewIntent()
	{
		Intent i = getIntent();
		if(i != null)
		{
			if(i.getAction() != null)
			{
				if(i.getAction().equals(Intent.ACTION_VIEW))
				{
					/* Source file path */
					if(i.getData()!= null)
					{
						String fileSrc = i.getData().getPath();
						TextFileLoader tsl = new TextFileLoader(this, fileSrc);
						Thread thread = new Thread(tsl);
						thread.start();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the indeterminate progress feature cannot be
		// requested.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.text_activity);
		textView = (TextView) findViewById(R.id.textView1);
		textView.setTextColor(Color.BLACK);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Because loading starts here, the file is read again every time the activity returns to
		// the foreground.
		openViewIntent();
	}
}
