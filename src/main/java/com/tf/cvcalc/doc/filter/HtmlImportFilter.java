/*
 * Builds a workbook from an HTML page by feeding the decoded text to the Swing HTML parser, whose
 * callbacks go to TableReader. Each outermost table opens a new sheet. Rows and cells of that
 * table are counted into row and column positions. Cell text is gathered between the cell's start
 * and end tags and stored through putText. The taken map carries rowspans down to later rows so
 * their cells skip the occupied columns. A page with no table still gets one empty sheet.
 */
package com.tf.cvcalc.doc.filter;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;

/**
 * Reads htm and html files: one sheet per outermost table, colspan and rowspan as merged cells.
 * The text is decoded in the context's encoding, else the charset the page names, else UTF-8.
 */
public class HtmlImportFilter extends ImportFilter {
    /**
     * Finds a charset= declaration, with or without an opening quote, in any letter case, and
     * captures the name.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=[\"']?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    public HtmlImportFilter(FilterContext context) {
        super(context);
    }

    protected void read(Workbook book) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(context.getPath()));
        String encoding = context.getEncoding();
        if (encoding == null) {
            // Only the first 2048 bytes are searched. They are decoded as ISO-8859-1, which maps
            // every byte to one char, so an ASCII declaration is found whatever the page's real
            // encoding is.
            Matcher m = CHARSET.matcher(new String(bytes, 0, Math.min(bytes.length, 2048), StandardCharsets.ISO_8859_1));
            // A name the JVM does not support falls back to UTF-8, like a missing one, so new
            // String below does not throw for it.
            encoding = m.find() && Charset.isSupported(m.group(1)) ? m.group(1) : "UTF-8";
        }
        // The final true makes the parser ignore charset directives in the page, since the text is
        // already decoded.
        new ParserDelegator().parse(new StringReader(new String(bytes, encoding)), new TableReader(book), true);
        if (book.getSheetCount() == 0) {
            book.addSheet("Sheet1");
        }
    }

    /** Puts the cells of each outermost table into a new sheet. */
    private static class TableReader extends HTMLEditorKit.ParserCallback {
        private final Workbook book;
        private SheetModel sheet;
        private int depth;
        private int row;
        private int column;
        private int colspan;
        private int rowspan;
        private StringBuilder text;
        /** Per row, the columns taken by cells spanning down from rows above. */
        private final Map<Integer, BitSet> taken = new HashMap<Integer, BitSet>();

        TableReader(Workbook book) {
            this.book = book;
        }

        public void handleStartTag(HTML.Tag tag, MutableAttributeSet a, int pos) {
            // Only a table that raises depth to 1 opens a sheet, named after the count so far:
            // after two tables the third becomes "Sheet3". Nested tables only raise depth, so
            // their cells stay inside the outer cell's text.
            if (tag == HTML.Tag.TABLE && ++depth == 1) {
                sheet = book.addSheet("Sheet" + (book.getSheetCount() + 1));
                // Starts at -1 so that the first TR makes it row 0.
                row = -1;
                taken.clear();
            } else if (depth == 1 && tag == HTML.Tag.TR) {
                row++;
                column = 0;
            } else if (depth == 1 && (tag == HTML.Tag.TD || tag == HTML.Tag.TH)) {
                BitSet used = taken.get(row);
                if (used != null) {
                    // Skips the columns that rowspans from above occupy. If row 0 has a cell at
                    // column 0 with rowspan 2, the first cell of row 1 moves from column 0 to
                    // column 1.
                    column = used.nextClearBit(column);
                }
                colspan = span(a, HTML.Attribute.COLSPAN);
                rowspan = span(a, HTML.Attribute.ROWSPAN);
                text = new StringBuilder();
            } else if (tag == HTML.Tag.BR && text != null) {
                text.append('\n');
            }
        }

        public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet a, int pos) {
            handleStartTag(tag, a, pos);
        }

        public void handleEndTag(HTML.Tag tag, int pos) {
            if (tag == HTML.Tag.TABLE) {
                // Lowers depth for every table end, nested ones included, so that the outer
                // table's cells are recognised again afterwards.
                depth--;
            } else if (depth == 1 && (tag == HTML.Tag.TD || tag == HTML.Tag.TH) && text != null) {
                putText(sheet, row, column, text.toString().trim());
                if (colspan > 1 || rowspan > 1) {
                    // A cell at row 2, column 1 with colspan 3 and rowspan 2 merges rows 2–3 and
                    // columns 1–3.
                    sheet.getMergedCells().add(new CellRange(row, column, row + rowspan - 1, column + colspan - 1));
                    for (int r = row + 1; r < row + rowspan; r++) {
                        taken.computeIfAbsent(r, k -> new BitSet()).set(column, column + colspan);
                    }
                }
                // Moves past every spanned column, so the next cell starts after the merge.
                column += colspan;
                // Clearing text stops collecting, so text between cells is dropped.
                text = null;
            }
        }

        public void handleText(char[] data, int pos) {
            if (text != null) {
                // Separate text chunks are joined by one space, except right after a BR line
                // break.
                if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                    text.append(' ');
                }
                text.append(data);
            }
        }

        private static int span(MutableAttributeSet a, HTML.Attribute name) {
            try {
                // A missing attribute turns into the string "null". That string fails to parse, so
                // the span is 1. Zero or negative spans are raised to 1.
                return Math.max(1, Integer.parseInt(String.valueOf(a.getAttribute(name)).trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }
}
