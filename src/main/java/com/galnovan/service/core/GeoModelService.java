/*
 * Builds the whole in-memory map model once from a UTF-8 text resource. Symbol lines fill the
 * SymbolSet and class lines fill the ClassInfoSet. A map line starts a new GeoMap registered with
 * the GeoMapFinder, and every other line becomes a feature of the most recent map. A feature's
 * layer is looked up from its class code, so a class line must come before any feature that uses
 * it. Callers reach the three stores through the getters once construction is done.
 */
package com.galnovan.service.core;

import com.galnovan.model.ClassInfo;
import com.galnovan.model.ClassInfoSet;
import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoArc;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.model.GeoMapFinder;
import com.galnovan.model.GeoPoint;
import com.galnovan.model.GeoPolygon;
import com.galnovan.model.Symbol;
import com.galnovan.model.SymbolSet;
import com.galnovan.vo.Coord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * 地图模型：从类路径中的 /geomodel.txt 读入符号、分类和地图
 */
public class GeoModelService {

	private GeoMapFinder geoMapFinder = new GeoMapFinder();

	private SymbolSet symbolSet = new SymbolSet();

	private ClassInfoSet classInfoSet = new ClassInfoSet();

	/**
	 * Package-private, so in the shown code only ServiceFactory builds it; read errors surface as
	 * a RuntimeException from this constructor.
	 */
	GeoModelService() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					GeoModelService.class.getResourceAsStream("/geomodel.txt"), "UTF-8"));
			GeoMap geoMap = null;
			String line;
			while ((line = br.readLine()) != null) {
				// Trimming first makes a blank line split into one empty field, which the next
				// test skips along with lines starting with #.
				String[] f = line.trim().split("\\s+");
				if (f[0].length() == 0 || f[0].startsWith("#")) {
					continue;
				}
				if (f[0].equals("symbol")) {
					symbolSet.addSymbol(f[1], Integer.parseInt(f[2]),
							new Symbol(Float.parseFloat(f[3])));
				} else if (f[0].equals("class")) {
					classInfoSet.addClassInfo(new ClassInfo(Integer.parseInt(f[1]),
							Integer.parseInt(f[2])));
				} else if (f[0].equals("map")) {
					// Feature lines that follow go into this map until the next map line.
					geoMap = new GeoMap(f[1]);
					geoMapFinder.addGeoMap(geoMap);
				} else {
					addGeoFeature(geoMap, f);
				}
			}
			br.close();
		} catch (IOException e) {
			throw new RuntimeException("cannot read /geomodel.txt", e);
		}
	}

	/**
	 * point|line|polygon featureId classCode symbolId name x y ...
	 */
	private void addGeoFeature(GeoMap geoMap, String[] f) {
		// Fields from index 5 are read as x y pairs; an odd trailing value is dropped by the
		// integer division, e.g. 10 fields give 2 coordinates.
		long featureId = Long.parseLong(f[1]);
		int classId = Integer.parseInt(f[2]);
		int symbolId = Integer.parseInt(f[3]);
		// Names are single whitespace-free fields, and - stands for no name.
		String name = f[4].equals("-") ? null : f[4];
		Coord[] coords = new Coord[(f.length - 5) / 2];
		for (int i = 0; i < coords.length; i++) {
			coords[i] = new Coord(Double.parseDouble(f[5 + 2 * i]),
					Double.parseDouble(f[6 + 2 * i]));
		}
		GeoFeature geoFeature;
		if (f[0].equals("point")) {
			geoFeature = new GeoPoint(featureId, classId, symbolId, name, coords[0]);
		} else if (f[0].equals("line")) {
			geoFeature = new GeoArc(featureId, 1, classId, symbolId, name, coords);
		} else {
			// Anything not point or line is built as a polygon. Its first pair is the label point
			// and the rest its boundary, so 5 pairs give a 4-vertex ring.
			geoFeature = new GeoPolygon(featureId, classId, symbolId, name,
					coords[0], Arrays.copyOfRange(coords, 1, coords.length));
		}
		// Layers are created on first use and appended in the order their first feature appears.
		int layerId = classInfoSet.getLayerIdBySmallCode(classId);
		GeoLayer geoLayer = geoMap.getGeoLayerById(layerId);
		if (geoLayer == null) {
			geoLayer = new GeoLayer(layerId);
			geoMap.addGeoLayer(geoLayer);
		}
		geoLayer.addGeoFeature(geoFeature);
	}

	public GeoMapFinder getGeoMapFinder() {
		return geoMapFinder;
	}

	public SymbolSet getSymbolSet() {
		return symbolSet;
	}

	public ClassInfoSet getClassInfoSet() {
		return classInfoSet;
	}
}
