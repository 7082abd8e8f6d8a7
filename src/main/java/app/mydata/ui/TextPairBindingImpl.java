package app.mydata.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


public final class TextPairBindingImpl extends TextPairBinding
{
	/**
	 * Bits: 0x1 firstText, 0x2 secondText, 0x4 full rebind from invalidateAll(). The field starts at 0 and the
	 * constructor does not call invalidateAll(), so the views stay untouched until a setter or invalidateAll() runs.
	 */
	public long dirtyFlags;
	
	public TextPairBindingImpl(final Object o, final View view, final ConstraintLayout constraintLayout, final TextView view2, final TextView view3) {
		super(o, view, constraintLayout, view2, view3);
	}
	
	@Override
	public final void setFirstText(final String firstText) {
		this.firstText = firstText;
		synchronized (this) {
			this.dirtyFlags |= 0x1L;
		}
		this.notifyPropertyChanged(12);
		this.requestRebind();
	}
	
	@Override
	public final void setSecondText(final String secondText) {
		this.secondText = secondText;
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
		}
		this.notifyPropertyChanged(41);
		this.requestRebind();
	}
	
	@Override
	public final void executeBindings() {
		final long d2;
		synchronized (this) {
			d2 = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final String firstText = this.firstText;
		final String secondText = this.secondText;
		// 0x6 and 0x5 each combine one text bit with the full-rebind bit 0x4.
		final long n = d2 & 0x6L;
		final long n2 = d2 & 0x5L;
		if (n2 != 0L) {
			TextBindingAdapters.setText(this.firstView, firstText);
		}
		if (n != 0L) {
			TextBindingAdapters.setText(this.secondView, secondText);
		}
	}
	
	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigns 0x4, which both masks in executeBindings() include, so both texts are written.
			this.dirtyFlags = 4L;
		}
		this.requestRebind();
	}
	
	@Override
	public final boolean onFieldChange(final int n, final Object o, final int n2) {
		return false;
	}
	
	@Override
	public final boolean setVariable(int variableId, final Object o) {
		return false;
	}

    /** The layout's views in binding order, for the module's mapper. */
    public static Object[] bindingViews(View root, int count) {
        return mapBindings((androidx.databinding.DataBindingComponent) null, root, count, null, null);
    }
}
