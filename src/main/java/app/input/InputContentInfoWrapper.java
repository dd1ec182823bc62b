/*
 * Adapts the platform InputContentInfo to the ContentInfoSource interface, with each accessor
 * forwarding to the wrapped info; getInputContentInfo returns the raw object for callers that need
 * the platform type.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfoSource {
	public final InputContentInfo info;

	/**
	 * The argument is cast directly, so anything other than an InputContentInfo throws
	 * ClassCastException here.
	 */
	public InputContentInfoWrapper(Object inputContentInfo) {
		this.info = (InputContentInfo) inputContentInfo;
	}

	public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
		this.info = new InputContentInfo(contentUri, description, linkUri);
	}

	@Override
	public ClipDescription getDescription() {
		return this.info.getDescription();
	}

	@Override
	public void requestPermission() {
		this.info.requestPermission();
	}

	@Override
	public Uri getLinkUri() {
		return this.info.getLinkUri();
	}

	@Override
	public Object getInputContentInfo() {
		return this.info;
	}

	@Override
	public Uri getContentUri() {
		return this.info.getContentUri();
	}
}
