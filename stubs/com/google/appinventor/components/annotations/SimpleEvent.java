// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method that raises an event for the screen's blocks. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleEvent {
	String description() default "";
}
