/*
 * Identifies one generation of a work spec as a value object. Two ids are equal when both the work
 * spec id string and the generation match, which lets it serve as a map key in the registry.
 */
package app.work.store;

import notifications.ParamChecks;

public final class WorkGenerationalId {
   public final String workSpecId;
   public final int generation;

   public WorkGenerationalId(int generation, String workSpecId) {
      ParamChecks.requireParam("workSpecId", workSpecId);
      this.workSpecId = workSpecId;
      this.generation = generation;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WorkGenerationalId)) {
         return false;
      } else {
         WorkGenerationalId id = (WorkGenerationalId) other;
         String otherWorkSpecId = id.workSpecId;
         if (!ParamChecks.areEqual(this.workSpecId, otherWorkSpecId)) {
            return false;
         } else {
            return this.generation == id.generation;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Stays consistent with equals. For example, generations 0 and 2 of the same id hash to h*31
      // and h*31 + 2, where h is the id string's hash.
      return this.workSpecId.hashCode() * 31 + this.generation;
   }

   @Override
   public final String toString() {
      return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
   }
}
