/*
 * Registry of loaded maps keyed by map number; a later map with the same number replaces the
 * earlier one.
 */
package com.galnovan.model;

import com.galnovan.JGISException;

import java.util.HashMap;

/**
 * 按地图号查找地图
 */
public class GeoMapFinder {

	private HashMap geoMaps = new HashMap();

	public void addGeoMap(GeoMap geoMap) {
		geoMaps.put(geoMap.getSysId(), geoMap);
	}

	public GeoMap findGeoMap(String sysId) throws JGISException {
		GeoMap geoMap = (GeoMap) geoMaps.get(sysId);
		// An unknown number raises JGISException naming that number instead of returning null.
		if (geoMap == null)
			throw new JGISException("地图不存在，地图号:" + sysId);
		return geoMap;
	}
}
