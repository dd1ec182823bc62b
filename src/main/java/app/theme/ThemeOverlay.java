/*
 * Builds a themed context for a view. It reads an overlay theme from the view's attributes and
 * default style and wraps the context in a ContextThemeWrapper with that overlay. It then
 * reapplies the view's own android:theme or app theme attribute on top, so an explicit theme still
 * wins over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlay {
	// android:theme followed by the app's theme attribute.
	public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, 2130969725};

	// Attribute holding the overlay theme.
	public static final int[] OVERLAY_ATTRS = new int[]{2130969353};

	/**
	 * Returns context unchanged when no overlay is set, or when context is a ContextThemeWrapper
	 * whose theme already equals the overlay id.
	 */
	public static Context wrap(Context context
			, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		int overlayThemeResourceId = obtainOverlayThemeResourceId(
				context,
				attrs,
				defStyleAttr,
				defStyleRes
		);

		// Skipping the rewrap when the current wrapper already uses this theme keeps repeated
		// calls from stacking wrappers.
		boolean wrapped = (context instanceof ContextThemeWrapper)
				&& ((ContextThemeWrapper) context).getThemeResId() == overlayThemeResourceId;

		if (overlayThemeResourceId == 0 || wrapped) {
			return context;
		}

		ContextThemeWrapper contextThemeWrapper =
				new ContextThemeWrapper(context, overlayThemeResourceId);

		TypedArray themeAttrs =
				context.obtainStyledAttributes(attrs, THEME_ATTRS);

		int anroidThemeResId = themeAttrs.getResourceId(0, 0);
		int appCompatThemeResId = themeAttrs.getResourceId(1, 0);

		themeAttrs.recycle();

		// android:theme takes precedence; for example, with android:theme unset and the app
		// attribute set to T, the wrapper gets the overlay first and then T applied with force
		// true.
		int themeResId = anroidThemeResId != 0 ? anroidThemeResId : appCompatThemeResId;
		if (themeResId != 0) {
			contextThemeWrapper.getTheme().applyStyle(themeResId, true);
		}

		return contextThemeWrapper;
	}

	/**
	 * Returns 0 when no overlay is given in attrs, defStyleAttr or defStyleRes.
	 */
	private static int obtainOverlayThemeResourceId(Context context,
													AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
		int overlayThemeResourceId = a.getResourceId(0, 0);
		a.recycle();
		return overlayThemeResourceId;
	}
}
