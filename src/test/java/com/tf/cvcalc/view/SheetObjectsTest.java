/*
 * Writes an xls with Apache POI once per class and opens it in a fresh viewer frame before each
 * test; frame, pane and sheet hold the frame and its active pane and sheet, and tests that switch
 * sheets or reopen a file reassign them. Tests send mouse events to the pane at points computed
 * from cell geometry at the current zoom and scroll. They then check painted pixels, tooltip text,
 * the hidden-row pattern of rows 6-12 or cell texts. close releases any activated chart before
 * closing the frame.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.answer;
import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JToolTip;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.record.AutoFilterInfoRecord;
import org.apache.poi.hssf.record.UnknownRecord;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.LittleEndian;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.util.ShapeTypes;

/**
 * Comments, hyperlinks, autofilter drop-downs, drawings and an embedded
 * chart of an xls, driven by mouse events on the main window's pane.
 */
class SheetObjectsTest {

    @TempDir
    static File dir;

    /**
     * The workbook written by makeWorkbook; each test opens it again in a new frame.
     */
    static File file;

    /**
     * The rectangle's fill of red 0, green 200, blue 0 as an RGB value; ORANGE is the colour
     * painted into the picture.
     */
    private static final int GREEN = 0x00C800;
    private static final int ORANGE = 0xFFA040;
    /** The first series colour of ChartView. */
    private static final int BAR = 0x4F81BD;

    /**
     * Set by open; pane and sheet are what the mouse, span and paint helpers act on, so a test
     * that changes the active sheet must refresh them.
     */
    ViewerFrame frame;
    SheetContainer pane;
    SheetModel sheet;

