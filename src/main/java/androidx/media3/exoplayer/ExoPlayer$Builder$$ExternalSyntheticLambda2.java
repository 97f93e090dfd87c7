/*
 * Wraps a Context in a Guava Supplier whose result comes from ExoPlayer.Builder._lambda$new$4.
 */
package androidx.media3.exoplayer;

import android.content.Context;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda2 implements Supplier {
    /**
     * Fixed at construction and passed unchanged to _lambda$new$4 on every get call.
     */
    public final /* synthetic */ Context f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda2(Context context) {
        this.f$0 = context;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$new$4(this.f$0);
    }
}
