/*
 * Routes rich content committed by the keyboard to an InputCallback before the wrapped connection
 * sees it. The content info is wrapped in a ProjectListHolder tagged 7. A true return from the
 * callback consumes the content; otherwise the call falls through to the target.
 */
package app.input;

import editing.InputCallback;
import holders.ProjectListHolder;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
	public final InputCallback listener;

	public ContentInputConnection(InputConnection target, InputCallback listener) {
		super(target, false);
		this.listener = listener;
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		ProjectListHolder contentHolder = null;
		// InputContentInfo exists only from API 25, so a null info or an older device hands the
		// callback a null holder.
		if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
			contentHolder = new ProjectListHolder(7, new InputContentInfoWrapper(inputContentInfo));
		}
		if (this.listener.onCommitContent(contentHolder, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
