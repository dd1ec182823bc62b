/*
 * Waits for EmojiCompat to finish loading, then has EmojiTextWatcher rescan the held field so that
 * text typed earlier gets emoji processing.
 */
package emoji;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import app.zakat.EmojiTextWatcher;

/**
 * Processes the field's text once EmojiCompat has loaded.
 */
public final class EditTextInitCallback extends EmojiCompat.InitCallback {
    public final EditText editText;

    public EditTextInitCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onInitialized() {
        EmojiTextWatcher.refreshEmojiSpans(editText, 1);
    }
}
