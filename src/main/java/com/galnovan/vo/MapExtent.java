/*
 * Axis-aligned rectangle in map coordinates, built from explicit bounds or as the bounding box of
 * a coordinate array.
 */
package com.galnovan.vo;

/**
 * 地图范围
 */
public class MapExtent {

	private double west;

	private double south;

	private double east;

	private double north;

	/**
	 * Bounds are stored as given, with no check that west ≤ east or south ≤ north.
	 */
	public MapExtent(double west, double south, double east, double north) {
		this.west = west;
		this.south = south;
		this.east = east;
		this.north = north;
	}

	/**
	 * 坐标串的外接矩形
	 * @param coords Coord[]
	 */
	public MapExtent(Coord[] coords) {
		// Starts from the first coordinate, so an empty array throws
		// ArrayIndexOutOfBoundsException; e.g. (1,5) and (3,2) give west 1, south 2, east 3, north
		// 5.
		this(coords[0].getX(), coords[0].getY(), coords[0].getX(), coords[0].getY());
		for (int i = 1; i < coords.length; i++) {
			west = Math.min(west, coords[i].getX());
			south = Math.min(south, coords[i].getY());
			east = Math.max(east, coords[i].getX());
			north = Math.max(north, coords[i].getY());
		}
	}

	public double getWest() {
		return west;
	}

	public double getSouth() {
		return south;
	}

	public double getEast() {
		return east;
	}

	public double getNorth() {
		return north;
	}
}
