/*
 * Serializable record of one package's icon, name and checked state.
 */
package com.garbetec.tm.applist.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class CheckItem implements Serializable{
    public Drawable icon;
    public String packageName;
    public boolean checked;
}
