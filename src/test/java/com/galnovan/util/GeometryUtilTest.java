/*
 * Checks GeometryUtil's containment tests against a concave U, its distance and circle tests on
 * small hand-worked cases, extent ordering by area, and the scale and kilometre conversions at 60
 * degrees north.
 */
package com.galnovan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.vo.Coord;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.MapExtent;

import org.junit.Test;

public class GeometryUtilTest {

	// a U: the notch between its arms is outside
	private final Coord[] u = { new Coord(0, 0), new Coord(3, 0), new Coord(3, 3),
			new Coord(2, 3), new Coord(2, 1), new Coord(1, 1), new Coord(1, 3), new Coord(0, 3) };

	@Test
	public void pointInConcavePolygon() {
		// (0.5, 2) lies in the left arm and (2.5, 2) in the right one; (1.5, 2) is in the notch
		// and (4, 1) is beyond the 3 by 3 square.
		assertTrue(GeometryUtil.isPointInPolygon(new Coord(0.5, 2), u));
		assertTrue(GeometryUtil.isPointInPolygon(new Coord(2.5, 2), u));
		assertFalse(GeometryUtil.isPointInPolygon(new Coord(1.5, 2), u));
		assertFalse(GeometryUtil.isPointInPolygon(new Coord(4, 1), u));
		assertFalse(GeometryUtil.isPolylineInPolygon(
				new Coord[] { new Coord(0.5, 2), new Coord(1.5, 2) }, u));
		// Each vertex of the triangle lies in u's base or left arm.
		assertTrue(GeometryUtil.isPolygonInPolygon(u,
				new Coord[] { new Coord(0.5, 0.5), new Coord(2.5, 0.5), new Coord(0.5, 2.5) }));
	}

	@Test
	public void distanceToPolylineWithinAndBeyondRange() {
		Coord[] line = { new Coord(0, 0), new Coord(2, 0), new Coord(2, 2) };
		// (1, 0.5) is 0.5 above the first segment and (2.5, 1) is 0.5 right of the second; (3, -3)
		// is about 3.16 from (2, 0), past range 1, so -1 comes back.
		assertEquals(0.5, GeometryUtil.distanceToPolyline(new Coord(1, 0.5), 1, line), 1e-9);
		assertEquals(0.5, GeometryUtil.distanceToPolyline(new Coord(2.5, 1), 1, line), 1e-9);
		assertEquals(-1, GeometryUtil.distanceToPolyline(new Coord(3, -3), 1, line), 1e-9);
	}

	@Test
	public void circleMeetsPolygonByAnEdgeOnly() {
		// the closing edge, from (0, 3) back to (0, 0)
		assertTrue(GeometryUtil.polygonIntersectsCircle(new Coord(-0.5, 1.5), 0.6, u));
		// The centre is 0.5 from the edge x = 0, so radius 0.6 reaches it and 0.4 does not.
		assertFalse(GeometryUtil.polygonIntersectsCircle(new Coord(-0.5, 1.5), 0.4, u));
		assertFalse(GeometryUtil.isPointInCircle(new Coord(0, 0), 1, new Coord(0.8, 0.8)));
	}

	@Test
	public void compareExtentByArea() {
		MapExtent small = new MapExtent(0, 0, 1, 1);
		// Areas 2 against 1 give 1, equal areas elsewhere give 0, and 1 against 3 gives -1.
		assertEquals(1, GeometryUtil.compareExtent(new MapExtent(0, 0, 2, 1), small));
		assertEquals(0, GeometryUtil.compareExtent(new MapExtent(5, 5, 6, 6), small));
		assertEquals(-1, GeometryUtil.compareExtent(small, new MapExtent(0, 0, 1, 3)));
	}

	@Test
	public void scaleAndKilometresAtSixtyDegreesNorth() {
		// one degree of longitude at 60 degrees is 6371 km * pi / 180 / 2 = 55.597 km;
		// 96 pixels are 0.0254 m, so one degree across them is 1:2188876
		assertEquals(2188876, ScaleUtil.getScale(new MapExtent(10, 59, 11, 61),
				new ImageExtent(96, 50)), 2);
		// The latitude, 60, is read from the position's y.
		assertEquals(1, UnitConverter.kilometreToMapUnit(new Coord(10, 60), 55.5975), 1e-5);
	}
}
