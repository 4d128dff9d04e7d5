package com.garbetec.tm.applist.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppEntry implements Serializable{
    public CharSequence label;
    public Drawable icon;
    public String packageName;
    public String summary;
    /**
     * Stays empty until a top line for this package is parsed.
     */
    public String cpuUsage = "";
}
