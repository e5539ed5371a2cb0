/*
 * Builds a preference screen in code whose entries read and write MenuController's static fields
 * directly. Each change is applied at once in onPreferenceChange; the background flag and both
 * font sizes are written to the "ndge_settings" preferences when Back is pressed, and NDGE reads
 * them at startup. The sound and background checkboxes appear only when the config allows them.
 * Both font fields take digits only, and afterTextChanged disables OK while a field is empty, so
 * an empty string never reaches Integer.parseInt.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;

import java.io.IOException;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener, TextWatcher {
  
  private CheckBoxPreference soundPref;
  private CheckBoxPreference backgroundPref;
  private EditTextPreference textSizePref;
  private EditTextPreference menuSizePref;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These preferences get no key, so Android does not store them itself; their values live in
    // MenuController and are saved by onKeyDown.
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(root);
    setTitle("\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438");
    // The sound switch appears only when config allows music, since it needs musicFileName.
    if(MenuController.musicAllowed) {
      soundPref = new CheckBoxPreference(this);
      soundPref.setTitle("\u0417\u0432\u0443\u043A");
      soundPref.setChecked(MenuController.musicEnabled);
      soundPref.setOnPreferenceChangeListener(this);
      root.addPreference(soundPref);
    }
    // When this is skipped, backgroundPref stays null and onPreferenceChange never matches it.
    if(MenuController.backgroundImageAllowed) {
      backgroundPref = new CheckBoxPreference(this);
      backgroundPref.setTitle("\u0424\u043E\u043D\u043E\u0432\u043E\u0435 \u0438\u0437\u043E\u0431\u0440\u0430\u0436\u0435\u043D\u0438\u0435");
      backgroundPref.setChecked(MenuController.backgroundImageEnabled);
      backgroundPref.setOnPreferenceChangeListener(this);
      root.addPreference(backgroundPref);
    }
    textSizePref = new EditTextPreference(this);
    textSizePref.setTitle("\u0420\u0430\u0437\u043C\u0435\u0440 \u0448\u0440\u0438\u0444\u0442\u0430 \u0432 \u0442\u0435\u043A\u0441\u0442\u0435");
    textSizePref.setDialogTitle("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0430\u0437\u043C\u0435\u0440 \u0448\u0440\u0438\u0444\u0442\u0430");
    // Numeric input keeps the typed text to digits for Integer.parseInt in onPreferenceChange.
    textSizePref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    // This activity watches both edit fields, and afterTextChanged works out which dialog is open.
    textSizePref.getEditText().addTextChangedListener(this);
    textSizePref.setOnPreferenceChangeListener(this);
    // The fields start from the current values, which may already come from saved preferences.
    textSizePref.setText(Integer.toString(MenuController.dialogTextSize));
    root.addPreference(textSizePref);
    menuSizePref = new EditTextPreference(this);
    menuSizePref.setTitle("\u0420\u0430\u0437\u043C\u0435\u0440 \u0448\u0440\u0438\u0444\u0442\u0430 \u0432 \u0440\u0430\u0437\u0434\u0435\u043B\u0430\u0445");
    menuSizePref.setDialogTitle("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0430\u0437\u043C\u0435\u0440 \u0448\u0440\u0438\u0444\u0442\u0430");
    menuSizePref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    menuSizePref.getEditText().addTextChangedListener(this);
    menuSizePref.setOnPreferenceChangeListener(this);
    menuSizePref.setText(Integer.toString(MenuController.menuTextSize));
    root.addPreference(menuSizePref);
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object value) {
    // Returning false rejects the change, so a checkbox keeps its old state.
    boolean success = true;
    if(preference.equals(soundPref)) {
      // The player is always released first, so unchecking stops the music and checking starts it
      // again from the beginning.
      MusicPlayer.releasePlayer();
      MenuController.musicEnabled = false;
      if((Boolean)value) {
        try {
          MusicPlayer.preparePlayer(this, "snd/".concat(MenuController.musicFileName));
          MusicPlayer.startPlayer();
          MenuController.musicEnabled = true;
        } catch(IOException e) {
          // If the player cannot be prepared, music stays off and the checkbox stays unchecked.
          MenuController.musicEnabled = success = false;
        }
      }
    } else if(preference.equals(backgroundPref)) {
      MenuController.backgroundImageEnabled = (Boolean)value;
    } else if(preference.equals(textSizePref)) {
      // The value arrives as the typed string; for example, "18" sets the dialog font size to 18.
      MenuController.dialogTextSize = Integer.parseInt((String)value);
    } else if(preference.equals(menuSizePref)) {
      MenuController.menuTextSize = Integer.parseInt((String)value);
    }
    return success;
  }
  
  /**
   * Back writes the current values before finishing; super.onKeyDown is still called afterwards.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      SharedPreferences settings = NDGE.instance.getSharedPreferences("ndge_settings", MODE_PRIVATE);
      final SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("background", MenuController.backgroundImageEnabled);
      editor.putInt("text_font", MenuController.dialogTextSize);
      editor.putInt("menu_font", MenuController.menuTextSize);
      editor.commit();
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // A dialog preference's getDialog returns null unless its dialog is showing, so only the open
    // dialog's OK button is changed.
    if(s != null) {
      AlertDialog textDialog, menuDialog;
      textDialog = ((AlertDialog)textSizePref.getDialog());
      menuDialog = ((AlertDialog)menuSizePref.getDialog());
      if(textDialog != null) {
        // Clearing every digit gives length 0 and disables OK until a digit is typed again.
        textDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() != 0);
      }
      if(menuDialog != null) {
        menuDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() != 0);
      }
    }
  }
  
}
