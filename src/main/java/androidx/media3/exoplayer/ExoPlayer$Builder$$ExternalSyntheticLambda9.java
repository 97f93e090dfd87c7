/*
 * Wraps a Context in a Guava Supplier whose value comes from ExoPlayer.Builder._lambda$new$14.
 */
package androidx.media3.exoplayer;

import android.content.Context;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda9 implements Supplier {
    public final /* synthetic */ Context f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda9(Context context) {
        this.f$0 = context;
    }

    @Override
    public final Object get() {
        // No result is kept between calls: each get runs _lambda$new$14 again with the stored
        // Context.
        return ExoPlayer.Builder._lambda$new$14(this.f$0);
    }
}
