package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

/**
 * Shared buffers and keys for MusicPlayer.decodeData.
 */
public final class KeyData {
	public static byte[] enbuff;
	public static byte[] debuff;
	public static byte[] decryptionKey;
	public static byte[] warpKey;
}
