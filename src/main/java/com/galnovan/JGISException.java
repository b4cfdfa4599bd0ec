/*
 * Checked exception carrying only a message, thrown by GeoMapFinder for unknown maps.
 */
package com.galnovan;

/**
 * 地图服务的异常
 */
public class JGISException extends Exception {

	public JGISException(String message) {
		super(message);
	}
}
