/*
 * Paints a chart of a ChartData onto a white, gray-bordered box: a centred title, a zero line and
 * left axis, category labels, each series as a polyline or as grouped bars, and a legend row along
 * the bottom. The data comes from the constructor, from the subclass hook createChartModel, or
 * from setContext, which also repaints. The container's zoom scales the font and the stroke.
 * paintComponent and outside callers both go through paintTo, so a chart drawn elsewhere matches
 * the one on screen.
 */
package com.tf.cvcalc.view.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.chart.ChartData;

/**
 * A plain chart of the data's series, as bars or lines, under its title.
 */
public abstract class ChartView extends JComponent implements Cloneable {
    /**
     * Series s takes colour s % 6, so a seventh series reuses the first colour.
     */
    private static final Color[] SERIES_COLORS = { new Color(0x4F81BD), new Color(0xC0504D),
            new Color(0x9BBB59), new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646) };

    private ChartData context;

    private ChartContainer container;

    public ChartView() {
    }

    public ChartView(ChartData chartData, SheetModel sheet) {
        // createChartModel runs inside this constructor, before a subclass's own field
        // initialisers have run.
        this.context = chartData != null ? chartData : createChartModel(sheet);
    }

    /** Builds the chart model over the sheet when none is given. */
    protected abstract ChartData createChartModel(SheetModel sheet);

    public ChartData getContext() {
        return context;
    }

    public void setContext(ChartData context) {
        this.context = context;
        repaint();
    }

    public void setContainer(ChartContainer container) {
        this.container = container;
    }

    /** A view of the same chart at the same bounds. */
    public Object clone() {
        try {
            // The copy comes from the no-argument constructor, so every subclass needs one; if it
            // cannot be reached, the reflective failure is rethrown as IllegalStateException.
            ChartView copy = getClass().getDeclaredConstructor().newInstance();
            copy.setContext(context);
            copy.setContainer(container);
            copy.setBounds(getBounds());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void paintComponent(Graphics g) {
        paintTo((Graphics2D) g);
    }

    /** Paints the chart at the origin of g, at this view's size. */
    public void paintTo(Graphics2D g) {
        int w = getWidth(), h = getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, w - 1, h - 1);
        if (context == null) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Without a container the chart draws at zoom 1.0; for example zoom 1.5 gives a 15-point
        // font and a 3-pixel stroke, while zoom 0.5 is held at a 6-point font and a 1-pixel
        // stroke.
        double zoom = container != null ? container.getZoomFactor() : 1.0;
        g.setFont(new Font("SansSerif", Font.PLAIN, (int) Math.max(6, Math.round(10 * zoom))));
        FontMetrics fm = g.getFontMetrics();
        int top = 6;
        String title = context.getTitle();
        if (title != null && title.length() > 0) {
            g.setColor(Color.BLACK);
            g.drawString(title, (w - fm.stringWidth(title)) / 2, top + fm.getAscent());
            top += fm.getHeight() + 4;
        }
        int series = context.getSeriesCount();
        int points = 0;
        // Both bounds start at 0, so the zero line always falls inside the plot; values {3, 7}
        // give min 0 and max 7.
        double min = 0, max = 0;
        for (int s = 0; s < series; s++) {
            double[] values = context.getSeriesValues(s);
            points = Math.max(points, values.length);
            for (double v : values) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        int legend = series > 0 ? fm.getHeight() + 4 : 0;
        // The plot's bottom leaves room for one row of category labels and, when there are series,
        // the legend row below it.
        int left = 8, right = w - 8, bottom = h - 8 - legend - fm.getHeight();
        // With no points, or a plot area squeezed to nothing, only the frame and the title are
        // painted.
        if (points == 0 || right <= left || bottom <= top) {
            return;
        }
        // min is at most 0 and max at least 0, so they are equal only when every value is 0; range
        // 1 then avoids dividing by zero.
        double range = max > min ? max - min : 1;
        // For example, min -5, max 15, top 20 and bottom 220 give zeroY = 220 - 5/20 × 200 = 170.
        int zeroY = bottom - (int) Math.round((0 - min) / range * (bottom - top));
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(left, zeroY, right, zeroY);
        g.drawLine(left, top, left, bottom);
        double slot = (double) (right - left) / points;
        String[] categories = context.getCategories();
        g.setColor(Color.BLACK);
        // Labels are drawn only for slots that have both a point and a category, each one centred
        // in its slot.
        for (int i = 0; categories != null && i < Math.min(points, categories.length); i++) {
            String text = String.valueOf(categories[i]);
            g.drawString(text, left + (int) (slot * i + (slot - fm.stringWidth(text)) / 2), bottom + fm.getAscent() + 2);
        }
        g.setStroke(new BasicStroke((float) Math.max(1, 2 * zoom)));
        int legendX = left;
        for (int s = 0; s < series; s++) {
            double[] values = context.getSeriesValues(s);
            g.setColor(SERIES_COLORS[s % SERIES_COLORS.length]);
            // A line series joins each point to the one before it, so nothing is drawn for its
            // first point.
            int prevX = 0, prevY = 0;
            for (int i = 0; i < values.length; i++) {
                int y = bottom - (int) Math.round((values[i] - min) / range * (bottom - top));
                if (context.isLineChart()) {
                    int x = left + (int) (slot * i + slot / 2);
                    if (i > 0) {
                        g.drawLine(prevX, prevY, x, y);
                    }
                    prevX = x;
                    prevY = y;
                } else {
                    // The bars of a slot share its middle 80%, which leaves 10% on each side; with
                    // slot 100 and two series each bar is 40 wide, and series 1 starts at 10 + 40
                    // = 50 into the slot.
                    double bar = slot * 0.8 / series;
                    int x = left + (int) (slot * i + slot * 0.1 + bar * s);
                    // The bar runs from the value to the zero line in either direction, so
                    // negative values hang below it; a bar is at least one pixel wide.
                    g.fillRect(x, Math.min(y, zeroY), Math.max(1, (int) bar), Math.abs(zeroY - y));
                }
            }
            String name = context.getSeriesName(s);
            int ly = h - 6 - fm.getDescent();
            // The 8-pixel swatch still uses the series colour; black is set only for the name, and
            // the next series sets its own colour again.
            g.fillRect(legendX, ly - fm.getAscent() + 2, 8, 8);
            g.setColor(Color.BLACK);
            g.drawString(name, legendX + 11, ly);
            // Each legend entry advances by the name's width plus 24: 8 for the swatch, 3 for the
            // gap and 13 of space.
            legendX += fm.stringWidth(name) + 24;
        }
    }
}
