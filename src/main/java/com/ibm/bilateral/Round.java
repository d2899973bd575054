package com.ibm.bilateral;

import java.io.Serializable;

/**
 * One round of a session: the offer set and the response to it.
 */
public class Round implements Serializable{
	private OfferSet oset;
    private Response rsp;

	/* --------------------------------------------------------------- */
    void UpdateSessionHistory(OfferSet oset, Response rsp){
        this.rsp = rsp;
        // The offer set is copied so that later changes to the caller's set don't alter the log.
        // freeOffers drops the copy when the slot is reused.
        this.oset = new OfferSet(oset);
    }

    public void freeOffers() {
        oset =  null;
    }
}
