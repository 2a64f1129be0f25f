/*
 * Declares an image-loader module that adds nothing to its inherited behaviour.
 */
package com.prirozo.img;

import com.imaging.loader.module.ImageModule;

public class GlideConfiguration extends ImageModule {}
