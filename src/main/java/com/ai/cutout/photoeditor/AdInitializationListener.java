/*
 * Receives the completion callback from MobileAds.initialize in MyApplication and does nothing
 * with the status it is given.
 */
package com.ai.cutout.photoeditor;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitializationListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
