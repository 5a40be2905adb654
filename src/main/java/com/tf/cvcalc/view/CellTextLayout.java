package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatGlobals;
import com.tf.cvcalc.base.text.TextBlock;
import com.tf.cvcalc.base.text.TextLayoutEngine;
import com.tf.cvcalc.base.text.TextLine;
import com.tf.cvcalc.base.text.TextMeasure;
import com.tf.cvcalc.base.text.TextRun;
import com.tf.cvcalc.base.text.TextStyle;
import com.tf.cvcalc.base.text.TrailingLine;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.base.util.ScaleUtil;
import com.tf.cvcalc.base.util.TextMeasurable;
import com.tf.cvcalc.doc.SheetModel;

import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.text.Bidi;

/**
 * Lays out and measures the text of one cell. The layout, the bounds, the truncation state and the
 * wrap, shrink and bidi flags are instance state reused between calls, so every public entry point
 * recomputes the flags before reading them.
 */
public class CellTextLayout implements TextMeasurable {
    
    // Text formatting (cache object)
    private TextStyle textStyle = new TextStyle();
    private TextLayoutEngine textFormatCache = new TextLayoutEngine();

    // Wrap state
    private boolean wrapping;
    private boolean shrinkToFit;
    
    private Rectangle bounds = new Rectangle();
    private Rectangle clipBounds = new Rectangle();
    
    private SheetModel model;

    // Text layout
    private TextBlock textLayout;
    
    // Truncation
    private boolean truncated;
    
    // Calculates text bounds
    private TextMeasure textMeasure = new TextMeasure(textLayout, textStyle, bounds);
    
    private boolean bidiRequired; 
  
    // Borders
    private boolean extraTop;
    
    private boolean extraBottom;
    
    /**
     * Sets flag for drawing an extra offset on top of the text.
     * @param value boolean
     */
    public final void setExtraTop(boolean value){
        extraTop = value;
    }
    
    /**
     * Sets flag for drawing an extra offset on bottom of the text.
     * @param value boolean
     */
    public final void setExtraBottom(boolean value){
        extraBottom = value;
    }
    
    /**
     * Returns current text bounds
     * @return Rectangle
     */
    public final Rectangle getBounds() {
        return bounds;
    }
    
    /**
     * Returns text clip bounds.
     * @return Rectangle
     */
    public final Rectangle getClipBounds() {
        return clipBounds;
    }
   
    /**
     * Returns text layout used for drawing
     * @return TextBlock
     */
    public final TextBlock getTextLayout() {
        return textLayout;
    }

    /**
     * Returns text bounds utility
     */
    public final TextMeasure getTextMeasure() {
        return textMeasure;
    }

    /**
     * Sets the sheet model
     * @param model SheetModel
     */
    public final void setModel(SheetModel model) {
        this.model = model;
    }
    
    /**
     * Sets scale factor.
     * @param scale float
     */
    public final void setScale(float scale) {
        textMeasure.setScale(scale);
    }
    
    /**
     * Returns the preferred cell height
     */
    public final short getPreferredHeight(CellValue range, CellFormat format, Rectangle bounds) {
        // computeHeight works in scaled pixels; unscale converts back before narrowing to short.
        return (short) ScaleUtil.unscale(computeHeight(range, format, bounds));
    }
    
    /**
     * updateFlags must run before updateLayoutFlags, because shrinkToFit is derived from the
     * wrapping value it sets.
     */
    private short computeHeight(CellValue range, CellFormat format, Rectangle bounds) {
        // Wrapping and shrink flags; a null range takes the fast path below and has none.
        if (range != null) {
            updateFlags(range, format);
        }

        updateLayoutFlags(range, format);
        
        // The fast path takes the height from the font alone and builds no layout. It is used when
        // there is no range, or when the cell has no rich text and does not shrink.
        boolean fast = range == null || (model.getWorkbook().getRichText(range.getCellKey()) == null && !shrinkToFit); // Fast layout
        
        // Type of layout
        int height;

        if (fast) {
            height = measureText(format);
        } else {
            // Side effect: this replaces textLayout, which later getters and getMaxLineSpacing
            // read.
            createTextLayoutSimple(model.getCellText(range, format.getStyleIndex()), range, format, model.getFontFormat(format), bounds.width);
            height = textLayout.getHeight();
        }
        
        // Set border modifications
        if(extraTop) {
            height = height + 1;
        }
        
        if(extraBottom) {
            height = height + 1;
        }
        
        return (short) height;
    }
    
