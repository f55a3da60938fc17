// Stand-in for the Notix ad SDK, which no registry serves: there is no ad network here, so nothing is shown.
package co.notix.interstitial;

public final class NotixInterstitial {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void show(InterstitialData interstitialData) {
        }
    }
}
