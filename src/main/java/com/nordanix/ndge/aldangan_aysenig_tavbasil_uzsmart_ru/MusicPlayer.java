package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class MusicPlayer {
	private static MediaPlayer player;

	public static void releasePlayer() {
		if (player != null) {
			// The player is stopped only while playing, then always released and cleared so a
			// later prepare starts fresh.
			if (player.isPlaying()) player.stop();
			player.release();
			player = null;
		}
	}

	public static void preparePlayer(Context context, String fileName) throws IOException {
		AssetFileDescriptor afd = context.getAssets().openFd(fileName);
		player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		player.prepare();
		player.setLooping(true);
	}

	public static void startPlayer() {
		if (player != null) player.start();
	}

	// Decodes both buffers in place: XOR with the repeating key, then subtract the warp offset
	public static void decodeData() {
		// The key index k is not reset between buffers, so altBuffer continues the key stream where
		// dataBuffer stopped.
		byte[] work_buff = KeyData.dataBuffer;
		int k = 0;

		for (int tp = 0; tp < 2; tp++) {
			for (int ts = 0; ts < work_buff.length; ts++) {
				// The or/and expression equals a XOR of the byte and the key byte; the warp byte
				// minus 64 is then subtracted, wrapping mod 256.
				work_buff[ts] =
				    (byte)((((work_buff[ts] | KeyData.keyStream[k]) & (-(work_buff[ts] + 1) | -(KeyData.keyStream[k] + 1))) - (KeyData.keyOffsets[k] - 64)) &
				           0xff);

				if (k < KeyData.keyStream.length - 1) {
					k++;
				} else {
					k = 0;
				}
			}

			work_buff = KeyData.altBuffer;
		}
	}
}
