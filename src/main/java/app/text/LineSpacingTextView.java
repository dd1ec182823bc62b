package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import l.e0_2;
import styling.TextAppearanceAttrs;
import support.AnalyticsHelper;

/**
 * Text view that also applies the line height set by a text appearance style, when the theme flag
 * allows it.
 */
public final class LineSpacingTextView extends e0_2 {

	public LineSpacingTextView(
			Context context,
			AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setTextAppearance(Context context, int resId) {
		super.setTextAppearance(context, resId);

		//if the theme flag is disabled
		if (!AnalyticsHelper.resolveBoolean(context, 2130969684, true)) {
			return;
		}

		// Read the line height declared by the text appearance style.
		TypedArray appearance = context
				.getTheme()
				.obtainStyledAttributes(resId, TextAppearanceAttrs.TEXT_APPEARANCE);

		// Index 1 of the appearance is tried first; index 2 is used only if index 1 gives no size.
		int lineHeight = resolveDimensionPixelSize(
				getContext(),
				appearance,
				1,
				2);

		appearance.recycle();

		if (lineHeight >= 0) {  // -1 when the style sets no line height
			setLineHeight(lineHeight);
		}
	}

	/**
	 * Returns the pixel size of the first index in attrs that gives a non-negative size, or -1 if
	 * none does or attrs is empty.
	 */
	public static int resolveDimensionPixelSize(
			Context context,
			TypedArray a,
			int... attrs) {

		int result = -1;
		int i = 0;

		while (i < attrs.length && result < 0) {
			int attr = attrs[i];
			TypedValue value = new TypedValue();
			// If the value's type is an attribute then we have to resolve it to a dimension
			if (a.getValue(attr, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
				// The attribute points into the theme, so resolve it there
				TypedArray referencedArray = context.getTheme()
						.obtainStyledAttributes(new int[]{value.data});
				result = referencedArray.getDimensionPixelSize(
						0, -1);
				referencedArray.recycle();
			} else {
				result = a.getDimensionPixelSize(attr, -1);
			}
			i++;
		}

		return result;
	}
}
