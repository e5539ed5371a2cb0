/*
 * Parses INI-style text into two parallel vectors: section titles, and at the same index a
 * Hashtable of trimmed key/value strings. load replaces all earlier content. The getters find a
 * section by its exact title and return the default only when that section is absent.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class IniFile {
	private Vector	sectionTitles;
	private Vector	sectionData;

	public IniFile() {
		sectionTitles = new Vector();
		sectionData = new Vector();
	}

	/**
	 * Decimal shorthand for getIntRadix.
	 */
	public final int getInt(String section, String key, int def) {
		return this.getIntRadix(section, key, def, 10);
	}

	public final int getIntRadix(String section, String key, int def, int radix) {
		int secindex = sectionTitles.indexOf(section);

		// The default covers only a missing section. Inside a found section the key must exist and
		// parse in the given radix, e.g. "ff" with radix 16 gives 255.
		if (secindex != -1) {
			return Integer.parseInt((String)((Hashtable)sectionData.elementAt(secindex)).get(key), radix);
		} else {
			return def;
		}
	}

	public final String getString(String section, String key, String def) {
		int secindex = sectionTitles.indexOf(section);

		if (secindex != -1) {
			// Returns null for a key that is missing from a found section.
			return (String)((Hashtable)sectionData.elementAt(secindex)).get(key);
		} else {
			return def;
		}
	}

	public final void clear() {
		sectionTitles.removeAllElements();
		sectionData.removeAllElements();
	}

	public final void load(InputStream stream) {
		this.clear();
		LineReader in = new LineReader(stream);
		String line = new String();

		while((line = in.readLine()) != null) {
			// Each line is classed by its first character: '#' is a comment, '[' is a section
			// header, and anything else is key=value.
			switch (line.charAt(0)) {
				case '#':
					break;
				case '[':
					// Drops the first and last characters, so "[Main]" gives the title "Main".
					sectionTitles.addElement(line.substring(1, line.length() - 1));
					sectionData.addElement(new Hashtable());
					break;
				// Splits at the first '=' and trims both sides, so "a = b = c" gives key "a" and
				// value "b = c". The pair goes into the most recently opened section.
				default:
					((Hashtable)sectionData.lastElement()).put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
			}
		}
	}

	public final boolean getBoolean(String section, String key, boolean def) {
		int secindex = sectionTitles.indexOf(section);

		if (secindex != -1) {
			// Only "true", in any letter case and with any surrounding spaces, counts as true. Any
			// other text gives false.
			return ((String)((Hashtable)sectionData.elementAt(secindex)).get(key)).toLowerCase().trim().equals("true");
		} else {
			return def;
		}
	}
}
