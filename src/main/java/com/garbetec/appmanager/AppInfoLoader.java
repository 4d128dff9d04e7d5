package com.garbetec.appmanager;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.sort.util.list.comparators.AppNameComparators;
import app.sort.util.list.comparators.AppSizeComparators;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads and sorts information about the installed apps.
 */
public class AppInfoLoader {

	/**
	 * Returns "" for directories and negative lengths. Lengths from 1024 up to and including 1024
	 * * 1024 show as KB, larger ones as MB, smaller ones as bytes. With one fraction digit, 1536
	 * gives "1.5 KB".
	 */
	private String formatFileSize(final File file, final NumberFormat sizeFormat) {
		final double length = file.length();
		String size = "";

		if (!file.isDirectory() && length >= (1024) && length <= (1024 * 1024)) {
			size = sizeFormat.format(length / 1024D) + " KB";
		} else if (!file.isDirectory() && length > (1024 * 1024)) {
			size = sizeFormat.format(length / (1024D * 1024D)) + " MB";
		} else if (!file.isDirectory() && length >= 0) {
			size = sizeFormat.format(length) + " bytes";
		}

		return size;
	}

	// This method is used to load and return list of
	// information for currently installed apps to be
	// used in AppsListView
	public ArrayList loadApps(final boolean allApps, final Activity activity, final boolean asc, final String sortField, final NumberFormat sizeFormat) {

		final ArrayList installedApps = new ArrayList();

	
		// Flags 0 asks for no extra package details beyond the basic fields used below.
		final List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
		int i = 0;
		
		
		int size = packages.size();
	
		
		
	// Packages are walked in order. A package that throws is tried once more in the catch, and one
	// that throws again is left out; either way the walk goes on with the next package.
	while (i < size) {
		int j = i;
		try {
			try{
				PackageInfo pkgInfo = packages.get(i);
				
				// Unless allApps is set, packages whose dataDir starts with "/data/data" are
				// skipped.
				if ((allApps) || !pkgInfo.applicationInfo.dataDir.startsWith("/data/data")) {
					AppInfo currentApp = new AppInfo();
				
					currentApp.name = pkgInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
					currentApp.dataDir = pkgInfo.applicationInfo.dataDir;
					currentApp.sourceDir = pkgInfo.applicationInfo.sourceDir;
					currentApp.packageName = pkgInfo.packageName;
					
					// Last path segment of dataDir, e.g. "/data/data/com.x" gives "com.x".
					currentApp.folderName = currentApp.dataDir.substring(currentApp.dataDir.lastIndexOf("/") + 1);
					currentApp.sizeText = "大小: " + formatFileSize(new File(currentApp.sourceDir), sizeFormat);
					
					currentApp.sizeBytes = new File(currentApp.sourceDir).length();
		
					currentApp.version = "版本: " + pkgInfo.versionName;
					currentApp.versionCode = pkgInfo.versionCode;
					currentApp.icon = pkgInfo.applicationInfo.loadIcon(activity.getPackageManager());
		
				
					// Apps whose size text begins with 0 are left out. File.length() returns 0 for
					// a missing file, so such apps are dropped.
					if (!currentApp.sizeText.startsWith("大小: 0")) {
						installedApps.add(currentApp);
						
					}
		
					// Sorting after every add keeps the list ordered at each step.
					sortApps(installedApps, asc, sortField);

					
				}
				i++;
				continue;

			}catch (Exception e) {
				// Retry this package with the apk path derived from the data directory
				for (; j <= i; j++) {
					PackageInfo pkgInfo = packages.get(j);
					
					if ((allApps) || !pkgInfo.applicationInfo.dataDir.startsWith("/data/data")) {
						AppInfo currentApp = new AppInfo();
					
						currentApp.name = pkgInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
						currentApp.dataDir = pkgInfo.applicationInfo.dataDir;
						currentApp.packageName = pkgInfo.packageName;
						// The substring keeps the leading slash, e.g. "/data/data/com.x" gives
						// "./data/app//com.x.apk".
						currentApp.sourceDir = "./data/app/" +currentApp.dataDir.substring(currentApp.dataDir.lastIndexOf("/")) + ".apk";
						
						currentApp.folderName = currentApp.dataDir.substring(currentApp.dataDir.lastIndexOf("/") + 1);
						currentApp.sizeText = "大小: " + formatFileSize(new File(currentApp.sourceDir), sizeFormat);
						
						currentApp.sizeBytes = new File(currentApp.sourceDir).length();
			
						currentApp.version = "版本: " + pkgInfo.versionName;
						currentApp.versionCode = pkgInfo.versionCode;
						currentApp.icon = pkgInfo.applicationInfo.loadIcon(activity.getPackageManager());
			
					
						if (!currentApp.sizeText.startsWith("大小: 0")) {
							installedApps.add(currentApp);
							
						}
			
						sortApps(installedApps, asc, sortField);

						
					}
				}
				
			}
		}catch (Throwable t) {
		}
		// Reached only after the catch pass or a swallowed Throwable, so the next package follows.
		i++;

			
		}

		return installedApps;
	}

	/**
	 * Sorts in place. sortField is matched ignoring case, and any value other than name or size
	 * leaves the order unchanged.
	 */
	public void sortApps(final ArrayList installedApps, final boolean asc, final String sortField) {

		if (asc) {
			if (sortField.equalsIgnoreCase("name")) {
				Collections.sort(installedApps, AppNameComparators.nameAscending);
			} else if (sortField.equalsIgnoreCase("size")) {
				Collections.sort(installedApps, AppSizeComparators.sizeAscending);
			}
		} else {
			if (sortField.equalsIgnoreCase("name")) {
				Collections.sort(installedApps, AppNameComparators.nameDescending);
			} else if (sortField.equalsIgnoreCase("size")) {
				Collections.sort(installedApps, AppSizeComparators.sizeDescending);
			}
		}
	}
}
