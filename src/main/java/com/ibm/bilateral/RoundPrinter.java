package com.ibm.bilateral;

/**
 * Print details of a negotiation for reference.
 */
public interface RoundPrinter{

    /**
     * Print details of one round of a negotiation.
     * 
     * @param buyer Reference to the buyer, in case it needs 
     * to be consulted for the round data.
     *      
     * @param seller Reference to the seller, in case it needs 
     * to be consulted for the round data.
     * 
     * @param ofs The offer set of the round.
     */
    public void printRound(Buyer buyer,
                           Seller seller,
                           OfferSet ofs);
}
