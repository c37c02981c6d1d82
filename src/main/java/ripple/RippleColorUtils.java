package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

/**
 * Helpers for ripple color state lists.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RippleColorUtils {

  /**
   * Takes the potentially-{@code null} {@code color} specified by a
   * {@link android.graphics.drawable.RippleDrawable} and returns a
   * non-{@code null} {@link ColorStateList}.
   */
  @NonNull
  public static ColorStateList sanitize(@Nullable ColorStateList color) {
    // Non-null input is returned as it is. Null becomes a transparent list, so the result is never
    // null.
    if (color != null) {
      // Handle framework RippleDrawable hinting in <= API 27 devices.
      if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1
              && Color.alpha(color.getDefaultColor()) == 0
              && Color.alpha(color.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
        // Warns only on API 27 and below, when the default color is fully transparent but the
        // enabled+pressed color is not. The default of 0 passed above means a list with no
        // matching state never warns.
        Log.w(TAG,
                "Use a non-transparent color for the default color as it will be used"
                        + " to finish ripple animations.");
      }

      return color;
    }

    return ColorStateList.valueOf(Color.TRANSPARENT);
  }

  /**
   * State set that represents an enabled item that is pressed.
   */
  public static final int[] ENABLED_PRESSED_STATE_SET = new int[] {
          android.R.attr.state_enabled,
          android.R.attr.state_pressed
  };


  @VisibleForTesting
  public static final String TAG = RippleColorUtils.class.getSimpleName();
  /**
   * Checks whether the given state set contains an enabled state together with a
   * focused, pressed or hovered state.
   */
  public static boolean hasEnabledAndActiveState(@NonNull int[] stateSet) {
    boolean result = false;
    boolean isEnabled = false;
    boolean isActive = false;

    // Order and duplicates don't matter. An empty array gives false. For example, {state_enabled,
    // state_pressed} gives true, while {state_pressed} alone gives false.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        isEnabled = true;
      } else if (state == android.R.attr.state_focused
              || state == android.R.attr.state_pressed
              || state == android.R.attr.state_hovered) {
        isActive = true;
      }
    }
    if (isEnabled && isActive) {
      result = true;
    }
    return result;
  }
}
