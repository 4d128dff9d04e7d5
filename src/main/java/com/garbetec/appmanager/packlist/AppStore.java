/*
 * Holds, in one static list, the AppInfo entries the app-list views read.
 */
package com.garbetec.appmanager.packlist;

import android.app.Application;

import java.util.ArrayList;

public class AppStore extends Application {

	public static ArrayList appList;
}
