package search;

import com.galnovan.JGISException;
import com.galnovan.model.ClassInfoSet;
import com.galnovan.model.GeoArc;
import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.model.GeoMapFinder;
import com.galnovan.model.GeoPoint;
import com.galnovan.model.GeoPolygon;
import com.galnovan.model.SymbolSet;
import com.galnovan.service.SearchService;
import com.galnovan.service.core.GeoModelService;
import com.galnovan.service.core.SearchGeoFeatureService;
import com.galnovan.service.core.ServiceFactory;
import com.galnovan.util.GeometryUtil;
import com.galnovan.util.MeasureUtil;
import com.galnovan.util.ScaleUtil;
import com.galnovan.util.UnitConverter;
import com.galnovan.vo.Coord;
import com.galnovan.vo.Feature;
import com.galnovan.vo.FeatureType;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;
import java.util.HashSet;

import org.jboss.logging.Logger;

/**
 * <p>
 * Title: 查询与检索实现类
 * </p>
 * <p>
 * Description: 定义在点、矩形区域、圆形区域、多边形区域内的查询和检索
 * </p>
 */
public class SearchServiceImpl implements SearchService {

	// 定义日志对象
	private static Logger logger = Logger.getLogger(SearchServiceImpl.class);

	private ServiceFactory serviceFactory;

	private SearchGeoFeatureService searchGeoFeatureService;

	private GeoModelService geoModelService;

	private GeoMapFinder geoMapFinder;

	private SymbolSet symbolSet;

	private ClassInfoSet classInfoSet;

	/**
	 * All collaborators are looked up once here from the ServiceFactory singleton and kept for the
	 * life of this object.
	 */
	public SearchServiceImpl() {
		serviceFactory = ServiceFactory.getInstance();
		geoModelService = serviceFactory.getGeoModelService();
		searchGeoFeatureService = serviceFactory.getSearchGeoFeatureService();
		geoMapFinder = geoModelService.getGeoMapFinder();
		symbolSet = geoModelService.getSymbolSet();
		classInfoSet = geoModelService.getClassInfoSet();
	}

	/**
	 * 判断点是否在指定的要素内，点中的要素包含在传入的集合中
	 * @param featureIds ArrayList
	 * 传入的要素集合
	 * @param classIds ArrayList
	 * 要素的分类代码
	 * @param pos Coord
	 * 要判断的点
	 * @param range double
	 * 点的范围
	 * @return boolean
	 */

  public boolean pointInFeaturesRange(String sessionId, String sysId,
                                      ArrayList featureIds, ArrayList classIds,
                                      Coord pos, double range) throws
      JGISException {

    // Entries must be Integer class codes; any other type throws ClassCastException.
    ArrayList classInfos = new ArrayList(classIds.size());
    for (int i = 0; i < classIds.size(); i++) {
      classInfos.add(classInfoSet.getClassInfo( ( (Integer) classIds.get(i)).
                                               intValue()));
    }

    GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

    // search all features in circle
    GeoFeature[] geoFeatures = searchGeoFeatureService.
        searchGeoFeaturesByCircle(geoMap, pos, classInfos, range);

    // These are the raw circle-query results, with no duplicate filtering or geometric re-check.
    if (geoFeatures.length == 0)
      return false;

    boolean ret = false;
    // True as soon as any requested id, which must be a Long, is among the found features; an
    // empty featureIds list gives false.
    for (int j = 0; j < featureIds.size(); j++) {
      long inId = ( (Long) featureIds.get(j)).longValue();
      for (int i = 0; i < geoFeatures.length; i++) {
        if (geoFeatures[i].getFeatureId() == inId) {
          ret = true;
          break;
        }
      }
    }

    return ret;
  }

  /**
   * The class codes are turned into class info objects first, the same form pointInFeaturesRange
   * hands to the circle query.
   */
  public ArrayList pointNearFeatures(String sessionId, String sysId,
                                     ArrayList classIds, Coord pos,
                                     double range)throws JGISException{
    ArrayList classInfos = new ArrayList(classIds.size());
    for (int i = 0; i < classIds.size(); i++) {
      classInfos.add(classInfoSet.getClassInfo( ( (Integer) classIds.get(i)).
                                               intValue()));
    }
    return this.searchByCircle(sessionId,sysId,classInfos,pos,range);

  }

