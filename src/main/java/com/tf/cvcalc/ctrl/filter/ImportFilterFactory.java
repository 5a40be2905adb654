package com.tf.cvcalc.ctrl.filter;

import java.io.IOException;
import java.text.MessageFormat;

import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.filter.FilterContext;
import com.tf.cvcalc.doc.filter.HtmlImportFilter;
import com.tf.cvcalc.doc.filter.ImportFilter;
import com.tf.cvcalc.doc.filter.TextImportFilter;
import com.tf.cvcalc.doc.filter.XlsImportFilter;
import com.tf.cvcalc.doc.filter.XmlImportFilter;
import com.tf.cvcalc.doc.util.FileUtil;

/**
 * Picks the import filter for a file by its type (its extension). Registered with the viewer as
 * "importFilterFactory".
 */
public class ImportFilterFactory {

    /**
     * The filter for the context's file. A file of an unknown type gets a filter that fails with
     * FilterException, so its message takes FilterThread's error path.
     */
    public ImportFilter createFilter(FilterContext context) {
        String ext = FileUtil.getExtension(context.getPath());
        if (ext.equals("xls") || ext.equals("xlt")) {
            return new XlsImportFilter(context);
        } else if (ext.equals("csv") || ext.equals("txt")) {
            return new TextImportFilter(context);
        } else if (ext.equals("htm") || ext.equals("html")) {
            return new HtmlImportFilter(context);
        } else if (ext.equals("xml")) {
            return new XmlImportFilter(context);
        }
        return new ImportFilter(context) {
            protected void read(Workbook book) throws IOException {
                throw new FilterException(MessageFormat.format(
                        Messages.getString("ID_MSG_UNKNOWN_FILE_TYPE"), FileUtil.getFileName(context.getPath())));
            }
        };
    }
}
