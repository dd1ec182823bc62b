package app.zakat;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class ProjectMenuListener implements View.OnClickListener {
    public final Recycler_Views_Project activity;
    public final int action;

    public ProjectMenuListener(Recycler_Views_Project activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                double totalProjectAmount = 0.0;
                for (NameValuePair project : activity.projects) {
                    try {
                        String cleanedAmount = project.value.replaceAll("[^\\d.]", "");
                        if (!cleanedAmount.isEmpty()) {
                            totalProjectAmount += Double.parseDouble(cleanedAmount);
                        }
                    } catch (NumberFormatException e) {
                        Log.e("Recycler_Views_Project", "Error parsing amount for project: " + project.key, e);
                    }
                }
                H.k_2 builder = new H.k_2(activity);
                String message = "সকল প্রকল্পের মোট পরিমাণ: ৳" + String.format("%.0f", totalProjectAmount);

                ((f.d_2) builder.g).e = "মোট ফান্ডিং পরিমাণ";
                ((f.d_2) builder.g).g = message;
                builder.b("ঠিক আছে", null);
                builder.c();
                break;
            case 1:
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.overridePendingTransition(0, 0);
                break;
            case 2:
                new ZakatDialogHelper().showAddDialog(activity);
                break;
            case 3:
                activity.startActivity(new Intent(activity, Profile.class));
                activity.overridePendingTransition(0, 0);
                break;
            default:
                activity.startActivity(new Intent(activity, Recycler_Views_Donar.class));
                activity.overridePendingTransition(0, 0);
        }
    }
}
