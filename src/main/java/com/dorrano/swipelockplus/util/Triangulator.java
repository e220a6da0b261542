package com.dorrano.swipelockplus.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Bowyer-Watson triangulation algorithm
 */
public class Triangulator {
    /**
     * Stores a triangle as three point indices with its circumcircle, so the in-circle test needs
     * no recomputation.
     */
    private class Circumcircle {
        int first, second, third;
        float radiusSquared;
        float centerX, centerY;

        public Circumcircle(int first, int second, int third, float centerX, float centerY, float radiusSquared) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.radiusSquared = radiusSquared;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    public static class Point2 {
        /* X and y components */
        public float x;
        public float y;

        /* Constructor */
        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /* Static method to return comparator */
        public static Comparator<Point2> comparator() {
            return new PointComparator();
        }
    }

    /**
     * Entry i of the index list holds i.
     */
    private static class IndexedPoint {
        public int index;

        public IndexedPoint(int index) {
            this.index = index;
        }
    }

    /* Compute the circumcircle of 3 points in the plane. */

    private Circumcircle circumcircle(ArrayList<Point2> points, int p1, int p2, int p3) {
        float m1, m2;
        float x, y;
        float dx, dy;
        // 2^-20, about 9.5e-7.
        final float EPSILON = 1.0f / 1048576.0f;                    /* Tolerance */

        /* Get 3 points from list */
        final float x1 = points.get(p1).x;
        final float y1 = points.get(p1).y;
        final float x2 = points.get(p2).x;
        final float y2 = points.get(p2).y;
        final float x3 = points.get(p3).x;
        final float y3 = points.get(p3).y;

        final float fabsy1y2 = Math.abs(y1 - y2);
        final float fabsy2y3 = Math.abs(y2 - y3);

        /* Check for coincident points */
        if (fabsy1y2 < EPSILON && fabsy2y3 < EPSILON) throw new Error("Eek! Coincident points!");

        // Edge 1-2 is horizontal, so its bisector is the vertical line x = (x1+x2)/2. It is
        // intersected with the bisector of edge 2-3.
        if (fabsy1y2 < EPSILON) {
            m2 = -((x3 - x2) / (y3 - y2));
            float mx2 = (x2 + x3) / 2.0f;
            float my2 = (y2 + y3) / 2.0f;
            x = (x1 + x2) / 2.0f;
            y = m2 * (x - mx2) + my2;
        } else if (fabsy2y3 < EPSILON) {
            // Mirror case: edge 2-3 is horizontal, so x comes from its midpoint.
            m1 = -((x2 - x1) / (y2 - y1));
            float mx1 = (x1 + x2) / 2.0f;
            float my1 = (y1 + y2) / 2.0f;
            x = (x3 + x2) / 2.0f;
            y = m1 * (x - mx1) + my1;
        } else {
            // m1 and m2 are the slopes of the perpendicular bisectors, the negative reciprocals of
            // the edge slopes.
            m1 = -((x2 - x1) / (y2 - y1));
            m2 = -((x3 - x2) / (y3 - y2));
            float mx1 = (x1 + x2) / 2.0f;
            float mx2 = (x2 + x3) / 2.0f;
            float my1 = (y1 + y2) / 2.0f;
            float my2 = (y2 + y3) / 2.0f;
            // Intersection of the bisectors. For (0,0),(1,1),(2,0): m1=-1, m2=1, x=1, y=0,
            // radiusSquared=1.
            x = (m1 * mx1 - m2 * mx2 + my2 - my1) / (m1 - m2);
            // Uses the bisector whose edge has the larger y-difference, so its slope came from
            // dividing by the larger number.
            y = (fabsy1y2 > fabsy2y3) ?
                    m1 * (x - mx1) + my1 : m2 * (x - mx2) + my2;
        }

        // Point 2 lies on the circle like the others. The radius stays squared to avoid a square
        // root.
        dx = x2 - x;
        dy = y2 - y;
        return new Circumcircle(p1, p2, p3, x, y, dx * dx + dy * dy);
    }

    /* Remove duplicate edges from buffer */
    private void removeDuplicateEdges(ArrayList<Integer> buffer) {
        // The buffer holds edges as consecutive index pairs. An edge shared by two removed
        // triangles appears twice, in either direction. Both copies are dropped, leaving only the
        // boundary of the hole.
        int p1, p2;
        int q1, q2;

        int j = buffer.size();
        int i = j;
        while (i > 0) {
            q2 = buffer.get(--i);
            q1 = buffer.get(--i);
            j = i;
            while (j > 0) {
                p2 = buffer.get(--j);
                p1 = buffer.get(--j);
                if ((p1 == q1 && p2 == q2) || (p1 == q2 && p2 == q1)) {
                    // The later pair goes first, so j still points at the earlier pair. The i -= 2
                    // accounts for the two entries removed below i.
                    buffer.remove(i);
                    buffer.remove(i);
                    buffer.remove(j);
                    buffer.remove(j);
                    i -= 2;
                    break;
                }
            }
        }
    }

