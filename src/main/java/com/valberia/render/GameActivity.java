package com.valberia.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * The engine's Java side: holds the GL view and runs work on its render thread, keeps the audio
 * that the engine preloads, and shows the engine's message box.
 */
public class GameActivity extends Activity {

	/**
	 * Set by the constructor; the static methods below use whichever activity was created last.
	 */
	public static GameActivity instance = null;

	/** Prepared players of the preloaded background music, by asset path. */
	static final HashMap<String, MediaPlayer> music = new HashMap<String, MediaPlayer>();
	/** Sound pool ids of the preloaded effects, by asset path. */
	static final HashMap<String, Integer> effects = new HashMap<String, Integer>();
	private static SoundPool soundPool = null;

	/** The application's package name, for the engine. */
	static String packageName = null;

	private GameGLSurfaceView glView = null;
	private MessageHandler handler = null;

	public GameActivity() {
		super();
		GameActivity.instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showMessageBox and exitGame need this handler, so they work only after onCreate.
		handler = new MessageHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// glView must be set through setGLView before the first resume.
		glView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
	}

	public void setPackageName(String name) {
		packageName = name;
	}

	public void setGLView(GameGLSurfaceView view) {
		glView = view;
	}

	public void runOnRenderThread(Runnable task) {
		// The task is queued and runs later on the GL thread, not before this returns.
		glView.queueEvent(task);
	}

	/** The engine's message box; may be called from any thread. */
	public static void showMessageBox(String title, String message) {
		// Message 1 carries the title and message; the caller's thread never touches the dialog.
		instance.handler.obtainMessage(1, new StringPair(title, message)).sendToTarget();
	}

	/** The engine's exit; may be called from any thread. */
	public static void exitGame() {
		instance.handler.post(new FinishActivityTask());
	}

	void showDialog(String title, String message) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
			.create().show();
	}

	public static void preloadBackgroundMusic(String path) {
		// Each path is prepared once; later calls with the same path do nothing.
		if (!music.containsKey(path)) {
			try {
				AssetFileDescriptor fd = instance.getAssets().openFd(path);
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// The player already has its data source, so the descriptor can close before
				// prepare.
				fd.close();
				// prepare blocks the calling thread until the player is ready.
				player.prepare();
				music.put(path, player);
			} catch (IOException e) {
				// On failure the path stays out of the map, so a later call tries again.
				Log.e("GameActivity", "cannot preload " + path, e);
			}
		}
	}

	public static void preloadEffect(String path) {
		if (soundPool == null) {
			// Created on the first effect preload; up to 5 streams play at once.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}
		if (!effects.containsKey(path)) {
			try {
				// load returns at once, so the sound may still be loading when its id is stored.
				effects.put(path, soundPool.load(instance.getAssets().openFd(path), 1));
			} catch (IOException e) {
				Log.e("GameActivity", "cannot preload " + path, e);
			}
		}
	}
}
