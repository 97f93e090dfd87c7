/*
 * Supplier holding a RenderersFactory and deferring to ExoPlayer.Builder._lambda$new$8 for its
 * value.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda18 implements Supplier {
    /**
     * Set only in the constructor, so every get call hands the same factory to _lambda$new$8.
     */
    public final /* synthetic */ RenderersFactory f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda18(RenderersFactory renderersFactory) {
        this.f$0 = renderersFactory;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$new$8(this.f$0);
    }
}
