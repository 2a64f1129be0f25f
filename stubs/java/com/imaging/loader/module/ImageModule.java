// Stand-in for the unserved image-loader configuration module base class: empty; the app's
// subclass declares nothing and nothing calls it.
package com.imaging.loader.module;

public class ImageModule {

    public ImageModule() {
    }
}
