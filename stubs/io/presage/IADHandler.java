/* Stand-in for the Ogury (Presage) SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package io.presage;

public interface IADHandler {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdError(int errorCode);

    void onAdDisplayed();

    void onAdClosed();
}
