package app.preview;

import ae.l_2;

import androidx.lifecycle.k_2;

import be.j_2;

import com.obbefen.app.core.entity.Result;

import u4.a_2;

import app.notifications.i_2;

/**
 * Two shared mappers: DEFAULT_MAPPER (kind 0) builds from MessagePreviewVisibility, MESSAGE_MAPPER
 * (kind 1) from PreviewLoadingVisibility; any nonzero kind acts as 1.
 */
public final class LiveDataLambda extends j_2 implements l_2 {
    public final int kind;
    public static final LiveDataLambda DEFAULT_MAPPER = new LiveDataLambda(0);
    public static final LiveDataLambda MESSAGE_MAPPER = new LiveDataLambda(1);

    public LiveDataLambda(int i) {
        super(1);
        this.kind = i;
    }

    public final k_2 toLiveData(Result result) {
        switch (this.kind) {
            case 0:
                i_2.o("it", result);
                return a_2.Q(null, new MessagePreviewVisibility(result, null), 3);
            default:
                i_2.o("it", result);
                return a_2.Q(null, new PreviewLoadingVisibility(result, null), 3);
        }
    }

    @Override 
    public final Object l(Object obj) {
        Result result = (Result) obj;
        switch (this.kind) {
            case 0:
                return toLiveData(result);
            default:
                return toLiveData(result);
        }
    }
}
