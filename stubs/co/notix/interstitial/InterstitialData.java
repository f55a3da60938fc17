// Stand-in for the Notix ad SDK's loaded ad; the stand-in loader never hands one out.
package co.notix.interstitial;

public final class InterstitialData {
}
