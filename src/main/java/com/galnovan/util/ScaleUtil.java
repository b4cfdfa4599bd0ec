/*
 * Derives a view's scale denominator by converting the extent's width to ground metres at its
 * middle latitude and dividing by the image width in metres.
 */
package com.galnovan.util;

import com.galnovan.vo.Coord;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.MapExtent;

/**
 * 比例尺
 */
public class ScaleUtil {

	/**
	 * @return float 视图的比例尺分母：范围的地面宽度比图像宽度（每英寸96点）
	 */
	public static float getScale(MapExtent mapExtent, ImageExtent imageExtent) {
		Coord middle = new Coord(0, (mapExtent.getSouth() + mapExtent.getNorth()) / 2);
		double groundMetres = (mapExtent.getEast() - mapExtent.getWest())
				/ UnitConverter.kilometreToMapUnit(middle, 1) * 1000;
		// E.g. 0.4° at latitude 39.9 is about 34122 m, and 800 pixels are 0.2117 m, so the scale
		// is about 161200.
		double imageMetres = imageExtent.getWidth() / 96.0 * 0.0254;
		return (float) (groundMetres / imageMetres);
	}
}
