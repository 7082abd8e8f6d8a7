/*
 * Abstract base for a binding that holds three field includes and a ScheduleDetailsViewModel, and
 * declares setMessageDetails for subclasses to implement.
 */
package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.messages2.ScheduleDetailsViewModel;

import app.databinding.CountryItemBinding;

public abstract class SimpleFieldsBinding extends ViewDataBinding {

  public SimpleFieldsBinding(Object _implctx_primary, View root,
                             CountryItemBinding firstField,
                             CountryItemBinding secondField,
                             CountryItemBinding thirdField) {

    // 4 is the number of local observable fields reserved in ViewDataBinding.
    super(_implctx_primary, root, 4);
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
  }

  public ScheduleDetailsViewModel messageDetails;

  public final CountryItemBinding firstField;
  public final CountryItemBinding secondField;
  public final CountryItemBinding thirdField;

  public abstract void setMessageDetails(ScheduleDetailsViewModel messageDetails);

  public static final int VERSION;

  static {
    VERSION = 0;
  }

}
