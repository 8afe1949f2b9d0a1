/*
 * Declares a two-variable distribution on a grid, giving each axis's bounds, steps and cell
 * counts, and probabilities looked up by cell indices or by a point.
 */
package be.ac.garvevex.ir.data.distribution;

import edu.cmu.tetrad.data.FloatColumn;

/**
 * A distribution of two variables on a grid.
 */
public interface BiVariateDistribution extends MultiVariateDistribution {

	/** [dimension][cell] */
	float[][] coordinates2D();

	FloatColumn probability2D();

	float probability2D(int i, int j);

	float probability2D(float x, float y);

	float minX();

	float minY();

	float maxX();

	float maxY();

	float stepX();

	float stepY();

	int sampleSizeX();

	int sampleSizeY();
}
