package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Price and units are whole numbers. Seller adds them straight into its holdings.
 */
public interface Offer extends Serializable{

    /**
     * @return The total dollar amount associated with this offer.
     */
    public int getPrice();

    /**
     * @return The total number of units associated with this offer.
     */
    public int getUnits();
}