    /**
     * Links in A1 (to 'Other'!B3, which has a comment on F10) and B1 (a URL), a comment on C3, an autofilter on A5:C12 (A12
     * a number, C6:C12 3, 6, .. 21),
     * a green rectangle on B14:D17 and an orange picture on F14:H17.
     */
    @BeforeAll
    static void makeWorkbook() throws Exception {
        file = new File(dir, "objects.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet s = wb.createSheet("Data");
            HSSFSheet other = wb.createSheet("Other");
            Row top = s.createRow(0);
            Hyperlink place = wb.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
            place.setAddress("'Other'!B3");
            top.createCell(0).setHyperlink(place);
            Hyperlink url = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
            url.setAddress("http://example.com/");
            top.createCell(1).setHyperlink(url);
            // Row 4 is the header; column C gets i × 3, so C6:C12 holds 3, 6, 9, 12, 15, 18 and
            // 21.
            String[] fruit = {"Fruit", "apple", "pear", "plum", "apple", "pear", "apple", "plum"};
            for (int i = 0; i < fruit.length; i++) {
                Row row = s.createRow(4 + i);
                row.createCell(0).setCellValue("n" + i);
                row.createCell(1).setCellValue(fruit[i]);
                row.createCell(2).setCellValue(i * 3);
            }
            // A12 becomes the number 7, which puts a number among the texts of column A for the
            // sort test.
            s.getRow(11).getCell(0).setCellValue(7);
            s.setAutoFilter(new CellRangeAddress(4, 11, 0, 2));
            HSSFPatriarch p = s.createDrawingPatriarch();
            // The anchor spans columns 3-5 and rows 1-4; the comment itself is attached to C3 (row
            // 2, column 2) by setCellComment below.
            HSSFComment comment = p.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 3, 1, (short) 5, 4));
            comment.setString(new HSSFRichTextString("A comment"));
            s.createRow(2).createCell(2).setCellComment(comment);
            HSSFComment note = other.createDrawingPatriarch().createCellComment(
                    new HSSFClientAnchor(0, 0, 0, 0, (short) 6, 8, (short) 8, 11));
            note.setString(new HSSFRichTextString("Another"));
            other.createRow(9).createCell(5).setCellComment(note);
            // Anchored from column 1, row 13 to column 4, row 17, so the centre of span(13, 1, 17,
            // 4) falls on the fill.
            HSSFSimpleShape rect = p.createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 13, (short) 4, 17));
            rect.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            rect.setFillColor(0, 200, 0);
            // A 40 × 30 image filled with ORANGE, stored as PNG and anchored over columns 5-8 of
            // rows 13-17.
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(ORANGE));
            g.fillRect(0, 0, 40, 30);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            p.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 13, (short) 8, 17),
                    wb.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG));
            // A bar chart on its own sheet whose one series has no title; its links name the first
            // sheet, so its values are Data!C6:C12. The chart maker sits behind a private constructor.
            Constructor<HSSFChart> maker = HSSFChart.class.getDeclaredConstructor(HSSFSheet.class, ChartRecord.class);
            maker.setAccessible(true);
            HSSFSheet charts = wb.createSheet("Chart");
            // The instance made with null arguments serves only to call createBarChart, which puts
            // the chart on the Chart sheet at index 2.
            maker.newInstance(null, null).createBarChart(wb, charts);
            // Rows 5-11 of column 2 are C6:C12.
            HSSFChart.getSheetCharts(charts)[0].getSeries()[0].setValuesCellRange(new CellRangeAddress(5, 11, 2, 2));
            wb.write(out);
        }
    }

    @BeforeEach
    void open() throws Exception {
        open(file);
    }

    /**
     * Takes the file as a parameter so a test can reopen the viewer on a different workbook after
     * close().
     */
    void open(File file) throws Exception {
        frame = ViewerTestSupport.start(file.getPath());
        pane = call(() -> frame.getBookView().getActiveSheetView());
        sheet = call(() -> frame.getBook().getActiveSheet());
    }

    @AfterEach
    void close() {
        // EmbeddedChartView keeps its active view in a static field, which outlives the frame, so
        // it is released before the frame is closed and an activated chart cannot carry over into
        // the next test.
        run(EmbeddedChartView::releaseChart);
        ViewerTestSupport.close(frame);
    }

    @Test
    void hoverShowsCommentBoxAndHyperlinkTipWhoseClickFollowsTheLink() {
        DrawingShape box = call(() -> sheet.getTextBox(2, 2).getShape(sheet.getDrawing()));
        JToolTip tip = call(() -> CommentTooltip.getInstance().getToolTip());
        Rectangle c3 = call(() -> cell(2, 2));
        // A region to the right of C3, starting one row above it, 60 pixels wide and two rows
        // tall, where the comment box is expected to be painted.
        Rectangle beside = new Rectangle(c3.x + c3.width, c3.y - c3.height, 60, 2 * c3.height);
        assertFalse(holds(paint(), beside, box.getFillColor().getRGB()));

        // Moving to another cell first makes the move onto C3 a change of cell.
        mouse(MOUSE_MOVED, 6, 6);
        mouse(MOUSE_MOVED, 2, 2);
        assertTrue(call(() -> SelectionHighlighter.getInstance().isSelected(box)));
        assertTrue(holds(paint(), beside, box.getFillColor().getRGB()), "comment box beside its cell");
        assertFalse(call(tip::isVisible));

        // B1 holds the URL link: the comment box is deselected and the tooltip, placed in the
        // pane, shows the address followed by the click notice.
        mouse(MOUSE_MOVED, 0, 1);
        assertFalse(call(() -> SelectionHighlighter.getInstance().isSelected(box)));
        String notice = " - " + Messages.getString("ID_MSG_CLICK_NOTICE");
        assertEquals("http://example.com/" + notice, call(tip::getTipText));
        assertTrue(call(() -> tip.isVisible() && tip.getParent() == pane));

        mouse(MOUSE_MOVED, 0, 0);
        assertTrue(call(tip::getTipText).endsWith(" - 'Other'!B3" + notice), call(tip::getTipText));
        // Pressing and releasing on A1 follows its link, so the Other sheet becomes active with B3
        // (row 2, column 1) as its active cell.
        mouse(MOUSE_PRESSED, 0, 0);
        mouse(MOUSE_RELEASED, 0, 0);
        assertEquals("Other", call(() -> frame.getBook().getActiveSheet().getName()));
        assertEquals(Arrays.asList(2, 1), call(() -> Arrays.asList(frame.getBook().getActiveSheet().getSelectionModel().getActiveRow(),
                frame.getBook().getActiveSheet().getSelectionModel().getActiveColumn())));
    }

    /** A comment box shown when the sheet changes is not looked up in the new sheet's drawing. */
    @Test
    void aCommentBoxShownIsDroppedWhenTheSheetChanges() {
        mouse(MOUSE_MOVED, 2, 2);
        // The fields are reassigned because the helpers below work on the pane and sheet that are
        // now active.
        run(() -> frame.getBookView().setActiveSheet(1));
        pane = call(() -> frame.getBookView().getActiveSheetView());
        sheet = call(() -> frame.getBook().getActiveSheet());
        // F10 of Other, whose comment shape is looked up in that sheet's drawing.
        DrawingShape note = call(() -> sheet.getTextBox(9, 5).getShape(sheet.getDrawing()));
        paint();
        assertFalse(call(() -> SelectionHighlighter.getInstance().isSelected(note)));
    }

    @Test
    void headerSelectsBesideItsArrowAndADropDownChoiceHidesOtherRowsAndAllShowsThemAgain() throws Exception {
        List<String> events = new ArrayList<String>();
        // The listener records the name of each property change, so the filter choice can be
        // checked for its autoFilterApplied event.
        run(() -> sheet.getWorkbook().addBookWindow(e -> events.add(e.getPropertyName())));
        paint();
        // A press in the middle of header cell B5, away from the arrow, selects that cell only.
        mouse(MOUSE_PRESSED, 4, 1);
        mouse(MOUSE_RELEASED, 4, 1);
        assertEquals("0:4,1 4,1-4,1", ViewerTestSupport.selection(frame.getBookView()));
        JList list = openDropDown(1);
        List<Object> items = call(() -> {
            List<Object> all = new ArrayList<Object>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                all.add(list.getModel().getElementAt(i));
            }
            return all;
        });
        assertEquals(Messages.getString("ID_FILTER_ALL"), items.get(3));
        // Entry 3 is the one for all rows, and the distinct values of column B follow from entry 5
        // on, sorted.
        assertEquals(Arrays.asList("apple", "pear", "plum"), items.subList(5, items.size()));

        run(() -> list.setSelectedIndex(items.indexOf("pear")));
        // Rows 6-12 hold apple, pear, plum, apple, pear, apple, plum, so choosing pear leaves rows
        // 7 and 10 shown, which reads H-HH-HH.
        assertEquals("H-HH-HH", hiddenRows());
        assertTrue(events.contains("autoFilterApplied"));

        JList again = openDropDown(1);
        assertEquals("pear", call(again::getSelectedValue));
        // Entry 3, for all rows, shows every row again.
        run(() -> again.setSelectedIndex(3));
        assertEquals("-------", hiddenRows());
    }

    @Test
    void sortEntriesOrderTheRowsByTheColumnNumbersBeforeText() {
        paint();
        String selection = ViewerTestSupport.selection(frame.getBookView());
        JList list = openDropDown(0);
        assertEquals(selection, ViewerTestSupport.selection(frame.getBookView()), "a press on the arrow selects nothing");
        // Entry 0 sorts the column ascending and entry 1 descending; numbers go before text, so 7
        // comes first ascending and last descending.
        run(() -> list.setSelectedIndex(0));
        assertEquals("7 n1 n2 n3 n4 n5 n6", texts(0));
        JList again = openDropDown(0);
        run(() -> again.setSelectedIndex(1));
        assertEquals("n6 n5 n4 n3 n2 n1 7", texts(0));
        // Column C moves with its rows: n6 to n1 carry 18 down to 3, and the row of 7 still
        // carries 21.
        assertEquals("18 15 12 9 6 3 21", texts(2));
    }

    @Test
    void customAndTopTenAskAndKeepTheRowsTheyName() throws Exception {
        paint();
        JList list = openDropDown(2);
        // C6:C12 holds 3 to 21 in steps of 3, so "<10" keeps 3, 6 and 9, and ">=15" below keeps
        // 15, 18 and 21.
        answer(() -> list.setSelectedIndex(ChartSource.CUSTOM_INDEX), "<10");
        assertEquals("---HHHH", hiddenRows());
        JList again = openDropDown(2);
        assertEquals(ChartSource.CUSTOM_INDEX, (int) call(again::getSelectedIndex));
        // A click on the entry already selected asks again.
        Rectangle custom = call(() -> again.getCellBounds(ChartSource.CUSTOM_INDEX, ChartSource.CUSTOM_INDEX));
        answer(() -> ViewerTestSupport.click(again, custom.x + 2, custom.y + 2, 0), ">=15");
        assertEquals("HHHH---", hiddenRows());
        JList third = openDropDown(2);
        // Top 2 keeps the two largest values, 18 and 21, the last two rows.
        answer(() -> third.setSelectedIndex(ChartSource.TOP10_INDEX), "2");
        assertEquals("HHHHH--", hiddenRows());
    }

    @Test
    void anEmptyOrUnreadableAnswerChangesNothing() throws Exception {
        paint();
        JList list = openDropDown(2);
        answer(() -> list.setSelectedIndex(ChartSource.CUSTOM_INDEX), "");
        JList again = openDropDown(2);
        answer(() -> again.setSelectedIndex(ChartSource.TOP10_INDEX), "some");
        // answer(null, null) is taken here as the message shown for the last answer; each
        // unreadable answer leaves all rows shown.
        assertEquals("\"some\" cannot be read.", answer(null, null));
        JList third = openDropDown(2);
        answer(() -> third.setSelectedIndex(ChartSource.CUSTOM_INDEX), "=>");
        assertEquals("\"=>\" cannot be read.", answer(null, null));
        assertEquals("-------", hiddenRows());
    }

    @Test
    void aSortMovesTheRowsThatACriterionReadFromTheFileHides() throws Exception {
        // The criterion "C > 5", which the list cannot show by value, hides row 6 (C6 is 3).
        File criterion = new File(dir, "criterion.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file)); FileOutputStream out = new FileOutputStream(criterion)) {
            HSSFSheet s = wb.getSheetAt(0);
            // The record inserted right after the autofilter info record carries the criterion the
            // comment above describes; row 6 is also saved at zero height, so the file opens with
            // it hidden.
            byte[] data = new byte[24];
            data[0] = 2;
            data[4] = 4;
            data[5] = 4;
            LittleEndian.putDouble(data, 6, 5);
            s.getSheet().getRecords().add(s.getSheet().findFirstRecordLocBySid(AutoFilterInfoRecord.sid) + 1,
                    new UnknownRecord(0x9E, data));
            s.getRow(5).setZeroHeight(true);
            wb.write(out);
        }
        // The frame opened for the original file is closed before the viewer opens the changed
        // copy.
        close();
        open(criterion);
        assertEquals("H------", hiddenRows());
        JList list = openDropDown(2);
        // Entry 1 sorts column C descending, so the hidden row, whose C value is the smallest,
        // moves to the end.
        run(() -> list.setSelectedIndex(1));
        assertEquals("------H", hiddenRows(), "the row of C 3 stays hidden at the bottom");
    }

    @Test
    void shapesAndChartPaintAtTheirAnchorsAndAClickActivatesTheChartTillTheSheetChanges() {
        // HSSF cannot write charts: this one is added to the loaded sheet through the model.
        run(() -> {
            ChartDocument chart = new ChartDocument(sheet);
            chart.setTitle("Qty");
            // Rows 5-11 of column 2 are C6:C12, the same values the chart sheet uses.
            chart.addSeries("Qty", sheet, new CellRange(5, 2, 11, 2));
            WorkbookEditor shape = new WorkbookEditor(ShapeTypes.RECTANGLE, chart);
            // The chart sits over rows 18-23 and columns 1-5, so clicking row 20, column 2 later
            // lands inside it.
            shape.setAnchor(new CellMetrics(sheet, new CellAnchor(18, 0, 1, 0, 23, 0, 5, 0)));
            sheet.addShape(shape, new CellRange(18, 1, 23, 5));
        });
        BufferedImage image = paint();
        assertEquals(GREEN, centre(image, call(() -> span(13, 1, 17, 4))));
        assertEquals(ORANGE, centre(image, call(() -> span(13, 5, 17, 8))));
        Rectangle chart = call(() -> span(18, 1, 23, 5));
        assertTrue(holds(image, chart, BAR), "bars in the chart's anchor");
        // The chart's own area is painted white, so the whole-image check that follows finds bars
        // only if some were painted outside the anchor.
        Graphics2D blank = image.createGraphics();
        blank.setColor(Color.WHITE);
        blank.fill(chart);
        blank.dispose();
        assertFalse(holds(image, new Rectangle(image.getWidth(), image.getHeight()), BAR));

        // At zoom 2 and scrolled to row 12, span is computed with the new zoom and scroll, so the
        // rectangle must still be green at its new place.
        run(() -> {
            sheet.setZoom(2f);
            pane.scrollToRow(12);
        });
        assertEquals(GREEN, centre(paint(), call(() -> span(13, 1, 17, 4))));

        run(() -> {
            sheet.setZoom(1f);
            pane.scrollToRow(0);
        });
        paint();
        mouse(MOUSE_PRESSED, 20, 2);
        mouse(MOUSE_RELEASED, 20, 2);
        // The chart view activated by the click is added to the pane as a child component, with
        // bounds equal to the chart's anchor.
        Component view = call(() -> Arrays.stream(pane.getComponents()).filter(c -> c instanceof WorkbookChartView)
                .findFirst().orElse(null));
        assertTrue(view instanceof WorkbookChartView && EmbeddedChartView.activeView != null, "chart activated");
        assertEquals(chart, call(view::getBounds));

        run(() -> frame.getBookView().setActiveSheet(1));
        assertTrue(call(() -> view.getParent() == null && EmbeddedChartView.activeView == null), "released on a sheet switch");
    }

    /** The highlight keeps to the clip it is painted with, on the screen's surfaces too. */
    @Test
    void theHighlightOverShapesStaysInsideTheClip() {
        // A5 is selected and then extended with a shifted click to I18, so the highlight covers
        // cells that lie under the shapes.
        mouse(MOUSE_PRESSED, 4, 0);
        mouse(MOUSE_RELEASED, 4, 0);
        Rectangle last = call(() -> cell(17, 8));
        ViewerTestSupport.click(pane, last.x + 5, last.y + 5, InputEvent.SHIFT_DOWN_MASK);
        // Column D's left edge, where the clip ends; everything right of it was filled red and
        // must stay red after painting.
        int edge = call(() -> cell(4, 3)).x;
        int outside = call(() -> {
            // A VolatileImage is used so the pane paints onto a screen-compatible surface;
            // getSnapshot gives the pixels to count.
            VolatileImage image = pane.createVolatileImage(pane.getWidth(), pane.getHeight());
            Graphics2D g = image.createGraphics();
            g.setColor(Color.RED);
            g.fillRect(0, 0, pane.getWidth(), pane.getHeight());
            g.setClip(0, 0, edge, pane.getHeight());
            pane.paint(g);
            g.dispose();
            return ViewerTestSupport.count(image.getSnapshot(), new Rectangle(edge, 0, pane.getWidth(), pane.getHeight()),
                p -> (p & 0xFFFFFF) != 0xFF0000);
        });
        assertEquals(0, outside);
    }

    @Test
    void aChartWhoseSeriesHasNoTitlePaintsItsBars() {
        // Sheet index 2 is the Chart sheet made in makeWorkbook.
        run(() -> frame.getBookView().setActiveSheet(2));
        SheetContainer chartPane = call(() -> frame.getBookView().getActiveSheetView());
        BufferedImage image = ViewerTestSupport.paint(chartPane);
        assertTrue(holds(image, new Rectangle(image.getWidth(), image.getHeight()), BAR));
    }

    /** Presses and releases the autofilter button of the column's header (row 5) and returns the list it opens. */
    private JList openDropDown(int col) {
        // The press lands 90% across and 70% down the header cell, where the filter arrow is,
        // rather than at the centre, which selects the cell.
        mouse(MOUSE_PRESSED, 4, col, 0.9, 0.7);
        mouse(MOUSE_RELEASED, 4, col, 0.9, 0.7);
        return call(() -> {
            // The drop-down's list can live in any window, so every window is searched and the
            // first showing list found is returned, or null when none shows.
            for (Window w : Window.getWindows()) {
                JList found = findList(w);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /**
     * Searches depth first and returns the first JList that is showing.
     */
    private static JList findList(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JList && k.isShowing()) {
                return (JList) k;
            }
            JList found = k instanceof Container ? findList((Container) k) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * One character per row for rows 6-12: H when hidden, - when shown.
     */
    private String hiddenRows() {
        return call(() -> {
            StringBuilder s = new StringBuilder();
            for (int r = 5; r <= 11; r++) {
                s.append(sheet.isRowHidden(r) ? 'H' : '-');
            }
            return s.toString();
        });
    }

    /** The texts of the column's cells in rows 6 to 12. */
    private String texts(int col) {
        return call(() -> {
            StringBuilder s = new StringBuilder();
            for (int r = 5; r <= 11; r++) {
                // The texts are joined with single spaces, row 6 first.
                s.append(r > 5 ? " " : "").append(sheet.getCellText(r, col));
            }
            return s.toString();
        });
    }

    private void mouse(int id, int row, int col) {
        mouse(id, row, col, 0.5, 0.5);
    }

    /** Dispatches a left-button mouse event to the pane at a point of the cell. */
    private void mouse(int id, int row, int col, double fx, double fy) {
        Rectangle c = call(() -> cell(row, col));
        // Only the press carries the left-button mask; moves, drags and releases are sent with no
        // button held.
        ViewerTestSupport.mouse(pane, id, c.x + (int) (c.width * fx), c.y + (int) (c.height * fy),
                id == MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0);
        ViewerTestSupport.idle();
    }

    private Rectangle cell(int row, int col) {
        return span(row, col, row + 1, col + 1);
    }

    /** The pane's pixels from the top-left of (row, col) to the top-left of (row2, col2). */
    private Rectangle span(int row, int col, int row2, int col2) {
        // The rectangle comes from the pane's current scroll and the sheet's current zoom, so it
        // matches what the pane paints after either one changes; callers run it inside call.
        float z = sheet.getZoom();
        int x = CellMetrics.columnToPixel(pane.getColScroll(), col, 0, sheet, z);
        int y = CellMetrics.rowToPixel(pane.getRowScroll(), row, 0, sheet, z);
        return new Rectangle(x, y, CellMetrics.columnToPixel(pane.getColScroll(), col2, 0, sheet, z) - x,
                CellMetrics.rowToPixel(pane.getRowScroll(), row2, 0, sheet, z) - y);
    }

    private BufferedImage paint() {
        return ViewerTestSupport.paint(pane);
    }

    private static int centre(BufferedImage image, Rectangle r) {
        // The alpha byte is masked off so the result compares directly with the RGB constants
        // above.
        return image.getRGB((int) r.getCenterX(), (int) r.getCenterY()) & 0xFFFFFF;
    }

    private static boolean holds(BufferedImage image, Rectangle r, int rgb) {
        // True as soon as one pixel inside r has the colour.
        return ViewerTestSupport.count(image, r, p -> (p & 0xFFFFFF) == (rgb & 0xFFFFFF)) > 0;
    }

    /** A link's tip shows in a workbook that has no path, as a new one. */
    @Test
    void aLinkTipShowsInAWorkbookWithoutAPath() throws Exception {
        // The frame opened by @BeforeEach is replaced by one started without a file.
        close();
        frame = ViewerTestSupport.start();
        pane = call(() -> frame.getBookView().getActiveSheetView());
        sheet = call(() -> frame.getBook().getActiveSheet());
        // A document link on A1 with only the address Sheet2!B3 set.
        run(() -> sheet.addHyperlink(new com.tf.cvcalc.doc.Hyperlink(new CellRange(0, 0, 0, 0),
                com.tf.cvcalc.doc.Hyperlink.DOCUMENT, null, "Sheet2!B3", null)));
        mouse(MOUSE_MOVED, 0, 0);
        assertEquals(" - Sheet2!B3 - " + Messages.getString("ID_MSG_CLICK_NOTICE"),
                call(() -> CommentTooltip.getInstance().getToolTip().getTipText()));
    }

    /** A press that a pane too low for a whole row refuses leaves a later press on a shape free to drag. */
    @Test
    void aPressOnAShapeAfterARefusedPressStartsItsDrag() {
        BookView view = call(frame::getBookView);
        // The row split is dropped 5 pixels below the pane's top, which leaves the pane too low
        // for a whole row, as the next assertion checks.
        PanesTest.dragSplit(view, view.vSplitControl, 5, call(() -> pane.getY()) + 5);
        assertEquals(0, (int) call(() -> pane.getVisibleRowCount(pane.getHeight())));
        mouse(MOUSE_PRESSED, 3, 4);
        mouse(MOUSE_RELEASED, 3, 4);
        // A split 60 pixels above the bottom leaves room again; the press on C15, inside the green
        // rectangle, then starts a drag that reaches the renderer.
        PanesTest.dragSplit(view, view.vSplitControl, 5, call(view::getHeight) - 60);
        mouse(MOUSE_PRESSED, 14, 2);
        mouse(MOUSE_DRAGGED, 15, 2);
        assertTrue(call(() -> view.getRenderer().getDragging()), "the drag on the rectangle reaches the renderer");
    }
}