    public final int getPreferredWidth(CellValue range, CellFormat format, Rectangle bounds) {
        // Get wrapping and shrink flags
        updateFlags(range, format);
        updateLayoutFlags(range, format);
        
        // If shrink or wrapping we return default width
        if (shrinkToFit || wrapping || format.getTextFlags() == 50331648) {
            return bounds.width;
        }
        
        // Get cell text
        char[] content = model.getCellText(range, format.getStyleIndex());
        // A cell with no text keeps the given width.
        if (content == null) {
            return bounds.width;
        }
        
        // Get to simple layout
        createTextLayoutSimple(content, range, format, model.getFontFormat(format), bounds.width);
        
        // Calculate margins
        int margin = TextMeasure.getMargin(format.getHorizontalAlignment(), textMeasure.getScale());        
        // Preferred width is the unwrapped layout width plus the alignment margin.
        return textLayout.getWidth() + margin;
    }
    
    /**
     * The shrink branch sizes against this.bounds, the rectangle kept by the last layout call, and
     * not against the bounds argument.
     */
    public final int getWrappedWidth(CellValue range, CellFormat format, Rectangle bounds) {
        // Get wrapping and shrink flags
        updateFlags(range, format);
        
        updateLayoutFlags(range, format);

        // Get cell text
        char[] content = model.getCellText(range, format.getStyleIndex());
        FormatGlobals globals = model.getWorkbook().getFormatGlobals();
        
        // This check comes before the rich text lookup that dereferences range.
        if (content == null || format.getTextFlags() == 50331648) {
            return bounds.width;
        }
        
        // Get style
        FontFormat fontFormat = model.getFontFormat(format);
        
        // Get layout
        textLayout = textFormatCache.createMeasureLayout(globals, content, fontFormat, format.getIndent(), model.getWorkbook().getRichText(range.getCellKey()), format.getTextDirection(), !shrinkToFit, true, textMeasure.getScale());
        
        // Calculate margins
        int margin = TextMeasure.getMargin(format.getHorizontalAlignment(), textMeasure.getScale());        
        
        if(shrinkToFit) {
            int inset = TextMeasure.getInset(textLayout.getFont());
            int availableWidth = this.bounds.width - margin - inset;
            
            // Same clamp as in createTextLayout: width 5, inset 8 and margin 2 give -5, which
            // becomes 5.
            if(availableWidth < 0) {
                availableWidth = Math.min(this.bounds.width, inset);
            }

            int heightMax = getMaxLineSpacing();
            float widthMax = textLayout.getTextWidth();
            
            // Number of lines of the tallest run that fit in the cell: a height of 60 with runs 20
            // high gives 3. A layout with no runs fits none.
            int k = heightMax == 0 ? 0 : this.bounds.height / heightMax;

            if (availableWidth > widthMax) {
                return (short) (widthMax + inset + inset + margin);
            } else {
                // The full width is kept when not even one line fits, or when k lines of the
                // available width hold the text. For example, 80 * 3 = 240 is less than 300, so
                // the result is 300 / 3 + 2 * inset + margin.
                if (k == 0 || availableWidth * k >= widthMax) {
                    return (short) (this.bounds.width);                
                } else {
                    return (short) (widthMax/k + inset + inset + margin);
                }
            }
        }
        
        // Calculate requested size
        return textLayout.getWidth() + margin;
    }
    
