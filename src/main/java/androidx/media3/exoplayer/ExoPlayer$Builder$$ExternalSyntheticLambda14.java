/*
 * Holds a RenderersFactory and serves it through a Guava Supplier by calling
 * ExoPlayer.Builder._lambda$new$6.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda14 implements Supplier {
    public final /* synthetic */ RenderersFactory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda14(RenderersFactory renderersFactory) {
        this.f$0 = renderersFactory;
    }

    @Override
    public final Object get() {
        // The stored factory is passed on each call, and whatever _lambda$new$6 returns is
        // returned as is.
        return ExoPlayer.Builder._lambda$new$6(this.f$0);
    }
}
