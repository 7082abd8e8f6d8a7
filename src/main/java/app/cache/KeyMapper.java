/*
 * Maps a CacheKey to the key it is stored under.
 */
package app.cache;

import keys.CacheKey;

public interface KeyMapper {
   Object keyOf(CacheKey key);
}
