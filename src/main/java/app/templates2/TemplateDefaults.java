/*
 * Holds one shared ModelCompanion created with arguments 16 and 0.
 */
package app.templates2;

import templates.ModelCompanion;

public abstract class TemplateDefaults {
    public static final ModelCompanion pagingConfig = new ModelCompanion(16, 0);
}
