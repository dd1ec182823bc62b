package app.zakat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.cachefile.CacheEntry;
import app.cachefile.CacheHelper;
import appsupport.LocaleDelegate;
import appsupport.LocaleDelegateImpl;
import appsupport.LocaleListHelper;
import appsupport.LocaleManagerHelper;
import containers.WeakIterator;
import localestore.LocaleUtils;
import localization.LocaleSet;
import localization.LocaleWrapper;

/**
 * action selects: 0 and 1 show the same error toast, 2 hands action 3 to a new executor, 3 stores
 * a cache entry. Any other value syncs app locales and sets localeRequested.
 */
public final class LocaleSetupTask implements Runnable {
    public final Context context;

    public final int action;

    public LocaleSetupTask(Context context,int action) {
        this.context = context;
        this.action=action;
    }

    @Override
    public void run() {

        switch (action){
            case 0:{
                Toast.makeText(context, "Error processing server response", Toast.LENGTH_SHORT).show();
                break;
            }

            case 1:{
                Toast.makeText(context, "Error processing server response", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:{
                // One worker with 0 ms keep-alive, so the thread ends once its queue is empty.
                Executor executor = new ThreadPoolExecutor(0,1,0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                executor.execute(new LocaleSetupTask(context,3));
                break;
            }
            case 3:{
                CacheHelper.store(context,new CacheEntry(),CacheHelper.DEFAULT_LISTENER,false);

                break;
            }

            default:{
                int sdk = Build.VERSION.SDK_INT;
                // Locale syncing runs only on API 33 and above.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    // The component's enabled state works as a done flag: once enabled, later runs
                    // skip this block.
                    ComponentName cn = new ComponentName(context,"androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(cn)
                            != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleSet applicationLocales;
                        resolve:
                        {
                            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                // Use the locale service of the first live delegate that still has a context
                                WeakIterator iterator = (WeakIterator) LocaleDelegate.activeDelegates.iterator();
                                // Takes the locale service of the first live delegate that has a
                                // context. Cleared references and null contexts are skipped.
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        LocaleDelegate delegate = (LocaleDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((LocaleDelegateImpl) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    // If that service is null the loop ends too, without trying
                                    // later delegates, and the result is EMPTY.
                                    if (localeManager != null) {
                                        LocaleList list = LocaleManagerHelper.getApplicationLocales(localeManager);
                                        applicationLocales = new LocaleSet(new LocaleWrapper(list));
                                        break resolve;
                                    }
                                    break;
                                }
                                applicationLocales = LocaleSet.EMPTY;
                            } else {
                                applicationLocales = LocaleDelegate.requestedLocales;
                                if (applicationLocales == null) {
                                    applicationLocales = LocaleSet.EMPTY;
                                }
                            }
                        }
                        if (applicationLocales.locales.isEmpty()) {
                            // No application locales yet: apply the stored ones
                            String languageTags = LocaleUtils.readLocales(context);
                            // The service comes from context here, not from a delegate.
                            Object localeManager = context.getSystemService("locale");
                            if (localeManager != null) {
                                LocaleManagerHelper.localeManagerSetApplicationLocales(localeManager,
                                        LocaleListHelper.forLanguageTags(languageTags));
                            }
                        }
                        // Enabled only after the stored locales are applied. DONT_KILL_APP keeps
                        // the process running.
                        context.getPackageManager().setComponentEnabledSetting(
                                cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every default run, including below API 33 and when the component was
                // already enabled.
                LocaleDelegate.localeRequested=true;
                break;
            }
        }

    }
}
