/*
 * Keeps one ReportManager, fixed at construction, in settings.
 */
package app.analytics;

import app.database.ReportManager;

public final class ReportHolder {
   public final ReportManager settings;

   public ReportHolder(ReportManager settings) {
      this.settings = settings;
   }
}
