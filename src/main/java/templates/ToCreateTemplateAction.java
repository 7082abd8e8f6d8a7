/*
 * Navigation action to the create-template destination that carries a template id, an optional
 * message id, a reply flag and an optional schedule id. getArguments packs them into a Bundle
 * under fixed keys. equals, hashCode and toString all work on the values of the same four fields,
 * and null strings are allowed throughout.
 */
package templates;

import android.os.Bundle;



import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToCreateTemplateAction implements NavDirections {
  public final int id;

  public final String messageId;

  public final boolean isReply;

  public final String scheduleId;

  /**
   * The parameter order is id, message id, schedule id, then the reply flag, which is not the
   * order the fields are declared in.
   */
  public ToCreateTemplateAction(int i, String str, String str2, boolean z) {
    this.id = i;
    this.messageId = str;
    this.isReply = z;
    this.scheduleId = str2;
  }

  @Override // NavDirections
  public final Bundle getArguments() {
    Bundle bundle = new Bundle();
    bundle.putInt("id", this.id);
    // A null message id is stored as a null entry under its key, not left out of the Bundle.
    bundle.putString("message_id", this.messageId);
    bundle.putBoolean("is_reply", this.isReply);
    bundle.putString("schedule_id", this.scheduleId);
    return bundle;
  }

  @Override // NavDirections
  public final int getActionId() {
    return R.id.to_create_template;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ToCreateTemplateAction)) {
      return false;
    }
    ToCreateTemplateAction toCreateTemplateAction = (ToCreateTemplateAction) obj;
    // Intrinsics.areEqual handles null, so two actions with null ids in the same places compare
    // equal.
    return this.id == toCreateTemplateAction.id && Intrinsics.areEqual(this.messageId, toCreateTemplateAction.messageId) && this.isReply == toCreateTemplateAction.isReply && Intrinsics.areEqual(this.scheduleId, toCreateTemplateAction.scheduleId);
  }

  @Override
  public final int hashCode() {
    int i = this.id * 31;
    String str = this.messageId;
    // Uses the usual 31-multiplier hash with null strings counted as 0. For example, id 2, null
    // message id, isReply true and null schedule id give ((2*31+0)*31+1)*31+0 = 59613.
    int hashCode = (((i + (str == null ? 0 : str.hashCode())) * 31) + (this.isReply ? 1 : 0)) * 31;
    String str2 = this.scheduleId;
    return hashCode + (str2 != null ? str2.hashCode() : 0);
  }

  @Override
  public final String toString() {
    // The printed label is ToCreateTemplate, not the class name.
    StringBuilder sb = new StringBuilder("ToCreateTemplate(id=");
    sb.append(this.id);
    sb.append(", messageId=");
    sb.append(this.messageId);
    sb.append(", isReply=");
    sb.append(this.isReply);
    sb.append(", scheduleId=");
    return sb.append(this.scheduleId).append(")").toString();
  }
}