	/**
	 * 将符合条件的要素转成结果集返回
	 * @param geoFeatures GeoFeature[]
	 * 查询到的要素集合
	 * @return ArrayList
	 */
	private ArrayList toFeatures(GeoFeature[] geoFeatures) {
		ArrayList featureList = new ArrayList();
		Feature feature = null;
		// Every feature gets its layer id from its class code; geometry is copied by feature type.
		for (int i = 0; i < geoFeatures.length; i++) {
			feature = new Feature();
			GeoFeature geoFeature = geoFeatures[i];
			feature.setId(geoFeature.getFeatureId());
			feature.setName(geoFeature.getName());
			feature.setFeatureType(new FeatureType(geoFeature.getFeatureType()));
			feature.setClassId(geoFeature.getClassId());
			feature.setSymbolId(geoFeature.getSymbolId());
			feature.setLayerId(classInfoSet.getLayerIdBySmallCode(
					geoFeature.getClassId()));
			copyGeometry(geoFeature, feature);
			featureList.add(feature);
		}
		return featureList;
	}

	/**
	 * 检索在一个圆形区域内的要素
	 * @param sysId String
	 * 地图号
	 * @param classIds ArrayList
	 * 分类代码
	 * @param pos Coord
	 * 圆形区域的圆心
	 * @param range double
	 * 圆形区域的半径
	 * @return ArrayList
	 * 要素的集合
	 */
  public ArrayList searchByCircle(String sessionId, String sysId,
                                  ArrayList classIds, Coord pos, double range) throws
      JGISException {
	  
		// get geo map information from map number
		GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

		// search all features in circle
		GeoFeature[] geoFeatures = searchGeoFeatureService.
				searchGeoFeaturesByCircle(geoMap, pos, classIds, range);
		
		// Duplicates are removed before the geometric test, so of several lines sharing class and
		// name only the first one returned is tested.
		geoFeatures = deduplicateFeatures(geoFeatures);

		// judge the feature is really in the circle or intersectant with circle
		ArrayList al = new ArrayList();
		for (int i = 0; i < geoFeatures.length; i++) {
			GeoFeature geoFeature = geoFeatures[i];
			// Type codes are 0 point, 1 polyline and 2 polygon; any other type is dropped.
			switch (geoFeature.getFeatureType()) {
			case 0: //point
				if (GeometryUtil.isPointInCircle(pos, range, ((GeoPoint) geoFeatures[i]).getCoord())) {
					al.add(geoFeature);
				}
				break;
			case 1: //polyline
				double distance = GeometryUtil.distanceToPolyline(
						pos, range, ( (GeoArc) geoFeature).getCoords());
				// Both bounds are strict, so a line reported at distance 0 or at exactly the
				// radius is left out.
				if (distance > 0 && distance < range) {
					al.add(geoFeature);
				}
				break;
			case 2: //polygon
				if (GeometryUtil.polygonIntersectsCircle(pos, range, ( (GeoArc) geoFeature).getCoords())) {
					al.add(geoFeature);
				}
				break;
			}
		}

		// convert result into features
		geoFeatures = new GeoFeature[al.size()];
		al.toArray(geoFeatures);
		ArrayList features = toFeatures(geoFeatures);
		// Only polylines get related features attached.
		attachRelatedFeatures(geoMap,features);
		return features;
	}

	/**
	 * 检索在一个公里圆形区域内的要素
	 * @param sysId String
	 * 地图号
	 * @param classIds ArrayList
	 * 分类代码
	 * @param pos Coord
	 * 圆形区域的圆心
	 * @param range double
	 * 圆形区域的半径，公里值
	 * @return ArrayList
	 * 要素集合
	 */
  public ArrayList searchByCircleInKilometre(String sessionId, String sysId,
                                             ArrayList classIds, Coord pos,
                                             double range) throws
      JGISException {
	  
	  // The centre is passed to the conversion, so the same kilometre radius can give different
	  // map-unit radii at different centres.
	  return searchByCircle(sessionId,sysId, classIds,pos, UnitConverter.kilometreToMapUnit(pos,range));
	 
	}

