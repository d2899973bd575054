package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Per-agent mutable state of one negotiation. reset() restores the counters but leaves
 * inNegotiation, currentAO and initAO untouched.
 */
public class NegotiationState implements Serializable{
    /**
     * True iff a negotiation session is currently in progress.
     */
    protected boolean inNegotiation;

    /**
     * The number of times an offer is a current accepted offer.
     * Because of the valuation, only the "best" AO is ever
     * retained.
     *      <P>
     * This is reset in NegotiationState.reset().
     */
    public  int nAO;

    /**
     * The current accepted offer.
     */
    protected Offer currentAO;

    /**
     * The AO value at the end of last round.
     */
    public double currentAOvalue;

    /**
     * Initial AO and its utility.
     */
    protected Offer initAO;
    protected double initAOvalue;

    /**
     * Number of rounds (offers and responses) so far.
     */
    public int current_round;

    /**
     * Become true iff if negotiations terminated on Buyer's side.
     * That is, Buyer sent a QUIT response.
     */
    public boolean quit;




    public void reset() {
        nAO =  0;
        // Double.MIN_VALUE is the smallest positive double, so these values start just above zero,
        // not below it.
        initAOvalue = Double.MIN_VALUE;

        currentAOvalue = Double.MIN_VALUE;

        // -1 so that the increment before the first offer makes it round 0.
        current_round = -1;
        quit = false;
	}
}
