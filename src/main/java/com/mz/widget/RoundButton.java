package com.mz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose background is a rounded rectangle filled with the button color. setRadius and
 * setButtonColor take effect through updateBackground; setButtonColor builds the background
 * itself when the button has none yet, so callers only need to invalidate.
 */
public class RoundButton extends Button {

	private int radiusX;

	private int radiusY;

	private int buttonColor = Color.TRANSPARENT;

	private ShapeDrawable roundBackground;

	public RoundButton(Context context) {
		super(context);
		initColor();
	}

	public RoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor();
	}

	public RoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColor();
	}

	/**
	 * A plain color background from the layout becomes the starting button color.
	 */
	private void initColor() {
		if (getBackground() instanceof ColorDrawable) {
			buttonColor = ((ColorDrawable) getBackground()).getColor();
		}
	}

	/**
	 * Corner radii in pixels, e.g. 17dp both ways on a 34dp-high button gives round ends.
	 */
	public void setRadius(int radiusX, int radiusY) {
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}

	/**
	 * Replaces the background with a rounded rectangle of the current radii and color.
	 */
	@SuppressWarnings("deprecation")
	public void updateBackground() {
		float[] radii = new float[] { radiusX, radiusY, radiusX, radiusY, radiusX, radiusY, radiusX, radiusY };
		roundBackground = new ShapeDrawable(new RoundRectShape(radii, null, null));
		roundBackground.getPaint().setColor(buttonColor);
		setBackgroundDrawable(roundBackground);
	}

	public void setButtonColor(int color) {
		buttonColor = color;
		if (roundBackground == null) {
			updateBackground();
		} else {
			roundBackground.getPaint().setColor(color);
		}
	}
}
