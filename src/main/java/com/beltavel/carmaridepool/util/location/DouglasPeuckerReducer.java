package com.beltavel.carmaridepool.util.location;

import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Reduces poly lines using the Douglas-Peucker algorithm.
 * <p/>
 * This class takes a list of EXTENDING {@link LatLng} points and returns
 * a reduced copy of it; the given list itself is not modified.
 */
public class DouglasPeuckerReducer {

    /**
     * Reduces the given shape to only contain points that are farther than the
     * length of the tolerance from the shape if they are removed.
     *
     * @param shape                The shape to be reduced.
     * @param toleranceMeters      The minimum distance of all points to the shape after
     *                             reduction. If the shapes are not reduced enough for the given
     *                             limit, the reduction will be applied again, adjusting the
     *                             tolerance
     * @param maxPoints            The maximum amount of points the resulting shape is
     *                             allowed to have. If reduction with the given tolerance is not
     *                             reduced enough, the tolerance is adjusted.
     * @param increaseToleranceFct A function that decides how strong we adjust the tolerance
     *                             in each iteration.
     * @return A shape with equal or smaller size than the given shape.
     */
    public static <T extends LatLng> List<T> reduceWithTolerance(List<T> shape,
                                                                 double toleranceMeters,
                                                                 int maxPoints,
                                                                 IncreaseFunction increaseToleranceFct) {

        // A null or empty shape is returned as given.
        if (shape == null || shape.isEmpty()) {
            return shape;
        }

        // The tolerance is converted to degrees once. Every later adjustment by the increase
        // function works in degrees.
        double toleranceDegrees = LocationUtils.toDegrees(toleranceMeters);

        int iterated;
        // At most 1001 attempts (indexes 0 to 1000) are made, with the increase function applied
        // between attempts. Reduction always keeps the first and last points, so a maxPoints below
        // 2 never succeeds for such shapes and ends in the exception.
        for (iterated = 0; iterated <= 1000; iterated++) {
            List<T> reducedShape = reduceWithTolerance(shape, toleranceDegrees);
            if (reducedShape.size() <= maxPoints) {
                return reducedShape;
            }
            toleranceDegrees = increaseToleranceFct.increase(iterated,
                    toleranceDegrees);
        }
        throw new IllegalStateException("iterated more than the max of 1000");
    }


    /**
     * Reduces the given shape to only contain points that are farther than the
     * length of the tolerance from the shape if they are removed.
     *
     * @param shape            The shape to be reduced.
     * @param toleranceDegrees The minimum distance of all points to the shape after
     *                         reduction, in degrees.
     * @return A shape with equal or smaller size than the given shape.
     */
    public static <T extends LatLng> List<T> reduceWithTolerance(List<T> shape,
                                                                 double toleranceDegrees) {

        // Marker array with only the first and last point set to true initially
        final int n = shape.size();

        // A tolerance of zero or less, or fewer than 3 points, returns the same list instance
        // rather than a new list.
        if (toleranceDegrees <= 0 || n < 3) {
            return shape;
        }
        boolean[] markers = new boolean[n];
        for (int i = 1; i < n - 1; i++) {
            markers[i] = false;
        }
        // Both endpoints are always kept. The recursion only decides which interior points stay.
        markers[n - 1] = true;
        markers[0] = true;

        // Execute Douglas-Peucker reduction recursively
        douglasPeuckerReduction(shape, markers, toleranceDegrees, 0, n - 1);

        // Worst case is no reduction, but we cannot know beforehand
        // so we are limited by the inital size of the given collection
        List<T> newShape = new ArrayList<T>(n);

        // Loop through the markers array and get a new collection
        for (int i = 0; i < n; i++) {
            if (markers[i]) {
                newShape.add(shape.get(i));
            }
        }

        return newShape;
    }

    /**
     * Used by {@link #reduceWithTolerance(List, double)} to recursively calculate which points are
     * the most important (based on Douglas-Peucker algorithm) to keep in the poly line to maintain
     * its shape.
     * <p/>
     * Inline modifies the given marker array to mark points important to the shape.
     *
     * @param shape       The shape to be reduced.
     * @param markers     Marker values in the size of the given shape. Important points to be
     *                    kept in the shape will be marked as true.
     * @param tolerance   Minimum error area up to which points are discarded.
     * @param firstPoint  Index of the start point to inspect
     * @param finalPoint  Index of the last point to inspect
     */
    private static <T extends LatLng> void douglasPeuckerReduction(List<T> shape,
                                                                   boolean[] markers,
                                                                   double tolerance,
                                                                   int firstPoint,
                                                                   int finalPoint) {
        // A range with no interior point ends the recursion.
        if (finalPoint <= firstPoint + 1) {
            return;
        }

        double maxDistance = 0;
        int indexFarthest = 0;

        T start = shape.get(firstPoint);
        T end = shape.get(finalPoint);
        T point;

        for (int i = firstPoint + 1; i < finalPoint; i++) {
            point = shape.get(i);
            double distance = orthogonalDistance(point, start, end);
            // The strict comparison keeps the first of equally distant points. If every distance
            // is 0, nothing is marked, because the tolerance here is positive.
            if (distance > maxDistance) {
                maxDistance = distance;
                indexFarthest = i;
            }
        }
        // The farthest point becomes a shared endpoint of both halves, so each half is tested
        // against its own chord.
        if (maxDistance > tolerance) {
            markers[indexFarthest] = true;
            douglasPeuckerReduction(shape, markers, tolerance, firstPoint,
                    indexFarthest);
            douglasPeuckerReduction(shape, markers, tolerance, indexFarthest,
                    finalPoint);
        }
    }

    /**
     * @param point The point to analyze.
     * @param start Segment start of the line the point is analyzed towards.
     * @param end   Segement end of the line the point is analyzed towards.
     * @return The orthogonal distance between the line formed from both
     * {@link LatLng} points given and the current point.
     */
    public static double orthogonalDistance(LatLng point, LatLng start, LatLng end) {
        // Twice the triangle area (shoelace formula) divided by the base gives the height, which
        // is the distance from point to the line through start and end. Lat/lng are treated as
        // planar degrees. Example: start (0,0), end (0,2), point (1,1) gives area 1, base 2,
        // height 1.
        double area = Math.abs(.5 * (start.lat * end.lng + end.lat * point.lng + point.lat * start.lng -
                end.lat * start.lng - point.lat * end.lng - start.lat * point.lng));

        double bottom = Math.hypot(start.lat - end.lat, start.lng - end.lng);
        if (bottom == 0) {
            return Math.hypot(point.lat - start.lat, point.lng - start.lng);
        }
        double height = area / bottom * 2;
        return height;

    }
}
