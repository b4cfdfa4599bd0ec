package com.galnovan.util;

import com.galnovan.vo.Coord;

/**
 * 单位换算，球面半径 6371 公里
 */
public class UnitConverter {

	/**
	 * @return double km 在 pos 所在纬度上的经度度数
	 */
	public static double kilometreToMapUnit(Coord pos, double km) {
		return km / (6371 * Math.PI / 180 * Math.cos(Math.toRadians(pos.getY())));
	}
}
