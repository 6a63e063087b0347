/*
 * Stand-in for AChartEngine (org.achartengine), a chart library no registry serves.
 * SimpleSeriesRenderer: how one pie slice is drawn: its colour, whether it is pulled out
 * (highlighted) and the format of its value label.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

	private int color = Color.BLUE;
	private boolean highlighted;
	private NumberFormat chartValuesFormat;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public NumberFormat getChartValuesFormat() {
		return chartValuesFormat;
	}

	public void setChartValuesFormat(NumberFormat format) {
		this.chartValuesFormat = format;
	}
}
