package com.mellario.flashplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The engine's drawing surface, created with the activity.
 */
public class PlasmaView extends SurfaceView {

	/**
	 * Only this constructor exists; XML inflation needs one that also takes an AttributeSet.
	 */
	public PlasmaView(Context context) {
		super(context);
	}
}
