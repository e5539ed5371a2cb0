/*
 * Loads a whole stream or asset into memory and converts its single-byte Windows-1251 text to a
 * String. It then hands that text out line by line from a position cursor, accepting CR, LF and
 * CRLF endings. reset releases the text, and readLine needs it, so reset must be the last call on
 * a reader.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LineReader {
	private String  buffer;
	private int     position  = 0;
	private boolean atEOFile = false;

	public LineReader(InputStream in) {
		this.readAll(in, false);
	}

	/**
	 * If the asset cannot be opened, the text is empty and the first readLine returns null.
	 */
	public LineReader(String path) {
		try {
			this.readAll(NDGE.openAsset(path), true);
		} catch(IOException e) {
			buffer = "";
		}
	}

	/**
	 * Reads in 4 KB chunks until read returns zero or -1. Any exception stops reading and keeps
	 * the bytes read so far.
	 */
	private void readAll(InputStream in, boolean close) {
		byte[] chunk = new byte[4096];
		int length = 0;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			while((length = in.read(chunk)) > 0) {
				stream.write(chunk, 0, length);
			}

			stream.flush();

			// Only streams this class opened itself, from assets, are closed; streams passed in by
			// a caller stay open.
			if (close) {
				in.close();
			}
		} catch (Exception e) { }

		buffer = decodeText(stream.toByteArray());

		try {
			stream.close();
		} catch(IOException e) { }
	}

	// Returns the next line (CR, LF or CRLF terminated), or null at the end of the text
	public final String readLine() {
		// eol becomes the earlier of the next CR or LF, or the text length when neither is
		// present.
		int eol = buffer.indexOf('\r', position);
		int lineFeed = buffer.indexOf('\n', position);

		if (eol == -1) {
			eol = buffer.length();
		}

		if (lineFeed != -1 && lineFeed < eol) {
			eol = lineFeed;
		}

		String result;

		if (position < eol) {
			result = buffer.substring(position, eol);
		} else {
			result = new String();
		}

		// Steps past the terminator. For "ab\r\ncd" read from position 0, eol is 2 and position
		// becomes 3; the LF check below then moves it to 4.
		position = eol + 1;

		// An empty line at the end returns null rather than "".
		if (position >= buffer.length()) {
			atEOFile = true;
		} else if (buffer.charAt(eol) == '\r' && buffer.charAt(position) == '\n') {
			position++;

			if (position >= buffer.length()) {
				atEOFile = true;
			}
		}

		return atEOFile && result.length() == 0 ? null : result;
	}

	// Converts Windows-1251 encoded bytes to a string
	public static String decodeText(byte[] text) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < text.length; i++) {
			int cu = text[i] & 0xFF;

			// Bytes 0xC0–0xFF map to U+0410–U+044F by adding 0x350, e.g. 0xC0 + 0x350 = 0x410.
			if (cu >= '\u00C0') {
				cu += 0x350;
			} else {
				// A byte below 0xC0 with no case here keeps its Latin-1 value.
				switch (cu) {
					case 0xA8:
						cu = 0x401;
						break;
					case 0xB8:
						cu = 0x451;
						break;
					case 0xB9:
						cu = 0x2116;
						break;
					case 0xA5:
						cu = 0x490;
						break;
					case 0xB4:
						cu = 0x491;
						break;
					case 0x95:
						cu = 0x2022;
						break;
					case 0x96:
						cu = 0x2013;
						break;
					case 0x97:
						cu = 0x2014;
						break;
					case 0x84:
						cu = 0x201E;
						break;
					case 0x85:
						cu = 0x2026;
						break;
					case 0x99:
						cu = 0x2122;
						break;
					case 0xAA:
						cu = 0x404;
						break;
					case 0xAF:
						cu = 0x407;
						break;
					case 0xB2:
						cu = 0x406;
						break;
					case 0xB3:
						cu = 0x456;
						break;
					case 0xBA:
						cu = 0x454;
						break;
					case 0xBF:
						cu = 0x457;
						break;
					case 0xFA:
						cu = 0x44A;
						break;
				}
			}

			result.append((char)cu);
		}

		return result.toString();
	}

	/**
	 * After this call, readLine cannot be used until the buffer is assigned again.
	 */
	public final void reset() {
		buffer = null;
		position = 0;
		atEOFile = false;
	}
}
