package app.mydata.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.o_2;

/**
 * Two text views under a layout root. The strings are kept here, and the subclass writes them to
 * the views.
 */
public abstract class TextPairBinding extends o_2
{
	public final ConstraintLayout rootLayout;
	public final TextView firstView;
	public final TextView secondView;
	public String firstText;
	public String secondText;
	
	public TextPairBinding(final Object o, final View view, final ConstraintLayout rootLayout, final TextView firstView, final TextView secondView) {
		// Passes 0; the subclass's n() handles no ids.
		super(0, view, o);
		this.rootLayout = rootLayout;
		this.firstView = firstView;
		this.secondView = secondView;
	}
	
	public abstract void setFirstText(final String p0);
	
	public abstract void setSecondText(final String p0);
}
