/*
 * Wraps an integer geometry code, which value returns unchanged.
 */
package com.galnovan.vo;

/**
 * 要素类型：0点，1线，2面
 */
public class FeatureType {

	private int value;

	public FeatureType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
