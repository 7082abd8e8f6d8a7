/*
 * Value type for one SystemIdInfo row, linking a work spec id and generation to a system id.
 * Equality, hashing and toString use all three fields.
 */
package app.work.store;

import notifications.ParamChecks;

public final class SystemIdInfo {
   public final String workSpecId;
   public final int generation;
   public final int systemId;

   public SystemIdInfo(int generation, int systemId, String workSpecId) {
      // workSpecId must not be null, and hashCode relies on this because it calls
      // workSpecId.hashCode directly.
      ParamChecks.requireParam("workSpecId", workSpecId);
      this.workSpecId = workSpecId;
      this.generation = generation;
      this.systemId = systemId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SystemIdInfo)) {
         return false;
      } else {
         SystemIdInfo info = (SystemIdInfo) other;
         String otherWorkSpecId = info.workSpecId;
         if (!ParamChecks.areEqual(this.workSpecId, otherWorkSpecId)) {
            return false;
         } else if (this.generation != info.generation) {
            return false;
         } else {
            return this.systemId == info.systemId;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Computes (h*31 + generation)*31 + systemId, where h is the id string's hash. For example,
      // generation 1 and systemId 5 give h*961 + 36.
      return (this.workSpecId.hashCode() * 31 + this.generation) * 31 + this.systemId;
   }

   @Override
   public final String toString() {
      return "SystemIdInfo(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ", systemId=" + this.systemId + ")";
   }
}
