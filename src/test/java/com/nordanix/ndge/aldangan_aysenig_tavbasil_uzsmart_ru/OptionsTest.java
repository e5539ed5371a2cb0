/*
 * Tests the Settings screen and the About dialog. Values changed in Settings are written to the
 * "ndge_settings" preferences when the user leaves with back. At the next start they override
 * config.ini for menu font size and background. The size fields are EditTextPreference dialogs
 * whose OK button is enabled only while the field holds text.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

  /**
   * Clicking the row opens the preference's dialog. The dialog is returned so a test can type into
   * the preference's EditText and then press its buttons.
   */
  private static AlertDialog openSizeDialog(Settings settings, int position) {
    App.click(settings.getListView(), position);
    return (AlertDialog) ((EditTextPreference) settings.getPreferenceScreen().getPreference(position)).getDialog();
  }

  @Test
  public void settingsAreSavedOnBackAndReadOverConfigAtNextStart() throws Exception {
    Settings settings = App.settings(App.mainMenu(AlertDialog.BUTTON_NEGATIVE));
    PreferenceScreen screen = settings.getPreferenceScreen();
    // config.ini allows music and the background image, so both switches show.
    assertEquals(4, screen.getPreferenceCount());
    // Row 3 is the menu font size, row 2 the text font size, row 1 the background switch and row 0
    // sound.
    AlertDialog menuSize = openSizeDialog(settings, 3);
    ((EditTextPreference) screen.getPreference(3)).getEditText().setText("30");
    menuSize.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // This click turns the background switch off, from the on state that config.ini gives it.
    App.click(settings.getListView(), 1);
    App.back(settings);
    assertTrue(settings.isFinishing());

    SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ndge_settings", Context.MODE_PRIVATE);
    assertEquals(30, saved.getInt("menu_font", 0));
    assertFalse(saved.getBoolean("background", true));
    // text_font is saved as 15 even though it was not edited, so every value is written, not only
    // the changed ones.
    assertEquals(15, saved.getInt("text_font", 0));

    // This second start in the same test runs the splash again and reads the saved values.
    Menu menu = App.mainMenu(AlertDialog.BUTTON_NEGATIVE);
    // The saved 30 replaces the size 20 that StartTest sees from config alone, and with the image
    // switched off the background is a plain colour.
    assertEquals(30f, ((TextView) menu.getListView().getChildAt(0)).getTextSize(), 0.01f);
    assertTrue(menu.findViewById(R.id.menuLayout).getBackground() instanceof ColorDrawable);
  }

  @Test
  public void emptySizeFieldDisablesOk() throws Exception {
    Settings settings = App.settings(App.mainMenu(AlertDialog.BUTTON_NEGATIVE));
    AlertDialog textSize = openSizeDialog(settings, 2);
    EditTextPreference preference = (EditTextPreference) settings.getPreferenceScreen().getPreference(2);
    // Clearing the field disables OK, and any digits enable it again, so the state follows each
    // text change.
    preference.getEditText().setText("");
    assertFalse(textSize.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    preference.getEditText().setText("12");
    assertTrue(textSize.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
  }

  @Test
  public void aboutShowsTheAboutTextWithItsLink() throws Exception {
    Menu menu = App.mainMenu(AlertDialog.BUTTON_NEGATIVE);
    // Options item 2 opens About. Its text view carries a URLSpan on the link line, so links[0]
    // exists.
    shadowOf(menu).clickMenuItem(2);
    TextView text = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    assertEquals("NDGE показывает меню и тексты.\nСайт программы", text.getText().toString());
    URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), URLSpan.class);
    assertEquals("https://example.com/", links[0].getURL());
  }
}
