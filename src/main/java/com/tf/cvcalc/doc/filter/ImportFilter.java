package com.tf.cvcalc.doc.filter;

import java.io.IOException;
import java.text.MessageFormat;

import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.ctrl.filter.EncodingException;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.util.FileUtil;

/**
 * Reads a file into a new workbook, which goes into the context only when the whole file was read,
 * so a failed or repeated run leaves nothing half done.
 */
public abstract class ImportFilter implements DocumentFilter {
    protected final FilterContext context;

    protected ImportFilter(FilterContext context) {
        this.context = context;
    }

    /**
     * @throws EncodingException when text does not decode in the context's encoding
     * @throws FilterException when the file cannot be read, with the reason
     */
    public boolean execute() throws IOException {
        Workbook book = new Workbook();
        try {
            read(book);
        } catch (FilterException | EncodingException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new FilterException(MessageFormat.format(Messages.getString("ID_MSG_FILE_READ_ERROR"),
                    FileUtil.getFileName(context.getPath()), e.getMessage()));
        }
        context.setWorkbook(book);
        return true;
    }

    /** Fills the empty workbook from the context's file. */
    protected abstract void read(Workbook book) throws IOException;

    /** Puts text read from a text format into a cell: a number when it reads as one, else text. */
    protected static void putText(SheetModel sheet, int row, int column, String text) {
        if (text.isEmpty() || row > CellRange.MAX_ROW || column > CellRange.MAX_COLUMN) {
            return;
        }
        try {
            sheet.setCell(row, column, new CellValue(CellValue.NUMBER, Double.parseDouble(text), -1), -1);
        } catch (NumberFormatException e) {
            sheet.setCell(row, column, textValue(sheet, text, null), -1);
        }
    }

    /** A text value: the text (with its rich text runs, or null) goes into the workbook's texts. */
    protected static CellValue textValue(SheetModel sheet, String text, int[] runs) {
        return new CellValue(CellValue.TEXT, 0, sheet.getWorkbook().addText(text, runs));
    }
}
