package app.zakat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.NoInternet;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

import action.ActionRunnable;
import menu.ActionViewItem;
import ui.AlertButtonHolder;
import ui.AppDialog;
import widget.ToolbarMenuHolder;

/**
 * Type decides how target is cast. A type paired with the wrong target fails with
 * ClassCastException on click.
 */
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
                // Moves on to login only when a network is connected. Otherwise the click does
                // nothing and this screen stays.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) noInternet.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    noInternet.startActivity(new Intent(noInternet, Login_Activity.class));
                    // Zero animations make the switch to the login screen appear without a
                    // transition.
                    noInternet.overridePendingTransition(0, 0);
                    noInternet.finish();
                    return;
                }
                return;
            }
            case 1:
                ((AppDialog) this.target).dismiss();
                return;
            case 2: {
                Context context = (SignUp) this.target;
                // Opens plans.html under the configured base URL through any app that handles
                // VIEW.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.url) + "/plans.html")));
                return;
            }
            case 3: {
                // switches between modes 1 and 2
                com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) this.target;
                // Any mode other than 1 or 2 leaves the picker unchanged.
                int mode = picker.c0;
                if (mode == 2) {
                    picker.H(1);
                    return;
                } else if (mode == 1) {
                    picker.H(2);
                    return;
                } else {
                    return;
                }
            }
            case 4: {
                // sends the clicked button's message, if any, then notifies the handler
                AlertButtonHolder alertButtonHolder = (AlertButtonHolder) this.target;
                Message message = null;
                // Only a clicked button that has a stored message sends one. A copy is obtained
                // because sending recycles the message, which keeps the stored one usable for
                // later clicks.
                if (view != alertButtonHolder.firstButton || alertButtonHolder.firstButtonMessage == null) {
                    if (view != alertButtonHolder.secondButton || alertButtonHolder.secondButtonMessage == null) {
                        if (view == alertButtonHolder.thirdButton && alertButtonHolder.thirdButtonMessage != null) {
                            message = Message.obtain(alertButtonHolder.thirdButtonMessage);
                        }
                    } else {
                        message = Message.obtain(alertButtonHolder.secondButtonMessage);
                    }
                } else {
                    message = Message.obtain(alertButtonHolder.firstButtonMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // The handler gets message 1 with the dialog after every button click, even when
                // the button had no message.
                alertButtonHolder.handler.obtainMessage(1, alertButtonHolder.dialog).sendToTarget();
                return;
            }
            case 5:
                ((ActionRunnable) this.target).run();
                return;
            default: {
                // With no holder or no expanded item, the click does nothing.
                ToolbarMenuHolder toolbarMenuHolder = ((Toolbar) this.target).Q;
                ActionViewItem actionViewItem = toolbarMenuHolder == null ? null : toolbarMenuHolder.expandedItem;
                if (actionViewItem != null) {
                    actionViewItem.collapseActionView();
                    return;
                }
                return;
            }
        }
    }
}
