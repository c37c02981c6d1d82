/*
 * Forwards process lifecycle events to the wrapped MyPreference: only an ON_START call that is not
 * an onAny call reaches onMoveToForeground.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyPreference_LifecycleAdapter implements GeneratedAdapter {
  public final MyPreference preference;

  public MyPreference_LifecycleAdapter(MyPreference preference) {
    this.preference = preference;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // Calls made for ON_ANY observers are ignored, since no such method is registered.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, the method runs only if approveCall allows it; without one it always runs.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        preference.onMoveToForeground();
      }
    }
  }
}
