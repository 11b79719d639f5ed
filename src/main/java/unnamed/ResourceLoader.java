/*
 * Static store of strings, images, frame strips and fonts, each read back by its index in load
 * order; images, strips and fonts are appended, while loading strings replaces the table.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/*
 * Loads and keeps strings, images, frame sets and fonts in load order
 */
public final class ResourceLoader {
    private static StringTable strings;
    private static Vector images = new Vector();
    private static Vector imageSets = new Vector();
    private static Vector fonts = new Vector();

    public static void loadStrings(String path) {
        strings = new StringTable(path);
    }

    public static String getString(int i) {
        return strings.getValue(i);
    }

    public static void loadImage(String path) {
        images.addElement(createImage(path));
    }

    public static Image getImage(int i) {
        return (Image) images.elementAt(i);
    }

    public static void loadImageSet(String path, int frameWidth) {
        imageSets.addElement(new ImageSet(createImage(path), frameWidth));
    }

    public static ImageSet getImageSet(int i) {
        return (ImageSet) imageSets.elementAt(i);
    }

    public static void loadFont(String path) {
        fonts.addElement(new BitmapFont(path));
    }

    public static BitmapFont getFont(int i) {
        return (BitmapFont) fonts.elementAt(i);
    }

    private static Image createImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing image is printed and stored as null, so entries loaded after it keep their
            // indices and getImage returns null for it.
            return null;
        }
    }
}
