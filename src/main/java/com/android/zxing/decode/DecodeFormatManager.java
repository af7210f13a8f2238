package com.android.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The code formats the scanner reads, in the groups it asks for them: one-dimensional industrial
 * codes, product codes (EAN/UPC) and QR codes.
 */
public final class DecodeFormatManager {

    public static final List<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

    /** the product formats and the other one-dimensional codes */
    public static final List<BarcodeFormat> ONE_D_FORMATS;

    public static final List<BarcodeFormat> QR_CODE_FORMATS =
            Collections.singletonList(BarcodeFormat.QR_CODE);

    static {
        java.util.ArrayList<BarcodeFormat> oneD = new java.util.ArrayList<BarcodeFormat>(PRODUCT_FORMATS);
        oneD.addAll(Arrays.asList(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        ONE_D_FORMATS = Collections.unmodifiableList(oneD);
    }

    private DecodeFormatManager() {
    }
}
