/*
 * Supplier holding a RenderersFactory whose value comes from
 * ExoPlayer.Builder._lambda$setRenderersFactory$16.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda17 implements Supplier {
    public final /* synthetic */ RenderersFactory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda17(RenderersFactory renderersFactory) {
        this.f$0 = renderersFactory;
    }

    @Override
    public final Object get() {
        // Each get call forwards the stored factory and returns that method's result, with nothing
        // cached in this class.
        return ExoPlayer.Builder._lambda$setRenderersFactory$16(this.f$0);
    }
}
