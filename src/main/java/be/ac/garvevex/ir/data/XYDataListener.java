package be.ac.garvevex.ir.data;

/**
 * Told when the data of a chart change.
 */
public interface XYDataListener {

	/** One point was added. */
	void PointAdded(float xValue, float yValue);

	/** Several values changed. */
	void DataHasChanged();
}
