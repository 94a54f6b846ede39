// Stand-in for App Inventor's runtime (not served by any registry here): only what TabsSwipe uses.
package com.google.appinventor.components.runtime;

/** The screen of the companion app, which runs the blocks live while an app is built. */
public class ReplForm extends Form {
}
