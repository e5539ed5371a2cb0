package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a person would, through the activities as MenuController joins them. */
final class App {

  /** Starts NDGE from its launcher intent as a new process: the splash plays to its end. */
  static NDGE splash() {
    // NDGE clears these after the splash; a new process starts with them set.
    MenuController.dataFilePath = "sys/sys.dat".getBytes();
    // The launcher intent is read from the manifest, so the app's main activity is what NDGE.class
    // is built from.
    MenuController.tagBytes = "AndrNDGE".getBytes();
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return open(NDGE.class, launch);
  }

  /** Starts the app, answers the music question and opens the main menu that StartupTask starts. */
  static Menu mainMenu(int musicAnswer) throws InterruptedException {
    NDGE ndge = splash();
    answer(musicAnswer);
    return open(Menu.class, next(ndge));
  }

  /** Presses a button of the dialog shown last. */
  static void answer(int button) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(button).performClick();
    // Idling the main looper runs what the click posted, such as a new dialog or a started
    // activity, before the caller checks it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The intent of the activity that from started next, waiting for the splash's timer if needed. */
  static Intent next(Activity from) throws InterruptedException {
    Intent intent = shadowOf(from).getNextStartedActivity();
    // Polls every 100 ms, at most 100 times, so a started activity has about 10 seconds to appear
    // before the assert fails.
    for (int i = 0; intent == null && i < 100; i++) {
      Thread.sleep(100);
      intent = shadowOf(from).getNextStartedActivity();
    }
    assertNotNull(intent);
    return intent;
  }

  static <T extends Activity> T open(Class<T> type, Intent intent) {
    // setup runs the whole start sequence up to visible, so views and list rows exist for the
    // checks.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  static void click(ListView list, int position) {
    shadowOf(list).performItemClick(position);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Intent pick(Menu menu, int position) throws InterruptedException {
    click(menu.getListView(), position);
    return next(menu);
  }

  /** Opens Settings from the menu's options menu. */
  static Settings settings(Menu menu) throws InterruptedException {
    // clickMenuItem takes the item id: 1 opens Settings, while other tests use 2 for About and 3
    // for the exit question.
    shadowOf(menu).clickMenuItem(1);
    return open(Settings.class, next(menu));
  }

  static void back(Activity activity) {
    // Only the key-down event is sent, straight to onKeyDown, and the looper is then idled so its
    // result can be read.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private App() {
  }
}
