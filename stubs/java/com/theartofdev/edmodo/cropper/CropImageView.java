// Stand-in for the unserved image-cropper library: the crop view type, here only carrying the
// guideline modes (Guidelines) that CropImage's builder takes. It shows the image it is given.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** When crop guidelines are shown. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
