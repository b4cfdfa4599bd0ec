/*
 * Runs each search of SearchServiceImpl on map number "demo" with a null first argument, mostly
 * around one point with a radius of 0.015 degrees, and checks which feature ids come back and in
 * what order. The coordinate searches also take a view, an image size and layer settings, which
 * decide whether a feature counts as shown.
 */
package search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.JGISException;
import com.galnovan.vo.Coord;
import com.galnovan.vo.Feature;
import com.galnovan.vo.FeatureType;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The nine operations on the shipped demo map (src/main/resources/geomodel.txt).
 */
public class SearchServiceImplTest {

	/**
	 * JUnit 4 builds a new instance for each test, so no test sees another's service.
	 */
	private final SearchServiceImpl service = new SearchServiceImpl();

	/**
	 * Boxed Integer class codes, held in a raw list as the service methods take them.
	 */
	private final ArrayList classIds = new ArrayList(Arrays.asList(101, 102, 201, 202, 301, 302));

	private final Coord library = new Coord(116.300, 39.900);

	/**
	 * At 39.9 degrees north, 0.4 degrees of longitude are about 34.1 km, and 800 pixels at 96 per
	 * inch are 0.2117 m, giving the scale of about 1:161000 the tests rely on.
	 */
	private final MapExtent view = new MapExtent(116.1, 39.7, 116.5, 40.1);

	private final ImageExtent image = new ImageExtent(800, 600);

	/**
	 * A false first flag, or a last value below the view's scale denominator, keeps a layer out of
	 * searchByCoord, as searchByCoordSkipsWhatIsHidden shows; layer 3 holds the districts 21 and
	 * 22.
	 */
	private final LayerInfo[] layers = { new LayerInfo(1, new FeatureType(0), true, true, 1e6),
			new LayerInfo(2, new FeatureType(1), true, true, 1e6),
			new LayerInfo(3, new FeatureType(2), true, true, 1e6) };

