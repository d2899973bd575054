package com.ibm.bilateral;

import java.io.IOException;
import java.io.Serializable;

/** Buyer class which defines the Buyer participating in the negotiation.
    This class is given for helping implement the Buyer method.
    It contains the set of methods (public synchronized) which may be useful
    for a Buyer, but are not mandatory.
*/
public class Buyer implements Serializable {
	private static final boolean DEBUG=true;

	private final ClArgs cl;

	private final TradingPartner agentID;
	private TradingPartner partnerID;
	private final BuyerStrategy sparams;
	private final Utility utility;
	private final NegotiationState nstate; /* state maintained by Buyer */
	private final NegotiationStats nstats;
	private final Holdings hold; /* holdings of the Buyer in cash and products */
	private final SessionHistory sh;

	/** Buyer constructor which initializes the data structures
	    for the Buyer
	    @param cl_in The command line arguments
	    @param agentID_in The Buyer's unique identifier
	    @param sparams_in The Buyer's strategy parameters
	    @param utility_in Provides the Buyer's utility function
	    @param donation_in How much we have to spend in the
	                       negotiation with the Seller
	*/
	public Buyer(ClArgs cl_in, TradingPartner agentID_in, BuyerStrategy sparams_in, Utility utility_in, 
	             int donation_in) throws IOException {

		cl = cl_in;
		sparams = sparams_in;

		nstate = new NegotiationState(); /* start a new negotiation */
		nstats = new NegotiationStats();
		hold = new Holdings(); /* instantiate holdings object */

		utility = utility_in;

		// store the agent's unique identifier
		agentID = agentID_in;

		/* initialize holdings */
		hold.cash = donation_in; /* cash on hands of the Buyer */
		// The Buyer starts with the donated cash and no units. Only UpdateInventory changes the
		// holdings, and only after an agreement.
		hold.quant = 0; /* do not have any commodity yet */

		// The strategy supplies the history object, and this one object collects every session
		// this Buyer takes part in.
		sh = sparams.createHistory();

		if (cl.isVerbose()) {
			System.out.print("For buyer with agent ID = ");
			System.out.print(agentID);
			System.out.print(": ");
			System.out.println(utility);
		}
	}

	/**
	  Initiate the negotiation by resetting the negotiation state
	  and defining the partner id the Buyer will negotiate with
	*/
	public synchronized boolean buyerInitNegotiation(TradingPartner sellerID) {

		// Each negotiation must be closed by buyerCompleteNegotiation before another can start. A
		// second init throws instead of silently restarting.
		if (nstate.inNegotiation) {
			throw new IllegalStateException("Call to buyerInitNegotiation during existing negotiation.");
		}

		// update state to in negotiation
		nstate.inNegotiation = true;

		// set state to beginning of negotiation
		nstate.reset();

		// store partner trading id
		partnerID = sellerID;

		// update session history with new session
		sh.newSession().sessionInit(sellerID);
		
		// This always succeeds. The false path in Amab is only reached by a Seller refusal.
		return( true );
	}

	/**
	  Respond to an offer , using the BuyerStrategy to find
	  the best response.
	  @param ofs The OfferSet to which the Buyer responds.
	  @return The Response object of the Buyer.
	*/
	public synchronized Response buyerRespondToOffer(OfferSet ofs) {
		if (!nstate.inNegotiation) {
			throw new IllegalStateException("Call to buyerRespondToOffer before buyerInitNegotiation().");
		}
		// increment the state
		nstate.current_round++;

		// This returns the Buyer's actual response
		Response resp = sparams.respondToOffer(nstate,utility,ofs);

		// If it is an offer, store it as the current accepted offer
		if (!resp.isQuit() && resp.getChoice() >= 0) {
			// here we are sure that the Response object chose one offer
			nstate.currentAO = ofs.getOffer( resp.getChoice() );
			// A non-negative choice indexes into ofs. A response that neither quits nor chooses
			// leaves the previous accepted offer in place.
			nstate.currentAOvalue = utility.computeUtility( nstate.currentAO );
			// Only the first offer accepted in this negotiation is kept as the initial one.
			if( nstate.nAO == 0 )
			{
				nstate.initAO = nstate.currentAO;
				nstate.initAOvalue = nstate.currentAOvalue;
			}
			nstate.nAO++;
		}
		// Every response is recorded, including a quit, under the round number just incremented.
		sh.currentSession().UpdateSessionHistory(nstate.current_round,ofs,resp);

		return (resp);
	}

