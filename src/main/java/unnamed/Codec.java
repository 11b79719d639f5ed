/*
 * Static text helpers: fitting characters into a width by font advance, decoding UTF-8 bytes, and
 * spelling Cyrillic letters in Latin.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/*
 * Text helpers: fitting, UTF-8 decoding and transliteration
 */
public final class Codec {
    // Latin spelling of а..я
    private static final String[] LATIN = {
        "a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k", "l", "m",
        "n", "o", "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh",
        "sch", "'", "y", "'", "e", "yu", "ya"
    };

    // Number of leading characters of text that fit into width
    public static int fitText(ItemBase item, String text, int width) {
        // Counts the characters whose advances add up to at most width, leaving out the one that
        // overflows: with advances of 5 and width 12 the sums are 5, 10, 15, so 2 is returned;
        // empty text gives 0.
        int i = 0;
        for (int used = 0; i < text.length(); ++i) {
            used += item.getCharAdvance(text.charAt(i));
            if (used > width)
                break;
        }
        return i;
    }

    public static StringBuffer decode(byte[] bytes, int off, int len) {
        try {
            return new StringBuffer(new String(bytes, off, len, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new StringBuffer(new String(bytes, off, len));
        }
    }

    // Replaces Cyrillic letters by Latin ones
    public static StringBuffer transliterate(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            String latin;
            // Capital and small letters share one table entry: capital A (0x410) gives index 0 and
            // small a (0x430) gives 0x20 % 32, also 0; Ё and ё lie outside that range and are
            // handled first.
            if (c == '\u0401' || c == '\u0451')
                latin = "yo";
            else if (c >= '\u0410' && c <= '\u044f')
                latin = LATIN[(c - '\u0410') % 32];
            else {
                result.append(c);
                continue;
            }
            // Capitals are the range up to 0x42F plus Ё, and only the first Latin letter is
            // raised, so Ж gives Zh.
            if (c <= '\u042f' || c == '\u0401')
                latin = latin.substring(0, 1).toUpperCase() + latin.substring(1);
            result.append(latin);
        }
        return result;
    }
}
