/*
 * Abstract binding with one text variable, which subclasses apply through setText(). n is the
 * local field count.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;


public abstract class SingleTextBinding extends ViewDataBinding
{
	public String text;
	
	public SingleTextBinding(final int n, final View view, final Object o) {
		super(o, view, n);
	}
	
	public abstract void setText(final String p0);
}
