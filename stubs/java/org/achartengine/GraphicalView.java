/*
 * Stand-in for AChartEngine (org.achartengine), a chart library no registry serves.
 * GraphicalView: a View that draws a pie chart of a CategorySeries: the title on top, one arc per
 * value (its share of the total) in its SimpleSeriesRenderer's colour, starting at the renderer's
 * start angle, a highlighted slice pulled out, category (and value) labels beside the slices and
 * a legend below. getCurrentSeriesAndPoint() gives the slice under the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;

public class GraphicalView extends View {

	private static final float PADDING = 10;

	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1;
	private float touchY = -1;

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	/** Draws the chart again with the current data and renderer settings. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/**
	 * @return the slice under the last touch, or null when clicks are off, nothing was touched
	 *         yet or the touch fell outside the pie
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!renderer.isClickEnabled() || touchX < 0) {
			return null;
		}
		RectF pie = pieBounds();
		float dx = touchX - pie.centerX();
		float dy = touchY - pie.centerY();
		if (Math.hypot(dx, dy) > pie.width() / 2) {
			return null;
		}
		double total = total();
		if (total <= 0) {
			return null;
		}
		// 与 drawArc 同向：从 3 点钟方向顺时针
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle();
		angle = ((angle % 360) + 360) % 360;
		double start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			double sweep = series.getValue(i) / total * 360;
			if (angle >= start && angle < start + sweep) {
				return new SeriesSelection(i, series.getValue(i));
			}
			start += sweep;
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, getWidth() / 2f, PADDING + renderer.getChartTitleTextSize(), paint);
		}
		drawLegend(canvas, true);
		double total = total();
		if (total <= 0) {
			return;
		}
		RectF pie = pieBounds();
		float radius = pie.width() / 2;
		float angle = renderer.getStartAngle();
		for (int i = 0; i < series.getItemCount(); i++) {
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			float sweep = (float) (series.getValue(i) / total * 360);
			double mid = Math.toRadians(angle + sweep / 2);
			float cos = (float) Math.cos(mid);
			float sin = (float) Math.sin(mid);
			RectF oval = new RectF(pie);
			if (seriesRenderer.isHighlighted()) {
				oval.offset(cos * radius * 0.1f, sin * radius * 0.1f);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(seriesRenderer.getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);

			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getLabelsTextSize());
			paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(label(i), oval.centerX() + cos * radius * 1.15f,
					oval.centerY() + sin * radius * 1.15f + renderer.getLabelsTextSize() / 3, paint);
			angle += sweep;
		}
	}

	/** The category of slice i, followed by its value when values are shown. */
	private String label(int i) {
		String label = series.getCategory(i);
		if (renderer.isDisplayValues()) {
			NumberFormat format = renderer.getSeriesRendererAt(i).getChartValuesFormat();
			double value = series.getValue(i);
			label += " " + (format != null ? format.format(value) : String.valueOf(value));
		}
		return label;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		return total;
	}

	/** The square the pie fills: between the title and the legend, leaving room for labels. */
	private RectF pieBounds() {
		float top = PADDING;
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			top += renderer.getChartTitleTextSize() + PADDING;
		}
		float bottom = getHeight() - PADDING - drawLegend(null, false);
		// 外侧留出标签的位置：标签在 1.15 倍半径处
		float labelWidth = 0;
		Paint labelPaint = new Paint();
		labelPaint.setTextSize(renderer.getLabelsTextSize());
		for (int i = 0; i < series.getItemCount(); i++) {
			labelWidth = Math.max(labelWidth, labelPaint.measureText(label(i)));
		}
		float byWidth = (getWidth() / 2f - PADDING - labelWidth) / 1.15f;
		float byHeight = ((bottom - top) / 2 - renderer.getLabelsTextSize()) / 1.15f;
		// 标签过长时半径至少为四分之一边长
		float radius = Math.max(Math.min(byWidth, byHeight), Math.min(getWidth(), bottom - top) / 4f);
		radius = Math.max(0, radius);
		float cx = getWidth() / 2f;
		float cy = (top + bottom) / 2;
		return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
	}

	/**
	 * Lays out the legend rows (a colour square and the category of each slice) at the bottom,
	 * drawing them when draw is set.
	 *
	 * @return the legend's height: the rows' own height when the legend fits, else the set height
	 */
	private float drawLegend(Canvas canvas, boolean draw) {
		float textSize = renderer.getLegendTextSize();
		float rowHeight = textSize + PADDING / 2;
		Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		legendPaint.setTextSize(textSize);
		int rows = series.getItemCount() > 0 ? 1 : 0;
		float x = PADDING;
		float[] xs = new float[series.getItemCount()];
		int[] rowOf = new int[series.getItemCount()];
		for (int i = 0; i < series.getItemCount(); i++) {
			float itemWidth = textSize + PADDING / 2 + legendPaint.measureText(series.getCategory(i)) + PADDING;
			if (x > PADDING && x + itemWidth > getWidth() - PADDING) {
				rows++;
				x = PADDING;
			}
			xs[i] = x;
			rowOf[i] = rows - 1;
			x += itemWidth;
		}
		float height = renderer.isFitLegend() ? rows * rowHeight : renderer.getLegendHeight();
		if (draw) {
			float top = getHeight() - PADDING - height;
			for (int i = 0; i < series.getItemCount(); i++) {
				float y = top + rowOf[i] * rowHeight;
				legendPaint.setColor(renderer.getSeriesRendererAt(i).getColor());
				canvas.drawRect(xs[i], y, xs[i] + textSize, y + textSize, legendPaint);
				legendPaint.setColor(renderer.getLabelsColor());
				canvas.drawText(series.getCategory(i), xs[i] + textSize + PADDING / 2, y + textSize * 0.85f,
						legendPaint);
			}
		}
		return height;
	}
}