	/**
	 * 在当前视图中检索与指定点有关的要素
	 * @param sessionId String
	 * 会话Id
	 * @param sysId String
	 * 地图号
	 * @param mapExtent MapExtent
	 * 地图范围
	 * @param imageExtent ImageExtent
	 * 图像范围
	 * @param li LayerInfo[]
	 * 要检索的图层
	 * @param pos Coord
	 * 指定的点的位置
	 * @param sensitivity double
	 * 检索的容差
	 * @return Feature
	 * 被检索到的要素
	 */
	public Feature searchByCoord(String sessionId, String sysId,
            MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li,Coord pos,
			double sensitivity) throws JGISException {
		
		// A symbol counts as visible only when its own scale value is greater than this scale.
		float scale = ScaleUtil.getScale(mapExtent, imageExtent);

		GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

		// get geo features in visible layers of layer tree
		GeoFeature[] gfArray = searchGeoFeatureService.searchGeoFeaturesByCoord(
				geoMap, pos, li,sensitivity, scale);

		// find the feature you want to search
		double distance = Math.abs(mapExtent.getEast() - mapExtent.getWest());
		// Starting from the view width means a point or line farther away than the view is wide is
		// never chosen.
		double lineDistance = distance;
		GeoPoint geoPoint = null;
		GeoArc geoArc = null;
		GeoPolygon polygon=null;
		MapExtent polyExtent=mapExtent;
		for (int i = 0; i < gfArray.length; i++) {
			switch (gfArray[i].getFeatureType()) {
			case 0: //point
				// judge if point symbol is enable on current scale;
				int pointSymbolId = gfArray[i].getSymbolId();
				if (symbolSet.getPointSymbol(pointSymbolId).getScale() > scale) {
					GeoPoint gp = (GeoPoint) gfArray[i];
					double ds = MeasureUtil.distance(pos, gp.getCoord());
					if (ds < distance) {
						distance = ds;
						geoPoint = gp;
					}
				}
				break;
			case 1: //polyline
				// judge if line symbol is enable on current scale;
				int lineSymbolId = gfArray[i].getSymbolId();
				if (symbolSet.getLineSymbol(lineSymbolId).getScaleSingle() > scale) {
					GeoArc ga = (GeoArc) gfArray[i];
					// get the distance between point and polyline
					double ds = GeometryUtil.distanceToPolyline(
							pos, sensitivity, ga.getCoords());
					// The line distance is measured with the sensitivity as the range, and a
					// distance of 0 is not accepted.
					if (ds > 0 && ds < lineDistance) {
						lineDistance = ds;
						geoArc = ga;
					}
				}
				break;
			case 2:
				// judge if polygon symbol is enable on current scale;
				int polySymbolId = gfArray[i].getSymbolId();
				if (symbolSet.getPolygonSymbol(polySymbolId).getScale() > scale) {
					GeoPolygon gp =(GeoPolygon)gfArray[i];
					// get the smaller one if there are polygons point in the same			
					if (GeometryUtil.isPointInPolygon(pos, gp.getCoords())) {
						// Starting from the view extent, a polygon replaces the current pick only
						// when compareExtent returns 1 for its box, so the smallest qualifying box
						// wins.
						if (GeometryUtil.compareExtent(polyExtent, gp.getBox()) == 1) {					
							polyExtent=gp.getBox();
							polygon=gp;
						}
					}
				}
				break;
			}

		}

		// choose the final feature
		Feature feature = null;
		GeoFeature obj = null;
		// Priority is point, then line, then polygon, whatever their distances.
		if (geoPoint != null) {
			obj = geoPoint;
		} else if(geoArc != null) {
			obj = geoArc;
		} else {
			obj = polygon;
		}

		
        if (obj != null) {
			feature = new Feature();
			feature.setFeatureType(new FeatureType(obj
					.getFeatureType()));
			feature.setId(obj.getFeatureId());
			feature.setName(obj.getName());
			feature.setClassId(obj.getClassId());
			feature.setSymbolId(obj.getSymbolId());
			feature.setLayerId(classInfoSet
					.getLayerIdBySmallCode(obj.getClassId()));
			copyGeometry(obj, feature);
			// Only a polyline result gets its related features loaded.
			if (obj.getFeatureType()==1)
			  loadRelatedFeatures(geoMap,feature);
		}
		return feature;
		}

