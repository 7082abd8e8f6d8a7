package app.cache;

import entries.EntryCache;
import helper.AppHelper;
import keys.CacheKey;

public final class CacheRouter implements CacheWriter {
   public final KeyedCache prefixedCache;
   public final KeyedCache routingCache;

   public CacheRouter() {
      this.prefixedCache = new KeyedCache(new EntryCache(18));
      this.routingCache = new KeyedCache(new AppHelper());
   }

   // Keys that map to "001" go to the prefixed cache, all others to the routing cache.
   @Override
   public void store(CacheKey key) {
      // The routing cache's mapper picks the target for every key; a mapped value that is not a
      // String fails this cast.
      String routeKey = (String)((KeyMapper)this.routingCache.keyMapper).keyOf(key);
      KeyedCache target = this.routingCache;
      if (routeKey.equals("001")) {
         target = this.prefixedCache;
      }

      target.store(key);
   }
}
