// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** A screen or arrangement that components are made in. */
public interface ComponentContainer {
	/** The Activity that the container shows in. */
	Activity $context();

	/** The screen that the container belongs to. */
	Form $form();

	/** Shows a component made in this container inside it. */
	void $add(HVArrangement component);
}
