// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.common;

/** The designer's palette drawers. */
public enum ComponentCategory {
	/**
	 * App Inventor's enum also holds the other palette drawers, such as LAYOUT; this stub has only
	 * EXTENSION.
	 */
	EXTENSION
}
