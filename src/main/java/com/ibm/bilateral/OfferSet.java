package com.ibm.bilateral;

import java.io.Serializable;

/**
 * A number of preferred offers, each of which is of type Offer.
 */
public class OfferSet implements Serializable{
    /**
     * Quit set: empty, with no capacity and qquit true. createQuitNoOffers always returns this one
     * shared instance.
     */
    private OfferSet() {
	    n_offers = 0;
        offers = new Offer[ 0 ];
        qquit = true; // by convention
	}

    /**
     * @param maxOffers Maximum number of elements in this offer set.
     */
	public OfferSet(int maxOffers) {
	    qquit = false;
	    n_offers = 0;
		offers = new Offer[ maxOffers ];
	}

    /**
     * The copy shares the Offer objects. Its array is trimmed to the current size, so the copy has
     * no room to take more offers.
     */
    public OfferSet(OfferSet c){
        n_offers = c.n_offers;

		offers = new Offer[ c.n_offers ];
        System.arraycopy(c.offers,0,offers,0,n_offers);

        qquit = c.qquit;
    }

	/**
     * quit_oset is used for buyer's quit response.
     */
	private static final OfferSet QUIT_OSET = new OfferSet();

	public static OfferSet createQuitNoOffers() {
		return QUIT_OSET;
	}

    public String toString(){
        StringBuffer rval = new StringBuffer();

        rval.append("[");
        for(int i = 0; i < n_offers; ++i){
            rval.append(offers[i]);
            rval.append(", ");
        }
        rval.append("] (qquit=");
        rval.append(qquit);
        rval.append(')');

        return rval.toString();
    }

	public boolean isQuit(){
		return qquit;
	}

    public Offer getOffer(int i){
        // A negative index is not caught here and fails with ArrayIndexOutOfBoundsException.
        if(i >= n_offers){
            throw new IllegalArgumentException("Only "+n_offers+" offer(s) in set");
        }
        return offers[ i ];
    }

    /**
     * For efficiency reasons, offers are added un-cloned.
     */
    public void addOffer(Offer o){
        // Adding beyond maxOffers throws ArrayIndexOutOfBoundsException. The quit set accepts no
        // offers at all.
        offers[ n_offers++ ] = o;
    }

    public int size() {
        return  n_offers;
    }



    // ----------------------------------------
    // data
    // ----------------------------------------

    /**
     * Number of offers in this OfferSet.
     */
    private int n_offers;

    /**
     * List of offers. The length of this list is the maximum number
     * of offers made by the actor.
     */
    private final Offer [] offers;

    /**
     * Set true if Buyer quits without making an offer.
     */
    private final boolean qquit;
}
