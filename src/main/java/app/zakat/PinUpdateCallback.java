package app.zakat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.emoji2.text.a_2;
import androidx.emoji2.text.i_2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import k0.m_2;
import loading.LoadCallback;
import network.ErrorListener2;
import network.NetworkFailure;

public final class PinUpdateCallback implements ErrorListener2, m_2, i_2 {
    public final Context context;


    /**
     * Keeps context as given, unlike the one-argument constructor.
     */
    public PinUpdateCallback(Context context, boolean isParentClass) {
        this.context = context;
    }

    /**
     * Holds the application context, so this callback does not keep an activity alive.
     */
    public PinUpdateCallback(Context context) {
        this.context = context.getApplicationContext();
    }
    @Override
    public void onSuccess(Object response) {
        // response must be a String, or the cast throws.
        Log.d("UpdatePIN", "Response: " + (String) response);
        Toast.makeText(this.context, "PIN Updated Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void c(NetworkFailure volleyError) {
        Log.e("UpdatePIN", "Error: " + volleyError.toString());
        Toast.makeText(this.context, "Couldn't update PIN", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(LoadCallback underlying) {
        a_2 threadFactory = new a_2("EmojiCompatInitializer");
        // Zero core threads and one maximum: one worker, started on demand and stopped after 15 s
        // idle; extra tasks wait in the unbounded deque.
        ThreadPoolExecutor workerExecutor = new ThreadPoolExecutor(0, 1, 15L , TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), threadFactory);

        workerExecutor.allowCoreThreadTimeOut(true);
        workerExecutor.execute(
                new EmojiInitRunnable(
                        this, underlying, workerExecutor, 4));
    }
}
