/*
 * Guava Function that combines a stored AnalyticsCollector with a Clock argument by calling
 * ExoPlayer.Builder._lambda$setAnalyticsCollector$21.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

import com.google.common.base.Function;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda8 implements Function {
    /**
     * Fixed at construction, so the same collector is passed on every apply call.
     */
    public final /* synthetic */ AnalyticsCollector f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda8(AnalyticsCollector analyticsCollector) {
        this.f$0 = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a Clock or the cast fails before the Builder method runs; its
        // result is returned as is.
        return ExoPlayer.Builder._lambda$setAnalyticsCollector$21(this.f$0, (Clock) obj);
    }
}