	/**
	  Reset the negotiation state so as to start again a new session.
	*/
	public synchronized void buyerCompleteNegotiation( boolean agreement ) {
		if (!nstate.inNegotiation) {
			throw new IllegalStateException("Call to buyerCompleteNegotiation() outside existing negotiation.");
		}
		// now we are in no negotiation state
		nstate.inNegotiation = false;

		Session s_curr = sh.currentSession();

		// update session history
		s_curr.sessionUpdate(nstate);

		// current utility
		if (agreement) {

			// On agreement the session is scored with the utility of the last accepted offer.
			s_curr.finalUpdate( nstate.currentAOvalue );

			// update the holdings
			UpdateInventory();
		}
		else {
			// Zeroed here, after sessionUpdate but before UpdateStats, so statistics see no
			// accepted offers for a failed negotiation.
			nstate.nAO = 0;
			s_curr.finalUpdate( 0.0 );
		}
		// update statistics (eg over several sessions)
		nstats.UpdateStats( nstate );

		// reset the partner trading id and status to no negotiation
		partnerID = null;

		// reset state
		nstate.reset();
	}

	/**
	  Confirm that we (Buyer) accept the offer made by the Seller,
	  by comparing it with the current accepted offer.
	  @param o The offer accepted by Seller to confirm.
	  @return Boolean to confirm our agreement or not.
	  @see buyerCompleteNegotiation
	*/
	public synchronized boolean buyerConfirm(Offer o) {
		if (!nstate.inNegotiation) {
			throw new IllegalStateException("Call to buyerConfirm() outside existing negotiation.");
		}
		// Agreement needs an offer accepted in this negotiation, and the Seller's offer (null when
		// the Seller never selected one) to equal the last offer this Buyer accepted.
		return( nstate.nAO > 0 && o.equals(nstate.currentAO) );
	}

	/**
	  Placeholder for learning from the previous negotiation session;
	  does nothing.
	*/
	public void BuyerLearn() {
	}

	/**
	  Get own utility value for an offer.
	*/
	public double computeUtility( Offer o ) {
		return( utility.computeUtility( o ) );
	}

	/* economy state manipulation */

	/**
	  Update the inventory with the current accepted
	  offer. An offer contains some commodity and price
	  information.
	*/
	void UpdateInventory() {

		// With no accepted offer, currentAO holds nothing to apply.
		if( nstate.nAO < 1 ) return;

		Offer o = nstate.currentAO;

		// The price is the total paid, not a unit price: 5 units at price 40 add 5 to quant and
		// take 40 from cash.
		int oprice = o.getPrice();
		int oqty = o.getUnits();

		// we add the qty bought from the Seller
		hold.quant += oqty;
		// we deduct the cash we give to the Seller
		hold.cash -= oprice;
	}

	/**
	  Get the Buyer's identifier.
	  @return The trading identifier of the Buyer.
	*/
	public TradingPartner getId() {
		return agentID;
	}

	/**
	  Get the Seller's identifier.
	  @return The trading identifier of the Seller.
	*/
	public TradingPartner getPartnerId() {
		return partnerID;
	}

	/**
	  Check whether the Buyer is in negotiation or not.
	*/
	public boolean inNegotiation()
	{ return nstate.inNegotiation; }

	/**
	  Get the number of the current round for the Buyer.
	  @return the current round number.
	*/
	public int getCurrentRound() {
		return( nstate.current_round );
	}

	/**
	  Get the current accepted Offer for the Buyer,
	  provided by the Seller.
	*/
	public Offer getCurrentAO() {
		return nstate.currentAO;
	}

	/**
	  Get the number of offers the Buyer accepted
	  in the current negotiation.
	*/
	public int numAcceptedOffers() {
		return( nstate.nAO );
	}

	/**
	  Get the Buyer statistics.
	*/
	public NegotiationStats getStatistics() {
		return( nstats );
	}
}
