package novel.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithUtils {

    private ArithUtils() {
    }

    /**
     * a / b rounded half up to scale decimals, as text: divide("123456", "10000", 1) gives "12.3".
     */
    public static String divide(String a, String b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
