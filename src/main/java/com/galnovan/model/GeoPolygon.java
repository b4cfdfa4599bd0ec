/*
 * Polygon feature of type 2 whose label point is kept apart from the boundary, so it does not
 * enlarge the box GeoArc computes.
 */
package com.galnovan.model;

import com.galnovan.vo.Coord;

/**
 * 面要素
 */
public class GeoPolygon extends GeoArc {

	// the label point
	private Coord markLoc;

	public GeoPolygon(long featureId, int classId, int symbolId, String name,
			Coord markLoc, Coord[] coords) {
		super(featureId, 2, classId, symbolId, name, coords);
		this.markLoc = markLoc;
	}

	public Coord getMarkLoc() {
		return markLoc;
	}
}
