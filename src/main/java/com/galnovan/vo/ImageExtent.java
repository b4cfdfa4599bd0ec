/*
 * Pixel size of a view; ScaleUtil reads only its width.
 */
package com.galnovan.vo;

/**
 * 图像范围：视图的像素尺寸
 */
public class ImageExtent {

	private int width;

	private int height;

	public ImageExtent(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}
}
