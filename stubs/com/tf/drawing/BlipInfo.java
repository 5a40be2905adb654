// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import com.tf.common.imageutil.ImageInfo;

/**
 * The picture of a shape.
 */
public class BlipInfo {
    private ImageInfo image;

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public ImageInfo getImage() {
        return image;
    }
}
