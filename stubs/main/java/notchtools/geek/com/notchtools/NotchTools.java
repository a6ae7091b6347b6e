/*
 * Stand-in for the NotchTools library (not served): tells whether a window has a display
 * cutout, from its insets.
 */
package notchtools.geek.com.notchtools;

import android.view.Window;
import android.view.WindowInsets;

public class NotchTools {
	private static final NotchTools sTools = new NotchTools();

	public static NotchTools getFullScreenTools() {
		return sTools;
	}

	public boolean isNotchScreen(Window window) {
		WindowInsets insets = window.getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}
}
