/*
 * Turns App Inventor arrangements into a horizontally swiped page set, reporting scroll position
 * and swipe direction through blocks events. TabsGroup or TabSingle stores the
 * HorizontalScrollView and the activity and widens each page to the display width. Scroll
 * listeners write the shared scrollX and scrollY fields and raise GotValuesScrollView.
 * SwipeTouchListener, attached by GetValuesTouchListener, classifies a gesture on release and
 * raises GotDirection, or snaps back through SetPosition, which animates scrollX to page times
 * display width. TopLine draws a bar that TopLineSetX moves.
 */
package co.com.ixdetro.TabsSwipe;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.HorizontalArrangement;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.VerticalArrangement;

import java.io.File;
import java.util.ArrayList;

/**
 * Being nonvisible, the component has no view of its own and only acts on the arrangements passed
 * into its functions.
 */
@DesignerComponent(version = TabsSwipe.VERSION, description = "", category = ComponentCategory.EXTENSION, nonVisible = true, iconName = "")
@SimpleObject(external = true)
public class TabsSwipe extends AndroidNonvisibleComponent implements Component {

		/**
		 * Read by the annotation above, so it must stay a compile-time constant.
		 */
		public static final int VERSION = 1;
	    private static final String LOG_TAG = "TabsSwipe";
		/**
		 * Taken from the container in the constructor; SwipeTouchListener, TabsGroup and TabSingle
		 * cast it to Activity.
		 */
		private Context context;
		/**
		 * Null after construction; assigned only in TabsGroup and TabSingle.
		 */
		private Activity activity;
		private ComponentContainer container;
		private View view;
		private AudioManager mAudioManager;
		private boolean isRepl = false;
	    
	    private int colorFont2;
	 	
	 	private MediaRecorder mRecorder = null;
	 	private static String mFileName = null;
	 	private File audiofile = null;            
	    private int stroke = 5;	 
	    private int cornerRadius = 10;	 
	 	private String colorBG = "#888888";	 	
	 	private String colorStroke = "#AAAAAA";
	 	private int elevation = 10;
	 	private LinearLayout indicator;
	 	
	 	/**
	 	 * Set by TabsGroup or TabSingle; SetPosition animates it, and the tap snap treats null as
	 	 * "no pages set yet".
	 	 */
	 	private HorizontalScrollView scrollView;
	 	private ScrollView scrollListener;
	 	/**
	 	 * Pixel offsets from the last scroll change; both stay 0 until a listener fires, so
	 	 * GetPosition returns 0 before any scroll.
	 	 */
	 	private int scrollY;
 	 	private int scrollX;
	 	/**
	 	 * Pages in left-to-right order, whose list index getVisibleViews returns as a page number;
	 	 * a new list replaces it on each TabsGroup or TabSingle call.
	 	 */
	 	private ArrayList<FrameLayout> layouts;
	 	
	 	private int prevPosition;
	 	private int currPosition;
	 	private int newCheck = 100;
		private Thread scrollcalled;
		private ViewTreeObserver.OnScrollChangedListener tabsScrollListener;
		
		/**
		 * Only the form and context are stored here, so every function that works on views takes
		 * them as arguments.
		 */
		public TabsSwipe(ComponentContainer container) {
			super(container.$form());
			if (form instanceof ReplForm) {
				isRepl = true;
			}
			this.container = container;
			context = container.$context();
			Log.d(LOG_TAG,"TabsSwipe");
		}
		
		@SimpleEvent(description = "")
		public void GotValuesScrollView(String action,int x,int y) {
			EventDispatcher.dispatchEvent(this, "GotValuesScrollView", action, x, y );
		}
		
			@SimpleFunction(description = "")
			public void GetValuesTouchListener(HVArrangement input) {
				ViewGroup v = (ViewGroup) input.getView();
	            SwipeTouchListener listener = new SwipeTouchListener();
	            v.setOnTouchListener(listener);
			}
					
