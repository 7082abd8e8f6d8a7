/*
 * Builds keys from a name plus an underscore followed by a value's text, and accepts only values
 * whose text is letters or digits.
 */
package app.cache;

import app.callbacks.Json;

import java.util.regex.Pattern;

public final class PrefixedKey implements KeyProvider {
   public static final Pattern KEY_PATTERN = Pattern.compile("^[\\p{L}\\p{N}]+$");
   public final String prefix;

   public PrefixedKey(String name) {
      this.prefix = name.concat("_");
   }

   public String toKey(Object value) {
      String text = value.toString();
      // For example, prefix user_ with value 42 gives user_42, while a value such as a-b throws
      // IllegalArgumentException.
      if (KEY_PATTERN.matcher(text).matches()) {
         StringBuilder builder = new StringBuilder();
         builder.append(this.prefix);
         builder.append(value);
         return builder.toString();
      } else {
         throw new IllegalArgumentException(Json.concat("Invalid key: ", text));
      }
   }
}
