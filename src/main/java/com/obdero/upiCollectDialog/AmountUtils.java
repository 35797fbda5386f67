package com.obdero.upiCollectDialog;

import java.math.BigDecimal;

/**
 * <h1>AmountUtils</h1>
 *
 *
 * The <c>AmountUtils</c> class is a utility tool used to compare two amounts
 * given as strings.
 *
 */
public class AmountUtils {

    /**
     * <b>Amount Comparison Method</b> <p>
     *
     * <p> METHOD:  isAmountMatched <p>
     * @param source <p> Description:  Source Amount <p>
     * @param target <p> Description: Target Amount <p>
     * @return <p> Description: true if both amounts are numerically equal, false otherwise or on parse error <p>
     */
    public static boolean isAmountMatched(String source, String target) {
        // A null, blank or non-numeric input throws here and is reported as no match, not as an
        // error.
        try {
            BigDecimal amount1 = new BigDecimal(source.trim());
            BigDecimal amount2 = new BigDecimal(target.trim());

            // compareTo ignores scale, so "100" matches "100.00"; BigDecimal.equals would treat
            // them as different.
            return amount1.compareTo(amount2) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
