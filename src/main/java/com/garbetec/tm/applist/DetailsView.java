/*
 * Activity that shows one installed app's details for the package name passed in the packageName
 * extra: icon, label, package, data directory, version name and code, and requested permissions.
 * The views are looked up after setContentView. If the package is not found, the exception is
 * printed and the remaining views keep their layout text.
 */
package com.garbetec.tm.applist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.R;

public class DetailsView extends Activity {
	private ImageView iconView;
	private TextView nameView;
	private TextView packageView;
	private TextView dataDirView;
	private TextView versionNameView;
	private TextView versionCodeView;
	private TextView permissionsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.details);
		iconView = (ImageView) findViewById(R.id.app_icon);
		nameView = (TextView) findViewById(R.id.app_name);
		packageView = (TextView) findViewById(R.id.app_package);
		dataDirView = (TextView) findViewById(R.id.app_data_dir);
		versionNameView = (TextView) findViewById(R.id.app_version_name);
		versionCodeView = (TextView) findViewById(R.id.app_version_code);
		permissionsView = (TextView) findViewById(R.id.app_permissions);

		String packageName = getIntent().getStringExtra("packageName");

		ActivityManager mActivityManager = (ActivityManager) getBaseContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			iconView.setImageDrawable(pm.getApplicationIcon(packageName));
			nameView.setText(pm.getApplicationLabel(appInfo));
			packageView.setText(appInfo.packageName);
			dataDirView.setText(appInfo.dataDir);

			PackageInfo packageInfo;
			// GET_PERMISSIONS is the flag that fills requestedPermissions; only the version fields
			// and that array are read below.
			packageInfo = pm.getPackageInfo(appInfo.packageName,
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_INSTRUMENTATION
							| PackageManager.GET_META_DATA
							| PackageManager.GET_GIDS
							| PackageManager.GET_DISABLED_COMPONENTS
							| PackageManager.GET_SHARED_LIBRARY_FILES
							| PackageManager.GET_PERMISSIONS
							| PackageManager.GET_CONFIGURATIONS);
			PermissionInfo[] permissions = packageInfo.permissions;
			versionNameView.setText(packageInfo.versionName);
			// Concatenating with an empty string produces a String, so setText treats it as text
			// and not as a resource id.
			versionCodeView.setText("" + packageInfo.versionCode);
			if (packageInfo.requestedPermissions != null) {
				int numReqPermissions = packageInfo.requestedPermissions.length;
				String reqPermissions = "";
				// Each permission is followed by " | ", so two permissions A and B give "A | B |
				// ".
				for (int i = 0; i < numReqPermissions; i++) {
					reqPermissions += packageInfo.requestedPermissions[i]
							+ " | ";
				}
				// An empty requestedPermissions array leaves the string empty, and the view then
				// keeps its layout text.
				if (reqPermissions.length() > 0) {
					permissionsView.setText( reqPermissions);
				}
			} else {
				// null means the package requests no permissions, which is shown with the
				// no_permissions string.
				permissionsView.setText(R.string.no_permissions);
			}

		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
	}
}
