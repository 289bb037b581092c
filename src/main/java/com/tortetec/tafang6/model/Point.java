/*
 * A plain mutable pair of float coordinates, used as one point of an enemy path.
 */
package com.tortetec.tafang6.model;

/*****************************************************************
 * 类名: Point
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *       路径上的点
 *****************************************************************/
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
