/*
 * Stand-in backend (see StandInBackend): the file server under /files. It serves the files the
 * other services put here under a name (GET /files/<name>), such as the splash image the OneSDK
 * config's upgrade names.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class FilesApi extends Api {
    /** Name -> content. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    protected Object answer(Request request) {
        return "GET".equals(request.method) ? files.get(request.path.replaceFirst("^/", "")) : null;
    }

    /** A PNG image of one solid colour (0xRRGGBB). */
    public static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
