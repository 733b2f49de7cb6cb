/*
 * Wraps a short toast so that showing one cancels the one shown before; the static instance holds
 * that last toast for all callers.
 */
package braviren.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastHelper {
	private static volatile ToastHelper instance = null;
	private Toast toast;
	
	private ToastHelper(Toast _toast) {
		if (_toast == null){
			throw new NullPointerException("Boast.Boast(Toast) requires a non-null parameter.");
		}
		this.toast = _toast;
	}
	
	public static ToastHelper create(Context _context, CharSequence _message) {
		return new ToastHelper(Toast.makeText(_context, _message, Toast.LENGTH_SHORT));
	}

	public final void show() {
		if(ToastHelper.instance != null){
			ToastHelper.instance.toast.cancel();
		}
		// Becomes the current toast, so the next show on any instance cancels this one.
		ToastHelper.instance = this;
		this.toast.show();
	}
	
	public final void setOffset(int _px){
		// Anchors the toast at the top with a vertical offset in pixels and no horizontal offset.
		this.toast.setGravity(Gravity.TOP, 0, _px);
	}
}
