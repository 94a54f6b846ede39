// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * An App Inventor screen. The app's screen extends it, makes its components once the screen is
 * created, and receives their events in dispatchEvent.
 */
public class Form extends Activity implements ComponentContainer {
	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		setContentView(content);
	}

	@Override
	public Activity $context() {
		return this;
	}

	@Override
	public Form $form() {
		return this;
	}

	@Override
	public void $add(HVArrangement component) {
		content.addView(component.getView());
	}

	/** The app's blocks for the component's event; false when the screen has none. */
	public boolean dispatchEvent(Component component, String eventName, Object[] args) {
		// App Inventor's screens also take the component's name before the event name; this stub
		// passes only the event name.
		return false;
	}
}
