/*
 * Stand-in for AChartEngine (org.achartengine), a chart library no registry serves.
 * SeriesSelection: the slice a touch on the chart landed on (its index and value).
 */
package org.achartengine.model;

public class SeriesSelection {

	private final int pointIndex;
	private final double value;

	/**
	 * Takes only index and value; AChartEngine's constructor also takes the series index and x
	 * value.
	 */
	public SeriesSelection(int pointIndex, double value) {
		this.pointIndex = pointIndex;
		this.value = value;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getValue() {
		return value;
	}
}
