/*
 * Tests menu navigation from start to end under Robolectric. The App helpers start the app,
 * decline music, then walk through Menu and TextViewer screens by clicking rows and pressing back.
 * Each step checks the intent that was started, using its "logo", "elements" and "selected"
 * extras. Back from a child screen starts a new parent Menu intent that carries the row to
 * reselect, while back from the top menu asks whether to quit. Each test begins from a fresh main
 * menu, because App.mainMenu runs the splash first.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

  @Test
  public void submenuOpensAndBackReturnsToParentThenAsksToExit() throws Exception {
    Menu main = App.mainMenu(AlertDialog.BUTTON_NEGATIVE);
    // pick returns the intent that was started, not an activity, so its extras can be checked
    // before the submenu is opened.
    Intent sub = App.pick(main, 1);
    assertEquals("Раздел", sub.getStringExtra("logo"));
    assertArrayEquals(new String[] {"Снова правила", "Ссылки"}, sub.getStringArrayExtra("elements"));

    // Pressing back on the submenu starts a new main Menu intent rather than resuming main, and
    // "selected" holds the row the user came from, which is 1 here.
    App.back(App.open(Menu.class, sub));
    Intent parent = App.next(main);
    assertEquals("Меню", parent.getStringExtra("logo"));
    assertEquals(1, parent.getIntExtra("selected", -1));

    // On the top menu, back shows the exit question instead of starting another activity.
    App.back(App.open(Menu.class, parent));
    assertEquals("Вы действительно хотите выйти?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void textShowsConvertedHtmlAndBackReturnsToItsMenu() throws Exception {
    Menu main = App.mainMenu(AlertDialog.BUTTON_NEGATIVE);
    Intent rules = App.pick(main, 0);
    assertEquals(TextViewer.class.getName(), rules.getComponent().getClassName());
    WebView view = App.open(TextViewer.class, rules).findViewById(R.id.textView);
    // Text size 15 matches the text_font value that OptionsTest finds saved when the user has not
    // changed it.
    assertEquals(15, view.getSettings().getDefaultFontSize());
    ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
    // With the assets root as base URL, the relative image path resolves inside the app's assets.
    assertEquals("file:///android_asset/", page.baseUrl);
    // Each check covers one conversion: body colours, centred bold heading, italic and underline,
    // coloured font with escaped &, < and >, right alignment, and a centred image.
    assertTrue(page.data, page.data.contains("<body text=\"#e0e0e0\" link=\"#00c0ff\" vlink=\"#00c0ff\">"));
    assertTrue(page.data, page.data.contains("<p align=\"center\"><b>Правила</b></p>"));
    assertTrue(page.data, page.data.contains("<i>наклонным</i> и <u>подчёркнутым</u>"));
    assertTrue(page.data, page.data.contains("<font color=\"#ff8040\">Цветная строка</font> &amp; знаки &lt;тега&gt;."));
    assertTrue(page.data, page.data.contains("<p align=\"right\">Справа</p>"));
    assertTrue(page.data, page.data.contains("<center><img src=\"img/picture.png\"></center><br>Конец."));

    // The links text is row 1 of the submenu, which is itself row 1 of main.
    Menu section = App.open(Menu.class, App.pick(main, 1));
    TextViewer links = App.open(TextViewer.class, App.pick(section, 1));
    String data = shadowOf((WebView) links.findViewById(R.id.textView)).getLastLoadDataWithBaseURL().data;
    assertTrue(data, data.contains("<b>Ссылки</b>:<br><a href=\"https://example.com/one\">Первый сайт</a><br>"
        + "<a href=\"https://example.org/two\">Второй сайт</a><br>"));
    // Back from a text restarts its menu with "selected" set to the text's row.
    App.back(links);
    Intent back = App.next(links);
    assertEquals("Раздел", back.getStringExtra("logo"));
    assertEquals(1, back.getIntExtra("selected", -1));
  }

  @Test
  public void exitQuestionNoKeepsMenuYesFinishesIt() throws Exception {
    Menu main = App.mainMenu(AlertDialog.BUTTON_NEGATIVE);
    // Row 2 of the main menu asks the exit question. No leaves the menu open, and Yes finishes it
    // and kills the process, which ShadowProcess records.
    App.click(main.getListView(), 2);
    App.answer(AlertDialog.BUTTON_NEGATIVE);
    assertFalse(main.isFinishing());

    App.click(main.getListView(), 2);
    App.answer(AlertDialog.BUTTON_POSITIVE);
    assertTrue(main.isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }
}
