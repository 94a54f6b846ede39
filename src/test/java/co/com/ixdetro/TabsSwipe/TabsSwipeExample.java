/*
 * Builds an App Inventor screen on Robolectric: a top line above a horizontal scrolling
 * arrangement of three pages, with TabsSwipe wired to them when the screen is created. run() then
 * replays each swipe from the swipes system property. Each swipe is a down and an up event sent to
 * the scroll view, followed by a second of frames so that smooth scrolls finish and scroll
 * listeners fire, and then GetPosition is printed. Events that TabsSwipe raises reach
 * Screen1.dispatchEvent. It prints them and, for GotDirection, moves the page index and the top
 * line. That page index is the only state carried from one swipe to the next.
 */
package co.com.ixdetro.TabsSwipe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.HorizontalArrangement;
import com.google.appinventor.components.runtime.VerticalArrangement;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * An App Inventor app that pages three tabs with TabsSwipe, run on Robolectric as App Inventor
 * would run it. It plays the swipes given as finger down x : finger up x, in px, and prints every
 * event that the screen receives and the position after each swipe:
 * mvn -q test -Dtest=TabsSwipeExample -Dswipes=300:40,300:40,40:300,150:154
 */
@RunWith(RobolectricTestRunner.class)
public class TabsSwipeExample {

	/** Screen1: a top line, a horizontal scroll arrangement with three pages, and its blocks. */
	public static class Screen1 extends Form {
		/**
		 * Kept as a field so that run() can reach its view after setup.
		 */
		HVArrangement scroll;
		TabsSwipe tabsSwipe;
		/**
		 * Page index kept by the blocks themselves and clamped to 0..2 for the three pages; it is
		 * never read back from TabsSwipe.
		 */
		private int page = 0;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Made first, so Form.$add appends it to the screen's vertical content above the
			// scroll arrangement.
			HorizontalArrangement topLine = new HorizontalArrangement(this);
			scroll = new HVArrangement(this, LinearLayout.HORIZONTAL, true);
			// Pages made in scroll are appended to its inner horizontal LinearLayout, in this
			// order.
			VerticalArrangement page1 = new VerticalArrangement(scroll);
			VerticalArrangement page2 = new VerticalArrangement(scroll);
			VerticalArrangement page3 = new VerticalArrangement(scroll);
			// Made on this screen, so the events it raises arrive in dispatchEvent below.
			tabsSwipe = new TabsSwipe(this);
			// when Screen1.Initialize
			tabsSwipe.TabsGroup(scroll, page1, page2, page3);
			tabsSwipe.TopLine(topLine, Color.BLUE);
			// touch() in run() dispatches to this view, so this listener is what turns the
			// replayed swipes into GotDirection events.
			tabsSwipe.GetValuesTouchListener(scroll);
		}

		@Override
		public boolean dispatchEvent(Component component, String eventName, Object[] args) {
			// Every event is printed, so scroll reports appear in the output alongside directions.
			System.out.println(eventName + " " + Arrays.toString(args));
			// when TabsSwipe1.GotDirection: one page that way, and the top line under it
			if (eventName.equals("GotDirection")) {
				// Any direction other than RightToLeftSwipe steps back; from page 0, three 300:40
				// swipes give 1, 2, then 2 again because of the min.
				page = args[0].equals("RightToLeftSwipe") ? Math.min(page + 1, 2) : Math.max(page - 1, 0);
				tabsSwipe.SetPosition(page, 300);
				// Multiplying before dividing keeps more precision: on a 320 px screen page 1
				// gives 320 / 3 = 106 and page 2 gives 640 / 3 = 213, not 2 × 106 = 212.
				tabsSwipe.TopLineSetX(page * getResources().getDisplayMetrics().widthPixels / 3);
			}
			// Reports every event as handled, whatever its name.
			return true;
		}
	}

	@Test
	public void run() {
		// setup() drives the activity through create to resume, so onCreate has built the
		// components before the view is read.
		Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
		View scroll = screen.scroll.getView();
		// Each entry is downX:upX in px; without the property, one swipe goes each way.
		for (String swipe : System.getProperty("swipes", "300:40,40:300").split(",")) {
			String[] x = swipe.split(":");
			System.out.println("swipe " + swipe);
			// Both ends share y = 100, so each swipe is purely horizontal.
			touch(scroll, Float.parseFloat(x[0]), 100, Float.parseFloat(x[1]), 100);
			// Runs before GetPosition, so any scroll the swipe started has finished and been
			// reported.
			frames(scroll);
			System.out.println("GetPosition " + screen.tabsSwipe.GetPosition());
		}
	}

	/** A finger down at (x, y) and up at (toX, toY) a tenth of a second later. */
	static void touch(View view, float x, float y, float toX, float toY) {
		// Both events carry the same down time, so they form one gesture; the up event is stamped
		// 100 ms later, but the clock itself is not advanced.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/**
	 * A second of the device's frames, which Robolectric does not draw: each moves animations and
	 * smooth scrolls on, and tells the scroll listeners when the scroll has changed.
	 */
	static void frames(View scrollView) {
		// Read once, since a view keeps the same attach info while it stays attached.
		Object attachInfo = ReflectionHelpers.getField(scrollView, "mAttachInfo");
		// 63 frames of 16 ms make 1008 ms, about one second at 60 fps.
		for (int i = 0; i < 63; i++) {
			// Advances the paused main looper's clock and runs whatever became due, including
			// animation callbacks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Steps any smooth scroll on by the time that has passed, moving the scroll position.
			scrollView.computeScroll();
			// A scroll change only sets this flag; without a drawing pass, nothing else would tell
			// the ViewTreeObserver's scroll listeners.
			if (ReflectionHelpers.<Boolean>getField(attachInfo, "mViewScrollChanged")) {
				// Cleared first, so that a later frame notifies the listeners only after a new
				// change.
				ReflectionHelpers.setField(attachInfo, "mViewScrollChanged", false);
				ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
			}
		}
	}
}
