// Stand-in for the Notix ad SDK's ad loader: with no ad network here it hands back no ad (null) at once.
package co.notix.interstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterstitialLoader {

    public void doOnNextAvailable(Function1<? super InterstitialData, Unit> callback) {
        callback.invoke(null);
    }
}
