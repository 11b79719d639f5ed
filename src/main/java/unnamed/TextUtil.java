/*
 * Keeps two static tables: the pages of one text file as a StringTable whose first key is the
 * title, and a catalogue parsed from downloaded text into rows of five fields. Page getters need
 * load first and catalogue getters need setCatalog first; clear drops only the pages.
 */
package unnamed;

import java.util.Vector;

/*
 * Holds the pages of the open text entry and the downloaded catalogue
 */
public final class TextUtil {
    private static StringTable pages;

    // Catalogue services: name|value|number|text|price
    private static Vector services;

    public static void load(String path) {
        pages = new StringTable(path);
    }

    // Title of the open text
    public static String getTitle() {
        return pages.getKey(0);
    }

    public static int getCount() {
        return pages.size();
    }

    public static StringBuffer getPage(int i) {
        return new StringBuffer(pages.getValue(i));
    }

    public static void clear() {
        pages = null;
    }

    public static void setCatalog(StringBuffer text) {
        services = new Vector();
        int start = 0;
        for (int i = 0; i <= text.length(); ++i) {
            // The extra pass at i equal to the length ends the last line even without a trailing
            // newline; lines blank after trimming are skipped.
            if (i == text.length() || text.charAt(i) == '\n') {
                String line = text.toString().substring(start, i).trim();
                if (line.length() > 0)
                    services.addElement(split(line));
                start = i + 1;
            }
        }
    }

    public static boolean isCatalogLoaded() {
        return services != null;
    }

    public static int getServiceCount() {
        return services.size();
    }

    public static String getName(int i) {
        return field(i, 0);
    }

    public static String getValue(int i) {
        return field(i, 1);
    }

    public static String getNumber(int i) {
        return field(i, 2);
    }

    public static String getText(int i) {
        return field(i, 3);
    }

    public static String getPrice(int i) {
        return field(i, 4);
    }

    private static String field(int i, int column) {
        return ((String[]) services.elementAt(i))[column];
    }

    private static String[] split(String line) {
        String[] fields = new String[5];
        for (int f = 0, start = 0; f < fields.length; ++f) {
            int end = line.indexOf('|', start);
            // The fifth field takes the rest of the line, so a|b|c|d|e|f gives e|f last; missing
            // fields come out empty, so a|b gives a, b and three empty strings.
            if (end < 0 || f == fields.length - 1)
                end = line.length();
            fields[f] = line.substring(start, end);
            start = Math.min(end + 1, line.length());
        }
        return fields;
    }
}