	/**
	 * 检索在一个多边形内的要素
	 * @param sysId String
	 * 地图号
	 * @param classIds ArrayList
	 * 分类代码
	 * @param polygon Coord[]
	 * 多边形
	 * @return ArrayList
	 * 要素集合
	 */
  public ArrayList searchByPolygon(String sessionId, String sysId,
                                   ArrayList classIds, Coord[] polygon) throws
      JGISException {
	  
	  // get geo map information from map number
	  GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

	  // search all features in polygon
	  GeoFeature[] geoFeatures = searchGeoFeatureService.
			  searchGeoFeaturesByPolygon(geoMap, polygon, classIds);
	 
	  // Unlike the circle and rectangle searches, no related features are attached to these
	  // results.
	  geoFeatures = deduplicateFeatures(geoFeatures);

	  // judge the feature is really in the polygon
	  ArrayList al = new ArrayList();
	  for (int i = 0; i < geoFeatures.length; i++) {
		  GeoFeature geoFeature = geoFeatures[i];
		  switch (geoFeature.getFeatureType()) {
		  case 0: //point
			  if (GeometryUtil.isPointInPolygon(
					  ( (GeoPoint) geoFeature).getCoord(), polygon)) {
				  al.add(geoFeature);
			  }
			  break;
		  case 1: //polyline
			  if (GeometryUtil.isPolylineInPolygon(
					  ( (GeoArc) geoFeature).getCoords(), polygon)) {
				  al.add(geoFeature);
			  }
			  break;
		  case 2: //polygon
			  // The query polygon goes first and the feature's ring second.
			  if (GeometryUtil.isPolygonInPolygon(polygon,
					  ( (GeoPolygon) geoFeature).getCoords())) {
				  al.add(geoFeature);
			  }
			  break;
		  }
	  }

	  // convert result into features
	  geoFeatures = new GeoFeature[al.size()];
	  al.toArray(geoFeatures);
	  return toFeatures(geoFeatures);
  }

	/**
	 * 从指定的图层中检索在一个矩形区域内的要素
	 * @param sessionId String
	 * @param sysId String
	 * 地图号
	 * @param classIds ArrayList
	 * 分类代码
	 * @param mapExtent MapExtent
	 * 矩形
	 * @return ArrayList
	 * 要素集合
	 */
  public ArrayList searchByRect(String sessionId, String sysId,
                                ArrayList classIds, MapExtent mapExtent) throws
      JGISException {
	  
	  // get geo map information from map number
	  GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

	  // search all features in rectangle
	  GeoFeature[] geoFeatures = searchGeoFeatureService.
			  searchGeoFeaturesByRect(geoMap, mapExtent, classIds);
	  
	  // No geometric re-check happens here; the rectangle query result is used as returned.
	  geoFeatures = deduplicateFeatures(geoFeatures);

	  // convert result into features
	  ArrayList features=toFeatures(geoFeatures);
	  attachRelatedFeatures(geoMap,features);
      return features;
  }

