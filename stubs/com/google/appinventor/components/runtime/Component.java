// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

/** What every App Inventor component is. */
public interface Component {
}
