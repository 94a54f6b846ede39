// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * An arrangement: components made in it line up in its layout. Its view is a FrameLayout, or a
 * HorizontalScrollView when it scrolls horizontally, holding that layout as its single child.
 */
public class HVArrangement implements Component, ComponentContainer {
	private final ComponentContainer container;
	private final LinearLayout viewLayout;
	private final FrameLayout frameContainer;

	/** orientation is LinearLayout.HORIZONTAL or VERTICAL. */
	public HVArrangement(ComponentContainer container, int orientation, boolean scrollable) {
		this.container = container;
		Activity context = container.$context();
		viewLayout = new LinearLayout(context);
		viewLayout.setOrientation(orientation);
		// A scrollable vertical arrangement gets a plain FrameLayout here, unlike App Inventor,
		// which uses a ScrollView.
		frameContainer = scrollable && orientation == LinearLayout.HORIZONTAL
				? new HorizontalScrollView(context) : new FrameLayout(context);
		frameContainer.addView(viewLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.$add(this);
	}

	public View getView() {
		return frameContainer;
	}

	@Override
	public Activity $context() {
		return container.$context();
	}

	@Override
	public Form $form() {
		return container.$form();
	}

	@Override
	public void $add(HVArrangement component) {
		viewLayout.addView(component.getView());
	}
}
