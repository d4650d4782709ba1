package com.beltavel.carmaridepool.util.location;

/**
 * A increase function used to increase the given tolerance values in several
 * methods of this package.
 * <p/>
 */
public interface IncreaseFunction {

	/**
	 * Returns the next tolerance from the attempt index, which starts at 0, and the current
	 * tolerance.
	 */
	double increase(int iterationIndex, double currentTolerance);

}
