/*
 * Wraps a RenderersFactory in a Guava Supplier whose result comes from
 * ExoPlayer.Builder._lambda$new$2.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda6 implements Supplier {
    public final /* synthetic */ RenderersFactory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda6(RenderersFactory renderersFactory) {
        this.f$0 = renderersFactory;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so every get runs _lambda$new$2 again with the same stored factory.
        return ExoPlayer.Builder._lambda$new$2(this.f$0);
    }
}
