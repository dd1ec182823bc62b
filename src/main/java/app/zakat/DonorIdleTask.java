/*
 * Provides a Runnable whose run method returns at once and does nothing.
 */
package app.zakat;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

public final class DonorIdleTask implements Runnable {
    @Override
    public final void run() {
    }
}
