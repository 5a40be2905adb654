package com.tf.cvcalc.doc;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

import com.tf.cvcalc.base.util.CellValue;

/**
 * The text shown for a cell value under a number format ("General", "0.00", "#,##0", "0%",
 * "0.00E+00", "m/d/yy h:mm", sections split by ';', literals in quotes).
 */
final class CellText {

    static String format(CellValue v, String format, Workbook book) {
        switch (v.getType()) {
        case CellValue.EMPTY:
            return "";
        case CellValue.TEXT:
            return book.getCellString(v.getCellKey());
        case CellValue.BOOLEAN:
            return v.getNumber() != 0 ? "TRUE" : "FALSE";
        case CellValue.ERROR:
            switch ((int) v.getNumber()) {
            case 0x00: return "#NULL!";
            case 0x07: return "#DIV/0!";
            case 0x0F: return "#VALUE!";
            case 0x17: return "#REF!";
            case 0x1D: return "#NAME?";
            case 0x24: return "#NUM!";
            default: return "#N/A";
            }
        default:
            return formatNumber(v.getNumber(), format == null ? "General" : format);
        }
    }

    private static String formatNumber(double d, String format) {
        String[] sections = format.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        String section = sections[0];
        String sign = "";
        if (d < 0 && sections.length > 1) {
            section = sections[1];
            d = -d;
        } else if (d == 0 && sections.length > 2) {
            section = sections[2];
        } else if (d < 0) {
            sign = "-";
            d = -d;
        }
        section = section.replaceAll("\\[[^\\]]*\\]", "");
        if (section.isEmpty() || section.equalsIgnoreCase("General") || section.contains("@")) {
            return sign + general(d);
        }
        if (section.replaceAll("\"[^\"]*\"|\\\\.", "").matches("(?i).*[ydhs].*|.*[mM].*")
                && !section.replaceAll("\"[^\"]*\"|\\\\.", "").matches(".*[0#?].*")) {
            return sign + date(d, section);
        }
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                int end = section.indexOf('"', i + 1);
                end = end < 0 ? section.length() : end;
                p.append('\'').append(section, i + 1, end).append('\'');
                i = end;
            } else if (c == '\\' && i + 1 < section.length()) {
                p.append('\'').append(section.charAt(++i)).append('\'');
            } else if (c == '_') {
                p.append(' ');
                i++;
            } else if (c == '*') {
                i++;
            } else if (c == '?') {
                p.append('#');
            } else if (c == 'E' || c == 'e') {
                p.append('E');
                if (i + 1 < section.length() && "+-".indexOf(section.charAt(i + 1)) >= 0) {
                    i++;
                }
            } else if ("0#,.%".indexOf(c) >= 0) {
                p.append(c);
            } else {
                p.append('\'').append(c).append('\'');
            }
        }
        DecimalFormat f = new DecimalFormat(p.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        f.setRoundingMode(RoundingMode.HALF_UP);
        String s = f.format(d);
        if (p.indexOf("E") >= 0 && !s.contains("E-")) {
            s = s.replace("E", "E+");
        }
        return sign + s;
    }

    private static String general(double d) {
        if (d == 0) {
            return "0";
        }
        if (d >= 1e11 || d < 1e-9) {
            DecimalFormat f = new DecimalFormat("0.#####E00", DecimalFormatSymbols.getInstance(Locale.US));
            String s = f.format(d);
            return s.contains("E-") ? s : s.replace("E", "E+");
        }
        return new BigDecimal(d).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    private static String date(double d, String section) {
        long seconds = Math.round(d * 86400);
        LocalDateTime t = LocalDateTime.of(1899, 12, d < 61 ? 31 : 30, 0, 0).plusSeconds(seconds);
        boolean ampm = section.toUpperCase().contains("AM/PM");
        String s = section.replaceAll("(?i)AM/PM", "\u0001");
        StringBuilder out = new StringBuilder();
        boolean afterHour = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int n = 1;
            while (i + n < s.length() && Character.toLowerCase(s.charAt(i + n)) == Character.toLowerCase(c)) {
                n++;
            }
            switch (Character.toLowerCase(c)) {
            case 'y':
                out.append(n > 2 ? String.valueOf(t.getYear()) : two(t.getYear() % 100));
                break;
            case 'm':
                if (n <= 2 && (afterHour || s.substring(i + n).matches("(?i)[^a-z]*s.*"))) {
                    out.append(n == 2 ? two(t.getMinute()) : String.valueOf(t.getMinute()));
                } else if (n > 3) {
                    out.append(t.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
                } else if (n == 3) {
                    out.append(t.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
                } else {
                    out.append(n == 2 ? two(t.getMonthValue()) : String.valueOf(t.getMonthValue()));
                }
                break;
            case 'd':
                out.append(n > 3 ? t.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)
                    : n == 3 ? t.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US)
                    : n == 2 ? two(t.getDayOfMonth()) : String.valueOf(t.getDayOfMonth()));
                break;
            case 'h':
                int h = ampm ? (t.getHour() + 11) % 12 + 1 : t.getHour();
                out.append(n == 2 ? two(h) : String.valueOf(h));
                break;
            case 's':
                out.append(n == 2 ? two(t.getSecond()) : String.valueOf(t.getSecond()));
                break;
            case '\u0001':
                out.append(t.getHour() < 12 ? "AM" : "PM");
                break;
            case '"':
                int end = s.indexOf('"', i + 1);
                end = end < 0 ? s.length() : end;
                out.append(s, i + 1, end);
                n = end - i + 1;
                break;
            case '\\':
                n = 1;
                if (i + 1 < s.length()) {
                    out.append(s.charAt(i + 1));
                    n = 2;
                }
                break;
            default:
                out.append(s, i, i + n);
            }
            char lc = Character.toLowerCase(c);
            if (lc == 'h') {
                afterHour = true;
            } else if (lc != 'm' && Character.isLetter(c)) {
                afterHour = false;
            }
            i += n - 1;
        }
        return out.toString();
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
