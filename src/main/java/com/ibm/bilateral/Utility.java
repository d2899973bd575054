package com.ibm.bilateral;

/**
 * Scenario-dependent general form of agent utility.
 */
public interface Utility{
    /**
     * Compute the utility for an offer.
     */
    public double computeUtility(Offer offer);
}
