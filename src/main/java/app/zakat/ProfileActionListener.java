/*
 * Click handler for the Profile screen. The action fixed at construction picks what a button does:
 * log out, open another screen, show the add dialog, or, for any other value, send an account
 * deletion request. Every screen switch passes zero animations to overridePendingTransition, so
 * the change is instant.
 */
package app.zakat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import errors.ProfileErrorListener;
import responses.ProfileResponseListener;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

public final class ProfileActionListener implements View.OnClickListener{
    public final Profile profile;
    public final int action;
    public ProfileActionListener(Profile profile, int action){
        this.action = action;
        this.profile = profile;

    }
    @Override
    public void onClick(View v) {
        switch (action){
            case 0:{
                // Logging out clears the USER_INFO table in the session database and the saved
                // role preference before opening the login screen.
                profile.session.getWritableDatabase().execSQL("DELETE FROM USER_INFO");
                profile.getSharedPreferences("zsf_prefs", Context.MODE_PRIVATE).edit().remove("role").apply();
                profile.startActivity(new Intent(profile, Login_Activity.class));
                profile.overridePendingTransition(0, 0);
                break;
            }
            // Cases 1 and 3 do the same thing: open MainActivity.
            case 1:{
                Intent intent1 = new Intent(profile, MainActivity.class);

                profile.startActivity(intent1);

                profile.overridePendingTransition(0, 0);
                break;

            }
            case 2:{
                // Create an instance of the ZakatDialogHelper
                ZakatDialogHelper zakatDialogHelper = new ZakatDialogHelper();
                // Call the showAddDialog method to display the dialog
                zakatDialogHelper.showAddDialog(profile);

                break;
            }
            case 3:{
                Intent intent = new Intent(profile, MainActivity.class);
                profile.startActivity(intent);
                profile.overridePendingTransition(0, 0);
                break;
            }
            case 4:{
                Intent intent = new Intent(profile, Recycler_Views_Donar.class);
                profile.startActivity(intent);
                profile.overridePendingTransition(0, 0);
                break;
            }
            default:{
                // Deletion is only requested when the session's access code is not "User"; for
                // "User" the click does nothing.
                if (!profile.session.getAccessCode().equals("User")) {
                    String phonenumber=profile.session.getPhoneNumber();

                    // Send account deletion request
                    String url = profile.getString(2131820574) + "/pure_php_del_account.php";
                    // A new Volley queue is created on each click; the request goes to the base
                    // address from a string resource plus the PHP deletion script.
                    RequestQueue queue = Volley.newRequestQueue(profile);


                    // The phone number goes both to the response listener and into the request as
                    // its parameter; the numeric arguments select each helper's behaviour.
                    ProfileResponseListener listener = new ProfileResponseListener(profile, phonenumber, 4);
                    ProfileErrorListener errorListener = new ProfileErrorListener(5);
                    PhoneRequest pinUpdateRequest = new PhoneRequest(
                            url, listener, errorListener, phonenumber, 1
                    );
                    queue.add(pinUpdateRequest);
                }
                break;
            }
        }



    }
}
