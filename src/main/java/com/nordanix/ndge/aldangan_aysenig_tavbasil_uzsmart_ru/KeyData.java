/*
 * Static byte buffers that MusicPlayer.decodeData reads and rewrites in place.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

public final class KeyData {
	public static byte[] dataBuffer;
	public static byte[] altBuffer;
	public static byte[] keyStream;
	public static byte[] keyOffsets;
}
