/*
 * Stand-in for the go3k utilities' ZYWebView (not served): keeps the activity its web views
 * would open in.
 */
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {
	private static Activity sActivity = null;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}
}
