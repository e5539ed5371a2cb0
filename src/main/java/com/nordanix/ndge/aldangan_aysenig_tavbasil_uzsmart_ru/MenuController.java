/*
 * Drives menu navigation built from asset files: each .mnu file lists caption/target pairs, and
 * choosing an item opens another menu, shows a .txt page in TextViewer, or asks to exit. History
 * lives in instance stacks: menuFiles and menuNames are pushed by showMenu and popped by popMenu,
 * while selectedItems keeps the index chosen at each level so going back re-highlights it. Every
 * transition finishes the current activity and starts a new one. The static fields hold appearance
 * settings, such as those MenuAdapter reads.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Vector;

public final class MenuController implements ActionListener {
	public static int	backgroundColor;
	public static int	textColor;
	public static int	urlColor;
	public static int	menuColor;
	public static int	dividerColor;
	public static int	dialogTextSize;
	public static int	menuTextSize;
	public static boolean backgroundImageAllowed;
	public static boolean backgroundImageEnabled;
	public static boolean dividerEnabled;
	public static boolean centerText;
	public static boolean centerVertical;
	public static boolean musicAllowed;
	public static boolean musicEnabled;
	public static String	musicFileName;
	public static String	aboutHtml;
	public static byte[]	dataFilePath = { 's', 'y', 's', '/', 's', 'y', 's', '.', 'd', 'a', 't' };
	public static byte[]	tagBytes    = { 'A', 'n', 'd', 'r', 'N', 'D', 'G', 'E' };
	private String[]        menuFiles;
	private String[]        menuNames;
	/**
	 * Targets of the menu now on screen, indexed like its captions; onMenuItemSelected looks up
	 * the chosen index here.
	 */
	private String[]        menuTree;
	/**
	 * Stack of the indexes chosen at each level, popped by popMenu to restore the highlight.
	 */
	private int[]           selectedItems;

	/**
	 * Reads a .txt asset, converts its lines to HTML and opens TextViewer with the result. After a
	 * "[url]" line, the remaining lines are read as title/url pairs and reading stops.
	 */
	private static void showText(Activity menuApp, String header, String fileName) {
		menuApp.showDialog(0);
		String buf = new String();
		LineReader fd = new LineReader(fileName);
		String line;

		while((line = fd.readLine()) != null) {
			if (line.toLowerCase().trim().equals("[url]")) {
				buf = buf.concat("<br>[b]Ссылки[/b]:<br>");
				String title;
				String url;

				// A trailing title with no url line after it is dropped.
				while((title = fd.readLine()) != null && (url = fd.readLine()) != null)
					buf = buf.concat("[url=").concat(url).concat("]").concat(title).concat("[/url]<br>");

				break;
			}

			buf = buf.concat(line).concat("<br>");
		}

		fd.reset();
		// Escape the raw text, then turn the BB-style markup into HTML
		buf = buf.replaceAll("&", "&amp;");
		buf = buf.replaceAll("\"", "&quot;");
		buf = buf.replaceAll("'", "&#039;");
		buf = buf.replaceAll("<", "&lt;");
		buf = buf.replaceAll(">", "&gt;");
		// Restores the line breaks added above, which the escaping step had turned into
		// &lt;br&gt;.
		buf = buf.replaceAll("&lt;br&gt;", "<br>");
		// An [img] line followed by a file-name line becomes a centred image from img/, e.g.
		// "[img]<br>a.png<br>" gives <img src="img/a.png">.
		buf = buf.replaceAll("\\[[iI][mM][gG]\\]<br>(.*?)<br>", "<center><img src=\"img/$1\"></center><br>");
		buf = buf.replaceAll("\\[[bB]\\](.*?)\\[/[bB]\\]", "<b>$1</b>");
		buf = buf.replaceAll("\\[[iI]\\](.*?)\\[/[iI]\\]", "<i>$1</i>");
		buf = buf.replaceAll("\\[[uU]\\](.*?)\\[/[uU]\\]", "<u>$1</u>");
		buf = buf.replaceAll("\\[right\\](.*?)\\[/right\\]", "<p align=\"right\">$1</p>");
		buf = buf.replaceAll("\\[center\\](.*?)\\[/center\\]", "<p align=\"center\">$1</p>");
		buf = buf.replaceAll("\\[left\\](.*?)\\[/left\\]", "<p align=\"left\">$1</p>");
		// Colour values get a # prefix, so [color=ff0000] becomes color="#ff0000".
		buf = buf.replaceAll("\\[color\\=(.*?)\\](.*?)\\[/color\\]", "<font color=\"#$1\">$2</font>");
		buf = buf.replaceAll("\\[url\\=(.*?)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>");
		Intent intent = new Intent();
		intent.setClass(menuApp, TextViewer.class);
		intent.putExtra("logo", header);
		intent.putExtra("text", buf);
		// The current activity is finished before the next one starts, so history is kept in this
		// controller's arrays rather than in the activity back stack.
		menuApp.finish();
		menuApp.startActivity(intent);
	}

	/**
	 * Pushes header and fileName onto the history, parses the menu file, and starts the Menu
	 * activity with the captions and the index to select.
	 */
	private void showMenu(Activity menuApp, String header, String fileName, int selected) {
		if (menuFiles == null) menuFiles = new String[0];
		if (menuNames == null) menuNames = new String[0];
		// Each push grows the arrays by one by allocating new ones and copying the old contents.
		String[] temp1 = new String[menuFiles.length + 1];
		String[] temp2 = new String[menuNames.length + 1];
		System.arraycopy(menuFiles, 0, temp1, 0, menuFiles.length);
		System.arraycopy(menuNames, 0, temp2, 0, menuNames.length);
		temp2[temp2.length - 1] = header;
		temp1[temp1.length - 1] = fileName;
		menuFiles = temp1;
		menuNames = temp2;
		menuTree = null;
		LineReader fd = new LineReader(fileName);
		Vector menu_caps = new Vector();
		Vector menu_files = new Vector();

		// Menu files hold caption/target pairs on consecutive lines
		for(String caption; (caption = fd.readLine()) != null;) {
			String filename = fd.readLine();

			if (filename != null) {
				menu_caps.addElement(caption);
				menu_files.addElement(filename);
			} else {
				// A caption with no target line after it ends the menu, and that caption is
				// dropped.
				break;
			}
		}

		fd.reset();
		menuTree = new String[menu_files.size()];
		menu_files.copyInto(menuTree);
		String[] menu = new String[menu_caps.size()];
		menu_caps.copyInto(menu);
		Intent intent = new Intent();
		intent.setClass(menuApp, Menu.class);
		intent.putExtra("logo", header);
		intent.putExtra("elements", menu);
		intent.putExtra("selected", selected);
		menuApp.finish();
		menuApp.startActivity(intent);
	}

	/**
	 * With skipBottom false, the top entry (the current menu) is shown again; with true, it is
	 * dropped and the entry below is shown. Example: for history [main, sub] with skipBottom true,
	 * the arrays become empty, then showMenu pushes main again, leaving [main].
	 */
	private void popMenu(Activity menuApp, boolean skipBottom) {
		// With no history, or with only one entry when going up, the exit dialog is shown instead.
		if (menuFiles != null && (menuFiles.length > 1 || !skipBottom)) {
			String header = menuNames[menuNames.length - (skipBottom ? 2 : 1)];
			String fileName = menuFiles[menuFiles.length - (skipBottom ? 2 : 1)];
			String[] temp1 = new String[menuFiles.length - (skipBottom ? 2 : 1)];
			String[] temp2 = new String[menuNames.length - (skipBottom ? 2 : 1)];
			System.arraycopy(menuFiles, 0, temp1, 0, temp1.length);
			System.arraycopy(menuNames, 0, temp2, 0, temp2.length);
			menuFiles = temp1;
			menuNames = temp2;
			int selected = 0;

			// The popped index becomes the highlighted item in the menu shown next.
			if (selectedItems != null) {
				selected = selectedItems[selectedItems.length - 1];
				int[] temp = new int[selectedItems.length - 1];
				System.arraycopy(selectedItems, 0, temp, 0, temp.length);
				selectedItems = temp;
				System.gc();
			}

			System.gc();
			showMenu(menuApp, header, fileName, selected);
		} else {
			confirmExit(menuApp);
		}
	}

	/**
	 * Registers this controller as the listener, so a yes reaches onAction with code 1.
	 */
	private void confirmExit(Activity menuApp) {
		ConfirmDialog diag = new ConfirmDialog(menuApp, "Выйти из программы", "Вы действительно хотите выйти?");
		diag.setListener(this);
		diag.show();
	}

	/**
	 * Starts navigation from sys/main.mnu, using the NDGE.instance activity.
	 */
	public final void showMainMenu() {
		showMenu(NDGE.instance, "Меню", "sys/main.mnu", 0);
	}

	/**
	 * Shows the current menu again instead of leaving it; with no history, asks to exit.
	 */
	public final void handleBack(Activity menuApp) {
		popMenu(menuApp, false);
	}

	@Override
	public final void onAction(Activity menuApp, int actionCode) {
		// Only code 1 is handled. A no (code 2) just lets the dialog close.
		switch (actionCode) {
			// exit confirmed
			case 1:
				MusicPlayer.releasePlayer();
				menuApp.finish();
				// The player is released first, then the whole process is killed.
				android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public final void onMenuItemSelected(Activity menuApp, int actionCode, int selectedItem, String header) {
		switch (actionCode) {
			// menu closed
			case 1:
				popMenu(menuApp, true);
				break;
			// menu item chosen
			case 2:

				// An "[exit]" target asks for confirmation and records no selection.
				if (menuTree[selectedItem].toLowerCase().trim().equals("[exit]")) {
					confirmExit(menuApp);
				} else {
					// The chosen index is pushed before the target opens, so popMenu can restore
					// it on return.
					if (selectedItems == null) selectedItems = new int[0];
					int[] temp = new int[selectedItems.length + 1];
					System.arraycopy(selectedItems, 0, temp, 0, selectedItems.length);
					temp[temp.length - 1] = selectedItem;
					selectedItems = temp;

					// Submenus are loaded from mnu/ and pages from txt/. A target with any other
					// ending is still recorded, but nothing opens.
					if (menuTree[selectedItem].toLowerCase().endsWith(".mnu")) {
						showMenu(menuApp, header, "mnu/" + menuTree[selectedItem], 0);
					} else if (menuTree[selectedItem].toLowerCase().endsWith(".txt")) {
						showText(menuApp, header, "txt/" + menuTree[selectedItem]);
					}
				}

				break;
		}
	}

	/**
	 * Item ids 1–3 open Settings, show aboutHtml in a dialog, or ask to exit. Any other id returns
	 * false so the caller can handle it.
	 */
	public final boolean onOptionsItemSelected(Activity menuApp, MenuItem item) {
		boolean isHandled = true;

		switch (item.getItemId()) {
			case 1:
				menuApp.startActivity(new Intent(menuApp, Settings.class));
				break;
			case 2:
				AlertDialog help = new AlertDialog.Builder(menuApp).setPositiveButton(android.R.string.ok, null).create();
				TextView htext = new TextView(menuApp);
				htext.setPadding(10, 10, 10, 10);
				// LinkMovementMethod makes the links in aboutHtml clickable.
				htext.setMovementMethod(LinkMovementMethod.getInstance());
				htext.setText(Html.fromHtml(aboutHtml));
				htext.setTextColor(htext.getTextColors().getDefaultColor());
				htext.setTextSize(dialogTextSize);
				help.setCanceledOnTouchOutside(false);
				help.setCancelable(false);
				help.setView(htext);
				help.show();
				break;
			case 3:
				confirmExit(menuApp);
				break;
			default:
				isHandled = false;
		}

		return isHandled;
	}
}
