/*
 * Shows the HTML in the "text" extra, titled from the "logo" extra, in a WebView styled with
 * MenuController's colours, background image and dialog font size.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class TextViewer extends Activity {
  
  @SuppressWarnings("deprecation")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.text);
    Bundle extras = getIntent().getExtras();
    setTitle(extras.getString("logo"));
    WebView webView = ((WebView)findViewById(R.id.textView));
    // Software layer rendering is requested only on platforms that have setLayerType; reflection
    // avoids a direct call, and any failure leaves the default layer.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      try {
        Method method = View.class.getMethod("setLayerType", new Class[] {int.class, Paint.class});
        method.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
      } catch(Exception e) {
        // Simply cope with it
      }
    }
    // The colour is applied first; when the background image is enabled, the view is made
    // transparent and the image is drawn instead.
    webView.setBackgroundColor(MenuController.backgroundColor);
    if(MenuController.backgroundImageEnabled) {
      webView.setBackgroundColor(Color.TRANSPARENT);
      webView.setBackgroundResource(R.drawable.background);
    }
    // Sets the page's default font size from the settings value, in the WebView's own units.
    webView.getSettings().setDefaultFontSize(MenuController.dialogTextSize);
    // Colours are written as six zero-padded hex digits (0x00009f becomes "00009f"). "+" becomes a
    // space, and relative links resolve under assets.
    webView.loadDataWithBaseURL("file:///android_asset/", "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><body text=\"#" + String.format("%06x", MenuController.textColor)
    + "\" link=\"#" + String.format("%06x", MenuController.urlColor) + "\" vlink=\"#" + String.format("%06x", MenuController.urlColor) + "\">"
    + extras.getString("text").replaceAll("\\+", " ")
    + "</body></html>", "text/html", "utf-8", null);
    webView.destroyDrawingCache();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      // Back goes to NDGE.config.handleBack, which reopens the menu the text came from, and is
      // always consumed.
      NDGE.config.handleBack(this);
    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }
  
}
