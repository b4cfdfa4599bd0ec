/*
 * Planar tests between points, polylines, polygons, circles and extents, all in raw degree
 * coordinates measured with MeasureUtil.distance. Circle and polyline tests share distanceToEdges,
 * which takes the minimum of distanceToSegment over the segments. Containment tests build on the
 * even-odd ray test in isPointInPolygon.
 */
package com.galnovan.util;

import com.galnovan.vo.Coord;
import com.galnovan.vo.MapExtent;

/**
 * 几何判断，在地图坐标上按平面计算
 */
public class GeometryUtil {

	public static boolean isPointInCircle(Coord centre, double range, Coord p) {
		return MeasureUtil.distance(centre, p) <= range;
	}

	/**
	 * @return double 点到线的最短距离，大于range时为-1
	 */
	public static double distanceToPolyline(Coord pos, double range, Coord[] line) {
		double distance = distanceToEdges(pos, line, false);
		return distance > range ? -1 : distance;
	}

	/**
	 * 圆心在多边形内，或有边与圆相交
	 */
	public static boolean polygonIntersectsCircle(Coord centre, double range,
			Coord[] polygon) {
		// Short-circuits, so a centre inside needs no edge distances; a polygon wholly inside the
		// circle is caught by its edges lying within range.
		return isPointInPolygon(centre, polygon)
				|| distanceToEdges(centre, polygon, true) <= range;
	}

	/**
	 * 射线法（奇偶规则）；首点可重复也可不重复
	 */
	public static boolean isPointInPolygon(Coord p, Coord[] polygon) {
		boolean inside = false;
		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			Coord a = polygon[i];
			Coord b = polygon[j];
			// The crossing x is computed only when the edge straddles p's horizontal line, so b.y
			// − a.y is never zero there. E.g. for square (0,0),(2,0),(2,2),(0,2) and p (1,1), only
			// the right edge crosses right of p, giving one flip and inside.
			if ((a.getY() > p.getY()) != (b.getY() > p.getY())
					&& p.getX() < a.getX() + (b.getX() - a.getX())
							* (p.getY() - a.getY()) / (b.getY() - a.getY())) {
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * 线的每个顶点都在多边形内
	 */
	public static boolean isPolylineInPolygon(Coord[] line, Coord[] polygon) {
		for (int i = 0; i < line.length; i++) {
			if (!isPointInPolygon(line[i], polygon))
				return false;
		}
		return true;
	}

	/**
	 * inner 的每个顶点都在 outer 内
	 */
	public static boolean isPolygonInPolygon(Coord[] outer, Coord[] inner) {
		// Argument order is swapped here: the vertices of inner are tested against outer.
		return isPolylineInPolygon(inner, outer);
	}

	/**
	 * 比较两个范围的面积
	 * @return int a大为1，相等为0，a小为-1
	 */
	public static int compareExtent(MapExtent a, MapExtent b) {
		double d = area(a) - area(b);
		return d > 0 ? 1 : (d < 0 ? -1 : 0);
	}

	private static double area(MapExtent e) {
		return (e.getEast() - e.getWest()) * (e.getNorth() - e.getSouth());
	}

	// the shortest distance from p to the segments, closing the ring if asked
	private static double distanceToEdges(Coord p, Coord[] coords, boolean ring) {
		double min = Double.MAX_VALUE;
		// A ring adds the closing segment back to the first vertex through the modulo; an open
		// line with fewer than two vertices leaves min at Double.MAX_VALUE.
		int n = ring ? coords.length : coords.length - 1;
		for (int i = 0; i < n; i++) {
			min = Math.min(min, distanceToSegment(p, coords[i],
					coords[(i + 1) % coords.length]));
		}
		return min;
	}

	private static double distanceToSegment(Coord p, Coord a, Coord b) {
		double dx = b.getX() - a.getX();
		double dy = b.getY() - a.getY();
		double len2 = dx * dx + dy * dy;
		// t is p's projection onto ab as a fraction of its length, clamped to 0–1 so the nearest
		// point stays on the segment; a zero-length segment uses a. E.g. p (3,1), a (0,0), b
		// (2,0): t 1.5 clamps to 1, giving √2.
		double t = len2 == 0 ? 0 : ((p.getX() - a.getX()) * dx
				+ (p.getY() - a.getY()) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		return MeasureUtil.distance(p, new Coord(a.getX() + t * dx, a.getY() + t * dy));
	}
}
