/*
 * Row view built in code: an icon on the left, a single-line marquee title to its right and a
 * right-aligned subtitle. Text is black on a light gray background. The static textSize is read
 * only in the constructor, and a value of 17 selects larger top padding. The setters only swap the
 * content, so a recycled view keeps its original size and padding.
 */
package com.garbetec.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View for a list item
 */
public final class ItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView subtitleView;
    private TextView titleView;
    /**
     * Shared by all rows and read only when a view is constructed, so a later change affects only
     * views built afterwards.
     */
    public static int textSize;
    
    public ItemView(final Context context, 
            final Bitmap icon, 
            final String title, 
            final String subtitle) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        
        iconView = new ImageView(context);
        iconView.setImageBitmap(icon);
        // Ids 1, 2 and 3 let the RIGHT_OF rule point at the icon; they only need to be unique
        // within this layout.
        iconView.setId(1);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.FILL_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(iconView, params);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(textSize);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setId(2);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit; the text scrolls only while the view is selected.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSingleLine();
        // For size 17 the padding is 2, 12, 90, 5 (left, top, right, bottom); otherwise it is 2,
        // 5, 70, 5. The right padding leaves room at the title's end next to the right-aligned
        // subtitle.
        if(textSize == 17) titleView.setPadding(2, 12, 90, 5);
        else titleView.setPadding(2, 5, 70, 5);
        
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, 1);
        addView(titleView, params);

        subtitleView = new TextView(context);

        subtitleView.setText(subtitle);
        subtitleView.setGravity(Gravity.RIGHT);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setId(3);
        subtitleView.setTextSize(textSize);
        // The top padding matches the title's, 12 for size 17 and 5 otherwise, so both texts line
        // up.
        if(textSize == 17) subtitleView.setPadding(10, 12, 0, 5);
        else subtitleView.setPadding(10, 5, 0, 5);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge with no rule tying it to the title, so the title's right
        // padding is what keeps the two apart.
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(subtitleView, params);
    }

    public void setIcon(Bitmap pIcon) {
        iconView.setImageBitmap(pIcon);
    }

    public void setTitle(String pTitle) {
        titleView.setText(pTitle);
    }

    public void setSubtitle(String pSubtitle) {
        subtitleView.setText(pSubtitle);
    }
}
