/*
 * Binds the AppEntry list to ignore_list_row views, drawing each label in bold black text next to
 * the app's icon.
 */
package com.garbetec.tm.applist.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.tm.R;

import java.util.ArrayList;

/**
 * Shows each app's label and icon in the ignore_list_row layout.
 */
public class EntryAdapter extends ArrayAdapter<AppEntry>{
	 
	/**
	 * The same list object handed to the superclass; getView reads entries from it directly by
	 * position.
	 */
	private ArrayList<AppEntry> items;
	
	public EntryAdapter(Context context, int textViewResourceId, ArrayList<AppEntry> items) {
	        super(context, textViewResourceId, items);
	        this.items = items;
	}

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                // Inflates a row only when no recycled view is offered; a reused row gets its
	                // text, style and icon reset below whenever its entry is non-null.
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.ignore_list_row, null);
	                } 
                    AppEntry app = items.get(position);
	                if (app != null) {
	                        ImageView icon = (ImageView) v.findViewById(R.id.imgIcon);
	                        TextView tv = (TextView) v.findViewById(R.id.label);
	                        // Created again on every call, looked up by the family name given
	                        // here.
	                        Typeface bold = Typeface.create("SANS_SERIF", Typeface.BOLD);
	                        tv.setTextColor(Color.BLACK);
	                        tv.setTypeface(bold);
	                        tv.setText(" " + app.label);
	                        // After loading from disk the icon can be null because AppEntry.icon
	                        // is transient; setting null clears the image, so a reused row shows
	                        // no old icon.
	                        if (icon != null)
	                        	icon.setImageDrawable(app.icon);
	                }
	                return v;
	        }
}
