/*
 * Loads a text resource and parses it into parallel lists of keys and values, each pair written as
 * two consecutive quoted strings. quoteState counts quotes from 0 to 4: characters inside the
 * first quotes form the key, those inside the second form the value, and everything outside quotes
 * is ignored.
 */
package unnamed;

import java.util.Vector;

public final class StringTable {
    private StringBuffer source;
    private Vector keys = new Vector();
    private Vector values = new Vector();
    private byte quoteState;
 
    // 0 - list file, 1 - text file
    public static byte getFileType(String path) {
        // Only the ending is checked, so any name ending in lst is a list and every other name is
        // text.
        if (path.endsWith("lst"))
            return 0;
        if (path.endsWith("txt"))
            return 1;
        return 1;    // Use as default
    }
    
    public StringTable(String path) {
        source = TextLoader.load(path);        
        
        parse();
    }
    
    public final String getKey(int i) {
        return (String)keys.elementAt(i);
    }
    
    public final String getValue(int i) {
        return (String)values.elementAt(i);
    }
    
    public final int size() {
        return keys.size();
    }
    
    private void parse() {        
        int length = source.length();
        
        char c;
        StringBuffer cache = new StringBuffer();
        for (int i = 0; i < length; ++i) {                                    
            switch (c = source.charAt(i)) {
            // A NUL character ends parsing, even inside a quoted string.
            case 0:
                return;
            case '"':
                ++quoteState;
                switch (quoteState) {
                case 2:
                    keys.addElement(cache.toString());
                    cache.delete(0, cache.length());
                    break;
                case 4:
                    values.addElement(cache.toString());
                    cache.delete(0, cache.length());
                    quoteState = 0;
                    break;
                }
                break;
            default:
                // For the text "a" = "b", the key is a and the value is b; the = and spaces fall
                // outside quotes.
                if (quoteState == 1 | quoteState == 3)
                    cache.append(c);
            }
        }
    }
}
