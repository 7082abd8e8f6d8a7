/*
 * Maps a Result to a LiveData made with the androidx liveData builder. Kind 0 (DEFAULT_MAPPER)
 * runs MessagePreviewVisibility, and any other kind, including MESSAGE_MAPPER's kind 1, runs
 * PreviewLoadingVisibility. Each call builds a new LiveData for the given Result.
 */
package app.preview;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Lambda;

import com.obbefen.app.core.entity.Result;


import kotlin.jvm.internal.Intrinsics;

public final class LiveDataLambda extends Lambda implements Function1 {
    public final int kind;
    public static final LiveDataLambda DEFAULT_MAPPER = new LiveDataLambda(0);
    public static final LiveDataLambda MESSAGE_MAPPER = new LiveDataLambda(1);

    public LiveDataLambda(int i) {
        super(1);
        this.kind = i;
    }

    public final LiveData toLiveData(Result result) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "it");
                // The 5000 ms timeout keeps the block alive for five seconds after the last
                // observer leaves, so a quick re-observe does not restart it.
                return androidx.lifecycle.CoroutineLiveDataKt.liveData(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, 5000L, new MessagePreviewVisibility(result, null));
            default:
                Intrinsics.checkNotNullParameter(result, "it");
                return androidx.lifecycle.CoroutineLiveDataKt.liveData(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, 5000L, new PreviewLoadingVisibility(result, null));
        }
    }

    @Override 
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        switch (this.kind) {
            case 0:
                return toLiveData(result);
            default:
                return toLiveData(result);
        }
    }
}
