/*
 * Point feature with one coordinate and type 0; searches give it a zero-size extent.
 */
package com.galnovan.model;

import com.galnovan.vo.Coord;

/**
 * 点要素
 */
public class GeoPoint extends GeoFeature {

	private Coord coord;

	public GeoPoint(long featureId, int classId, int symbolId, String name,
			Coord coord) {
		super(featureId, 0, classId, symbolId, name);
		this.coord = coord;
	}

	public Coord getCoord() {
		return coord;
	}
}
