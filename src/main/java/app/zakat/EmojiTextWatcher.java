/*
 * One TextWatcher with two behaviours, fixed by the constructor used. Mode 0 is built from a
 * BackspaceKeyListener and remembers the last text; when the text grows it posts a FinishTask with
 * 5 on the current field after 500 ms. Mode 1 is built from an EditText and runs EmojiCompat over
 * inserted text, or registers an EditTextInitCallback while emoji data is not loaded. In mode 0
 * the fields text and owner hold a String and the listener; in mode 1 they hold the EditText and
 * the init callback.
 */
package app.zakat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import emoji.EditTextInitCallback;
import tasks.FinishTask;

public final class EmojiTextWatcher implements TextWatcher {
    public Object text;
    public Object owner;
    /**
     * In mode 0 busy blocks re-entry while afterTextChanged runs; in mode 1 it is set true once
     * and gates processing in onTextChanged.
     */
    public boolean busy;
    public final int mode;
    public EmojiTextWatcher(BackspaceKeyListener backspaceKeyListener) {
        mode = 0;
        this.owner = backspaceKeyListener;
        this.busy = false;
        this.text = "";
    }

    private final void handleAfterChange(Editable editable) {
    }

    private final void handleBeforeChange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleChange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void handleTextUpdate(int start, int before, int count, CharSequence charSequence) {
    }

    /**
     * Reprocesses the whole editable with EmojiCompat, but only when i is 1 and the field is
     * attached to a window, then puts the selection back. Example: a cursor at 4 gives start and
     * end 4, so setSelection(4, 4) restores it.
     */
    public static void refreshEmojiSpans(EditText editText, int i) {
        if (i != 1) {
            return;
        }
        if (editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        EmojiCompat instance = EmojiCompat.get();
        instance.process(editableText, 0, editableText == null ? 0 : editableText.length());
        // A negative value means that end is unset, so each branch restores only the ends that
        // exist.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0 -> {
                if (this.busy) {
                    return;
                }
                this.busy = true;
                String str = editable.toString();
                String str2 = (String) text;
                // Only growth posts the task: going from "ab" to "abc" posts it, but deleting from
                // "abc" to "ab" does not.
                if (str.length() > str2.length()) {
                    ((BackspaceKeyListener) this.owner).currentField.postDelayed(new FinishTask(5, this), 500L);
                }
                this.text = str;
                this.busy = false;
            }
            default -> {
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0 -> {
            }
            default -> {
                EditText editText = (EditText) text;
                // Runs only outside layout preview and while busy is set. EmojiCompat must also be
                // configured, no net characters may have been removed, and the text must be
                // Spannable.
                if (!editText.isInEditMode() && this.busy && EmojiCompat.isConfigured() && before <= count
                        && charSequence instanceof Spannable) {
                    int loadState = EmojiCompat.get().getLoadState();
                    // State 1 processes the inserted range; states 0 and 3 register a callback
                    if (loadState == 1) {
                        // The end is start plus count, so 3 characters inserted at 5 cover indexes
                        // 5 to 8.
                        EmojiCompat.get().process((Spannable) charSequence, start, count + start);
                    } else if (loadState == 0 || loadState == 3) {
                        EmojiCompat instance = EmojiCompat.get();
                        // The callback is created once and kept in owner, so later calls register
                        // the same instance.
                        if (((EditTextInitCallback) this.owner) == null) {
                            this.owner = new EditTextInitCallback(editText);
                        }
                        instance.registerInitCallback((EditTextInitCallback) this.owner);
                    }
                }
            }
        }
    }

    public EmojiTextWatcher(EditText editText) {
        mode = 1;
        this.text = editText;
        this.busy = true;
    }
}
