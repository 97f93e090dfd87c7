/*
 * Wraps a Context in a Guava Supplier whose get result is produced by
 * ExoPlayer.Builder._lambda$new$15.
 */
package androidx.media3.exoplayer;

import android.content.Context;

import com.google.common.base.Supplier;

public final /* synthetic */ class ExoPlayer$Builder$$ExternalSyntheticLambda12 implements Supplier {
    /**
     * Set once in the constructor and handed unchanged to _lambda$new$15 on every get call.
     */
    public final /* synthetic */ Context f$0;

    public /* synthetic */ ExoPlayer$Builder$$ExternalSyntheticLambda12(Context context) {
        this.f$0 = context;
    }

    @Override
    public final Object get() {
        return ExoPlayer.Builder._lambda$new$15(this.f$0);
    }
}
