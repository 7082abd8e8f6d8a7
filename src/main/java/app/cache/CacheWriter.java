/*
 * Single-method sink that takes a CacheKey to store.
 */
package app.cache;

import keys.CacheKey;

public interface CacheWriter {
   void store(CacheKey key);
}