	/**
	 * 检索在一个封闭区域范围内的要素
	 * @param sysId String
	 * 地图号
	 * @param region Feature
	 * 区域要素
	 * @param classIds ArrayList
	 * 所要检索内的要素分类代码
	 * @return ArrayList
	 */
	public ArrayList searchByRegion(String sessionId, String sysId, Feature region,
			ArrayList classIds) throws JGISException {

		// Returns null when the region's layer is not in the map or the region is not a polygon.
		GeoMap geoMap = geoMapFinder.findGeoMap(sysId);
		GeoLayer geoLayer = geoMap
				.getGeoLayerById(region.getLayerId());
		GeoFeature geoFeature = null;
		if (geoLayer != null) {
			geoFeature = geoLayer.getGeoFeature(region.getId());

			if (geoFeature.getFeatureType() == 2) { // polygon
				GeoPolygon polygon = (GeoPolygon) geoFeature;
				return searchByPolygon(sessionId, sysId, classIds,
						polygon.getCoords());
			}
		}

		return null;
	}

	/**
	 * 检索视图内的所有图层，找到包含指定点的多边形，返回范围最小的一个多边形
	 * @param sessionId String
	 * sessionId
	 * @param sysId String
	 * 地图号
	 * @param mapExtent MapExtent
	 * 视图范围
	 * @param imageExtent ImageExtent
	 * 视图尺寸
	 * @param li LayerInfo []
	 * 视图总所包含的所有图层
	 * @param pos Coord
	 * 指定的点坐标
	 * @return Feature
	 * 要素详细信息
	 */
	public Feature searchPolyFeature(String sessionId, String sysId,
            MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li,Coord pos)
			throws JGISException {
		
		float scale = ScaleUtil.getScale(mapExtent, imageExtent);

		// find all polygon layers in current 
		ArrayList alLayers = new ArrayList();
		for (int i = 0; i < li.length; i++) {
			// Only polygon layers that are visible and queryable, and whose scale is not below the
			// current scale, are searched.
			if ( (li[i].getLayertype().value() == 2) &&
				(li[i].isVision()) && (li[i].isQuery())) {
				if (li[i].getScale() < scale) {
					continue;
				}
				alLayers.add(li[i]);
			}
		}
		LayerInfo[] viewLayers = new LayerInfo[alLayers.size()];
		alLayers.toArray(viewLayers);

		GeoMap geoMap = geoMapFinder.findGeoMap(sysId);

		// get geo features in visible layers of layer tree
		GeoFeature[] gfArray = searchGeoFeatureService.searchGeoFeaturesByCoord(
				geoMap, pos, viewLayers, 0, scale);

		// find the feature you want to search
		// find the smallest polygon extent
		MapExtent polyExtent=mapExtent;
		GeoPolygon polygon=null;
		for (int i = 0; i < gfArray.length; i++) {
			switch (gfArray[i].getFeatureType()) {
			case 2:
				// judge if polygon symbol is enable on current scale;
				int polySymbolId = gfArray[i].getSymbolId();
				if (symbolSet.getPolygonSymbol(polySymbolId).getScale() > scale) {
					GeoPolygon gp =(GeoPolygon)gfArray[i];
					// get the smaller one if there are polygons point in the same
					if (GeometryUtil.isPointInPolygon(pos, gp.getCoords())) {
						if (GeometryUtil.compareExtent(polyExtent, gp.getBox()) == 1) {
							polyExtent=gp.getBox();
						  	polygon=gp;
						}
					}
				}
				break;
			}
		}

		// choose the final feature
		if (polygon != null) {
			Feature feature = new Feature();
			feature.setFeatureType(new FeatureType(polygon
					.getFeatureType()));
			feature.setId(polygon.getFeatureId());
			feature.setName(polygon.getName());
			feature.setClassId(polygon.getClassId());
			feature.setSymbolId(polygon.getSymbolId());
			feature.setLayerId(classInfoSet
					.getLayerIdBySmallCode(polygon.getClassId()));
			copyGeometry(polygon, feature);
			return feature;
		}
		return null;
	}

