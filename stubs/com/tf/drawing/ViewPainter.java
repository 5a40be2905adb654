// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import com.tf.common.imageutil.ImageInfo;

/**
 * Paints a view's shape: fill, picture, text, then the line on top.
 */
public class ViewPainter {
    protected final ShapeView view;

    public ViewPainter(ShapeView view) {
        this.view = view;
    }

    /** Whether the shape is rotated or flipped, and so must be painted through a transform. */
    public boolean isWarped() {
        DrawingShape s = view.getShape();
        return s.getRotation() % 360 != 0 || s.isFlipHorizontal() || s.isFlipVertical();
    }

    public void render(Graphics2D g) {
        DrawingShape s = view.getShape();
        Rectangle r = view.getBounds();
        Shape outline = view.getOutline();
        double zoom = view.container.getZoomFactor();
        PaintStyle style = PaintStyle.create(s);
        Graphics2D g2 = (Graphics2D) g.create();
        style.fill(g2, outline);
        ImageInfo picture = s.getBlip() == null ? null : s.getBlip().getImage();
        if (picture != null) {
            g2.drawImage(picture.getImage(), r.x, r.y, r.width, r.height, null);
        }
        if (s.getText() != null) {
            paintText(g2, s.getText(), r, zoom);
        }
        style.draw(g2, outline, zoom);
        g2.dispose();
    }

    /** Wraps the text to the bounds less a margin and draws it from the top, clipped to them. */
    private void paintText(Graphics2D g, String text, Rectangle r, double zoom) {
        Graphics2D tg = (Graphics2D) g.create();
        tg.clip(r);
        tg.setColor(Color.BLACK);
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10).deriveFont((float) (10 * zoom));
        FontRenderContext frc = view.fontContext != null ? view.fontContext : tg.getFontRenderContext();
        float inset = (float) (4 * zoom);
        float width = r.width - 2 * inset;
        float y = r.y + inset;
        for (String paragraph : text.split("\r\n|\r|\n", -1)) {
            if (paragraph.isEmpty() || width <= 0) {
                y += font.getLineMetrics(" ", frc).getHeight();
                continue;
            }
            AttributedString styled = new AttributedString(paragraph);
            styled.addAttribute(TextAttribute.FONT, font);
            LineBreakMeasurer measurer = new LineBreakMeasurer(styled.getIterator(), frc);
            while (measurer.getPosition() < paragraph.length()) {
                TextLayout line = measurer.nextLayout(width);
                y += line.getAscent();
                line.draw(tg, r.x + inset, y);
                y += line.getDescent() + line.getLeading();
            }
        }
        tg.dispose();
    }
}
