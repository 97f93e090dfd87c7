/*
 * Wraps a Context in a Guava Supplier whose value comes from ExoPlayer.Builder._lambda$new$0.
 */
package androidx.media3.exoplayer;

import android.content.Context;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda11 implements Supplier {
    public final /* synthetic */ Context f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda11(Context context) {
        this.f$0 = context;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so every get call runs _lambda$new$0 again with the same stored
        // Context.
        return ExoPlayer.Builder._lambda$new$0(this.f$0);
    }
}
