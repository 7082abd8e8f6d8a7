/*
 * Holds a required name together with a tag that this constructor always sets to null.
 */
package app.work.store;

import notifications.ParamChecks;

public final class NamedValue {
   public final String tag;
   public final String name;

   public NamedValue(String name) {
      ParamChecks.requireParam("name", name);
      this.tag = null;
      this.name = name;
   }
}
