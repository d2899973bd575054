package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Keeps track of a single negotiation.
 */
public class Session implements Serializable{
    /**
     * The ID of the trading partner.
     */
    private TradingPartner partnerID;


    /**
     * Number of rounds in this session.
     */
    private int n_rounds;


    /**
     * Max of the set of rounds.
     */
    private final Round[] round;

    /**
     * Number of accepted offers in this session.
     */
    private int nAO;

    /**
     * Final AO is more likely a bilateral record than the results of
     * a current round.
     */
    private Offer finalAO;
    /**
     * Initial AO and its utility.
     */
    private Offer initAO;
    private double initAOvalue;

    /**
     * Final AO value for this session, or 0.0 if there was no
     * qualifying deal.
     */
    private double finalAOvalue;

    /* --------------------------------------------------------------- */

    public Session(int max_session_length){
        // One slot per round index 0..max_session_length, hence the +1.
        this.round = new Round[max_session_length +1];
        for (int i = 0; i <= max_session_length; i++) {
            round[i] = new Round();
        }
        this.partnerID = null;
        this.n_rounds =  0;
        nAO =  0;
    }

    /* --------------------------------------------------------------- */
    void  UpdateSessionHistory(int this_round,
                               OfferSet oset, Response rsp){
        // Negative round numbers are not caught here.
        if(this_round >= round.length){
            throw new IllegalArgumentException("Illegal round: "+ this_round);
        }
        round[this_round].UpdateSessionHistory(oset, rsp);
    }

    /* --------------------------------------------------------------- */
    public void sessionInit(TradingPartner pid){
        partnerID = pid;
        this.n_rounds =  0;
        this.nAO = 0;
        // Round objects are reused across sessions. Their offer sets are dropped, but each
        // response stays until it is overwritten.
        for(int i = 0 ;  i < round.length; ++i){
            if(round[i] !=  null){
                round[i].freeOffers();
            }
        }
    }

    /* --------------------------------------------------------------- */
    public void sessionUpdate(NegotiationState nstate){
        // current_round is zero-based, so a last round of 4 means 5 rounds.
        this.n_rounds = nstate.current_round + 1;
        this.nAO =  nstate.nAO;
        this.initAO = nstate.initAO;
        this.initAOvalue =  nstate.initAOvalue;
        this.finalAO =  nstate.currentAO;
    }

    /* --------------------------------------------------------------- */
    public void finalUpdate(double value){
        // Set separately from sessionUpdate. Seller passes 0.0 when there was no deal.
        this.finalAOvalue = value;
    }

}
