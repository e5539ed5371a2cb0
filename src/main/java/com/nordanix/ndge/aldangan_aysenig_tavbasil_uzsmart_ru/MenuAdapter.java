/*
 * List adapter that builds each menu row from R.layout.item and restyles its R.id.menuText with
 * the colour, size and centring held in MenuController's static fields.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class MenuAdapter extends ArrayAdapter {
	public MenuAdapter(Context context, String[] objects) {
		super(context, R.layout.item, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The row is restyled on every call, so recycled views also pick up changed settings.
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView)view.findViewById(R.id.menuText);
		text.setTextColor(MenuController.menuColor);
		text.setTextSize(MenuController.menuTextSize);
		text.setGravity((MenuController.centerText ? Gravity.CENTER_HORIZONTAL : 0) | Gravity.CENTER_VERTICAL);
		return view;
	}
}
