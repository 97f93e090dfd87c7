/*
 * Supplier holding a LoadControl and deferring to ExoPlayer.Builder._lambda$new$11 for its value.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda21 implements Supplier {
    public final /* synthetic */ LoadControl f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda21(LoadControl loadControl) {
        this.f$0 = loadControl;
    }

    @Override
    public final Object get() {
        // No caching happens here, so each get runs _lambda$new$11 again with the stored
        // LoadControl.
        return ExoPlayer.Builder._lambda$new$11(this.f$0);
    }
}
