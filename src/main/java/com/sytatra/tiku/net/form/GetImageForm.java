/*
 * Builds the query parameters for an image request: a width, a strict flag and, with the
 * three-argument constructor, a height.
 */
package com.sytatra.tiku.net.form;

import com.edu.android.common.network.form.BaseForm;

public class GetImageForm extends BaseForm {

    private static final String PARAM_STRICT = "strict";
    private static final String PARAM_HEIGHT = "height";
    private static final String PARAM_WIDTH = "width";

    public GetImageForm(int bitmapWidth, int bitmapHeight, boolean bStrict) {
        addParam(PARAM_WIDTH, bitmapWidth);
        addParam(PARAM_HEIGHT, bitmapHeight);
        addParam(PARAM_STRICT, bStrict);
    }

    /**
     * This form sends only width and strict, with no height parameter.
     */
    public GetImageForm(int bitmapWidth,boolean bStrict) {
        addParam(PARAM_WIDTH, bitmapWidth);
        addParam(PARAM_STRICT, bStrict);
    }

}
