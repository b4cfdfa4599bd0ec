/*
 * Immutable coordinate pair; both fields are set once in the constructor and only read afterwards.
 */
package com.galnovan.vo;

/**
 * 坐标：x为经度，y为纬度，单位为度
 */
public class Coord {

	private double x;

	private double y;

	public Coord(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
