/* Stand-in for Fresco's image pipeline (see Fresco): the type only. This app loads no images
 * through it. */
package com.facebook.imagepipeline.core;

public class ImagePipeline {
}
