/*
 * Seller calls initNegotiation per session, makeOffer each round, and createHistory once.
 */
package com.ibm.bilateral;

/**
 * Interface to seller model.
 */
public interface SellerStrategy {
    public void initNegotiation();

    public OfferSet makeOffer(NegotiationState nstate,
                              Utility utility);

    SessionHistory createHistory();
}
