package app.zakat;

import android.content.Intent;
import android.view.View;

import errors.ProfileErrorListener;
import k0.l_2;
import l0.j_2;
import responses.ProfileResponseListener;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

/**
 * action selects the branch: 0 clears USER_INFO and opens login, 1 and 3 open MainActivity, 2
 * shows the add dialog, 4 opens Recycler_Views_Donar, others request account deletion.
 */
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
                // Deletes every USER_INFO row before the login screen opens.
                profile.session.getWritableDatabase().execSQL("DELETE FROM USER_INFO");
                profile.startActivity(new Intent(profile, Login_Activity.class));
                // 0, 0 turns off the transition animation; the other branches do the same.
                profile.overridePendingTransition(0, 0);
                break;
            }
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
                // Only the exact, case-sensitive role "User" is skipped; a null role throws.
                if (!profile.session.getRole().equals("User")) {
                    String phonenumber=profile.session.getPhone();

                    // Send account deletion request
                    String url = profile.getString(2131820574) + "/pure_php_del_account.php";
                    l_2 queue = j_2.h(profile);


                    ProfileResponseListener listener = new ProfileResponseListener(profile, phonenumber, 4);
                    ProfileErrorListener errorListener = new ProfileErrorListener(5);
                    PhoneRequest pinUpdateRequest = new PhoneRequest(
                            url, listener, errorListener, phonenumber, 1
                    );
                    // The request is only queued here; the outcome goes to listener or
                    // errorListener.
                    queue.a(pinUpdateRequest);
                }
                break;
            }
        }



    }
}
