/*
 * Guava Function that pairs a stored AnalyticsCollector with a Clock argument and returns what
 * ExoPlayer.Builder._lambda$new$13 makes of the two.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

import com.google.common.base.Function;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda23 implements Function {
    public final /* synthetic */ AnalyticsCollector f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda23(AnalyticsCollector analyticsCollector) {
        this.f$0 = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast to Clock before the call, so a non-Clock value fails here; the
        // collector passed is the same on every call.
        return ExoPlayer.Builder._lambda$new$13(this.f$0, (Clock) obj);
    }
}
