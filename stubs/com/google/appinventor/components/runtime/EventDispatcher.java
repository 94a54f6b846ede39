// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

/** Raises a component's events in the blocks of the screen that it was made on. */
public final class EventDispatcher {
	private EventDispatcher() {
	}

	public static boolean dispatchEvent(Component component, String eventName, Object... args) {
		// Sends every event straight to the form, with no check that the blocks handle it, and
		// works only for AndroidNonvisibleComponent subclasses. App Inventor dispatches for any
		// component, and only to registered handlers.
		return ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
	}
}
