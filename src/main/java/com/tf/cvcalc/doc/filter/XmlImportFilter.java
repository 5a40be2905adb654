/*
 * Reads a spreadsheet XML file into the workbook: each Worksheet element adds a sheet, each Cell
 * with a Data child sets one cell value, and merge attributes on a cell add a merged range. read
 * walks the DOM with child, which steps through same-named sibling elements, and attr, which
 * prefers the namespaced attribute over the unprefixed one. The row and column counters carry over
 * between elements, so a Row or Cell without Index continues from the previous position.
 */
package com.tf.cvcalc.doc.filter;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;

/**
 * Reads the spreadsheet XML form: Workbook / Worksheet (ss:Name) / Table / Row / Cell / Data,
 * with ss:Index on rows and cells and ss:MergeAcross / ss:MergeDown on cells.
 */
public class XmlImportFilter extends ImportFilter {
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    public XmlImportFilter(FilterContext context) {
        super(context);
    }

    protected void read(Workbook book) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Parser and SAX failures are rethrown as FilterException with the same message, while
            // an IOException from reading the file propagates unchanged.
            root = factory.newDocumentBuilder().parse(new File(context.getPath())).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new FilterException(e.getMessage());
        }
        if (!"Workbook".equals(root.getLocalName())) {
            throw new FilterException(root.getNodeName());
        }
        for (Element ws = child(root, "Worksheet", null); ws != null; ws = child(root, "Worksheet", ws)) {
            // The default name counts the sheets before adding, so a book that already holds two
            // sheets names the new one "Sheet3".
            SheetModel sheet = book.addSheet(attr(ws, "Name", "Sheet" + (book.getSheetCount() + 1)));
            // child returns null for a null parent, so a Worksheet without a Table still adds an
            // empty sheet.
            Element table = child(ws, "Table", null);
            int row = -1;
            for (Element r = child(table, "Row", null); r != null; r = child(table, "Row", r)) {
                // Index is 1-based and the counter is 0-based. From row -1 the default is "1",
                // giving 0, and after Index="5" (row 4) the next plain Row becomes 5.
                row = Integer.parseInt(attr(r, "Index", String.valueOf(row + 2))) - 1;
                int column = -1;
                for (Element c = child(r, "Cell", null); c != null; c = child(r, "Cell", c)) {
                    column = Integer.parseInt(attr(c, "Index", String.valueOf(column + 2))) - 1;
                    Element data = child(c, "Data", null);
                    if (data != null) {
                        String type = attr(data, "Type", "String");
                        String text = data.getTextContent();
                        CellValue value;
                        if (type.equals("Number")) {
                            // A non-numeric Number text throws NumberFormatException from
                            // parseDouble.
                            value = new CellValue(CellValue.NUMBER, Double.parseDouble(text.trim()), -1);
                        } else if (type.equals("Boolean")) {
                            // Only the exact text "1" after trimming gives true.
                            value = new CellValue(CellValue.BOOLEAN, text.trim().equals("1") ? 1 : 0, -1);
                        } else {
                            value = textValue(sheet, text, null);
                        }
                        sheet.setCell(row, column, value, -1);
                    }
                    int across = Integer.parseInt(attr(c, "MergeAcross", "0"));
                    int down = Integer.parseInt(attr(c, "MergeDown", "0"));
                    if (across > 0 || down > 0) {
                        // For a cell at row 2, column 1 with MergeAcross=2 and MergeDown=1, the
                        // range covers rows 2 to 3 and columns 1 to 3.
                        sheet.getMergedCells().add(new CellRange(row, column, row + down, column + across));
                    }
                    // Skips past the merged columns, so in that example the next Cell without
                    // Index lands at column 4.
                    column += across;
                }
            }
        }
    }

    /** The next child element after the given one (the first when null) with the local name. */
    private static Element child(Element parent, String name, Element after) {
        if (parent == null) {
            return null;
        }
        // Starts from the sibling after the previous match, so repeated calls visit each matching
        // child once, in document order.
        for (Node n = after == null ? parent.getFirstChild() : after.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The ss: attribute (or the unprefixed one), else the default. */
    private static String attr(Element e, String name, String def) {
        String value = e.getAttributeNS(SS, name);
        // An empty value counts as absent, so an attribute present but empty also falls back.
        if (value.isEmpty()) {
            value = e.getAttribute(name);
        }
        return value.isEmpty() ? def : value;
    }
}
