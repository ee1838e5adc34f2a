/*
 * Plays short sound effects through one shared static SoundPool. The first play call runs init if
 * it has not run yet, loading the sounds from assets. Every play checks the sound setting at call
 * time, so turning sound off takes effect on the next call.
 */
package com.mimetra.fblogoquiz.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mimetra.util.SettingsUtil;

import java.io.IOException;

public class SoundManager {

	static SoundPool soundPool;
	static int sndClick		= 0;
	static int sndCorrect	= 0;
	static int sndError		= 0;
	static int sndAlmost	= 0;
	static int sndAlert		= 0;

	/**
	 * Set at the start of init, so later play calls do not load the sounds again.
	 */
	static boolean loaded = false;
	
	public static void init(final Context ctx) {
		
		loaded = true;
		// Allows up to 10 streams at once on the music stream; the third argument is the source
		// quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		try {
			
			AssetFileDescriptor descriptor = ctx.getAssets().openFd("sounds/alert.mp3");
			// load returns the id that play needs. Loading is asynchronous, so a play issued right
			// after the first init may be silent.
			sndAlert = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = ctx.getAssets().openFd("sounds/error_e_oh.ogg");
			sndError = soundPool.load(descriptor, 1);
			descriptor.close();

			descriptor = ctx.getAssets().openFd("sounds/almost.ogg");
			sndAlmost = soundPool.load(descriptor, 1);
			descriptor.close();
			
			descriptor = ctx.getAssets().openFd("sounds/correct.ogg");
			sndCorrect = soundPool.load(descriptor, 1);
			descriptor.close();
			
			descriptor = ctx.getAssets().openFd("sounds/click.ogg");
			sndClick = soundPool.load(descriptor, 1);
			descriptor.close();
			
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown unchecked, which ends the caller's play or
			// init call.
			throw new RuntimeException(e);
		}
		
	}

	public static void playClick(Context ctx) {
		playSound(ctx, sndClick, 1, 1, 0, 0, 1);
	}

	public static void playCorrect(Context ctx) {
		playSound(ctx, sndCorrect, 1, 1, 0, 0, 1);
	}

	public static void playError(Context ctx) {
		playSound(ctx, sndError, 1, 1, 0, 0, 1);
	}

	public static void playAlert(Context ctx) {
		playSound(ctx, sndAlert, 1, 1, 0, 0, 1);
	}
	
	private static void playSound(Context ctx, int soundID, float leftVolume,
			float rightVolume, int priority, int loop, float rate) {
		if (!loaded) {
			init(ctx);
		}
		if (SettingsUtil.isSoundEnabled(ctx)) {
			// Plays once at full volume on both channels, with no loop and at normal rate.
			soundPool.play(soundID, 1, 1, 0, 0, 1);
		}
	}
}
