package com.ibm.bilateral;

/**
 * Print details of a negotiation for reference.
 */
public interface RoundPrinter{

    /**
     * Print details of one round of a negotiation.
     * 
     * @param buyers Reference to the buyer, in case it needs 
     * to be consulted for the round data.
     *      
     * @param sellers Reference to the seller, in case it needs 
     * to be consulted for the round data.
     * 
     * @param rsp The offer set of the round.
     */
    public void printRound(Buyer buyers,
                           Seller sellers,
                           OfferSet rsp);
}
