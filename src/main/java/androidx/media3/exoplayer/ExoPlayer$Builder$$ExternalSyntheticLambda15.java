/*
 * Holds a MediaSource.Factory and exposes the result of ExoPlayer.Builder._lambda$new$7 through a
 * Guava Supplier.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda15 implements Supplier {
    /**
     * Fixed at construction, so every get call passes the same factory instance to _lambda$new$7.
     */
    public final /* synthetic */ MediaSource.Factory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda15(MediaSource.Factory factory) {
        this.f$0 = factory;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$new$7(this.f$0);
    }
}
