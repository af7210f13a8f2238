/* Stand-in for Fresco (served, but one static call does not warrant the whole library): only the
 * members this app calls. */
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {

    private static final ImagePipeline IMAGE_PIPELINE = new ImagePipeline();

    private Fresco() {
    }

    public static ImagePipeline getImagePipeline() {
        return IMAGE_PIPELINE;
    }
}
