/*
 * Base of the model's features, holding identity, class, symbol and type code; subclasses add
 * geometry, with GeoPoint fixing type 0 and GeoPolygon type 2.
 */
package com.galnovan.model;

/**
 * 地理要素
 */
public class GeoFeature {

	private long featureId;

	private String name;

	// 0 point, 1 polyline, 2 polygon
	private int featureType;

	/**
	 * Class code; ClassInfoSet maps it to the layer the feature is placed in, and searches filter
	 * on it.
	 */
	private int classId;

	private int symbolId;

	public GeoFeature(long featureId, int featureType, int classId,
			int symbolId, String name) {
		this.featureId = featureId;
		this.featureType = featureType;
		this.classId = classId;
		this.symbolId = symbolId;
		this.name = name;
	}

	public long getFeatureId() {
		return featureId;
	}

	public String getName() {
		return name;
	}

	public int getFeatureType() {
		return featureType;
	}

	public int getClassId() {
		return classId;
	}

	public int getSymbolId() {
		return symbolId;
	}
}
