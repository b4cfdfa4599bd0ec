/*
 * Filters a GeoMap's features by class code and by overlap of their bounding boxes with a query
 * rectangle. The circle and polygon searches reduce their shapes to rectangles and delegate to the
 * rectangle search over every layer. The coordinate search instead walks the view's LayerInfo
 * entries, keeps those passing the visibility, query and scale checks, and applies no class
 * filter. Results come back as a fresh array in the order layers and features are visited.
 */
package com.galnovan.service.core;

import com.galnovan.model.ClassInfo;
import com.galnovan.model.GeoArc;
import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.model.GeoPoint;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;

/**
 * 要素检索：找出外接范围与查询范围相交的要素，由调用者再做精确判断
 */
public class SearchGeoFeatureService {

	/**
	 * @param classIds ArrayList
	 * 分类代码，Integer 或 ClassInfo
	 */
	public GeoFeature[] searchGeoFeaturesByRect(GeoMap geoMap, MapExtent rect,
			ArrayList classIds) {
		ArrayList found = new ArrayList();
		GeoLayer[] layers = geoMap.getGeoLayers();
		for (int i = 0; i < layers.length; i++) {
			collect(layers[i], classIds, rect, found);
		}
		return toArray(found);
	}

	public GeoFeature[] searchGeoFeaturesByCircle(GeoMap geoMap, Coord pos,
			ArrayList classIds, double range) {
		// The square has side 2×range around pos, so it covers the whole circle; e.g. pos (116.3,
		// 39.9) and range 0.015 give 116.285–116.315 by 39.885–39.915.
		return searchGeoFeaturesByRect(geoMap, square(pos, range), classIds);
	}

	public GeoFeature[] searchGeoFeaturesByPolygon(GeoMap geoMap,
			Coord[] polygon, ArrayList classIds) {
		// Only the polygon's bounding rectangle is used here.
		return searchGeoFeaturesByRect(geoMap, new MapExtent(polygon), classIds);
	}

	/**
	 * 在可见、可查询且在当前比例尺下显示的图层中，找出范围外扩容差后包含指定点的要素
	 */
	public GeoFeature[] searchGeoFeaturesByCoord(GeoMap geoMap, Coord pos,
			LayerInfo[] layers, double sensitivity, float scale) {
		ArrayList found = new ArrayList();
		for (int i = 0; i < layers.length; i++) {
			// A layer whose largest shown scale denominator is below the view's is skipped: at
			// view scale 161206 a layer with 1e6 stays, and at view scale 2e6 it is skipped.
			if (!layers[i].isVision() || !layers[i].isQuery()
					|| layers[i].getScale() < scale) {
				continue;
			}
			// LayerInfo ids with no matching layer in the map are ignored.
			GeoLayer geoLayer = geoMap.getGeoLayerById(layers[i].getId());
			if (geoLayer != null) {
				collect(geoLayer, null, square(pos, sensitivity), found);
			}
		}
		return toArray(found);
	}

	private void collect(GeoLayer geoLayer, ArrayList classIds, MapExtent area,
			ArrayList found) {
		GeoFeature[] geoFeatures = geoLayer.getGeoFeatures();
		for (int i = 0; i < geoFeatures.length; i++) {
			GeoFeature geoFeature = geoFeatures[i];
			// A null class list means no class filter.
			if ((classIds == null || inClasses(classIds, geoFeature.getClassId()))
					&& overlaps(extentOf(geoFeature), area)) {
				found.add(geoFeature);
			}
		}
	}

	private boolean inClasses(ArrayList classIds, int classId) {
		for (int i = 0; i < classIds.size(); i++) {
			Object o = classIds.get(i);
			// Entries may be ClassInfo, compared by code, or Integer. Any other type, such as a
			// Long, never matches, because Integer.equals needs an Integer.
			if (o instanceof ClassInfo ? ((ClassInfo) o).getCode() == classId
					: Integer.valueOf(classId).equals(o)) {
				return true;
			}
		}
		return false;
	}

	private MapExtent extentOf(GeoFeature geoFeature) {
		// Points get a zero-size extent at their coordinate; lines and polygons use the box GeoArc
		// computed at construction.
		if (geoFeature.getFeatureType() == 0) {
			return new MapExtent(new Coord[] { ((GeoPoint) geoFeature).getCoord() });
		}
		return ((GeoArc) geoFeature).getBox();
	}

	private boolean overlaps(MapExtent a, MapExtent b) {
		// Bounds are inclusive, so extents touching only at an edge or corner overlap, and a point
		// on the query border is found.
		return a.getWest() <= b.getEast() && b.getWest() <= a.getEast()
				&& a.getSouth() <= b.getNorth() && b.getSouth() <= a.getNorth();
	}

	private MapExtent square(Coord pos, double range) {
		return new MapExtent(pos.getX() - range, pos.getY() - range,
				pos.getX() + range, pos.getY() + range);
	}

	private GeoFeature[] toArray(ArrayList found) {
		GeoFeature[] gfArray = new GeoFeature[found.size()];
		found.toArray(gfArray);
		return gfArray;
	}
}
