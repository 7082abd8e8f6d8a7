/*
 * Carries the template id navigation argument read from a Bundle; equality, hashing and toString
 * all depend only on that id.
 */
package app.templates2;

import android.os.Bundle;


import androidx.navigation.NavArgs;

public final class TemplateDetailsFragmentArgs implements NavArgs {
    public final int templateId;

    public TemplateDetailsFragmentArgs(int i) {
        this.templateId = i;
    }

    public static final TemplateDetailsFragmentArgs fromBundle(Bundle bundle) {
        // A missing id key gives 0 instead of failing, so an absent argument looks the same as id
        // 0.
        int i = bundle.containsKey("id") ? bundle.getInt("id") : 0;
        return new TemplateDetailsFragmentArgs(i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TemplateDetailsFragmentArgs) && this.templateId == ((TemplateDetailsFragmentArgs) obj).templateId;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps the hash consistent with equals, which compares only the id.
        return this.templateId;
    }

    @Override
    public String toString() {
        return new StringBuilder("TemplateDetailsFragmentArgs(id=").append(this.templateId).append(")").toString();
    }
}
