package com.garbetec.tm.applist.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppEntry implements Serializable{
    public CharSequence label;
    /**
     * Left out of ignorelist.dat, since a Drawable cannot be serialized; IgnoreList loads it again.
     */
    public transient Drawable icon;
    public String packageName;
    public String summary;
    /**
     * Stays empty until a top line for this package is parsed.
     */
    public String cpuUsage = "";
}
