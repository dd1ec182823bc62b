/*
 * Holds what is needed to load a named asset next to a cache file, and picks an SDK-specific key
 * byte array when it is built. openStream opens assets through a file descriptor and reports
 * compressed assets through callback.onFallback. postResult wraps a code and a payload in an
 * ItemActionRunnable and queues it on the supplied executor, so that work runs on the executor's
 * thread rather than the caller's.
 */
package app.cachefile;

import app.zakat.ItemActionRunnable;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ResourceLoader {
    public final Callback callback;
    public final File cacheFile;
    public CacheEntry[] entries;
    public boolean closed = false;
    public final Executor executor;
    public final String fileName;
    public final byte[] key;
    public byte[] keyAndroid7;

    /**
     * The AssetManager argument is not stored. Assets are passed to openStream on each call
     * instead.
     */
    public ResourceLoader(AssetManager assetManager, Executor executor, Callback callback, String str, File file) {
        this.executor = executor;
        this.callback = callback;
        this.fileName = str;
        this.cacheFile = file;
        // Picks the format bytes that match the running SDK level
        int i = Build.VERSION.SDK_INT;
        byte[] bArr = null;
        // Below SDK 24 no branch is taken and key stays null. From 31 upward, one array covers
        // every level.
        if (i >= 24) {
            if (i >= 31) {
                bArr = FormatVersions.FOR_SDK_31;
            } else {
                // 25 shares 24's bytes, and 29 and 30 share 28's.
                switch (i) {
                    case 24:
                    case 25:
                        bArr = FormatVersions.FOR_SDK_24;
                        break;
                    case 26:
                        bArr = FormatVersions.FOR_SDK_26;
                        break;
                    case 27:
                        bArr = FormatVersions.FOR_SDK_27;
                        break;
                    case 28:
                    case 29:
                    case 30:
                        bArr = FormatVersions.FOR_SDK_28;
                        break;
                }
            }
        }
        this.key = bArr;
    }

    public final FileInputStream openStream(AssetManager assetManager, String str) throws IOException {
        String message;
        try {
            // openFd works only for assets stored uncompressed in the package. For a compressed
            // asset it throws FileNotFoundException, whose message the check below looks for.
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onFallback();
            }
            // Every FileNotFoundException yields null, whether or not onFallback was called, so
            // callers must handle null. Other IOExceptions still propagate.
            return null;
        }
    }

    public final void postResult(int i, Serializable serializable) {
        // The runnable is only queued here, so this method returns without waiting for it to run.
        this.executor.execute(new ItemActionRunnable(this, i, serializable, 4));
    }
}
