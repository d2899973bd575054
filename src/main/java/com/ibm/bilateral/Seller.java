package com.ibm.bilateral;

import java.io.IOException;
import java.io.Serializable;

/**
 * Seller agent.  Its offers are made by its SellerStrategy; it keeps
 * the negotiation state, statistics, holdings and session history.
 */
public class Seller implements Serializable{
    // flags
    private final static boolean DEBUG = true;

    // in simulation
    private  final ClArgs cl;
    private final TradingPartner agentID;

    // configuration data
    private final SellerStrategy sparams; // seller's "personality"
    private final Utility utility; // seller's utility

    private final NegotiationState nstate;
    private final NegotiationStats nstats;
    private final Holdings hold;
    private final SessionHistory sh;

    // general purpose storage
    private OfferSet offerSet;




    /**
     * Holdings start with zero cash and quant units. The session history is sized by the strategy.
     */
    public Seller(ClArgs cl,
                  TradingPartner agentID,
                  SellerStrategy sparams,
                  Utility utility,
                  int quant) throws IOException{
        this.cl = cl;
        this.nstate = new NegotiationState();
        this.nstats =  new NegotiationStats();
        this.hold =  new Holdings();
        this.sparams = sparams;
        this.utility = utility;
        this.agentID = agentID;

        this.hold.cash = 0;
        this.hold.quant = quant;

        this.sh = this.sparams.createHistory();

        if(cl.isVerbose()){
            System.out.print("For seller with agent ID = ");
            System.out.print(agentID);
            System.out.print(": ");
            System.out.println(utility);
        }
    }

    /*
     * ---------------------------------------------------------------
     * Negotiation state and session history functions
     * ---------------------------------------------------------------
     */


    /* --------------------------------------------------------------- */

    /**
     * True if the correct sequence of init..complete has been obeyed.
     */
    public synchronized boolean sellerInitNegotiation(TradingPartner buyerID) {

        // DEBUG is always true, so calls made out of the init, offer, response, complete order
        // throw IllegalStateException.
        if(DEBUG && nstate.inNegotiation){
            throw new IllegalStateException("Call to SellerInitNegotiation " +
                    "during existing negotiation.");
        }

        // reset() does not touch inNegotiation, so the flag set here survives it.
        nstate.inNegotiation = true;

        // new negotiation state
        nstate.reset();

        // the strategy starts its own negotiation
        sparams.initNegotiation();

        // now set up a new session for logging data

        sh.newSession().sessionInit(buyerID);

        return true;
    }

    /* --------------------------------------------------------------- */

    /**
     * This is just a template method to forward to the personality
     * class.
     */
    public synchronized OfferSet sellerMakeOffer() {
        if(DEBUG && !nstate.inNegotiation){
            throw new IllegalStateException("Call to sellerMakeOffer() before" +
                    " negotiation sellerInitNegotiation().");
        }

        // The round counter advances before the strategy sees the state, so the first offer is
        // round 0.
        ++nstate.current_round;
        // This set is kept so that the buyer's response index refers to it. The caller gets a
        // copy, so changes to that copy can't reach it.
        this.offerSet = sparams.makeOffer(nstate, utility);

        // Interface to "personality" layer centers around these variables
        return new OfferSet(offerSet);
    }




    /* --------------------------------------------------------------- */

    /**
     * Record the buyer's response; a selected offer becomes the
     * current accepted offer.
     */
    public synchronized void sellerReceiveResponse(Response rsp){
        if(DEBUG && !nstate.inNegotiation){
            throw new IllegalStateException("Call to sellerReceiveResponse() " +
                    "before negotiation sellerInitNegotiation().");
        }

        // A QUIT carries no choice, so it is checked first.
        if(!rsp.isQuit() && rsp.getChoice() >= 0){
            nstate.currentAO = offerSet.getOffer(rsp.getChoice());
            // The AO value is the seller's own utility, not the buyer's.
            nstate.currentAOvalue = utility.computeUtility(nstate.currentAO);

            // The first selection of the session becomes initAO.
            if(nstate.nAO ==  0){
                nstate.initAO = nstate.currentAO;
                nstate.initAOvalue = nstate.currentAOvalue;
            }

            nstate.nAO++;
        }

        // log the round

        sh.currentSession().UpdateSessionHistory(nstate.current_round,
                offerSet,  rsp);
    }




    /* --------------------------------------------------------------- */



    /* --------------------------------------------------------------- */
    /**
     * End the negotiation; on a deal, update the inventory.
     */
    public synchronized void  sellerCompleteNegotiation(boolean pop_deal) {

        if(DEBUG && !nstate.inNegotiation){
            throw new IllegalStateException("Call to sellerCompleteNegotiation" +
                    " outside existing negotiation.");
        }
        else{
            nstate.inNegotiation  = false;
        }


        final Session lastSession = sh.currentSession();

        // The session snapshot is taken before nAO is zeroed on no deal. The session therefore
        // keeps its count while the statistics see no deal.
        lastSession.sessionUpdate(nstate);

        if(pop_deal){ // i.e., if an eligible AO was found
            lastSession.finalUpdate(nstate.currentAOvalue);

            // UpdateInventory does nothing without an AO, even when pop_deal is true.
            UpdateInventory();
        }
        else{
            // no deal
            nstate.nAO = 0;

            // nAO is zeroed so that UpdateStats counts no deal even if offers had been selected.
            lastSession.finalUpdate(0.0);
        }

        // the final values are "known" at this point ...
        nstats.UpdateStats(nstate);
    }


    /* --------------------------------------------------------------- */
    public synchronized Offer sellerConfirm() {

        if(DEBUG && !nstate.inNegotiation){
            throw new IllegalStateException("Call to sellerConfirm() outside " +
                    "existing negotiation.");
        }

        // Returns the latest selected offer, or null if no offer has ever been selected.
        return nstate.currentAO;
    }
	// negotiation state and session history functions

    /**
     * Update the seller's holdings with the quantity and price of
     * the deal.
     */
    void UpdateInventory(){
		if(nstate.nAO < 1){
			return;
		}

        final Offer ao = nstate.currentAO;
        final int price = ao.getPrice();
        final int units = ao.getUnits();

        // One deal moves the offer's units out of stock and adds its price to cash.
        hold.quant -= units;
        hold.cash += price;
    }

    void sellerLearn() {
        /*
         * Sellers don't have anything to learn.
         */
    }

    public double computeUtility(Offer offer){
        return utility.computeUtility(offer);
    }

    public TradingPartner   getId(){
        return agentID;
    }


    /**
     * Current accepted offer.
     */
    public Offer   getCurrentAO(){
        return nstate.currentAO;
    }

    /**
     * Return a copy so it doesn't get updated unintentionally.
     */
    public NegotiationStats  getStatistics(){
        // A copy, so callers can't change the running totals.
        return new NegotiationStats(nstats);
    }

}
