package com.galnovan.model;

/**
 * 符号：features drawn with it are shown while the view's scale denominator
 * is below its scale
 */
public class Symbol {

	private float scale;

	public Symbol(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * a line symbol's scale, for its single-line drawing
	 */
	public float getScaleSingle() {
		return scale;
	}
}
