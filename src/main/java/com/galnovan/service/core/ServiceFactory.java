/*
 * Lazily creates one shared instance holding the map model and the feature search; the first
 * getInstance call reads the model file.
 */
package com.galnovan.service.core;

/**
 * 服务工厂：所有查询共用的一个地图模型和一个要素检索服务
 */
public class ServiceFactory {

	private static ServiceFactory instance;

	private GeoModelService geoModelService = new GeoModelService();

	private SearchGeoFeatureService searchGeoFeatureService = new SearchGeoFeatureService();

	/**
	 * Synchronized so concurrent first calls build one instance; if loading throws, instance stays
	 * null and the next call retries.
	 */
	public static synchronized ServiceFactory getInstance() {
		if (instance == null)
			instance = new ServiceFactory();
		return instance;
	}

	public GeoModelService getGeoModelService() {
		return geoModelService;
	}

	public SearchGeoFeatureService getSearchGeoFeatureService() {
		return searchGeoFeatureService;
	}
}
