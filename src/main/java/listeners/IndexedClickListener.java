/*
 * Dispatches taps by an integer kind fixed at construction and casts target to the type that kind
 * expects. The navigation kinds start the other screen with no transition animation.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import app.zakat.DonorViewHolder;
import app.zakat.ZakatDialogHelper;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

/**
 * Kind 3 closes the add dialog, 5 opens SignUp from the login screen, 7 goes back from SignUp to
 * login. Other kinds (the donor row, Profile's first LLayout listener) do nothing.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The holder is not kept; this builds kind 0, which takes the default branch.
     */
    public IndexedClickListener(DonorViewHolder holder, Recycler_Views_Donar activity) {
        this(0, activity);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                ((ZakatDialogHelper) target).dialog.dismiss();
                break;
            case 5: {
                Login_Activity activity = (Login_Activity) target;
                activity.startActivity(new Intent(activity, SignUp.class));
                // Passing zero for both animations turns off the screen transition.
                activity.overridePendingTransition(0, 0);
                break;
            }
            case 7: {
                SignUp activity = (SignUp) target;
                activity.startActivity(new Intent(activity, Login_Activity.class));
                activity.overridePendingTransition(0, 0);
                // SignUp finishes itself so that back from login does not return to it, whereas
                // kind 5 leaves the login screen on the stack.
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