	/**
	 * Points get only a mark location, lines get coordinates and box, polygons get all three, and
	 * other types get no geometry.
	 */
	public void copyGeometry(GeoFeature geoFeature, Feature feature) {
		switch (geoFeature.getFeatureType()) {
		case 0:
			GeoPoint gp = (GeoPoint) geoFeature;
			feature.setMarkLoc(gp.getCoord());
			break;
		case 1:
			GeoArc ga = (GeoArc) geoFeature;
			feature.setCoords(ga.getCoords());
			feature.setBox(ga.getBox());
			break;
		case 2:
			GeoPolygon gpoly = (GeoPolygon) geoFeature;
			feature.setMarkLoc(gpoly.getMarkLoc());
			feature.setCoords(gpoly.getCoords());
			feature.setBox(gpoly.getBox());
			break;
		}
	}
	
	/**
	 * 设置对应的关联要素
	 * @param geoMap GeoMap
	 * @param features ArrayList
	 */
	private void attachRelatedFeatures(GeoMap geoMap, ArrayList features) {
		Feature feature;
		for (int i = 0; i < features.size(); i++) {
			feature = (Feature) features.get(i);
			// is polyline only
			if (feature.getFeatureType().value()!=1) continue;
			loadRelatedFeatures(geoMap,feature);
		}
	}
	
	private void loadRelatedFeatures(GeoMap geoMap, Feature feature) {
		String featureName = feature.getName();
		if (featureName == null || featureName.length() == 0 ) return;
		
		// look up the features of the same class with the same name
		String key = feature.getClassId() + featureName;
		GeoLayer layer = geoMap.getGeoLayerById(feature.getLayerId());
		GeoFeature[] gfArray = layer.getGeoFeatures(key);
		
		// Related features are set only when more than one feature shares the key; the list holds
		// every match, so it can include this feature itself.
		if (gfArray.length>1) {
			ArrayList fs=toFeatures(gfArray);
			// structure children feature
			Feature[] relatedFeatures=new Feature[fs.size()];
			fs.toArray(relatedFeatures);
			feature.setRelatedFeatures(relatedFeatures);
		}
	}

	
	/**
	 * 对GeoFeature[]进行文字相同的删选，如返回的压盖运算。
	 * 这些文字相同的要素必须是线要素。
	 * @param geoFeatures GeoFeature[]
	 * @return GeoFeature[]
	 */
	private GeoFeature[] deduplicateFeatures(GeoFeature[] geoFeatures) {
		// Points, polygons and unnamed lines are always kept; among named lines only the first per
		// class and name survives, and input order is preserved.
		ArrayList arrayList = new ArrayList();
		HashSet hashSet = new HashSet();
		for (int i = 0; i < geoFeatures.length; i++) {
			GeoFeature geoFeature = geoFeatures[i];
			if (geoFeature.getFeatureType()!=1){
				arrayList.add(geoFeature);
				continue;
			}
			String featureName = geoFeature.getName();
			if (featureName == null || featureName.length() == 0 ) {
				arrayList.add(geoFeature);
				continue;
			}
			// keep only the first feature with a given class and name
			String key = geoFeature.getClassId() + geoFeature.getName();
			if (!hashSet.contains(key)) {
				hashSet.add(key);
				arrayList.add(geoFeature);
			}
		}
		geoFeatures=new GeoFeature[arrayList.size()];
		arrayList.toArray(geoFeatures);
		return geoFeatures;		
	}

	/**
	 * 对Feature ArrayList进行文字相同的删选，如返回的压盖运算。
	 * 这些文字相同的要素必须是线要素。
	 * @param features ArrayList
	 */
	private void deduplicateInPlace(ArrayList features) {
		ArrayList arrayList = new ArrayList();
		HashSet hashSet = new HashSet();
		for (int i = 0; i < features.size(); i++) {
			Feature feature = (Feature) features.get(i);
			if (feature.getFeatureType().value()!=1) {
				arrayList.add(feature);
				continue; 
			}
			String featureName = feature.getName();
			if (featureName == null || featureName.length() == 0 ) {
				arrayList.add(feature);
				continue;
			}
			// keep only the first feature with a given class and name
			if (!hashSet.contains(feature.getClassId() + feature.getName())) {
				hashSet.add(feature.getClassId() + feature.getName());
				arrayList.add(feature);
			}
		}
		features.clear();
		features.addAll(arrayList);
	}

}
