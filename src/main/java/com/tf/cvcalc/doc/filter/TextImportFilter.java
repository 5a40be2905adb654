/*
 * Turns a delimited text file into one sheet named after the file. The bytes are decoded strictly,
 * a leading byte order mark is dropped, and the separator is chosen from the first line. A single
 * character loop then splits fields and rows. It tracks whether it is inside quotes and hands each
 * finished field to putText, which stores it as a number or as text.
 */
package com.tf.cvcalc.doc.filter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.tf.cvcalc.ctrl.filter.EncodingException;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.util.FileUtil;

/**
 * Reads csv and txt files into one sheet: fields separated by tabs when the first line holds one,
 * by commas otherwise; quoted fields may hold separators, line breaks and doubled quotes.
 */
public class TextImportFilter extends ImportFilter {

    public TextImportFilter(FilterContext context) {
        super(context);
    }

    /**
     * @throws EncodingException when the bytes do not decode in the context's encoding (the
     *         default encoding when none is set)
     */
    protected void read(Workbook book) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(context.getPath()));
        // With no encoding in the context, the platform default charset is used.
        Charset charset = context.getEncoding() == null ? Charset.defaultCharset()
                : Charset.forName(context.getEncoding());
        String text;
        try {
            // REPORT makes a bad byte sequence throw instead of being silently replaced. The throw
            // becomes an EncodingException naming the charset, which execute passes on unchanged.
            text = charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw new EncodingException(charset.name());
        }
        if (text.startsWith("\uFEFF")) {
            // Drops the byte order mark so that it does not become part of the first field and
            // stop it from reading as a number.
            text = text.substring(1);
        }
        int eol = text.indexOf('\n');
        // Only the first line decides: "a\tb,c" makes tab the separator for the whole file.
        char separator = text.substring(0, eol < 0 ? text.length() : eol).indexOf('\t') >= 0 ? '\t' : ',';

        String name = FileUtil.getFileName(context.getPath());
        // Removes the extension and the character before it: "data.csv" gives the sheet "data".
        SheetModel sheet = book.addSheet(name.substring(0, name.length() - FileUtil.getExtension(name).length() - 1));
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        int row = 0;
        int column = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c != '"') {
                    field.append(c);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append(c);
                    i++;
                } else {
                    quoted = false;
                }
            } else if (c == '"' && field.length() == 0) {
                quoted = true;
            } else if (c == separator || c == '\n') {
                putText(sheet, row, column, field.toString());
                field.setLength(0);
                // A separator moves to the next column. A line feed moves to column 0 of the next
                // row.
                column = c == separator ? column + 1 : 0;
                row = c == separator ? row : row + 1;
            } else if (c != '\r') {
                field.append(c);
            }
        }
        // Stores the last field when the file does not end in a line break. If it does end in one,
        // the field is empty and putText skips it.
        putText(sheet, row, column, field.toString());
    }
}
