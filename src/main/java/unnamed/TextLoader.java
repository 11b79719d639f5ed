/*
 * Reads a whole resource in 1024-byte pieces and decodes it as UTF-8 through Codec. An IOException
 * is printed and the bytes read before it are still decoded, so a failed read gives partial or
 * empty text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Reads a UTF-8 resource
 */
public final class TextLoader {
    public static StringBuffer load(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream is = TextLoader.class.getResourceAsStream(path);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = out.toByteArray();
        return Codec.decode(bytes, 0, bytes.length);
    }
}
