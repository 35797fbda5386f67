package com.rentevan.pos.library.inter;

/**
 * <p> The selection card type. </p>
 */
public enum AFCardType {

    /**
     * <p> Support all card types .</p>
     */
    ALL_CARD,

    /**
     * <p> Support magnetic card .</p>
     */
    MAGNETIC_CARD,

    /**
     * <p> Support IC card .</p>
     */
    IC_CARD,

    /**
     * <p> Support RF card .</p>
     */
    RF_CARD,
}
