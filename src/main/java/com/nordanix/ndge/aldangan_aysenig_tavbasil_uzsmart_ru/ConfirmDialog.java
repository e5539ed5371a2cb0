/*
 * Wraps a yes/no alert that cannot be dismissed by touching outside it or by cancelling, and
 * forwards the button pressed to a single ActionListener along with the parent activity.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class ConfirmDialog implements android.content.DialogInterface.OnClickListener {
	private AlertDialog     diag;
	private ActionListener  listener;
	private Activity        parent;

	public ConfirmDialog(Activity parent, String title, String message) {
		this.parent = parent;
		diag =
		    new AlertDialog.Builder(parent).setMessage(message).setNegativeButton(android.R.string.no, this).setPositiveButton(android.R.string.yes, this).create();
		diag.setCanceledOnTouchOutside(false);
		diag.setCancelable(false);

		// With a null title, setTitle is skipped.
		if (title != null) {
			diag.setTitle(title);
		}
	}

	public final void show() {
		diag.show();
	}

	/**
	 * Must be called before the user can press a button, because onClick calls the listener
	 * directly.
	 */
	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	// Reports 1 for "yes" and 2 for "no" to the listener
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other button id is ignored.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				listener.onAction(parent, 1);
				break;
			}
			case DialogInterface.BUTTON_NEGATIVE: {
				listener.onAction(parent, 2);
				break;
			}
		}
	}
}
