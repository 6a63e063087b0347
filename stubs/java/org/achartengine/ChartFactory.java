/*
 * Stand-in for AChartEngine (org.achartengine), a chart library no registry serves.
 * ChartFactory: makes the chart views; only the pie chart is used here.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		// There is no check that the series and renderer counts match, unlike AChartEngine, which
		// throws IllegalArgumentException.
		return new GraphicalView(context, dataset, renderer);
	}
}
