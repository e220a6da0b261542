/*
 * Orders Triangulator points by x, largest first.
 */
package com.dorrano.swipelockplus.util;

import java.util.Comparator;

final class PointComparator implements Comparator<Triangulator.Point2>
{
    /* Order point list by x-component */
    @Override
    public int compare(Triangulator.Point2 p1, Triangulator.Point2 p2)
    {
        // For p1.x 5 and p2.x 3 the difference is negative, giving -1.
        return (p2.x - p1.x < 0) ? -1 : (p2.x - p1.x > 0) ? 1 : 0;
    }
}
