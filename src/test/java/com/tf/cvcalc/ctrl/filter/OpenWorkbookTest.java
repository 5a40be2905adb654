/*
 * Opens files of each kind the viewer reads into one ViewerFrame started before all tests and
 * closed after them, and checks the Workbook it ends up showing. Opens go through OpenAction.open
 * on the event thread via run, then waitFor polls until shown reports the file's path, and
 * assertions run inside call so they read the model on that thread. Failed opens are checked by
 * finding the JOptionPane or EncodingDialog through dialogPart, closing it, and waiting until no
 * FilterThread runs before comparing workbooks. The frame is shared, so each test starts from
 * whatever the one before left shown.
 */
package com.tf.cvcalc.ctrl.filter;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.dialogPart;
import static com.tf.cvcalc.view.ViewerTestSupport.idle;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static com.tf.cvcalc.view.ViewerTestSupport.shown;
import static com.tf.cvcalc.view.ViewerTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.FilterThread;
import com.tf.cvcalc.view.HiddenStateUpdater;
import com.tf.cvcalc.view.ViewerFrame;
import com.tf.cvcalc.view.ViewerTestSupport;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.dlg.EncodingDialog;

/**
 * Files of each type open into a real main window through ImportFilterFactory and FilterThread
 * as OpenAction runs them; a file that cannot be read shows its message and leaves the window as
 * it was. Dialogs are answered from the test.
 */
class OpenWorkbookTest {
    /**
     * Shared by every test; a second frame is started only where two windows are needed.
     */
    static ViewerFrame frame;

    /**
     * JUnit injects a new empty directory for each test method, so file paths differ between
     * tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        frame = ViewerTestSupport.start();
    }

    @AfterAll
    static void close() {
        ViewerTestSupport.close(frame);
    }

    /** Opens the file as OpenAction does and waits until the window shows its workbook. */
    static Workbook open(Path file) throws Exception {
        run(() -> OpenAction.open(frame, file.toString()));
        // Comparing paths means opening a path already shown would pass at once, before the new
        // load; the tests therefore open paths not shown before.
        waitFor(() -> file.toString().equals(shown(frame)));
        // Read on the event thread once the path shows, returning the Workbook the window now
        // holds.
        return call(frame::getBook);
    }

