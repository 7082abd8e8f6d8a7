/*
 * Holds one shared instance with three loader objects. Its constructor builds three KeyedCache
 * objects, each pairing a resource path prefix with the shared alternateFormatsLoader and
 * shortMetadataLoader plus an int of 0, 2 or 1. The first cache reuses the phoneMetadataLoader
 * field as its key; the other two get new PrefixedKey objects.
 */
package app.phonenumbers;

import app.phonenumbers.metadata.MetadataReader;
import app.phonenumbers.metadata.LoaderRegistry;

import app.cache.KeyedCache;
import app.cache.PrefixedKey;

public final class PhoneMetadataHolder {

    public static final PhoneMetadataHolder INSTANCE = new PhoneMetadataHolder();

    public final MetadataReader shortMetadataLoader = new MetadataReader();

    public final LoaderRegistry alternateFormatsLoader = new LoaderRegistry();

    public final PrefixedKey phoneMetadataLoader = new PrefixedKey("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto");

    public PhoneMetadataHolder() {
        new KeyedCache(phoneMetadataLoader, alternateFormatsLoader, shortMetadataLoader, 0);
        new KeyedCache(new PrefixedKey("/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto"), alternateFormatsLoader, shortMetadataLoader, 2);
        new KeyedCache(new PrefixedKey("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto"), alternateFormatsLoader, shortMetadataLoader, 1);
    }
}
