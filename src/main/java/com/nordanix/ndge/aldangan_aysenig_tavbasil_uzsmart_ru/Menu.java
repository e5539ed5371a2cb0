/*
 * Shows a list of strings passed in the intent extra "elements", titled from the "logo" extra and
 * styled from the static MenuController fields. Item clicks, the Back key and option-menu choices
 * are all handed to NDGE.config, so that field must be set before this activity starts. onRestart
 * rebuilds the adapter and reapplies the background colour and image, so changes made while the
 * activity was stopped show on return.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class Menu extends ListActivity {
	
  /**
   * Indexed by click position in onListItemClick, so it must keep the same order as the adapter
   * built from it.
   */
  private String[] items;
	
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu);
    Bundle extras = getIntent().getExtras();
    items = extras.getStringArray("elements");
    setTitle(extras.getString("logo"));
    final ListView listView = getListView();
    listView.setBackgroundColor(Color.TRANSPARENT);
    final LinearLayout layout = (LinearLayout)findViewById(R.id.menuLayout);
    // The colour is applied first; when the background image is enabled, the resource set below
    // replaces it.
    layout.setBackgroundColor(MenuController.backgroundColor);
    if(MenuController.backgroundImageEnabled) {
      // A transparent cache hint keeps the list from painting a solid colour over the background
      // image while scrolling.
      listView.setCacheColorHint(Color.TRANSPARENT);
      layout.setBackgroundResource(R.drawable.background);
    }
    if(MenuController.dividerEnabled) {
      listView.setDivider(new ColorDrawable(MenuController.dividerColor));
      // setDivider takes its height from the drawable, so the one-pixel height is set after it.
      listView.setDividerHeight(1);
    } else {
      listView.setDividerHeight(0);
    }
    if(MenuController.centerVertical) {
      // Wrap-content height lets the list take only the space of its rows, so the vertical gravity
      // can centre it; otherwise it fills the layout.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER_VERTICAL;
      listView.setLayoutParams(params);
    } else {
      listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }
    listView.destroyDrawingCache();
    setListAdapter(new MenuAdapter(this, items));
    // Bundle.getInt returns 0 when "selected" is missing, so the first row is selected by default.
    setSelection(extras.getInt("selected"));
  }
  
  protected void onRestart() {
    super.onRestart();
    final LinearLayout layout = (LinearLayout)findViewById(R.id.menuLayout);
    layout.setBackgroundColor(MenuController.backgroundColor);
    final ListView listView = getListView();
    final int position = listView.getFirstVisiblePosition();
    final int selected = listView.getSelectedItemPosition();
    if(MenuController.backgroundImageEnabled) {
      listView.setCacheColorHint(Color.TRANSPARENT);
      layout.setBackgroundResource(R.drawable.background);
    }
    listView.destroyDrawingCache();
    setListAdapter(new MenuAdapter(this, items));
    // If the selected row is above the first visible row, or nothing is selected (-1), the first
    // visible row is selected instead; for example, first visible 5 and selected -1 gives
    // setSelection(5).
    setSelection(selected < position ? position : selected);
  }
  
  protected Dialog onCreateDialog(int id) {
    // The same spinner dialog is built whatever id is asked for.
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setMessage("\u041F\u043E\u0436\u0430\u043B\u0443\u0439\u0441\u0442\u0430, \u043F\u043E\u0434\u043E\u0436\u0434\u0438\u0442\u0435...");
    return dialog;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      // Back is reported as action 1 with position 0 and no item, and is always consumed.
      NDGE.config.onMenuItemSelected(this, 1, 0, null);
    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }
  
  public void onListItemClick(ListView listView, View view, int position, long id) {
    // Clicks are reported as action 2 with the row position and its string.
    NDGE.config.onMenuItemSelected(this, 2, position, items[position]);
  }
  
  public boolean onCreateOptionsMenu(android.view.Menu menu) {
    // Item ids 1, 2 and 3 are what NDGE.config.onOptionsItemSelected receives through
    // onOptionsItemSelected.
    menu.add(0, 1, 0, "\u041d\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438").setIcon(R.drawable.ic_menu_preferences);
    menu.add(0, 2, 0, "\u041e \u041F\u0440\u043E\u0433\u0440\u0430\u043C\u043C\u0435").setIcon(R.drawable.ic_menu_info);
    menu.add(0, 3, 0, "\u0412\u044B\u0445\u043E\u0434").setIcon(R.drawable.ic_menu_close);
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item) {
    return NDGE.config.onOptionsItemSelected(this, item);
  }
  
}