    static Path write(Path file, String text) throws Exception {
        // Returns the path written, so the result can go straight into open.
        return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void xlsAndXltCarrySheetsValuesFormatsLayoutAndObjects() throws Exception {
        // The POI workbook sets one feature per step, and each is checked after the viewer reads
        // it back.
        Path xls = dir.resolve("book.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            HSSFSheet s = wb.createSheet("Data");
            wb.createSheet("Second").createRow(1).createCell(1).setCellValue("two");
            wb.createSheet("Hidden");
            // Sheet index 2, named Hidden, is hidden.
            wb.setSheetHidden(2, true);
            CellStyle head = wb.createCellStyle();
            HSSFFont font = wb.createFont();
            font.setBold(true);
            font.setFontHeightInPoints((short) 14);
            font.setColor(IndexedColors.RED.getIndex());
            head.setFont(font);
            head.setAlignment(HorizontalAlignment.CENTER);
            head.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            head.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            head.setBorderBottom(BorderStyle.THICK);
            CellStyle price = wb.createCellStyle();
            // With format 0.00, 1.5 reads back as "1.50" and the sum as "3.75".
            price.setDataFormat(wb.createDataFormat().getFormat("0.00"));
            Object[][] rows = { { "Name", "Price", "Ok" }, { "Apple", 1.5, true }, { "Pear", 2.25, false } };
            for (int r = 0; r < rows.length; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 3; c++) {
                    Object v = rows[r][c];
                    Cell cell = row.createCell(c);
                    if (v instanceof String) {
                        cell.setCellValue((String) v);
                    } else if (v instanceof Double) {
                        cell.setCellValue((Double) v);
                        cell.setCellStyle(price);
                    } else {
                        cell.setCellValue((Boolean) v);
                    }
                    // Set after the value's own style, so every header cell carries head, whatever
                    // its value type.
                    if (r == 0) {
                        cell.setCellStyle(head);
                    }
                }
            }
            s.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
            s.getRow(3).getCell(1).setCellStyle(price);
            // Computes SUM(B2:B3) = 1.5 + 2.25 = 3.75 and stores it in the formula cell, so the
            // file carries a cached result for the reader.
            new HSSFFormulaEvaluator(wb).evaluateAll();
            // Hides row index 2, the Pear row; row 1 stays visible.
            s.getRow(2).setZeroHeight(true);
            s.setColumnHidden(3, true);
            // Width is in 1/256 of a character, 20 characters here, and the same raw number is
            // expected back.
            s.setColumnWidth(0, 20 * 256);
            s.createRow(5).createCell(0).setCellValue("merged");
            // Rows 5 to 6, columns 0 to 2; asking from corner (6, 2) must give the whole range.
            s.addMergedRegion(new CellRangeAddress(5, 6, 0, 2));
            // Rows 8 and 9 get outline level 1, and sums not below are expected back as
            // summaryAbove true.
            s.groupRow(8, 9);
            s.setRowSumsBelow(false);
            // One frozen row at the top, read back as frozen row 1.
            s.createFreezePane(0, 1);
            // 150 percent is read back as zoom 1.5.
            s.setZoom(150);
            // The filter spans three columns, and three auto filters are expected.
            s.setAutoFilter(new CellRangeAddress(0, 2, 0, 2));
            Hyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("https://example.com/");
            s.createRow(4).createCell(0).setCellValue("link");
            s.getRow(4).getCell(0).setHyperlink(link);
            HSSFPatriarch drawing = s.createDrawingPatriarch();
            // Anchored at columns 4 to 6, rows 1 to 4, and attached to cell A2, which is where
            // getTextBox(1, 0) looks.
            HSSFComment comment = drawing.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 1, (short) 6, 4));
            comment.setString(new HSSFRichTextString("a note"));
            s.getRow(1).getCell(0).setCellComment(comment);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An 8 by 8 PNG made in memory gives the sheet a picture shape; its content is not
            // checked.
            ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            drawing.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 6, (short) 7, 9),
                    wb.addPicture(png.toByteArray(), HSSFWorkbook.PICTURE_TYPE_PNG));
            // Active sheet 1 is expected as the active index after opening.
            wb.setActiveSheet(1);
            // The same bytes are written as xls and xlt, so the xlt open checks that the extension
            // is accepted and read alike.
            for (String name : new String[] { "book.xls", "book.xlt" }) {
                try (OutputStream out = new FileOutputStream(dir.resolve(name).toFile())) {
                    wb.write(out);
                }
            }
        }
        Workbook book = open(xls);
        // The lambda returns null because call expects a result.
        call(() -> {
            assertArrayEquals(new String[] { "Data", "Second", "Hidden" }, book.getSheetNames());
            assertTrue(book.getSheet(2).isHidden());
            assertEquals(1, book.getActiveSheetIndex());
            assertEquals("two", book.getSheet(1).getCellText(1, 1));
            SheetModel s = book.getSheet(0);
            assertEquals("Name", s.getCellText(0, 0));
            assertEquals("1.50", s.getCellText(1, 1));
            assertEquals("TRUE", s.getCellText(1, 2));
            // The cached formula result shown with format 0.00.
            assertEquals("3.75", s.getCellText(3, 1));
            CellFormat head = s.getCellFormat(0, 0);
            FontFormat font = s.getFontFormat(head);
            assertTrue(font.isBold());
            assertEquals(14f, font.getFontSize());
            assertEquals(IndexedColors.RED.getIndex(), font.getColorIndex());
            assertEquals(HorizontalAlignment.CENTER.getCode(), head.getHorizontalAlignment());
            assertEquals(FillPatternType.SOLID_FOREGROUND.getCode(), head.getPattern());
            assertEquals(IndexedColors.YELLOW.getIndex(), head.getPatternColor());
            assertEquals(BorderStyle.THICK.getCode(), head.getBottomStyle());
            assertTrue(s.isRowHidden(2));
            assertFalse(s.isRowHidden(1));
            assertTrue(s.isColumnHidden(3));
            // Width of column 0 in the same raw units set above.
            assertEquals(20 * 256, s.getColumnInfos().getColumnInfo(0).getWidth());
            assertEquals(new CellRange(5, 0, 6, 2), s.getCellRange(6, 2));
            assertEquals(1, s.getRowInfo(8).getLevel());
            assertTrue(s.getOutlineState().isSummaryAbove());
            assertTrue(s.isFrozen());
            assertEquals(1, s.getFrozenRow());
            assertEquals(1.5f, s.getZoom());
            assertEquals("https://example.com/", s.getHyperlink(4, 0).getUrl());
            assertEquals("a note", s.getTextBox(1, 0).getShape(s.getDrawing()).getText());
            assertEquals(3, s.getAutoFilters().size());
            boolean picture = false;
            // The picture is found by any shape carrying image data, not by its position.
            for (int i = 0; i < s.getShapes().getShapeCount(); i++) {
                picture |= s.getShapes().getShape(i).getBlip() != null;
            }
            assertTrue(picture, "picture");
            return null;
        });
        // Opened after book.xls so the path changes and the wait sees the new workbook.
        assertEquals("Second", open(dir.resolve("book.xlt")).getSheet(1).getName());
    }

    @Test
    void csvAndTxtSplitFieldsIntoOneSheet() throws Exception {
        // Quoted fields keep their comma and their line break, lines end in CRLF or LF, and the
        // sheet takes the file name without extension.
        SheetModel csv = open(write(dir.resolve("list.csv"), "Name,\"Qty, total\"\r\n\"two\nlines\",3\n")).getSheet(0);
        call(() -> {
            assertEquals("list", csv.getName());
            assertEquals("Qty, total", csv.getCellText(0, 1));
            assertEquals("two\nlines", csv.getCellText(1, 0));
            // The field 3 is read as a number, not text.
            assertEquals(CellValue.NUMBER, csv.getCellValue(1, 1).getType());
            return null;
        });
        // In a .txt file only tabs separate fields, so "b,c" stays one field and 2.5 becomes a
        // number.
        SheetModel txt = open(write(dir.resolve("tabs.txt"), "a\tb,c\n1\t2.5\n")).getSheet(0);
        assertEquals("b,c", call(() -> txt.getCellText(0, 1)));
        assertEquals(2.5, call(() -> txt.getCellValue(1, 1).getNumber()));
    }

    @Test
    void htmlTablesBecomeSheetsWithSpansMerged() throws Exception {
        // colspan=2 merges A1:B1 and pushes "c" to column 2; rowspan=2 fills column 0 of the next
        // row too, so "3" lands at column 1; the second table becomes a second sheet, its th cell
        // read like a td.
        Workbook book = open(write(dir.resolve("page.htm"), "<html><body><table>"
                + "<tr><td colspan=2>wide</td><td>c</td></tr><tr><td rowspan=2>tall</td><td>1</td><td>2</td></tr>"
                + "<tr><td>3</td><td>4</td></tr></table><table><tr><th>second</th></tr></table></body></html>"));
        call(() -> {
            assertEquals(2, book.getSheetCount());
            SheetModel s = book.getSheet(0);
            assertEquals(new CellRange(0, 0, 0, 1), s.getCellRange(0, 1));
            assertEquals(new CellRange(1, 0, 2, 0), s.getCellRange(2, 0));
            assertEquals("c", s.getCellText(0, 2));
            assertEquals("3", s.getCellText(2, 1));
            assertEquals("second", book.getSheet(1).getCellText(0, 0));
            return null;
        });
    }

    @Test
    void spreadsheetXmlReadsWorksheetsRowsAndCells() throws Exception {
        // ss:Index counts from 1: Cell ss:Index="3" puts 7 at column index 2, and Row ss:Index="2"
        // puts "b" at row index 1.
        Workbook book = open(write(dir.resolve("data.xml"), "<?xml version=\"1.0\"?><Workbook "
                + "xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
                + "<Worksheet ss:Name=\"Alpha\"><Table><Row><Cell><Data ss:Type=\"String\">item</Data></Cell>"
                + "<Cell ss:Index=\"3\"><Data ss:Type=\"Number\">7</Data></Cell></Row></Table></Worksheet>"
                + "<Worksheet ss:Name=\"Beta\"><Table><Row ss:Index=\"2\"><Cell><Data ss:Type=\"String\">b</Data>"
                + "</Cell></Row></Table></Worksheet></Workbook>"));
        call(() -> {
            assertArrayEquals(new String[] { "Alpha", "Beta" }, book.getSheetNames());
            assertEquals("item", book.getSheet(0).getCellText(0, 0));
            assertEquals(7.0, book.getSheet(0).getCellValue(0, 2).getNumber());
            assertEquals("b", book.getSheet(1).getCellText(1, 0));
            return null;
        });
    }

    /** Opens the file and answers the message shown; the window keeps its workbook. */
    static String failedOpenMessage(Path file) throws Exception {
        // Kept to check by identity that the failed open left the same Workbook object.
        Workbook before = call(frame::getBook);
        run(() -> OpenAction.open(frame, file.toString()));
        // dialogPart finds the component in a shown dialog; the message is read before the dialog
        // is closed.
        JOptionPane pane = dialogPart(JOptionPane.class);
        String message = (String) call(pane::getMessage);
        run(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        // The filter may still be finishing after the dialog closes; waiting keeps the identity
        // check and the next open from overlapping it.
        waitFor(() -> !FilterThread.isRunning());
        assertSame(before, call(frame::getBook));
        return message;
    }

    @Test
    void unreadableFilesShowTheirMessageAndLeaveTheWindow() throws Exception {
        // An unknown extension and an .xls holding plain text both fail, and each message names
        // its file.
        assertTrue(failedOpenMessage(write(dir.resolve("notes.abc"), "x")).contains("notes.abc"));
        assertTrue(failedOpenMessage(write(dir.resolve("damaged.xls"), "not a workbook")).contains("damaged.xls"));
    }

    @Test
    void undecodableTextAsksForEncodingAndRunsAgain() throws Exception {
        // The ö written in ISO-8859-1 is one byte that is not valid UTF-8 on its own, so reading
        // fails and an EncodingDialog asks for a charset.
        Path file = Files.write(dir.resolve("cities.csv"), "K\u00f6ln,1\n".getBytes(StandardCharsets.ISO_8859_1));
        Workbook before = call(frame::getBook);
        run(() -> OpenAction.open(frame, file.toString()));
        // The dialog is found through its combo box and disposed unanswered, which cancels the
        // open.
        EncodingDialog dialog = (EncodingDialog) SwingUtilities.getWindowAncestor(dialogPart(JComboBox.class));
        run(dialog::dispose);
        waitFor(() -> !FilterThread.isRunning());
        assertSame(before, call(frame::getBook));

        // The second round picks ISO-8859-1 and presses the dialog's default button, which runs
        // the filter again with that charset.
        run(() -> OpenAction.open(frame, file.toString()));
        JComboBox<?> encodings = dialogPart(JComboBox.class);
        run(() -> {
            encodings.setSelectedItem("ISO-8859-1");
            ((JDialog) SwingUtilities.getWindowAncestor(encodings)).getRootPane().getDefaultButton().doClick();
        });
        waitFor(() -> file.toString().equals(shown(frame)));
        // The name decodes to this text only if the chosen charset was used.
        assertEquals("K\u00f6ln", call(() -> frame.getBook().getSheet(0).getCellText(0, 0)));
    }

    @Test
    void theFileShownIsReleasedWhenAnotherWorkbookReplacesIt() throws Exception {
        // Two small CSV files; held checks the process's open files before and after the second
        // replaces the first.
        Path first = write(dir.resolve("first.csv"), "1\n"), second = write(dir.resolve("second.csv"), "2\n");
        open(first);
        assertTrue(held(first));
        open(second);
        assertFalse(held(first), "first.csv released");
        assertTrue(held(second));
    }

    /** Whether the process has the file open (Linux: a link in /proc/self/fd). */
    static boolean held(Path file) throws Exception {
        // The links under /proc/self/fd point at resolved paths, so the file is resolved the same
        // way before comparing.
        Path real = file.toRealPath();
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    // A descriptor that closes while the list is read, or cannot be read, counts
                    // as no match.
                    return Files.readSymbolicLink(fd).equals(real);
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    static long filterThreads() {
        // Counts every live FilterThread in the JVM, not only ones for a given frame.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof FilterThread).count();
    }

    @Test
    void fileOpenOffersCalcFilesFirstAndAnOpenFileComesToFront() throws Exception {
        Path csv = write(dir.resolve("menu.csv"), "1,2\n");
        // First item of the first menu, which ViewerMenuBar builds as File, open.
        JMenuItem item = call(() -> frame.getJMenuBar().getMenu(0).getItem(0));
        // Posted with invokeLater rather than run, so the test thread stays free to find and
        // answer the chooser the click shows.
        SwingUtilities.invokeLater(() -> item.doClick(0));
        JFileChooser chooser = dialogPart(JFileChooser.class);
        run(() -> {
            FileFilter first = chooser.getFileFilter();
            // The chooser's first filter must accept all seven listed extensions and reject
            // others.
            for (String ext : new String[] { "xls", "xlt", "csv", "txt", "htm", "html", "xml" }) {
                assertTrue(first.accept(new File("a." + ext)), ext);
            }
            assertFalse(first.accept(new File("a.abc")));
            chooser.setSelectedFile(csv.toFile());
            chooser.approveSelection();
        });
        waitFor(() -> csv.toString().equals(shown(frame)));
        assertTrue(call(frame::getTitle).endsWith("menu.csv"));

        // A second window opening the file the first window already shows.
        ViewerFrame other = ViewerTestSupport.start();
        try {
            Workbook before = call(other::getBook);
            // Waits out any earlier load so the count below reflects only this open.
            waitFor(() -> filterThreads() == 0);
            run(() -> OpenAction.open(other, csv.toString()));
            // No FilterThread is started, and after idle the second window still holds its own
            // workbook.
            assertEquals(0, filterThreads());
            idle();
            assertSame(before, call(other::getBook));
        } finally {
            // Closed even when an assertion fails, so later tests see one frame.
            ViewerTestSupport.close(other);
        }
    }

    /** A recovered file is named with .xls in the title, whatever the case of its extension. */
    @Test
    void aRecoveredFileIsNamedInTheTitleWhateverTheCaseOfItsExtension() {
        // The original path is saved so finally can restore it and the title.
        DocumentInfo info = call(() -> frame.getBookView().getBookModel());
        String path = info.getString("String Path", null);
        try {
            run(() -> {
                // A path ending in upper-case .CBF; the title is expected to end in Budget.xls
                // followed by the recovered text from Messages.
                info.setString("String Path", dir.resolve("Budget.CBF").toString());
                HiddenStateUpdater.updateWindowTitle(frame);
            });
            assertTrue(call(frame::getTitle).endsWith("Budget.xls" + Messages.getString("ID_STATUS_RECOVERED")), call(frame::getTitle));
        } finally {
            run(() -> {
                info.setString("String Path", path);
                HiddenStateUpdater.updateWindowTitle(frame);
            });
        }
    }
}
