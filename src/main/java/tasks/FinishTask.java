/*
 * Runs deferred work chosen by kind: masking a PIN box or reloading a project screen.
 */
package tasks;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.zakat.BackspaceKeyListener;
import app.zakat.EmojiTextWatcher;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

/**
 * Kind 5 masks the digit just typed into a PIN box. Kind 6 reloads the shown tab of a
 * Project_Description after a local edit or delete.
 */
public final class FinishTask implements Runnable {
    public final int kind;
    public final Object target;

    public FinishTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // target is an EmojiTextWatcher whose owner is a BackspaceKeyListener, and the
                // field changed is that listener's current one.
                EditText field = ((BackspaceKeyListener) ((EmojiTextWatcher) target).owner).currentField;
                // An empty box is left as it is.
                if (field.length() > 0) {
                    field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The cursor is put back after the last character so the next digit goes at
                    // the end.
                    field.setSelection(field.length());
                }
                break;
            }
            // Every kind other than 5 reloads, so target must be a Project_Description.
            default:
                ((Project_Description) target).loadProjectData();
                break;
        }
    }
}
