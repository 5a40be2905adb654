/*
 * Converts between a Swing StyledDocument and an array of RichTextRun values. Reading walks every
 * leaf element, takes its text and font format, and splits the text wherever one of the strings in
 * cells occurs. Each match becomes a run that holds that string's index instead of its text.
 * Writing does the reverse: it clears the document and inserts each run's text or indexed string
 * with its font attributes. indexOfDelimiter passes the matched index to parseText through a
 * shared field, so the two must run back to back.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FontFormatTable;
import com.tf.cvcalc.doc.RichTextRun;
import com.tf.cvcalc.doc.Workbook;

import java.util.LinkedList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class RichTextParser {
    
    String[] cells;
    Workbook sheet;
    StyledDocument document;
    
    /**
     * Set by indexOfDelimiter to the index in cells of the earliest match and read by parseText
     * straight after; no match leaves the old value in place.
     */
    private transient Byte matchedDelimiterIndex = null;
    
    public RichTextParser(StyledDocument doc, String[] val, Workbook value) {
        document = doc;
        cells = val;
        sheet = value;
    }
    
    /**
     * Depth-first, so leaves are appended in document order and runs come out in reading order.
     */
    private static void collectLeaves(Element parent, LinkedList cY) {
        if (parent.isLeaf()) {
            cY.add(parent);
        } else {
            for (int i=0; i<parent.getElementCount(); i++) {
                RichTextParser.collectLeaves(parent.getElement(i), cY);
            }
        }
    }
    
    /**
     * Gives null rather than an empty array when the document yields no runs.
     */
    public RichTextRun[] parseCells() {
        LinkedList leaves = new LinkedList();
        
        LinkedList scB = new LinkedList();
        
        collectLeaves(document.getDefaultRootElement(), leaves);
        
        for (int i=0; i<leaves.size(); i++) {
            RichTextRun[] r = parseElement((Element)leaves.get(i));
            for (int j=0; j<r.length; j++) {
                scB.add(r[j]);
            }
        }
        
        int resultingLength = scB.size();
        if (resultingLength > 0) {
            RichTextRun[] result = new RichTextRun[resultingLength];
            scB.toArray(result);
            return result;
        } else {
            return null;
        }
    }
    
    private RichTextRun[] parseElement(Element e) {
        String entry = null;
        int documentLength = document.getLength();
        int start = e.getStartOffset();
        // The end is clamped because a Swing element's end offset can reach one past getLength,
        // covering the document's implied trailing newline.
        int end = Math.min(e.getEndOffset(), documentLength);
        int l = end - start;
        LinkedList cY = new LinkedList();
        
        if (l>0) {
            try {
                entry = document.getText(start, l);

                AttributeSet attr = e.getAttributes();
                FontFormat ff = HiddenStateUpdater.readCharFormat(attr, sheet);
                
                // A run stores its font as a position in the workbook's font format table,
                // narrowed to short.
                short formatt = (short) sheet.getFontFormats().indexOf(ff);
                
                parseText(formatt, entry, cY);
            } catch (BadLocationException e2) {
                e2.printStackTrace();
                // A bad offset drops the whole element and yields null for it.
                return null;
            }
        }

        RichTextRun[] result = new RichTextRun[cY.size()];
        cY.toArray(result);
        return result;
    }
    
    /**
     * Recursive. With cells {"&P"}, "ab&Pcd" gives a text run "ab", an index run 0, then recursion
     * on "cd" adds the text run "cd". "ab&P" ends with an empty text run, because the empty
     * remainder finds no match and falls to the else branch.
     */
    private void parseText(short formatt, String entry, List cY) {
        int delimiterIndex = indexOfDelimiter(entry);
		
        if (delimiterIndex != -1) {
            if (delimiterIndex != 0) { // text before the delimiter
				cY.add(new RichTextRun(formatt, entry.substring(0, delimiterIndex)));
            }
			
            cY.add(new RichTextRun(formatt, matchedDelimiterIndex));
            parseText(formatt, entry.substring(
                            delimiterIndex + this.cells[matchedDelimiterIndex.intValue()].length()), cY);
        } else {
            cY.add(new RichTextRun(formatt, entry));
        }
    }
    
    /**
     * Keeps the earliest position over all delimiters; on a tie the lower index wins because the
     * test is strict. A match at entry.length() cannot be told apart from no match and gives -1,
     * which only happens for an empty delimiter in an empty entry.
     */
    private int indexOfDelimiter(String entry) {
        int delimiterCount = this.cells.length;
        int minDelimiterIndex = entry.length();
        
		for (int i=0; i<delimiterCount; i++) {
			int r = entry.indexOf(this.cells[i]);
			
			if (r >= 0 && minDelimiterIndex > r) {
				this.matchedDelimiterIndex = new Byte((byte)i);
				minDelimiterIndex = r;
			}
		}
		
		if (minDelimiterIndex == entry.length()) {
			return -1;
		} else {
			return minDelimiterIndex;
		}
    }
    
    /**
     * The document is cleared before the null check, so a null array leaves it empty. Each run's
     * value is either a String, inserted as is, or a Byte index into this parser's cells.
     */
    public void writeCells(RichTextRun[] cells) {
        try {
            int writeOffset;
            
            // clear out all the existing content
            document.remove(0, document.getLength());
            
            // re-attach document with new content
            writeOffset = 0;
            
            FontFormatTable book = sheet.getFontFormats();
            
            if (cells == null) {
                return;
            }
            
            for (int i=0; i<cells.length; i++) {
                // Calculate initial bold/italic etc. formatting
                FontFormat ff = (FontFormat)book.get(cells[i].getFormatIndex());
                SimpleAttributeSet sas = new SimpleAttributeSet();
                HiddenStateUpdater.writeCharFormat(sas, ff, sheet.getColorPalette());
    
                Object val = cells[i].getValue();
                String entry;
                if (val instanceof String) {
                    entry = val.toString();
                } else {
                    entry = this.cells[((Byte)val).intValue()];
                }
                document.insertString(writeOffset, entry, sas);
                // Appending at the current length keeps the runs in array order.
                writeOffset = document.getLength();
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
