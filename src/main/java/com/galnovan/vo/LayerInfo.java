/*
 * Per-view state of one map layer, matched to a GeoLayer by id.
 * SearchGeoFeatureService.searchGeoFeaturesByCoord reads the visibility, query and scale fields to
 * decide whether to search the layer.
 */
package com.galnovan.vo;

/**
 * 视图中的图层信息
 */
public class LayerInfo {

	private int id;

	private FeatureType layertype;

	private boolean vision;

	private boolean query;

	// the largest scale denominator at which the layer is shown
	private double scale;

	public LayerInfo(int id, FeatureType layertype, boolean vision,
			boolean query, double scale) {
		this.id = id;
		this.layertype = layertype;
		this.vision = vision;
		this.query = query;
		this.scale = scale;
	}

	public int getId() {
		return id;
	}

	public FeatureType getLayertype() {
		return layertype;
	}

	public boolean isVision() {
		return vision;
	}

	public boolean isQuery() {
		return query;
	}

	public double getScale() {
		return scale;
	}
}
