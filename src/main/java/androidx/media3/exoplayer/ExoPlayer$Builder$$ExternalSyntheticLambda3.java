/*
 * Holds a MediaSource.Factory and exposes the result of ExoPlayer.Builder._lambda$new$5 through a
 * Guava Supplier.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda3 implements Supplier {
    public final /* synthetic */ MediaSource.Factory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda3(MediaSource.Factory factory) {
        this.f$0 = factory;
    }

    @Override
    public final Object get() {
        // Each get forwards the stored factory again; no earlier result is reused by this class.
        return ExoPlayer.Builder._lambda$new$5(this.f$0);
    }
}
