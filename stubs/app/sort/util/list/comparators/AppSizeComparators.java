/*
 * Stand-in for the app-list comparators library: orders AppInfo by the size of its .apk in bytes,
 * as AppInfoLoader.sortApps uses it (sizeAscending, sizeDescending).
 */
package app.sort.util.list.comparators;

import com.garbetec.appmanager.AppInfo;

import java.util.Comparator;

public class AppSizeComparators implements Comparator<AppInfo> {

    public static final Comparator<AppInfo> sizeAscending = new AppSizeComparators(false);
    public static final Comparator<AppInfo> sizeDescending = new AppSizeComparators(true);

    private final boolean descending;

    private AppSizeComparators(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        int result = Long.compare(first.sizeBytes, second.sizeBytes);
        return descending ? -result : result;
    }
}
