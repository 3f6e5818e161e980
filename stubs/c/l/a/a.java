// Stand-in for AndroidX ExifInterface: reads EXIF tags from a stream
// through the platform android.media.ExifInterface.
package c.l.a;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class a {
    // Byte order of the EXIF data; the platform reader does not expose it.
    public ByteOrder f = ByteOrder.BIG_ENDIAN;
    private final ExifInterface exif;

    public a(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    public b_2 d(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new b_2(value);
    }

    // The value of one tag.
    public static class b_2 {
        private final String value;

        public b_2(String value) {
            this.value = value;
        }

        public int f(ByteOrder order) {
            // Ignores order and parses the text; AndroidX decodes the raw bytes in that order.
            return Integer.parseInt(value.trim());
        }
    }
}
