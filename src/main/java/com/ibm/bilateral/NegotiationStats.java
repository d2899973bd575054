package com.ibm.bilateral;

import java.io.Serializable;

public class NegotiationStats implements Serializable{

    /**
     * Total number of negotiations attempted by this agent.
     */
    int  totnegs;

    /**
     * Total deals by this agent.
     */
    int  totdeals;

    /**
     * Total utility when deal was made.
     */
    double  totu;

    /**
     * Total utility of initial offer.
     */
    double  totu0;

    /**
     * Total number of rounds in negotiations that ended in a deal.
     */
    int  totrounds_deal;

    /**
     * Total number of rounds in negotiations that ended without a deal.
     */
    int  totrounds_nodeal;






    public NegotiationStats() {
	}

    /**
     * Copy constructor, used to hand out a snapshot that later updates don't change.
     */
    public NegotiationStats(NegotiationStats ns) {
        totnegs  = ns.totnegs;
        totdeals = ns.totdeals;
        totu = ns.totu;
        totu0 = ns.totu0;
        totrounds_deal = ns.totrounds_deal;
        totrounds_nodeal = ns.totrounds_nodeal;
	}







    public void UpdateStats(NegotiationState nstate){
        totnegs++;

	// nAO below 1 counts as no deal, and only deals add utility. current_round is the zero-based
	// last round, so a three-round session adds 2.
	if( nstate.nAO < 1){
            totrounds_nodeal += nstate.current_round;
        }
        else {
            totdeals++;
            totu += nstate.currentAOvalue;
            totu0 += nstate.initAOvalue;
            totrounds_deal += nstate.current_round;
        }
    }
}
