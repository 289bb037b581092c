/*
 * Static helpers shared across the game: a held activity, a sound flag, one shared random source,
 * grid cell rectangles, point distance, the direction angle between two points in degrees, and
 * speed scaling by screen height.
 */
package com.tortetec.tafang6.util;

import com.tortetec.tafang6.GameActivity;
import com.wiyun.engine.types.WYRect;

import java.util.Random;

public class SystemUtil {

	public static GameActivity activity;
	public static boolean isSondOpen = true;
	public static final Random RANDOM = new Random();
	public static int AD_HEIGHT = 0;

	public static WYRect frameAt(int column, int row, float cellWidth,
			float cellHeight) {
		// The cell's origin is its index times the cell size, so column 2, row 1 with 32x32 cells
		// starts at (64, 32).
		return WYRect.make(column * cellWidth, row * cellHeight,
				cellWidth, cellHeight);
	}


	public static float distance(double x1, double y1, double x2, double y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

    //计算从起点指向终点的角度
    public static double getAngle(float sXPosition, float sYPosition, float dXPosition, float dYPosition) {
        float offsetX = dXPosition - sXPosition;	//原点同时移动
        float offsetY = dYPosition - sYPosition;
        double distence = Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2));	//两点距离
        double cosAngle = offsetX / distence;	//余弦
        double radian = Math.acos(cosAngle);			//弧度（原始角度）
        // The arc cosine only yields 0 to 180 degrees, so the sign is taken from offsetY below,
        // giving -180 to 180; offset (0, -5) gives 90, then -90.
        double angle = 180 / (Math.PI / radian);			//角度（实际角度）；弧度转角度
        if (offsetY < 0) {
            angle = -angle;	//当Y轴坐标为负数，角度重置为负数
        } else if ((offsetY == 0) && (offsetX < 0)) {
            angle = 180.0d;	//当Y轴坐标为0，X轴坐标为负数，角度为180度
        }
        return angle;
    }


    public static int calSpeed(float winHeight, int origin) {
        //按屏幕高度相对800的比例缩放速度
        return (int) (origin * (winHeight / 800));
    }
}
