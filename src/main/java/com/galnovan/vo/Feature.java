/*
 * Mutable result record filled through setters. Only part of its state has getters, so symbol,
 * label point, coordinates and box can be written but not read back here.
 */
package com.galnovan.vo;

/**
 * 查询结果中的要素
 */
public class Feature {

	private long id;

	private String name;

	private FeatureType featureType;

	private int classId;

	private int symbolId;

	/**
	 * SearchExample fills only this and id when passing a Feature as the region to searchByRegion.
	 */
	private int layerId;

	private Coord markLoc;

	private Coord[] coords;

	private MapExtent box;

	/**
	 * May stay null; SearchExample.print checks for null before listing related ids.
	 */
	private Feature[] relatedFeatures;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FeatureType getFeatureType() {
		return featureType;
	}

	public void setFeatureType(FeatureType featureType) {
		this.featureType = featureType;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setSymbolId(int symbolId) {
		this.symbolId = symbolId;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public void setMarkLoc(Coord markLoc) {
		this.markLoc = markLoc;
	}

	public void setCoords(Coord[] coords) {
		this.coords = coords;
	}

	public void setBox(MapExtent box) {
		this.box = box;
	}

	public Feature[] getRelatedFeatures() {
		return relatedFeatures;
	}

	public void setRelatedFeatures(Feature[] relatedFeatures) {
		this.relatedFeatures = relatedFeatures;
	}
}
