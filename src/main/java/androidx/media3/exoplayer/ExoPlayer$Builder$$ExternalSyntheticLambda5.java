/*
 * Supplier holding a MediaSource.Factory and deferring to
 * ExoPlayer.Builder._lambda$setMediaSourceFactory$17 for its value.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda5 implements Supplier {
    public final /* synthetic */ MediaSource.Factory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda5(MediaSource.Factory factory) {
        this.f$0 = factory;
    }

    @Override
    public final Object get() {
        // Runs on each get with the stored factory, and that method's return value is passed back
        // unchanged.
        return ExoPlayer.Builder._lambda$setMediaSourceFactory$17(this.f$0);
    }
}
