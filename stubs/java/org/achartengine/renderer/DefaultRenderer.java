/*
 * Stand-in for AChartEngine (org.achartengine), a chart library no registry serves.
 * DefaultRenderer: the look of the whole pie chart (title, start angle, labels, legend, click
 * selection) and one SimpleSeriesRenderer per slice. The stand-in draws no zoom controls, so the
 * zoom settings are taken and have no effect.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float startAngle = 0;
	private boolean displayValues;
	private float labelsTextSize = 10;
	private int labelsColor = Color.LTGRAY;
	private float legendTextSize = 12;
	private int legendHeight = 0;
	private boolean fitLegend;
	private boolean clickEnabled;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setChartTitleTextSize(float textSize) {
		this.chartTitleTextSize = textSize;
	}

	/** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
	public float getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setDisplayValues(boolean display) {
		this.displayValues = display;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		this.labelsTextSize = textSize;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(float textSize) {
		this.legendTextSize = textSize;
	}

	public int getLegendHeight() {
		return legendHeight;
	}

	public void setLegendHeight(int height) {
		this.legendHeight = height;
	}

	/** When set, the legend gets the height its rows need instead of getLegendHeight(). */
	public boolean isFitLegend() {
		return fitLegend;
	}

	public void setFitLegend(boolean fit) {
		this.fitLegend = fit;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setClickEnabled(boolean enabled) {
		this.clickEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		// 无缩放
	}

	public void setZoomButtonsVisible(boolean visible) {
		// 无缩放
	}

	public void setExternalZoomEnabled(boolean enabled) {
		// 无缩放
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeAllRenderers() {
		renderers.clear();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
