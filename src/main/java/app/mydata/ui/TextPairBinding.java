/*
 * Abstract binding for a ConstraintLayout with two TextViews and one string variable for each.
 * TextPairBindingImpl stores the strings through the setters and writes firstText into firstView
 * and secondText into secondView.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class TextPairBinding extends ViewDataBinding
{
	public final ConstraintLayout rootLayout;
	public final TextView firstView;
	public final TextView secondView;
	/**
	 * Set only through the subclass setters, which also mark the matching dirty bit.
	 */
	public String firstText;
	public String secondText;
	
	public TextPairBinding(final Object o, final View view, final ConstraintLayout rootLayout, final TextView firstView, final TextView secondView) {
		// Passes 0; the subclass's onFieldChange() handles no ids.
		super(o, view, 0);
		this.rootLayout = rootLayout;
		this.firstView = firstView;
		this.secondView = secondView;
	}
	
	public abstract void setFirstText(final String p0);
	
	public abstract void setSecondText(final String p0);
}
