/*
 * Maps class codes to ClassInfo so GeoModelService can find each feature's layer; a repeated code
 * replaces the earlier entry.
 */
package com.galnovan.model;

import java.util.HashMap;

/**
 * 分类信息集合
 */
public class ClassInfoSet {

	private HashMap classInfos = new HashMap();

	public void addClassInfo(ClassInfo classInfo) {
		classInfos.put(Integer.valueOf(classInfo.getCode()), classInfo);
	}

	public ClassInfo getClassInfo(int code) {
		return (ClassInfo) classInfos.get(Integer.valueOf(code));
	}

	public int getLayerIdBySmallCode(int code) {
		// An unregistered code makes getClassInfo return null, so this throws
		// NullPointerException.
		return getClassInfo(code).getLayerId();
	}
}
