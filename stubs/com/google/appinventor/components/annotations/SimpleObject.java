// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class that App Inventor exposes; external for an extension. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleObject {
	boolean external() default false;
}
