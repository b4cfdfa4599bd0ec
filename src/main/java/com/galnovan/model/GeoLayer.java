/*
 * Ordered feature list for one layer id, searched linearly. Both array getters build a new array
 * on each call, so callers may reorder or overwrite it without changing the layer's list.
 */
package com.galnovan.model;

import java.util.ArrayList;

/**
 * 图层：一组要素
 */
public class GeoLayer {

	private int id;

	private ArrayList geoFeatures = new ArrayList();

	public GeoLayer(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addGeoFeature(GeoFeature geoFeature) {
		geoFeatures.add(geoFeature);
	}

	public GeoFeature[] getGeoFeatures() {
		GeoFeature[] gfArray = new GeoFeature[geoFeatures.size()];
		geoFeatures.toArray(gfArray);
		return gfArray;
	}

	/**
	 * 按要素号取要素
	 * @param featureId long
	 * @return GeoFeature 没有时为null
	 */
	public GeoFeature getGeoFeature(long featureId) {
		for (int i = 0; i < geoFeatures.size(); i++) {
			GeoFeature geoFeature = (GeoFeature) geoFeatures.get(i);
			// Returns the first match in insertion order.
			if (geoFeature.getFeatureId() == featureId)
				return geoFeature;
		}
		return null;
	}

	/**
	 * 分类代码与名称相同的要素
	 * @param key String
	 * 分类代码 + 名称
	 * @return GeoFeature[]
	 */
	public GeoFeature[] getGeoFeatures(String key) {
		ArrayList al = new ArrayList();
		for (int i = 0; i < geoFeatures.size(); i++) {
			GeoFeature geoFeature = (GeoFeature) geoFeatures.get(i);
			// The key is the class code followed directly by the name, e.g. class 301 and name A
			// give "301A"; a null name contributes "null".
			if (key.equals(geoFeature.getClassId() + geoFeature.getName()))
				al.add(geoFeature);
		}
		GeoFeature[] gfArray = new GeoFeature[al.size()];
		al.toArray(gfArray);
		return gfArray;
	}
}
