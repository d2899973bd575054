/*
 * Computes a seller's CES utility, where lower attribute values score higher. Each attribute is
 * scaled into [0,1] and complemented, then raised to rho and weighted by alpha. The terms are
 * summed, taken to the 1/rho power, and shifted down by the offset.
 */
package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Seller's CES utility.
 *      <P>
 */
class SellerCesUtility implements Utility, Serializable{

    private final CesUtility ces;
    private final ScaledAttributes[] scaled_attributes;

    /**
     * Constructor
     */
    public SellerCesUtility(CesUtility ces,
                            ScaledAttributes[] scaled_attributes) {
        this.ces = ces;
        this.scaled_attributes =  scaled_attributes;
    }

    public double computeUtility(Offer offer) {
        double rval =  0.0;
        // Only OfferIV is accepted; any other Offer throws ClassCastException.
        OfferIV oiv =  (OfferIV) offer;

        for(int i = 0; i < OfferIV.NUM_ATTRIBUTES; ++i){
            final double dn = oiv.getAttributeValue(i)
                            - this.scaled_attributes[i].min; // sep statement
            // For example, a value of 25 with min 0 and norm 100 scales to 0.25 and contributes
            // alpha·0.75^rho.
            final double scaled = dn/ (this.scaled_attributes[i].norm);
            rval += this.ces.getAlpha(i) * Math.pow((1.0 - scaled), ces.getRho());
        }

        rval = Math.pow(rval, 1.0/ces.getRho());

        return rval - ces.getOffset();
    }

    public String toString(){
        return ces.toString();
    }
}
