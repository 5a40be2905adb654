// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.imageutil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A picture's bytes and the image decoded from them (any format ImageIO reads).
 */
public class ImageInfo {
    private final BufferedImage image;

    /**
     * @param format the format the caller claims (reported when the bytes cannot be decoded)
     * @throws IOException if ImageIO cannot decode the bytes
     */
    public ImageInfo(byte[] data, int format) throws IOException {
        image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            throw new IOException("Unsupported picture format " + format);
        }
    }

    public BufferedImage getImage() {
        return image;
    }
}
