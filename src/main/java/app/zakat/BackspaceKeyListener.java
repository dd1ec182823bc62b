/*
 * Handles backspace across a row of fields: delete in an empty field moves focus to the previous
 * field and clears it. The constructor also attaches a mode-0 EmojiTextWatcher bound to this
 * listener to the current field.
 */
package app.zakat;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final EditText currentField;
    public EmojiTextWatcher watcher;
    public final EditText previousField;
    public BackspaceKeyListener(EditText currentField, EditText previousField) {
        this.currentField = currentField;
        this.previousField = previousField;
        EmojiTextWatcher watcher = this.watcher;
        if (watcher != null) {
            currentField.removeTextChangedListener(watcher);
        }
        this.watcher = new EmojiTextWatcher(this);
        currentField.addTextChangedListener(this.watcher);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            // Acts only when the current field is already empty; a non-empty field just deletes
            // its own character.
            if (currentField.getText().toString().isEmpty() && previousField != null) {
                previousField.requestFocus();
                previousField.setText(""); // Clear focused field content
            }
        }
        // Returning false leaves the key event unconsumed, so the field still performs its normal
        // delete.
        return false;
    }
}