    /**
     * Tallest run height over all lines of the current layout. Only the first getLineCount lines
     * and getRunCount runs are read. Returns 0 when there are no runs.
     */
    private int getMaxLineSpacing() {
        int heightMax = 0;
        int count = textLayout.getLineCount();
        
        TextLine[] lines = textLayout.getLines();
        
        for (int i = 0; i < count; i++) {
            TextLine line = lines[i];
            
            int lineCount = line.getRunCount();
            TextRun[] flows = line.getRuns();
            
            for (int j = 0; j < lineCount; j ++) {
                int lineHeight = flows[j].getHeight();
                
                if(heightMax < lineHeight) {
                    heightMax = lineHeight;
                }
            }
        }
        
        return heightMax;
    }
        
    /**
     * Returns the text height.
     * @param format
     * @return short
     */
    public final short getTextHeight(CellFormat format) {
        // measureText returns a scaled height; it is unscaled for the caller.
        return (short) ScaleUtil.unscale((short) measureText(format));
    }

    /**
     * Measures the text height for specified format.
     * @param format
     * @return int
     */
    private final int measureText(CellFormat format) {
        FontFormat fontFormat = model.getFontFormat(format);
        
        // Calc row height
        return TextMeasure.getTextHeight(fontFormat.getFont(), fontFormat);
    }
    
    /**
     * Returns the font height.
     * @param fontFormat FontFormat
     * @return short
     */
    public final short getFontHeight(FontFormat fontFormat) {
        return (short) ScaleUtil.unscale((short) TextMeasure.getTextHeight(fontFormat.getFont(), fontFormat));
    }
   
    /**
     * Performs text layout.
     * @param range cell range
     * @param format cell format
     * @param bounds text bounds
     * @param frc FontRenderContext
     */
    public final void layout(CellValue range, CellFormat format, Rectangle bounds, FontRenderContext frc) {
        // The caller's rectangle is kept by reference; applyBorderInsets and textMeasure later
        // work on this same object.
        this.bounds = bounds;
        
        // Get style
        FontFormat fontFormat = model.getFontFormat(format);
        
        // Layout text
        char[] content = model.getCellText(range, format.getStyleIndex());
        
        // Wrapping and shrink flags
        updateFlags(range, format);
        
        // Must run before createTextLayout, which reads wrapping, shrinkToFit and bidiRequired.
        updateLayoutFlags(range, format);
        
        // Run text layout with given parameters
        createTextLayout(content, range, format, fontFormat, bounds.width, frc);
        
        // Set decorations
        updateDecorations(range, format);

        // Apply border insets
        applyBorderInsets();
    }
    
    /**
     * With both flags set, y=10 and height=20 become y=11 and height=18.
     */
    private void applyBorderInsets() {
        if(extraTop) {
            bounds.y++;
            bounds.height--;
        }
        
        if(extraBottom) {
            bounds.height--;
        }
    }
    
    private void updateFlags(CellValue range, CellFormat format) {
        // The style's alignment is used only in modes 17 and 33; otherwise this default is used.
        int horizontalAlignment = 16777216;
        
        if(range.getType() == 17 || range.getType() == 33) {
            horizontalAlignment = ((CellStyle) model.getWorkbook().getStyleTable().get(format.getStyleIndex())).getAlignment();
        }
        
        updateWrapping(range, horizontalAlignment);
        updateBidiFlag(range, horizontalAlignment);
    }
    
    /**
     * Wrapping is on for a wrap alignment or for range mode 2, and off otherwise.
     */
    private void updateWrapping(CellValue range, int horizontalAlignment) {
        if (CellStyle.isWrapAlignment(horizontalAlignment)) {
            wrapping = true;
        } else if (range.getType() == 2) {
            wrapping = true;
        } else {
            wrapping = false;
        }
    }
    
    /**
     * Outside modes 17 and 33 bidi is always on. Inside them it depends on the alignment or on the
     * reading order of textStyle.
     */
    private void updateBidiFlag(CellValue range, int horizontalAlignment) {
        if (range.getType() != 17 && range.getType() != 33) {
            bidiRequired = true;
        } else {
            bidiRequired = CellStyle.isBidiAlignment(horizontalAlignment) || 
                textStyle.getReadingOrder() == 33554432;
        }
    }
    
    public final void setClipBounds(Rectangle clipBounds) {
        this.clipBounds = clipBounds;
    }