    /* Find a rectilinear super-triangle that contains the points */
    private Point2[] superTriangle(ArrayList<Point2> points) {
        float minx = Float.MAX_VALUE, maxx = Float.MIN_VALUE;
        float miny = Float.MAX_VALUE, maxy = Float.MIN_VALUE;

        int i = points.size();
        while (i-- > 0) {
            if (points.get(i).x < minx) minx = points.get(i).x;
            if (points.get(i).x > maxx) maxx = points.get(i).x;
            if (points.get(i).y < miny) miny = points.get(i).y;
            if (points.get(i).y > maxy) maxy = points.get(i).y;
        }

        float dx = maxx - minx;
        float dy = maxy - miny;
        float len = Math.max(dx, dy);

        // Example: points spanning 0..10 in x and y give len=10 and mid (5,5), so the vertices are
        // (-195,-5), (5,205) and (205,-5).
        final float scale = 20.0f;
        final float midx = minx + dx * 0.5f;
        final float midy = miny + dy * 0.5f;

        return new Point2[]{
                new Point2(midx - scale * len, midy - len),
                new Point2(midx, midy + scale * len),
                new Point2(midx + scale * len, midy - len)
        };
    }

    /* Return an array containing the points making up all of the triangles
       which are generated from the input points. */
    public ArrayList<Integer> triangulate(ArrayList<Point2> points) {
        // The caller's list is sorted in place, and the three super vertices are appended at
        // nv..nv+2. Returned indices refer to this sorted order.
        int nv = points.size();
        // Fewer than three points make no triangle. The caller gets null, not an empty list.
        if (nv < 3) return null;

        /* Index list of the input points. */
        ArrayList<IndexedPoint> indexedPoints = new ArrayList<>(nv);
        for (int i = 0; i < nv; i++)
            indexedPoints.add(new IndexedPoint(i));


        /* Sort vertex array in descending order by x-component. */
        Collections.sort(points, Point2.comparator());

        /* Find the maximum and minium vertex bounds.
           This is to allow calculation of the bounding super-triangle. */
        Point2[] superVertices = superTriangle(points);

        /* Include the 'super' triangle points into the vertex array; calculate the
           Delaunay triangulation of the vertex array. */
        points.add(superVertices[0]);
        points.add(superVertices[1]);
        points.add(superVertices[2]);
        /* Set up the open and closed circumcircle lists and the edge buffer. */
        ArrayList<Circumcircle> opencircles = new ArrayList<>();
        // The super-triangle is the starting mesh, with its vertices at indices nv, nv+1 and nv+2.
        opencircles.add(circumcircle(points, nv + 0, nv + 1, nv + 2));
        ArrayList<Circumcircle> closedcircles = new ArrayList<>();

        ArrayList<Integer> edges = new ArrayList<>();

        /* Include each point one at a time into the existing mesh. */
        int pIndex = nv;
        // Inserting from the highest index down adds points in ascending x, which the closing test
        // below relies on.
        while (pIndex-- > 0) {
            /* Index of the point to insert. */
            int index = indexedPoints.get(pIndex).index;
            /* Set up the edge buffer.
               -------------------------------
               If the point (vertex) lies inside the circumcircle then the
               three edges of that triangle are added to the edge buffer
               and that triangle is removed. */
            int ocIndex = opencircles.size();
            while (ocIndex-- > 0) {
                float dx = points.get(index).x - opencircles.get(ocIndex).centerX;
                // Later points only have larger x. Once a point lies right of a circle by more
                // than its radius, nothing later can fall inside, so that triangle is final.
                if (dx > 0.0 && dx * dx > opencircles.get(ocIndex).radiusSquared) {
                    closedcircles.add(opencircles.get(ocIndex));
                    opencircles.remove(ocIndex);
                    continue;
                }

                float dy = points.get(index).y - opencircles.get(ocIndex).centerY;
                // Points within EPSILON outside the circle still count as inside. This EPSILON is
                // the class constant.
                if (dx * dx + dy * dy - opencircles.get(ocIndex).radiusSquared > EPSILON)
                    continue;

                /* Point lies inside circumcircle - add its triangle's edges to the edge buffer. */
                edges.add(opencircles.get(ocIndex).first);
                edges.add(opencircles.get(ocIndex).second);
                edges.add(opencircles.get(ocIndex).second);
                edges.add(opencircles.get(ocIndex).third);
                edges.add(opencircles.get(ocIndex).third);
                edges.add(opencircles.get(ocIndex).first);

                opencircles.remove(ocIndex);
            }

            /* Remove duplicate edges. */
            removeDuplicateEdges(edges);
            /* Generate new triangles for the current point, and add them to the circlelist.
               For each edge in the edge buffer, a new triangle is created between the
               edge and the point and is added to the circlelist. */
            int eIndex = edges.size();
            // Each remaining edge plus the new point forms a new triangle, with the point always
            // as third vertex.
            while (eIndex > 0) {
                int last = edges.get(--eIndex);
                int first = edges.get(--eIndex);
                opencircles.add(
                        circumcircle(points, first, last, index));
            }

            /* Clear the edge buffer - The point has been added to the mesh. */
            edges.clear();
        }
        // After the last insertion, every open triangle is final too.
        for (int i = opencircles.size(); i > 0; i--) closedcircles.add(opencircles.get(i - 1));

        ArrayList<Integer> triangles = new ArrayList<>();
        for (int i = closedcircles.size(); i > 0; i--) {
            /* If a triangle vertex is a supertriangle vertex then
               the triangle does not appear in final triangulation. */
            if (closedcircles.get(i - 1).first >= nv || closedcircles.get(i - 1).second >= nv || closedcircles.get(i - 1).third >= nv)
                continue;

            // Three consecutive entries per triangle, as indices into the sorted list.
            triangles.add(closedcircles.get(i - 1).first);
            triangles.add(closedcircles.get(i - 1).second);
            triangles.add(closedcircles.get(i - 1).third);
        }
        return triangles;
    }

    /**
     * 2^-20, used by the in-circle test. circumcircle declares its own local copy.
     */
    private static final float EPSILON = 1.0f / 1048576.0f;
}
