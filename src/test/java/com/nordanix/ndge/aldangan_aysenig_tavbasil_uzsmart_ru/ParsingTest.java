/*
 * Tests IniFile and LineReader directly on in-memory bytes, without starting any Android activity.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ParsingTest {

  @Test
  public void iniReadsSectionsSkipsCommentsAndDefaultsOnlyForUnknownSections() {
    IniFile ini = new IniFile();
    // The input uses CRLF line ends, puts a # comment before the first section and has spaces
    // around one "=".
    ini.load(new ByteArrayInputStream("# colours\r\n[COLOR]\r\ntext_color = ff00ff\r\n[SYSTEM]\r\ndivider=TRUE\r\n".getBytes()));
    // Radix 16 reads "ff00ff" as 0xff00ff, which is 16711935.
    assertEquals(0xff00ff, ini.getIntRadix("COLOR", "text_color", 0, 16));
    assertTrue(ini.getBoolean("SYSTEM", "divider", false));
    // A missing section gives the default, 7. A missing key in an existing section throws
    // NumberFormatException instead.
    assertEquals(7, ini.getInt("OTHER", "text_font", 7));
    assertThrows(NumberFormatException.class, () -> ini.getInt("SYSTEM", "text_font", 7));
  }

  @Test
  public void lineReaderSplitsCrLfAndLfLinesOfWindows1251() {
    // Bytes are decoded as windows-1251, where 0xCF is "П" and 0xB8 is "ё". Both CRLF and LF end a
    // line, and a blank line reads as "".
    LineReader reader = new LineReader(new ByteArrayInputStream(new byte[] {(byte) 0xCF, '\r', '\n', 'b', '\n', '\n', (byte) 0xB8, '\r', '\n', '\r', '\n', 'c'}));
    assertEquals("П", reader.readLine());
    assertEquals("b", reader.readLine());
    assertEquals("", reader.readLine());
    assertEquals("ё", reader.readLine());
    assertEquals("", reader.readLine());
    // The last line is returned even without a line end, and the call after it returns null.
    assertEquals("c", reader.readLine());
    assertNull(reader.readLine());
  }
}
