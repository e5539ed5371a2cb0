/*
 * Tests the splash and the main menu it leads to. The splash shows a version text and a
 * 96-pixel-wide image, then asks the sound question. After the answer it hides the version,
 * finishes, and starts Menu with the title and rows from config. The opened Menu then gets its row
 * size, colour, divider and background image from the same config.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void splashShowsVersionAndImageThenMainMenuFromConfig() throws Exception {
    NDGE ndge = App.splash();
    TextView version = ndge.findViewById(R.id.versionText);
    assertEquals("Версия 1.0", version.getText().toString());
    Bitmap image = ((BitmapDrawable) ((ImageView) ndge.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    assertEquals(96, image.getWidth());
    // config.ini allows music, so the splash asks first.
    assertEquals("Включить звук?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    App.answer(AlertDialog.BUTTON_NEGATIVE);
    // Answering the question hides the version text while the splash timer keeps running.
    assertEquals(View.INVISIBLE, version.getVisibility());

    // App.next polls up to 100 times at 100 ms, so the splash has at most about 10 seconds to
    // start the menu.
    Intent intent = App.next(ndge);
    assertTrue(ndge.isFinishing());
    assertEquals(Menu.class.getName(), intent.getComponent().getClassName());
    assertEquals("Меню", intent.getStringExtra("logo"));
    assertArrayEquals(new String[] {"О правилах", "Раздел", "Выход"}, intent.getStringArrayExtra("elements"));

    Menu menu = App.open(Menu.class, intent);
    TextView row = (TextView) menu.getListView().getChildAt(1);
    assertEquals("Раздел", row.getText().toString());
    // Size 20 comes from config here, and OptionsTest shows that a saved menu_font overrides it.
    assertEquals(20f, row.getTextSize(), 0.01f);
    assertEquals(0xffffffff, row.getCurrentTextColor());
    assertEquals(1, menu.getListView().getDividerHeight());
    assertTrue(menu.findViewById(R.id.menuLayout).getBackground() instanceof BitmapDrawable);
  }
}
