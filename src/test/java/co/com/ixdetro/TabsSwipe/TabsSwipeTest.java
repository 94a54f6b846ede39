/*
 * Tests TabsSwipe on a fresh screen for each test. open() builds a Form subclass on Robolectric, a
 * horizontal scroll arrangement holding three pages of at least 200 x 100 px, and a TabsSwipe for
 * that screen. Each test calls TabsSwipe's blocks, drives the scroll view with touch(), scrollTo()
 * and frames() from TabsSwipeExample, and asserts the events in order. Events are recorded as
 * "name [args]" strings in the static events list. The 320 px screen fixes the numbers: three
 * pages one screen wide make 960 px of content, so the farthest scroll is 960 − 320 = 640.
 */
package co.com.ixdetro.TabsSwipe;

import static co.com.ixdetro.TabsSwipe.TabsSwipeExample.frames;
import static co.com.ixdetro.TabsSwipe.TabsSwipeExample.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.HorizontalArrangement;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.VerticalArrangement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TabsSwipe on a 320 px wide screen, with its events as the screen's blocks receive them. */
@RunWith(RobolectricTestRunner.class)
public class TabsSwipeTest {

	/**
	 * Static because Robolectric creates the nested screens, which cannot reach the test instance;
	 * open() clears it, since it outlives each test.
	 */
	static final List<String> events = new ArrayList<String>();

	public static class Screen extends Form {
		@Override
		public boolean dispatchEvent(Component component, String eventName, Object[] args) {
			// ArrayList.add always returns true, so every event counts as handled.
			return events.add(eventName + " " + Arrays.toString(args));
		}
	}

	/**
	 * Used to check that events raised on a companion screen arrive in that screen's blocks.
	 */
	public static class Companion extends ReplForm {
		@Override
		public boolean dispatchEvent(Component component, String eventName, Object[] args) {
			return events.add(eventName + " " + Arrays.toString(args));
		}
	}

	private HVArrangement scroll;
	private HorizontalScrollView scrollView;
	private VerticalArrangement page1, page2, page3;
	private TabsSwipe tabsSwipe;

	/** A screen with a horizontal scroll arrangement holding three pages 200 x 100 px. */
	private void open(Class<? extends Form> screenClass) {
		events.clear();
		// The activity must be set up first, so the Form's content layout exists when the
		// arrangement adds itself to it.
		Form screen = Robolectric.buildActivity(screenClass).setup().get();
		scroll = new HVArrangement(screen, LinearLayout.HORIZONTAL, true);
		// The cast holds because a scrollable horizontal arrangement's view is a
		// HorizontalScrollView.
		scrollView = (HorizontalScrollView) scroll.getView();
		page1 = new VerticalArrangement(scroll);
		page2 = new VerticalArrangement(scroll);
		page3 = new VerticalArrangement(scroll);
		for (VerticalArrangement page : new VerticalArrangement[] {page1, page2, page3}) {
			// The minimum widths let the view scroll even before TabsGroup: 3 × 200 = 600 px of
			// content in 320 px leaves 280 px of scroll.
			page.getView().setMinimumWidth(200);
			page.getView().setMinimumHeight(100);
		}
		tabsSwipe = new TabsSwipe(screen);
	}

	@Before
	public void openScreen() {
		open(Screen.class);
	}

	/** Lets the screen show what has changed, then scrolls it to x as a finger would. */
	private void scrollTo(int x) {
		// The first frames apply any pending layout, so scrollTo clamps against the final widths;
		// the second lets scroll listeners see the change.
		frames(scrollView);
		scrollView.scrollTo(x, 0);
		frames(scrollView);
	}

	@Test
	public void madeOnTheCompanionsScreenRaisesItsEventsThere() {
		// Replaces the screen that @Before opened and clears the events again.
		open(Companion.class);
		tabsSwipe.GetValuesTouchListener(scroll);
		// The finger moves 260 px to the left.
		touch(scrollView, 300, 100, 40, 100);
		assertEquals(Arrays.asList("GotDirection [RightToLeftSwipe]"), events);
	}

