/*
 * Guava Function that turns a Clock argument into a new DefaultAnalyticsCollector.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.base.Function;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda13 implements Function {
    @Override
    public final Object apply(Object obj) {
        // Each call builds a fresh collector, and an argument that is not a Clock fails the cast.
        return new DefaultAnalyticsCollector((Clock) obj);
    }
}
