/*
 * Holds a TrackSelector and exposes the result of ExoPlayer.Builder._lambda$new$10 through a Guava
 * Supplier.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda20 implements Supplier {
    public final /* synthetic */ TrackSelector f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda20(TrackSelector trackSelector) {
        this.f$0 = trackSelector;
    }

    @Override
    public final Object get() {
        // Every get call passes the same stored selector, and whatever _lambda$new$10 returns is
        // returned directly.
        return ExoPlayer.Builder._lambda$new$10(this.f$0);
    }
}
