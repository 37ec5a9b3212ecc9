/*
 * Caches typefaces by asset name; the lock makes concurrent first requests create one instance,
 * and the context is used only on a miss.
 */
package com.valberia.render;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class GameTypefaces {
	static private final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	static public Typeface get(Context c, String name) {
		synchronized (cache) {
			if (!cache.containsKey(name)) {
				Typeface t = Typeface.createFromAsset(c.getAssets(), name);
				cache.put(name, t);
			}
			return cache.get(name);
		}
	}
}
