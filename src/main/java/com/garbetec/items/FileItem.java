/*
 * Holds the icon, title and subtitle for one list row; ItemAdapter reads them through the getters
 * to fill an ItemView. selected and the static iconSize are public fields, and enabled and flagged
 * are stored with no getter here.
 */
package com.garbetec.items;

import android.graphics.Bitmap;

/**
 * Item for the list adapter
 * 
 *
 */
public final class FileItem {

    private Bitmap icon;
    private String title = "";
    private String subtitle = "";
    private boolean enabled=true;
    public boolean selected = false;
    private boolean flagged;

    /**
     * Static, so a single value is shared by all items.
     */
    public static int iconSize = 32;

    public FileItem(Bitmap pIcon,
                   String pTitle, 
                   String pSubtitle,
                   boolean pFlagged) {
        
        icon = pIcon;
        title = pTitle;
        subtitle = pSubtitle;
        flagged = pFlagged;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Bitmap pIcon) {
        icon = pIcon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
