/*
 * Tests background music. A yes to the splash's sound question gives one looping MediaPlayer on
 * snd/music.mid, and quitting releases it. A no creates no player. The sound switch in Settings
 * releases the player and later creates a new one. The hooks set before each test collect every
 * MediaPlayer the app creates, so tests can inspect them.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

  /**
   * Holds every player the create listener saw during the test, in creation order.
   */
  private final List<MediaPlayer> players = new ArrayList<>();

  @Before
  public void hostMedia() {
    // Host setup: the shadow player names an asset by its offset in the apk and holds any media.
    DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    // MediaInfo(1000, 0) gives any source a duration of 1000 ms and no preparation delay, so
    // prepare completes at once.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  @Test
  public void yesPlaysTheConfiguredTrackLoopingAndExitReleasesIt() throws Exception {
    Menu menu = App.mainMenu(AlertDialog.BUTTON_POSITIVE);
    assertEquals(1, players.size());
    MediaPlayer player = players.get(0);
    assertTrue(player.isPlaying());
    assertTrue(player.isLooping());
    AssetFileDescriptor track = RuntimeEnvironment.getApplication().getAssets().openFd("snd/music.mid");
    // The expected source is built from the asset's own descriptor, offset and length, so equality
    // shows the player reads exactly that range of the apk.
    assertEquals(DataSource.toDataSource(track.getFileDescriptor(), track.getStartOffset(), track.getLength()), shadowOf(player).getDataSource());

    // Options item 3 quits, and answering yes releases the player, which leaves it in State.END.
    shadowOf(menu).clickMenuItem(3);
    App.answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(State.END, shadowOf(player).getState());
  }

  @Test
  public void noPlaysNothing() throws Exception {
    assertNotNull(App.mainMenu(AlertDialog.BUTTON_NEGATIVE));
    assertTrue(players.isEmpty());
    assertFalse(MenuController.musicEnabled);
  }

  @Test
  public void soundSwitchReleasesThenPlaysAgain() throws Exception {
    Settings settings = App.settings(App.mainMenu(AlertDialog.BUTTON_POSITIVE));
    // Row 0 of Settings toggles sound. Turning it off releases the first player, and turning it
    // back on creates a second player instead of reusing the released one.
    App.click(settings.getListView(), 0);
    assertEquals(State.END, shadowOf(players.get(0)).getState());
    assertFalse(MenuController.musicEnabled);

    App.click(settings.getListView(), 0);
    assertEquals(2, players.size());
    assertTrue(players.get(1).isPlaying());
    assertTrue(MenuController.musicEnabled);
  }
}
