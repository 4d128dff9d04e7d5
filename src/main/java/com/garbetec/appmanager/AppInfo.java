/*
 * Holds one installed app as plain public fields, with no behaviour of its own.
 */
package com.garbetec.appmanager;

import android.graphics.drawable.Drawable;

/**
 * One installed app, as AppInfoLoader reads it from the package manager. sizeText and version are
 * the texts shown in the list; sourceDir is the .apk that a backup copies.
 */
public class AppInfo {
    public String name;
    public String packageName;
    public String dataDir;
    public String sourceDir;
    public String folderName;
    public String sizeText;
    /**
     * The numeric size, kept beside the display text in sizeText.
     */
    public long sizeBytes;
    public String version;
    /**
     * The numeric version, kept beside the version text.
     */
    public int versionCode;
    public Drawable icon;
}