	/**
	 * Keeps list order, so assertArrayEquals also checks the order of the results.
	 */
	private static long[] ids(List features) {
		long[] ids = new long[features.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Feature) features.get(i)).getId();
		}
		return ids;
	}

	/**
	 * Only the layer and the id are set; no coordinates are given.
	 */
	private static Feature region(int layerId, long id) {
		Feature region = new Feature();
		region.setLayerId(layerId);
		region.setId(id);
		return region;
	}

	@Test
	public void pointInFeaturesRangeLooksAtTheFeaturesAroundThePoint() throws Exception {
		// the hospital is in the circle's square, the museum is not
		assertTrue(service.pointInFeaturesRange(null, "demo",
				new ArrayList(Arrays.asList(2L)), classIds, library, 0.015));
		// The list holds feature ids as Long, unlike the Integer class codes.
		assertFalse(service.pointInFeaturesRange(null, "demo",
				new ArrayList(Arrays.asList(3L)), classIds, library, 0.015));
	}

	@Test
	public void pointNearFeaturesFindsWhatSearchByCircleFinds() throws Exception {
		// pointNearFeatures hands on ClassInfo, the caller of searchByCircle Integer codes
		assertArrayEquals(new long[] { 1, 11, 21 },
				ids(service.pointNearFeatures(null, "demo", classIds, library, 0.015)));
	}

	@Test
	public void searchByCircleKeepsOnlyWhatMeetsTheCircle() throws Exception {
		// dropped by the exact test: hospital 2, line 13 and district 22, all in the square
		ArrayList found = service.searchByCircle(null, "demo", classIds, library, 0.015);
		assertArrayEquals(new long[] { 1, 11, 21 }, ids(found));
		// the road's two segments come back once, with both as related features
		assertArrayEquals(new long[] { 11, 12 },
				ids(Arrays.asList(((Feature) found.get(1)).getRelatedFeatures())));
	}

	/**
	 * A degree of longitude is about 85.3 km at 39.9 degrees north, so 1 km gives the same result
	 * as the 0.015 used in the other circle tests.
	 */
	@Test
	public void searchByCircleInKilometreTurnsTheRadiusIntoDegrees() throws Exception {
		// 1 km is 0.0117 degrees of longitude here: as for searchByCircle with 0.015
		assertArrayEquals(new long[] { 1, 11, 21 },
				ids(service.searchByCircleInKilometre(null, "demo", classIds, library, 1)));
	}

	@Test
	public void searchByCoordChoosesPointThenPolylineThenPolygon() throws Exception {
		// The point is 0.003 from the library, inside the tolerance 0.004.
		assertEquals(1, service.searchByCoord(null, "demo", view, image, layers,
				new Coord(116.300, 39.897), 0.004).getId());
		Feature road = service.searchByCoord(null, "demo", view, image, layers,
				new Coord(116.270, 39.897), 0.004);
		assertEquals(11, road.getId());
		// The road comes back with both of its segments, 11 and 12.
		assertEquals(2, road.getRelatedFeatures().length);
		assertEquals(21, service.searchByCoord(null, "demo", view, image, layers,
				new Coord(116.250, 39.850), 0.004).getId());
	}

	@Test
	public void searchByCoordSkipsWhatIsHidden() throws Exception {
		// the kiosk's symbol is shown below 1:50000 only; the view is about 1:161000
		assertEquals(21, service.searchByCoord(null, "demo", view, image, layers,
				new Coord(116.340, 39.900), 0.002).getId());
		// the road's layer is not visible, or not at this scale
		LayerInfo[] noRoads = { new LayerInfo(2, new FeatureType(1), false, true, 1e6), layers[2] };
		// The same coordinate that finds the road in the previous test falls through to district
		// 21 here.
		assertEquals(21, service.searchByCoord(null, "demo", view, image, noRoads,
				new Coord(116.270, 39.897), 0.004).getId());
		// 1e5 is below the view's scale of about 1:161000.
		noRoads[0] = new LayerInfo(2, new FeatureType(1), true, true, 1e5);
		assertEquals(21, service.searchByCoord(null, "demo", view, image, noRoads,
				new Coord(116.270, 39.897), 0.004).getId());
	}

	@Test
	public void searchByPolygonKeepsWhatLiesInside() throws Exception {
		Coord[] polygon = { new Coord(116.24, 39.89), new Coord(116.31, 39.89),
				new Coord(116.31, 39.91), new Coord(116.24, 39.91) };
		// District 21 meets this rectangle's area but is not inside it, so only the library and
		// the road are kept.
		assertArrayEquals(new long[] { 1, 11 },
				ids(service.searchByPolygon(null, "demo", classIds, polygon)));
	}

	@Test
	public void searchByRectReturnsWhatOverlapsTheRectangle() throws Exception {
		// Unlike searchByPolygon, overlap is enough here, so district 21 is returned too.
		assertArrayEquals(new long[] { 1, 11, 21 }, ids(service.searchByRect(null, "demo",
				classIds, new MapExtent(116.29, 39.89, 116.305, 39.905))));
	}

	@Test
	public void searchByRegionSearchesInsideAPolygonOnly() throws Exception {
		assertArrayEquals(new long[] { 3 },
				ids(service.searchByRegion(null, "demo", region(3, 22), classIds)));
		// Feature 1 is on the point layer, not a polygon, so no search happens and null comes
		// back.
		assertNull(service.searchByRegion(null, "demo", region(1, 1), classIds));
	}

	@Test
	public void searchPolyFeatureChoosesTheSmallestPolygon() throws Exception {
		assertEquals(22, service.searchPolyFeature(null, "demo", view, image, layers,
				new Coord(116.33, 39.93)).getId());
		// No district covers this point.
		assertNull(service.searchPolyFeature(null, "demo", view, image, layers,
				new Coord(116.45, 39.90)));
	}

	@Test(expected = JGISException.class)
	public void anUnknownMapNumberIsAnError() throws Exception {
		service.searchByRect(null, "nomap", classIds, view);
	}
}