			/**
			 * Compares the down point with the up point. Horizontal movement is tested first, so
			 * down (100,100) and up (60,300) gives deltaX 40, which is over 20, and reports
			 * RightToLeftSwipe although the vertical move is 200.
			 */
			private final class SwipeTouchListener implements View.OnTouchListener {
		    
				static final String logTag = "ActivitySwipeDetector";
			    private Activity activity;
			    /**
			     * In pixels, and strictly greater is needed: a move of exactly 20 counts as no
			     * swipe.
			     */
			    static final int MIN_DISTANCE = 20;
			    private float downX, downY, upX, upY;
				public SwipeTouchListener() {
					this.activity = (Activity)context;
			    }
			 
			    /**
			     * Reached when deltaX is positive, meaning the finger ended left of where it
			     * started.
			     */
			    public void onRightToLeftSwipe(){
			        Log.i(logTag, "RightToLeftSwipe!");
			        GotDirection("RightToLeftSwipe");
			    }
			 
			    public void onLeftToRightSwipe(){
			        GotDirection("LeftToRightSwipe");
			    }
			 
			    /**
			     * Vertical swipes are logged but raise no event.
			     */
			    public void onTopToBottomSwipe(){
			        Log.i(logTag, "onTopToBottomSwipe!");
			    }
			 
			    public void onBottomToTopSwipe(){
			        Log.i(logTag, "onBottomToTopSwipe!");
			    }
			    
			    @Override
				public boolean onTouch(View v, MotionEvent event) {
			    	  switch (event.getAction()) {
			          case MotionEvent.ACTION_DOWN: {
			              // Obtain a velocity tracker if there is none yet.
			              if (mVelocityTracker == null) {
			                  mVelocityTracker = VelocityTracker.obtain();
			              }
			              mVelocityTracker.addMovement(event);
			              downX = event.getX();
				          downY = event.getY();
				          return true;
			             
			          }
			          case MotionEvent.ACTION_MOVE: {
			              // The moves give the velocity that the tap check below reads.
			              mVelocityTracker.addMovement(event);
			              break;
			          }
			          case MotionEvent.ACTION_UP: {
			        	     upX = event.getX();
					         upY = event.getY();
					         // Down minus up: down at x 300 and up at x 250 gives 50, a
					         // right-to-left swipe.
					         float deltaX = downX - upX;
					         float deltaY = downY - upY;
					         // swipe horizontal?
					         if(Math.abs(deltaX) > MIN_DISTANCE){
					             // left or right
					             if(deltaX < 0) { this.onLeftToRightSwipe(); return true; }
					             if(deltaX > 0) { this.onRightToLeftSwipe(); return true; }
					         }
					         else {
					             Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least "+MIN_DISTANCE);
					         }
					 
					         // swipe vertical?
					         if(Math.abs(deltaY) > MIN_DISTANCE){
					             // top or down
					             if(deltaY < 0) { this.onTopToBottomSwipe(); return true; }
					             if(deltaY > 0) { this.onBottomToTopSwipe(); return true; }
					         }
					         else {
					             Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long vertically, need at least "+MIN_DISTANCE);
					         }
			        	  
			        	  
			              // Reached only when neither distance is over 20 px, that is a tap or a
			              // short drag.
			              mVelocityTracker.computeCurrentVelocity(1000); //units: px/s
			              // Signed: movement toward the left gives a negative value, which always
			              // passes the under-600 test below.
			              int initialVelocity = (int) mVelocityTracker.getXVelocity();
			              // A slow tap (under 600 px/s) while scrolled less than 220 px snaps back
			              // to page 0 over 800 ms, once TabsGroup or TabSingle has set the pages.
			              if (initialVelocity < 600 && scrollX < 220 && scrollView != null) {
			            	  SetPosition(0,800);
			              }
			              // Release the velocity tracker once the velocity has been read.
			              if(mVelocityTracker != null) {
			                  mVelocityTracker.recycle();
			                  mVelocityTracker = null;
			              }
			              break;
			          }
			      }
			     return false;
			  }  
			    

			}
			
