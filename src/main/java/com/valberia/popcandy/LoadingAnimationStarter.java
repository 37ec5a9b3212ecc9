/*
 * Starts the loading image's frame animation; it casts the background, so that must be an
 * AnimationDrawable set beforehand.
 */
package com.valberia.popcandy;

import android.graphics.drawable.AnimationDrawable;

final class LoadingAnimationStarter implements Runnable{
	
	final GameApp app;
	
	LoadingAnimationStarter(GameApp a) {
		app = a;
	}
		
	@Override
	public final void run() {
		AnimationDrawable animation = (AnimationDrawable)app.loadingImageView.getBackground();
		animation.start();		
	}
}
