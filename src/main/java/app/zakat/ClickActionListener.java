/*
 * Handles clicks for three screens, chosen by type: a retry on the no-internet screen, a dialog
 * close button, and a link to the plans page from sign-up. target must be the object its branch
 * casts to, and any type other than 0, 1 or 2 does nothing.
 */
package app.zakat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.NoInternet;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;


public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickActionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                NoInternet noInternet = (NoInternet) this.target;
                // "connectivity" is the ConnectivityManager service name; null network info means
                // no active network, and the click is then ignored so the user stays here.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) noInternet.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    noInternet.startActivity(new Intent(noInternet, Login_Activity.class));
                    // Passing 0, 0 switches to the login screen without a transition animation,
                    // and finish drops the no-internet screen from the back stack.
                    noInternet.overridePendingTransition(0, 0);
                    noInternet.finish();
                    return;
                }
                return;
            }
            case 1:
                ((AlertDialog) this.target).dismiss();
                return;
            case 2: {
                Context context = (SignUp) this.target;
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.url) + "/plans.html")));
                return;
            }
            default:
                return;
        }
    }
}
