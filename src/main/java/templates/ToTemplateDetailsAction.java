/*
 * Navigation action to the template details destination that carries only a template id, packed
 * under the "id" key. Equality and hash both depend on the id alone, so two actions for the same
 * template are equal and hash alike.
 */
package templates;

import android.os.Bundle;


import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToTemplateDetailsAction implements NavDirections {
  public final int id;

  public ToTemplateDetailsAction(int i) {
    this.id = i;
  }

  @Override // NavDirections
  public final Bundle getArguments() {
    Bundle bundle = new Bundle();
    bundle.putInt("id", this.id);
    return bundle;
  }

  @Override // NavDirections
  public final int getActionId() {
    return R.id.to_template_details;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return (obj instanceof ToTemplateDetailsAction) && this.id == ((ToTemplateDetailsAction) obj).id;
  }

  @Override
  public final int hashCode() {
    // The hash is the id itself, so id 7 hashes to 7.
    return this.id;
  }

  @Override
  public final String toString() {
    return new StringBuilder("ToTemplateDetails(id=").append(this.id).append(")").toString();
  }
}
