// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves: not the
// real SDK. No ad server is reachable, so every load of this stand-in answers "failed to load".
//
// The switch: StandIn.fill. It is false, and only a test sets it (StandIn.fill = true) to make every
// load succeed, so the app's success paths can run. Results are always posted on the main looper,
// after the call that asked for them has returned.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {

    /** Set by tests only: true makes loads succeed, false (the default) makes them fail. */
    public static boolean fill = false;

    private StandIn() {
    }

    /** Runs the result on the main looper after the caller has returned. */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    /** The answer to every load while the switch is off. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server is reachable (ad stand-in).");
    }
}
