/*
 * Euclidean distance treating longitude and latitude degrees alike, e.g. (0,0) to (3,4) gives 5.
 */
package com.galnovan.util;

import com.galnovan.vo.Coord;

/**
 * 量算
 */
public class MeasureUtil {

	/**
	 * @return double 两点间的平面距离，地图单位
	 */
	public static double distance(Coord a, Coord b) {
		return Math.sqrt((a.getX() - b.getX()) * (a.getX() - b.getX())
				+ (a.getY() - b.getY()) * (a.getY() - b.getY()));
	}
}
