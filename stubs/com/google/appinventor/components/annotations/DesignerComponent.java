// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Describes a component to App Inventor's designer. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DesignerComponent {
	int version();
	String description() default "";
	ComponentCategory category();
	boolean nonVisible() default false;
	String iconName() default "";
}
