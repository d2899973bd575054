package com.ibm.bilateral;

/** BuyerStrategy interface class which the Buyer must implement. */
public interface BuyerStrategy {

	/**
	  Decide how to respond to an offer set
	  that the Seller has proposed.
	  @param nstate The state of the negotiation.
	  @param utility Provides the Buyer's utility function
	  @param ofs The offer set the Seller has proposed
	  @return The Buyer's response.
	*/
	public Response respondToOffer( NegotiationState nstate, Utility utility, OfferSet ofs );


	/**
	 * Each Buyer calls this once, in its constructor, and keeps the result for all its sessions.
	 */
	public SessionHistory createHistory();
}
