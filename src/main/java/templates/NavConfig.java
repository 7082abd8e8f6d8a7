/*
 * Holds one shared ModelCompanion whose classId TemplatesLambdaFactory checks when it picks the
 * create-template directions.
 */
package templates;


public abstract class NavConfig {
  public static final ModelCompanion NAV_CONFIG = new ModelCompanion(13, 0);
}
