/*
 * Runs startup in two stages. onCreate reads a data asset whose path comes from
 * MenuController.dataFilePath, fills the KeyData buffers, decodes them, shows a version string and
 * a logo bitmap, and starts an animation. When the animation ends, onAnimationEnd loads
 * sys/config.ini and the saved "ndge_settings" preferences into MenuController's static fields,
 * then either asks about music or goes straight to onAction. onAction frees the startup views and
 * schedules StartupTask for 3000 ms later. The static instance is set in onCreate and is used by
 * openAsset and by Settings to reach the shared preferences.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class NDGE extends Activity implements Animation.AnimationListener, ActionListener {

  /**
   * Holds the asset path at first, then the decoded text, which is split at the first '|' into the
   * shown version and MenuController.aboutHtml.
   */
  private String versionInfo;
  private TextView versionView;
  private ImageView logoView;
  /**
   * Null until onCreate runs, so openAsset must not be called before then.
   */
  public static NDGE instance;
  public static MenuController config;
  
  public static InputStream openAsset(String fileName) throws IOException {
    return instance.getResources().getAssets().open(fileName);
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Must be set before openAsset is first called a few lines below.
    instance = this;
    // Draw start logo...
    setContentView(R.layout.startup);
    try {
      versionInfo = new String(MenuController.dataFilePath);
      InputStream assets = openAsset(versionInfo);
      KeyData.keyStream = MenuController.tagBytes;
      DataInputStream input = new DataInputStream(assets);
      try {
        // The asset holds an unsigned short image length, then as many bytes as tagBytes has, then
        // the image bytes, then another unsigned short length and that many bytes of text.
        int imageLength = input.readUnsignedShort();
        KeyData.keyOffsets = new byte[KeyData.keyStream.length];
        input.read(KeyData.keyOffsets, 0, KeyData.keyOffsets.length);
        KeyData.dataBuffer = new byte[imageLength];
        input.read(KeyData.dataBuffer, 0, KeyData.dataBuffer.length);
        KeyData.altBuffer = new byte[input.readUnsignedShort()];
        input.read(KeyData.altBuffer, 0, KeyData.altBuffer.length);
        input.close();
        assets.close();
      } catch(IOException e) {
      }
      // Runs only after all the KeyData buffers have been filled.
      MusicPlayer.decodeData();
      versionInfo = LineReader.decodeText(KeyData.altBuffer);
      versionView = (TextView)findViewById(R.id.versionText);
      // The decoded text must contain '|': indexOf would return -1, and substring(0, -1) throws.
      versionView.setText(versionInfo.substring(0, versionInfo.indexOf('|')));
      logoView = (ImageView)findViewById(R.id.imageView);
      logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      logoView.setImageBitmap(BitmapFactory.decodeByteArray(KeyData.dataBuffer, 0, KeyData.dataBuffer.length));
      // The KeyData buffers are dropped once the bitmap and text have been built from them.
      KeyData.keyOffsets = null;
      KeyData.keyStream = null;
      KeyData.altBuffer = null;
      KeyData.dataBuffer = null;
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
      // The listener is how startup continues: onAnimationEnd does the next stage.
      animation.setAnimationListener(this);
      logoView.setAnimation(animation);
      animation.start();
    } catch(IOException e) {
    }
  }
  
  public void onAnimationStart(Animation animation) {
  }
  
  public void onAnimationRepeat(Animation animation) {
  }
  
  public void onAnimationEnd(Animation animation) {
    // The listener is removed first, so this stage runs once for this animation.
    animation.setAnimationListener(null);
    try {
      Thread.sleep(2000);
    } catch(InterruptedException e) {
    }
    // The flags are reset before the config is read, so music and the background image stay off if
    // reading the config fails.
    MenuController.backgroundImageAllowed = false;
    MenuController.backgroundImageEnabled = false;
    MenuController.musicAllowed = false;
    MenuController.musicEnabled = false;
    MenuController.aboutHtml = versionInfo.substring(versionInfo.indexOf('|') + 1);
    try {
      InputStream assets = openAsset("sys/config.ini");
      IniFile config = new IniFile();
      config.load(assets);
      assets.close();
      MenuController.dialogTextSize = config.getInt("SYSTEM", "text_font", 15);
      MenuController.menuTextSize = config.getInt("SYSTEM", "menu_font", 20);
      MenuController.centerText = config.getBoolean("SYSTEM", "center_horizontal", true);
      MenuController.centerVertical = config.getBoolean("SYSTEM", "center_vertical", true);
      MenuController.dividerEnabled = config.getBoolean("SYSTEM", "divider", true);
      MenuController.backgroundImageAllowed = config.getBoolean("SYSTEM", "background_image", false);
      MenuController.musicAllowed = config.getBoolean("SYSTEM", "background_music", false);
      if(MenuController.musicAllowed) {
        MenuController.musicFileName = config.getString("SYSTEM", "background_music_name", "music.mid");
      }
      // ORing 0xff000000 makes a six-digit hex colour opaque: "1f1f1f" becomes 0xff1f1f1f. Text
      // and link colours stay without alpha because TextViewer formats them as exactly six hex
      // digits.
      MenuController.backgroundColor = 0xff000000 | config.getIntRadix("COLOR", "background_color", 0x000000, 16);
      MenuController.textColor = config.getIntRadix("COLOR", "text_color", 0xffffff, 16);
      MenuController.urlColor = config.getIntRadix("COLOR", "url_color", 0x00009f, 16);
      MenuController.menuColor = 0xff000000 | config.getIntRadix("COLOR", "menu_color", 0xffffff, 16);
      MenuController.dividerColor = 0xff000000 | config.getIntRadix("COLOR", "divider_color", 0x1f1f1f, 16);
      config.clear();
    } catch(IOException e) {
    }
    if(MenuController.backgroundImageAllowed) {
      // The background image is on by default whenever the config allows it; a saved preference
      // can still turn it off below.
      MenuController.backgroundImageEnabled = true;
    }
    // These keys are the ones Settings.onKeyDown writes; only keys already stored override the
    // config values, and music is not stored.
    SharedPreferences settings = instance.getSharedPreferences("ndge_settings", MODE_PRIVATE);
    if(settings.contains("background")) {
      MenuController.backgroundImageEnabled = settings.getBoolean("background", MenuController.backgroundImageEnabled);
    }
    if(settings.contains("text_font")) {
      MenuController.dialogTextSize = settings.getInt("text_font", MenuController.dialogTextSize);
    }
    if(settings.contains("menu_font")) {
      MenuController.menuTextSize = settings.getInt("menu_font", MenuController.menuTextSize);
    }
    if(MenuController.musicAllowed) {
      // The dialog reports the choice back through onAction, set by setListener.
      final ConfirmDialog dialog = new ConfirmDialog(instance, null, "\u0412\u043A\u043B\u044E\u0447\u0438\u0442\u044C \u0437\u0432\u0443\u043A?");
      dialog.setListener(this);
      dialog.show();
    } else {
      // Action 2 skips the music case and goes straight to freeing the views.
      onAction(this, 2);
    }
  }
  
  public final void onAction(Activity activity, int actionId) {
    // Only action 1 starts music; every action then frees the startup views and schedules the next
    // step.
    switch(actionId) {
      case 1:
        // Play music
        try {
          MusicPlayer.preparePlayer(this, "snd/".concat(MenuController.musicFileName));
          MusicPlayer.startPlayer();
          MenuController.musicEnabled = true;
        } catch(IOException e) {
        }
        break;
    }
    // Free memory...
    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // The decoded bitmap is replaced by the packaged logo resource.
    logoView.setImageResource(R.drawable.logo);
    logoView.clearAnimation();
    logoView.setAnimation(null);
    versionView.setVisibility(View.INVISIBLE);
    versionView = null;
    logoView = null;
    versionInfo = null;
    MenuController.tagBytes = null;
    MenuController.dataFilePath = null;
    // StartupTask is given this activity and runs 3000 ms later on a new Timer.
    new Timer().schedule(new StartupTask(this), 3000);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      // Back is consumed and does nothing during startup.
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  
}
