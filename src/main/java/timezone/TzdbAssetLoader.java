package timezone;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import zf.d_2;
import zf.k_2;

public final class TzdbAssetLoader extends k_2 {
    public final Context context;
    public final String assetPath;

    public TzdbAssetLoader(Context context) {
        this.context = context;
        this.assetPath = "org/threeten/bp/TZDB.dat";
    }

    @Override
    public final void a() {
        String str = this.assetPath;
        InputStream inputStream = null;
        d_2 tzdb;
        try {
            inputStream = context.getAssets().open(str);
            tzdb = new d_2(inputStream);
        } catch (IOException e) {
            throw new IllegalStateException(str + " missing from assets", e);
        } finally {
            // The stream is closed whether or not parsing succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // closing failure is ignored
                }
            }
        }
        // Reached only after parsing succeeded and the stream was closed.
        d_2.c(tzdb);
    }
}
