/* Stand-in for com.hjq.bar.ITitleBarStyle (getActivity's TitleBar library, not served by any registry):
   own code written from this app's callers. The app only hands a style object to TitleBar.setDefaultStyle. */
package com.hjq.bar;

public interface ITitleBarStyle {
}