			@SimpleFunction(description = "")
			public void FocusLeft(HVArrangement input) {
				final HorizontalScrollView v = (HorizontalScrollView) input.getView();
				v.post(new Runnable() {
		            @Override
		            public void run() {
		                v.fullScroll(View.FOCUS_LEFT);
		            }
	        	});
			}
			@SimpleFunction(description = "")
			public void FocusRight(HVArrangement input) {
				final HorizontalScrollView v = (HorizontalScrollView) input.getView();
				v.post(new Runnable() {
		            @Override
		            public void run() {
		                v.fullScroll(View.FOCUS_RIGHT);
		            }
	        	});
			}
			
			
			@SimpleFunction(description = "")
			public void GetScrollEvent(HVArrangement input) {
				// A local that shadows the field; this function does not set the field, so
				// SetPosition and the tap snap still need TabsGroup or TabSingle.
				final HorizontalScrollView scrollView = (HorizontalScrollView) input.getView();
				
				 scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
		              @Override
		              public void onScrollChanged()
		              {
		            	  // These fields are shared: GetPosition and the tap snap in
		            	  // SwipeTouchListener read the latest values written here.
		            	  scrollY = scrollView.getScrollY();
		            	  scrollX = scrollView.getScrollX();
		            	  
		            	
		  		   	      	if(scrollView != null)
		  		   	      	{
		  		   	      	// Report whether the scroll is at the end, the start or in between
		  		   	      		if(scrollView.getChildAt(0).getRight() <= (scrollView.getWidth() + scrollView.getScrollX()))
		  		   	      		{
		  		   	      		
		  		   	      			GotValuesScrollView("END_SCROLL",scrollX,scrollY);
		  		   	      		}
		  		   	      		else
		  		   	      		{
		  		   	      			if(scrollX == 0)
		  		   	      				GotValuesScrollView("START_SCROLL",scrollX,scrollY);
		  		   	      			else 
		  		   	      				GotValuesScrollView("BODY_SCROLL",scrollX,scrollY);
		  		   	      		}		  		   	      		
		  		   	      }
		  		   	      
		              }
		            });
			}
			
		
			@SimpleFunction(description = "")
			public void TopLine(HorizontalArrangement input, int color) {
				Display display = activity.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				// Integer division: a 1082 px display gives 216.
				int indicatorWidth = (width / 5);
				LinearLayout.LayoutParams params =
			      new LinearLayout.LayoutParams(indicatorWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			    indicator = new LinearLayout(context);
			    indicator.setBackgroundColor(color);
			    indicator.setLayoutParams(params);
			    LinearLayout.LayoutParams tpr =
			      new LinearLayout.LayoutParams(indicatorWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			    ViewGroup horizontalarra = (ViewGroup) input.getView();
			    horizontalarra.removeAllViews();
			    horizontalarra.addView(indicator,tpr);
			}
			
			@SimpleFunction(description = "")
			public void TopLineSetX(int position) {
			    // Pixel offset. TopLine must have run first, or indicator is null.
			    indicator.setX(position);
			}
			
			@SimpleFunction(description = "")
			public void TabsGroup(HVArrangement scrollInput,
					              VerticalArrangement input1,
					              VerticalArrangement input2,
					              VerticalArrangement input3) {
				// SetPosition and TopLine read activity and scrollView, so this or TabSingle must run
				// before them.
				activity = (Activity)context;
				
				
				scrollView = (HorizontalScrollView)scrollInput.getView();
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				scrollView.setHorizontalFadingEdgeEnabled(false);

			   		
				layouts = new ArrayList<FrameLayout>();
				
				Display display = activity.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
		
				FrameLayout v1 = (FrameLayout)input1.getView();
				FrameLayout v2 = (FrameLayout)input2.getView();
				FrameLayout v3 = (FrameLayout)input3.getView();
				
				android.view.ViewGroup.LayoutParams params1  = v1.getLayoutParams();
				android.view.ViewGroup.LayoutParams params2  = v2.getLayoutParams();
				android.view.ViewGroup.LayoutParams params3  = v3.getLayoutParams();
				
				params1.width = width;
				params2.width = width;
				params3.width = width;
				
				v1.setLayoutParams(params1);
				v2.setLayoutParams(params2);
				v3.setLayoutParams(params3);
				layouts.add(v1);
				layouts.add(v2);
				layouts.add(v3);
				
							       
		          // A later call replaces the listener of the one before; calling this together with
		          // GetScrollEvent on the same view raises GotValuesScrollView twice per scroll change.
		          scrollView.getViewTreeObserver().removeOnScrollChangedListener(tabsScrollListener);
		          // Same end, start and body classification as in GetScrollEvent.
		          tabsScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		              @Override
		              public void onScrollChanged()
		              {
	            	  scrollY = scrollView.getScrollY();
	            	  scrollX = scrollView.getScrollX();
	            	  
	            	  if(scrollView != null)
		  		   	      	{
		  		   	      	// Report whether the scroll is at the end, the start or in between
		  		   	      		if(scrollView.getChildAt(0).getRight() <= (scrollView.getWidth() + scrollView.getScrollX()))
		  		   	      		{
		  		   	      		
		  		   	      			GotValuesScrollView("END_SCROLL",scrollX,scrollY);
		  		   	      		}
		  		   	      		else
		  		   	      		{
		  		   	      			if(scrollX == 0)
		  		   	      				GotValuesScrollView("START_SCROLL",scrollX,scrollY);
		  		   	      			else 
		  		   	      				GotValuesScrollView("BODY_SCROLL",scrollX,scrollY);
		  		   	      		}		  		   	      		
		  		   	      }
		              }
		          };
		          scrollView.getViewTreeObserver().addOnScrollChangedListener(tabsScrollListener);
		          
			}
			
			@SimpleFunction(description = "")
			public void TabSingle(HVArrangement scrollInput,
					              VerticalArrangement input1) 
			{
				activity = (Activity)context;
				
				
				scrollView = (HorizontalScrollView)scrollInput.getView();
				scrollView.setHorizontalScrollBarEnabled(false);
			   				
				layouts = new ArrayList<FrameLayout>();
				
				Display display = activity.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
		
				FrameLayout v1 = (FrameLayout)input1.getView();
				
				android.view.ViewGroup.LayoutParams params1  = v1.getLayoutParams();
				
				params1.width = width;
			
				v1.setLayoutParams(params1);
				layouts.add(v1);
			}
			
			@SimpleFunction(description = "")
			public int GetPosition() {
				
				return scrollX;
			}
			
			@SimpleFunction(description = "")
			public void SetPosition(int position,int time) {
				
				Display display = activity.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				
			    ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollX", position * width);
			    animation.setDuration(time);
			    animation.start();
			}
			
	
			/**
			 * For "left" returns the index of the first page with any visible part; for "right"
			 * the second visible page, or the only one if just one shows. Halfway between pages 0
			 * and 1 gives 0 and 1; any other string gives 0.
			 */
			public int getVisibleViews(String direction) {

	             Rect hitRect = new Rect();
	             int rightCount = 0;
	             int position = 0;
	             for (int i = 0; i < layouts.size(); i++) {
	                     if (layouts.get(i).getLocalVisibleRect(hitRect)) {

	                             if (direction.equals("left")) {
	                            	 position = i;
	                                break;
	                             }

	                             if (direction.equals("right")) {
	                            	 rightCount++;
	                            	 position = i;
	                                 if(rightCount == 2)
	                                 {
	                                	break;
	                                 }
	                             }
	                     }
	             }
	             return position;
	     }
			
		private Handler scrollStopDetector;
		private Runnable scrollerTask;
		private volatile long milesec;
		private int initialPosition;
		/**
		 * Held by the component, so every SwipeTouchListener it creates shares this one tracker.
		 */
		private VelocityTracker mVelocityTracker;
		
		@SimpleEvent(description = "")
		public void GotDirection(String value) {
			EventDispatcher.dispatchEvent(this, "GotDirection", value);
		}
}
