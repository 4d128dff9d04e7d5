/*
 * Stand-in for the app-list comparators library: orders AppInfo by app name, ignoring case, as
 * AppInfoLoader.sortApps uses it (nameAscending, nameDescending).
 */
package app.sort.util.list.comparators;

import com.garbetec.appmanager.AppInfo;

import java.util.Comparator;

public class AppNameComparators implements Comparator<AppInfo> {

    public static final Comparator<AppInfo> nameAscending = new AppNameComparators(false);
    public static final Comparator<AppInfo> nameDescending = new AppNameComparators(true);

    private final boolean descending;

    private AppNameComparators(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        int result = first.name.compareToIgnoreCase(second.name);
        return descending ? -result : result;
    }
}
