package com.valberia.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The game's GL view; its renderer draws the game and its thread runs the render-thread work.
 */
public class GameGLSurfaceView extends GLSurfaceView {

	/** The field that the engine's text input goes through. */
	EditText textField = null;

	public GameGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OpenGL ES 2.0; this must come before setRenderer, which starts the render thread.
		setEGLContextClientVersion(2);
		setRenderer(new GameRenderer());
	}

	public void setTextField(EditText field) {
		textField = field;
	}
}
