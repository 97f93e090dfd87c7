/*
 * Holds a BandwidthMeter and serves the result of ExoPlayer.Builder._lambda$new$12 through a Guava
 * Supplier.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda22 implements Supplier {
    /**
     * Set only in the constructor, so every get call hands the same meter to _lambda$new$12.
     */
    public final /* synthetic */ BandwidthMeter f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda22(BandwidthMeter bandwidthMeter) {
        this.f$0 = bandwidthMeter;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$new$12(this.f$0);
    }
}
