/*
 * Immutable pairing of a class code with the layer id its features are placed in.
 */
package com.galnovan.model;

/**
 * 分类信息：分类代码及其所在图层
 */
public class ClassInfo {

	private int code;

	private int layerId;

	public ClassInfo(int code, int layerId) {
		this.code = code;
		this.layerId = layerId;
	}

	public int getCode() {
		return code;
	}

	public int getLayerId() {
		return layerId;
	}
}