	@Test
	public void tabsGroupMakesEachPageOneScreenWideAndReportsScrolls() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		// Layout only runs as the looper is pumped, so widths are read after frames.
		frames(scrollView);
		for (VerticalArrangement page : new VerticalArrangement[] {page1, page2, page3}) {
			assertEquals(320, page.getView().getWidth());
		}
		assertFalse(scrollView.isHorizontalScrollBarEnabled());
		assertEquals(View.OVER_SCROLL_NEVER, scrollView.getOverScrollMode());
		assertFalse(scrollView.isHorizontalFadingEdgeEnabled());
		scrollTo(100);
		// Only one event arrives, because the first frames call in scrollTo runs before any scroll
		// has happened.
		assertEquals(Arrays.asList("GotValuesScrollView [BODY_SCROLL, 100, 0]"), events);
	}

	@Test
	public void scrollEventsTellTheEndAndTheStart() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		// 5000 is clamped to 640, the end of the 960 px of content, which is reported as
		// END_SCROLL.
		scrollTo(5000);
		scrollTo(0);
		assertEquals(Arrays.asList("GotValuesScrollView [END_SCROLL, 640, 0]", "GotValuesScrollView [START_SCROLL, 0, 0]"), events);
	}

	@Test
	public void tabSingleMakesOnePageOneScreenWideWithoutListening() {
		tabsSwipe.TabSingle(scroll, page1);
		frames(scrollView);
		assertEquals(320, page1.getView().getWidth());
		assertFalse(scrollView.isHorizontalScrollBarEnabled());
		scrollTo(100);
		// Page 1 becomes 320 px and the other two stay at 200 px, giving 720 px of content, so the
		// scroll to 100 does happen, yet no event is raised.
		assertTrue(events.isEmpty());
	}

	@Test
	public void getScrollEventReportsScrollsAndThePosition() {
		// Without TabsGroup the pages stay 200 px wide, so the maximum scroll is 280 and 150 is
		// reached exactly.
		tabsSwipe.GetScrollEvent(scroll);
		scrollTo(150);
		assertEquals(Arrays.asList("GotValuesScrollView [BODY_SCROLL, 150, 0]"), events);
		assertEquals(150, tabsSwipe.GetPosition());
	}

	@Test
	public void horizontalSwipesTellTheirDirection() {
		tabsSwipe.GetValuesTouchListener(scroll);
		touch(scrollView, 300, 100, 40, 100);
		touch(scrollView, 40, 100, 300, 100);
		// a tap before TabsGroup or TabSingle has nothing to snap back
		touch(scrollView, 150, 100, 150, 100);
		assertEquals(Arrays.asList("GotDirection [RightToLeftSwipe]", "GotDirection [LeftToRightSwipe]"), events);
	}

	@Test
	public void shortAndVerticalSwipesTellNoDirection() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		tabsSwipe.GetValuesTouchListener(scroll);
		// Starts on the second page; the scroll report it causes is cleared below, so only the
		// swipes are checked.
		scrollTo(320);
		events.clear();
		// 20 px of horizontal movement.
		touch(scrollView, 100, 100, 120, 100);
		// 280 px of vertical movement with no horizontal change.
		touch(scrollView, 100, 20, 100, 300);
		assertTrue(events.isEmpty());
	}

	@Test
	public void aTapSnapsBackToTheFirstPageOnlyWhenScrolledLessThan220() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		tabsSwipe.GetValuesTouchListener(scroll);
		// 219 is the largest offset that snaps back, and 220 is the smallest that stays.
		scrollTo(219);
		touch(scrollView, 150, 100, 150, 100);
		// Lets the snap-back smooth scroll run to its end before the position is read.
		frames(scrollView);
		assertEquals(0, scrollView.getScrollX());
		assertEquals(0, tabsSwipe.GetPosition());
		scrollTo(220);
		touch(scrollView, 150, 100, 150, 100);
		frames(scrollView);
		assertEquals(220, scrollView.getScrollX());
	}

	@Test
	public void focusRightAndLeftScrollToTheEndAndTheStart() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		tabsSwipe.FocusRight(scroll);
		frames(scrollView);
		// 640 is the last page's offset, as in scrollEventsTellTheEndAndTheStart.
		assertEquals(640, scrollView.getScrollX());
		tabsSwipe.FocusLeft(scroll);
		frames(scrollView);
		assertEquals(0, scrollView.getScrollX());
	}

	@Test
	public void setPositionScrollsToThePage() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		// The expected 320 is page 1 × 320 px.
		tabsSwipe.SetPosition(1, 500);
		frames(scrollView);
		assertEquals(320, scrollView.getScrollX());
		assertEquals(320, tabsSwipe.GetPosition());
	}

	@Test
	public void topLineReplacesTheChildrenWithABarThatMoves() {
		// Made on the same screen as the pages, outside the scroll arrangement.
		HorizontalArrangement top = new HorizontalArrangement(scroll.$form());
		// An existing child that TopLine must remove, as the later child count of 1 shows.
		new VerticalArrangement(top);
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		tabsSwipe.TopLine(top, Color.RED);
		tabsSwipe.TopLineSetX(100);
		ViewGroup topView = (ViewGroup) top.getView();
		assertEquals(1, topView.getChildCount());
		View bar = topView.getChildAt(0);
		assertEquals(64, bar.getLayoutParams().width);
		assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(100, bar.getX(), 0);
	}

	@Test
	public void getVisibleViewsFindsThePagesOnScreen() {
		tabsSwipe.TabsGroup(scroll, page1, page2, page3);
		// At 160 the view shows the right half of page 1 and the left half of page 2, so left
		// gives 0 and right gives 1.
		scrollTo(160);
		assertEquals(0, tabsSwipe.getVisibleViews("left"));
		assertEquals(1, tabsSwipe.getVisibleViews("right"));
		scrollTo(640);
		assertEquals(2, tabsSwipe.getVisibleViews("left"));
		assertEquals(2, tabsSwipe.getVisibleViews("right"));
		// A direction other than left or right gives 0.
		assertEquals(0, tabsSwipe.getVisibleViews("up"));
	}
}
