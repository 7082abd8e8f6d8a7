package app.mydata.ui;

import android.view.View;

import androidx.databinding.o_2;

/**
 * Holds one string; subclasses decide how setText applies it.
 */
public abstract class SingleTextBinding extends o_2
{
	public String text;
	
	public SingleTextBinding(final int n, final View view, final Object o) {
		super(n, view, o);
	}
	
	public abstract void setText(final String p0);
}
