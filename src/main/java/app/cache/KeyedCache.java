/*
 * Cache that stores each CacheKey under the key its mapper computes. The single-mapper constructor
 * pairs a ConcurrentHashMap with that mapper. The four-argument one wraps the encoder, the decoder
 * and a writer chosen by kind into a CodecCache that serves as the mapper. store casts both fields
 * on every call, so they must hold a ConcurrentMap and a KeyMapper at that point.
 */
package app.cache;

import codec.Decoder;
import codec.Encoder;
import entries.EntryCache;
import helper.AppHelper;
import keys.CacheKey;
import storage.CodecCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeyedCache implements Cache, CacheWriter {
   public final Object keyMapper;
   public final Object map;

   // kind selects the writer that backs the codec cache.
   public KeyedCache(PrefixedKey prefix, Encoder encoder, Decoder decoder, int kind) {
      this(prefix, new CodecCache(encoder, decoder, writerFor(kind)));
   }

   /**
    * Kind 1 gives an EntryCache-mapped cache, 2 an AppHelper-mapped one, and any other value a
    * CacheRouter, e.g. 0 yields a CacheRouter.
    */
   private static CacheWriter writerFor(int kind) {
      CacheWriter writer;
      if (kind == 1) {
         writer = new KeyedCache(new EntryCache(18));
      } else if (kind == 2) {
         writer = new KeyedCache(new AppHelper());
      } else {
         writer = new CacheRouter();
      }

      return writer;
   }

   public KeyedCache(KeyMapper mapper) {
      this.map = new ConcurrentHashMap();
      this.keyMapper = mapper;
   }

   public KeyedCache(PrefixedKey prefix, CodecCache codecCache) {
      this.map = prefix;
      this.keyMapper = codecCache;
   }

   @Override
   public void store(CacheKey key) {
      ConcurrentMap cacheMap = (ConcurrentMap)this.map;
      Object mappedKey = ((KeyMapper)this.keyMapper).keyOf(key);
      // A repeated mapped key replaces the earlier entry, because put overwrites.
      cacheMap.put(mappedKey, key);
   }
}