    // Create text text layout
    private void createTextLayout(char[] content, CellValue range, CellFormat format, FontFormat fontFormat, int width, FontRenderContext frc) {
        // Reset truncation status
        truncated = false;
        
        // Scale pixels
        float scale = textMeasure.getScale();
        
        // Calculate margins
        int margin = TextMeasure.getMargin(format.getHorizontalAlignment(), scale);
        
        // Inset comes from default width
        short inset = model.getColumnInfos().getDefaultWidth();
        
        // Bounds rect
        int availableWidth = width - margin - inset;
        
        // If there is not sufficient width for one char, calculate with same leading
        if(availableWidth < 0) {
            // Here inset is the column default width, not the font inset used by
            // createTextLayoutSimple.
            availableWidth = Math.min(width, inset);
        }
        
        FormatGlobals globals = model.getWorkbook().getFormatGlobals();
        
        if(shrinkToFit) {
            textLayout = textFormatCache.createRenderLayout(globals, content, ((CellStyle) model.getWorkbook().getStyleTable().get(format.getStyleIndex())).getTextFormat(), null, fontFormat, format.getIndent(), model.getWorkbook().getRichText(range.getCellKey()), format.getTextDirection(), true, availableWidth, false, true, scale, range.getType(),
                    frc);
                        
            // In shrink mode the layout is never truncated; only the last-line offset is set.
            adjustLeading(availableWidth);
        } else {
            // Recreate layout
            textLayout = textFormatCache.createRenderLayout(globals, content, ((CellStyle) model.getWorkbook().getStyleTable().get(format.getStyleIndex())).getTextFormat(), null, fontFormat, format.getIndent(), model.getWorkbook().getRichText(range.getCellKey()), format.getTextDirection(), false, availableWidth, !shrinkToFit, bidiRequired, scale, range.getType(),
                    frc);
                
            // When padding with leader we check on width of layout
            if(!wrapping && textLayout.getTextWidth() > availableWidth) { 
                // Truncate overshooting text
                textLayout = textFormatCache.createTruncatedLayout(globals, fontFormat, format.getIndent(), width - inset, scale);
                
                // Set truncation marker
                truncated = true;
            } else {
                // Only an untruncated layout gets the last-line offset. The truncated one is built
                // from width - inset, without the margin.
                adjustLeading(availableWidth);
            }
        }
    }
    
    // Create text text layout
    private void createTextLayoutSimple(char[] content, CellValue range, CellFormat format, FontFormat fontFormat, int width) {
        // Scale pixels
        float scale = textMeasure.getScale();
        
        // Calculate margins
        int margin = TextMeasure.getMargin(format.getHorizontalAlignment(), scale);
        
        // Inset comes from the scaled font
        int inset = TextMeasure.getInset(fontFormat.getFont(scale));
        
        // Bounds rect
        int availableWidth = width - margin - inset;
        
        // If there is not sufficient width for one char, calculate with same leading
        if(availableWidth < 0) {
            // Clamp when margin and inset exceed the width: the result is the smaller of width and
            // inset.
            availableWidth = Math.min(width, inset);
        }
        
        FormatGlobals globals = model.getWorkbook().getFormatGlobals();
        
        if(shrinkToFit) {
            textLayout = textFormatCache.createLayout(globals, content, ((CellStyle) model.getWorkbook().getStyleTable().get(format.getStyleIndex())).getTextFormat(), null, fontFormat, format.getIndent(), model.getWorkbook().getRichText(range.getCellKey()), format.getTextDirection(), 
                    true, availableWidth, false, true, scale);
        } else {
            // Recreate layout
            boolean rtl = format.getTextFlags() == 33554432;
            textLayout = textFormatCache.createLayout(globals, content, ((CellStyle) model.getWorkbook().getStyleTable().get(format.getStyleIndex())).getTextFormat(), null, fontFormat, format.getIndent(), model.getWorkbook().getRichText(range.getCellKey()), format.getTextDirection(), 
                    false, availableWidth, rtl, false, scale);
        }
    }
        
