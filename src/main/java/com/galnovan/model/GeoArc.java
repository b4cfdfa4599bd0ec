/*
 * Polyline geometry whose bounding box is computed once in the constructor; polygons extend it for
 * their boundary.
 */
package com.galnovan.model;

import com.galnovan.vo.Coord;
import com.galnovan.vo.MapExtent;

/**
 * 线要素，也是面要素的边界
 */
public class GeoArc extends GeoFeature {

	private Coord[] coords;

	private MapExtent box;

	public GeoArc(long featureId, int featureType, int classId, int symbolId,
			String name, Coord[] coords) {
		super(featureId, featureType, classId, symbolId, name);
		// The array is kept by reference, so later changes to it are not reflected in box; at
		// least one coordinate is required.
		this.coords = coords;
		this.box = new MapExtent(coords);
	}

	public Coord[] getCoords() {
		return coords;
	}

	public MapExtent getBox() {
		return box;
	}
}
