/*
 * Supplier holding a TrackSelector whose value comes from
 * ExoPlayer.Builder._lambda$setTrackSelector$18.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda4 implements Supplier {
    /**
     * Fixed at construction, so every get call passes this same selector to
     * _lambda$setTrackSelector$18 and returns its result.
     */
    public final /* synthetic */ TrackSelector f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda4(TrackSelector trackSelector) {
        this.f$0 = trackSelector;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$setTrackSelector$18(this.f$0);
    }
}
