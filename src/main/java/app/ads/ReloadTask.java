/*
 * Runnable posted after an interstitial closes; it loads the next interstitial through the manager
 * and activity that the callback holds.
 */
package app.ads;

public final class ReloadTask implements Runnable {
  public ReloadTask(final InterstitialCallback interstitialCallback) {
    super();
    this.interstitialCallback = interstitialCallback;
  }

  @Override
  public void run() {
    interstitialCallback.adManager.loadInterstitial(interstitialCallback.activity);
  }

  public final InterstitialCallback interstitialCallback;
}
