/*
 * Ordered list of the layers of one map number; getGeoLayers copies the list into a new array on
 * each call.
 */
package com.galnovan.model;

import java.util.ArrayList;

/**
 * 地图：一组图层
 */
public class GeoMap {

	// map number
	private String sysId;

	private ArrayList geoLayers = new ArrayList();

	public GeoMap(String sysId) {
		this.sysId = sysId;
	}

	public String getSysId() {
		return sysId;
	}

	public GeoLayer[] getGeoLayers() {
		GeoLayer[] layers = new GeoLayer[geoLayers.size()];
		geoLayers.toArray(layers);
		return layers;
	}

	public void addGeoLayer(GeoLayer geoLayer) {
		geoLayers.add(geoLayer);
	}

	/**
	 * @param id int
	 * @return GeoLayer 没有时为null
	 */
	public GeoLayer getGeoLayerById(int id) {
		// Linear search returning the first layer with the id; addGeoLayer does not reject
		// duplicate ids.
		for (int i = 0; i < geoLayers.size(); i++) {
			GeoLayer geoLayer = (GeoLayer) geoLayers.get(i);
			if (geoLayer.getId() == id)
				return geoLayer;
		}
		return null;
	}
}
