/*
 * Declares the query operations a client calls with a session id and a map number. Most take a
 * list of class codes, shaped like the list SearchGeoFeatureService accepts, and return an untyped
 * list. searchByCoord and searchPolyFeature instead take the view's map extent, image size and
 * layer states, the inputs ScaleUtil.getScale and searchGeoFeaturesByCoord use, and return one
 * Feature. Every method declares JGISException.
 */
package com.galnovan.service;

import com.galnovan.JGISException;
import com.galnovan.vo.Coord;
import com.galnovan.vo.Feature;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;

/**
 * 查询与检索服务
 */
public interface SearchService {

	public boolean pointInFeaturesRange(String sessionId, String sysId,
			ArrayList featureIds, ArrayList classIds, Coord pos, double range)
			throws JGISException;

	public ArrayList pointNearFeatures(String sessionId, String sysId,
			ArrayList classIds, Coord pos, double range) throws JGISException;

	public ArrayList searchByCircle(String sessionId, String sysId,
			ArrayList classIds, Coord pos, double range) throws JGISException;

	public ArrayList searchByCircleInKilometre(String sessionId, String sysId,
			ArrayList classIds, Coord pos, double range) throws JGISException;

	public Feature searchByCoord(String sessionId, String sysId,
			MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li,
			Coord pos, double sensitivity) throws JGISException;

	public ArrayList searchByPolygon(String sessionId, String sysId,
			ArrayList classIds, Coord[] polygon) throws JGISException;

	public ArrayList searchByRect(String sessionId, String sysId,
			ArrayList classIds, MapExtent mapExtent) throws JGISException;

	/**
	 * The region is passed as a Feature; SearchExample fills only its id and layer id.
	 */
	public ArrayList searchByRegion(String sessionId, String sysId,
			Feature region, ArrayList classIds) throws JGISException;

	public Feature searchPolyFeature(String sessionId, String sysId,
			MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li,
			Coord pos) throws JGISException;
}
