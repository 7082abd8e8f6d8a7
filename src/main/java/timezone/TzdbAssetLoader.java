/*
 * Supplies ThreeTenBP's time-zone rules from the app's assets. When ThreeTenBP initializes its
 * providers, this opens the TZDB.dat asset, parses it into a TzdbZoneRulesProvider, closes the
 * stream and registers the provider.
 */
package timezone;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class TzdbAssetLoader extends ZoneRulesInitializer {
    public final Context context;
    public final String assetPath;

    public TzdbAssetLoader(Context context) {
        this.context = context;
        this.assetPath = "org/threeten/bp/TZDB.dat";
    }

    @Override
    protected final void initializeProviders() {
        String str = this.assetPath;
        InputStream inputStream = null;
        TzdbZoneRulesProvider tzdb;
        try {
            inputStream = context.getAssets().open(str);
            // The provider consumes the stream while it is constructed, which is why the stream
            // can be closed before registration.
            tzdb = new TzdbZoneRulesProvider(inputStream);
        } catch (IOException e) {
            // Only an IOException, such as from a missing asset, becomes IllegalStateException;
            // other exceptions propagate unchanged.
            throw new IllegalStateException(str + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // closing failure is ignored
                }
            }
        }
        ZoneRulesProvider.registerProvider(tzdb);
    }
}
