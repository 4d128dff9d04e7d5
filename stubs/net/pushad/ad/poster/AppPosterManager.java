/*
 * Stand-in for the ad SDK: AppPosterManager with the constructor MainView calls. It shows no ads
 * and does nothing.
 */
package net.pushad.ad.poster;

import android.content.Context;

public class AppPosterManager {

    public AppPosterManager(Context context) {
    }
}
