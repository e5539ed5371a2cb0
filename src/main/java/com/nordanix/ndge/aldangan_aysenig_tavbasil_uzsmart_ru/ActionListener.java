/*
 * Callback that receives an integer action code together with the activity it concerns.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Activity;

public interface ActionListener {
	public void onAction(Activity menuApp, int actionCode);
}