    /*
     * Apply adjustment to last line to contain uniform leading 
     */
    private void adjustLeading(int width) {
        // Leftover width after the text. A width of 100 and a text width of 72.5 give 27, because
        // the cast truncates. The value is negative when the text overflows.
        int delta = (int) (width - textLayout.getTextWidth());
        TrailingLine lastLine = textLayout.getTrailingLine();
        
        if(lastLine != null) {
            lastLine.setOffset((short) delta);
        }
    }
    
    /**
     * shrinkToFit can be true only while wrapping is on, so this must follow updateFlags.
     */
    private void updateLayoutFlags(CellValue range, CellFormat format) {
        if (wrapping) {
            int flag = format.getTextFlags();
            int vertical = format.getVerticalAlignment();
            
            // This flag value always turns shrinking off. Otherwise shrinking is off only when
            // wrap text is off and no listed flag or vertical value matches.
            if(flag == 33554432) {
                shrinkToFit = false;
            } else if (!format.isWrapText() && flag != 41943040 && 
                    flag != 58720256 && 
                    	vertical != 1572864 && vertical != 2097152) {
                shrinkToFit = false;
            } else {
                shrinkToFit = true;
            }
        } else {
            shrinkToFit = false;
        }
    }
    
    /**
     * Hands alignment, offset and direction options, the layout and the bounds to the shared
     * textMeasure; overrideRtol is always false here.
     */
    private void updateDecorations(CellValue range, CellFormat format) {
        // Get layout flags
        int flagType = getFlagType(range, format);
        
        // Get vertical alignment
        int verticalAlignment = getVerticalOffset(format);
        
        // Get text layout or wrap mode offset
        short offset = 0;
        
        // Get horizontal alignment flag (truncation overrides given alignment)
        byte alignment = truncated ? (byte) 0 : format.getHorizontalAlignment();
        
        // Set wrap direction override
        boolean overrideRtol = false, overrideLtor = false;
        
        String string = model.getWorkbook().getCellString(range.getCellKey());
        // Only mode 2 is tested, and only the first character of a non-empty string. An empty
        // string skips the Bidi check.
        if(range.getType() == 2 && string.length() > 0 && Bidi.requiresBidi(string.toCharArray(), 0, 1)) {
            if (format.getTextFlags() == 0) {
                overrideLtor = true;
            }
        } else {
            overrideLtor = false;
        }
        
        // Options go in before the layout and the bounds; the bounds object is then shrunk by
        // applyBorderInsets.
        textMeasure.getOptions().set(flagType, verticalAlignment, alignment, offset, overrideRtol, overrideLtor);
        textMeasure.setLayout(textLayout);
        textMeasure.setBounds(bounds);
    }
    
    private int getVerticalOffset(CellFormat format) {
        boolean wrapCondition = format.isWrapText();
        short defaultCellHeight = model.getDefaultRowHeight(); 
        
        // If in wrapped mode, the cell height is not resized and the text is taller, vertical alignment 0 is used
        if(wrapCondition && bounds.height == defaultCellHeight && bounds.height < textLayout.getHeight()) {
            return 0;
        }
        
        return format.getVerticalAlignment();
    }
    
    /**
     * A one-line layout with a trailing line overrides every format flag.
     */
    private int getFlagType(CellValue range, CellFormat format) {
        int formatFlags = format.getTextFlags();
        
        if (textLayout.getTrailingLine() != null && textLayout.getLineCount() == 1) {
            return 8388608;
        }
        
        if (formatFlags == 0) {
            return getDefaultFlags(range, format);
        } else if (formatFlags == 50331648) {
            return 16777216;
        } else {
            return formatFlags;
        }
    }
    
    /**
     * Used when the format sets no text flags: wrapping has priority, and then the range mode
     * decides.
     */
    private int getDefaultFlags(CellValue range, CellFormat format) {        
        if (wrapping) {
            return 8388608;
        } else {
            if (range.getType() != 17
                    && range.getType() != 33) {
                return 16777216;
            }
            
            return 25165824;
        }
    }
}
