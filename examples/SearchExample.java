/*
 * Drives each operation of the search service once against the map numbered "demo". It first
 * builds the shared inputs: class codes, a query point, a view with its image size and layer
 * states, and a region feature. Each list result goes through print, which writes one line per
 * feature. The two single-feature lookups are wrapped in one-element lists so they can reuse it. A
 * final query against an unknown map number exercises the JGISException path.
 */
import com.galnovan.JGISException;
import com.galnovan.server.jmx.SearchServiceMBean;
import com.galnovan.vo.Coord;
import com.galnovan.vo.Feature;
import com.galnovan.vo.FeatureType;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.BasicConfigurator;

/**
 * Does JBoss's part for SearchServiceMBean on the shipped demo map: creates and
 * starts the service, calls each operation once as a client would, then stops
 * and destroys it.
 */
public class SearchExample {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		SearchServiceMBean service = new SearchServiceMBean();
		// The service is created before it is started and, at the end, stopped before it is
		// destroyed; all queries run between start and stop.
		service.create();
		service.start();

		// Class codes are autoboxed to Integer, the type a plain entry must have to match in
		// SearchGeoFeatureService.inClasses.
		ArrayList classIds = new ArrayList(Arrays.asList(101, 102, 201, 202, 301, 302));
		Coord pos = new Coord(116.300, 39.900);
		MapExtent view = new MapExtent(116.1, 39.7, 116.5, 40.1);
		ImageExtent image = new ImageExtent(800, 600);
		// All three layers are visible and queryable with scale 1e6. They pass the checks of
		// SearchGeoFeatureService.searchGeoFeaturesByCoord whenever the view's scale denominator
		// is at most 1e6.
		LayerInfo[] layers = { new LayerInfo(1, new FeatureType(0), true, true, 1e6),
				new LayerInfo(2, new FeatureType(1), true, true, 1e6),
				new LayerInfo(3, new FeatureType(2), true, true, 1e6) };
		Feature district = new Feature();
		district.setId(22);
		district.setLayerId(3);

		System.out.println("pointInFeaturesRange: " + service.pointInFeaturesRange(null,
				"demo", new ArrayList(Arrays.asList(2L)), classIds, pos, 0.015));
		print("pointNearFeatures", service.pointNearFeatures(null, "demo", classIds, pos, 0.015));
		print("searchByCircle", service.searchByCircle(null, "demo", classIds, pos, 0.015));
		print("searchByCircleInKilometre",
				service.searchByCircleInKilometre(null, "demo", classIds, pos, 1));
		// The single Feature result is wrapped in a one-element list so print can list it.
		print("searchByCoord", Arrays.asList(service.searchByCoord(null, "demo", view, image,
				layers, new Coord(116.27, 39.897), 0.004)));
		print("searchByPolygon", service.searchByPolygon(null, "demo", classIds,
				new Coord[] { new Coord(116.24, 39.89), new Coord(116.31, 39.89),
						new Coord(116.31, 39.91), new Coord(116.24, 39.91) }));
		print("searchByRect", service.searchByRect(null, "demo", classIds,
				new MapExtent(116.29, 39.89, 116.305, 39.905)));
		print("searchByRegion", service.searchByRegion(null, "demo", district, classIds));
		print("searchPolyFeature", Arrays.asList(service.searchPolyFeature(null, "demo", view,
				image, layers, new Coord(116.33, 39.93))));
		try {
			service.searchByRect(null, "nomap", classIds, view);
		} catch (JGISException e) {
			System.out.println("nomap: " + e.getMessage());
		}

		service.stop();
		service.destroy();
	}

	/**
	 * Casts each element to Feature and prints its id, name and type code, then the ids of any
	 * related features; for example, id 7, name A, type 0 with related 8 and 9 prints "  7 A type
	 * 0, related 8 9".
	 */
	private static void print(String operation, List features) {
		System.out.println(operation + ":");
		for (int i = 0; i < features.size(); i++) {
			Feature f = (Feature) features.get(i);
			String line = "  " + f.getId() + " " + f.getName() + " type " + f.getFeatureType().value();
			Feature[] related = f.getRelatedFeatures();
			for (int j = 0; related != null && j < related.length; j++) {
				line += (j == 0 ? ", related " : " ") + related[j].getId();
			}
			System.out.println(line);
		}
	}
}
