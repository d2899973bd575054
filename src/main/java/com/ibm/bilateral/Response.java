package com.ibm.bilateral;

import java.io.Serializable;

/**
 * The response to a buyer's offers.
 *      <P>
 * There are three possible responses:
 *      <UL>
 *      <LI>SELECTION - An offer was selected as current accepted
 *      offer (AO).
 *      <LI>NO_SELECTION - No current accepted offer, but
 *      no termination of negotiation.
 *      <LI>QUIT - An offer was sent in to end negotiation.
 */
public class Response implements Serializable{

    /**
     * The index (identifer) of the accepted response.
     */
    private final int choice;

    /**
     * True for a QUIT response.
     */
    private final boolean qquit;

    /**
     * A QUIT all by itself.
     */
    public final static Response QUIT_RESPONSE = new Response(true);

    /**
     * A response of NO_SELECTION.
     */
    public Response(){
        // choice -1 means no offer was selected.
        choice = -1;
        qquit =  false;
    }

    /**
     * A response of QUIT.
     */
    private Response(boolean qq){
        // Used only to build the shared QUIT_RESPONSE. Check for a quit with isQuit, not with the
        // choice.
        choice = -1;
        qquit =  qq;
    }

    /**
     * A response of SELECTION.
     *      <P>
     * The choice is indicated by its index for no reason other than
     * indexing the offers.
     */
    public Response(int c){
        // An index into the OfferSet this response answers. A negative value behaves as
        // NO_SELECTION.
        choice =  c;
        qquit =  false;
    }


    /**
     * @return True if a QUIT response has been received.
     */
    public boolean isQuit() {
        return qquit;
    }


    public int getChoice() {
        // A QUIT carries no choice, so callers must check isQuit first.
        if( isQuit() ){
            throw new IllegalStateException("Attempt to inspect choice on " +
                                            "QUIT response.");
        }
        return choice;
    }

    public String toString(){
        StringBuffer rval = new StringBuffer();

        rval.append("[");
        if( isQuit() ){
            rval.append("QUIT");
        }
        else {
            if( getChoice() < 0 ){
                rval.append("NO-SELECTION");
            }
            else {
                rval.append("SELECTION=");
                rval.append(getChoice());
            }
        }
        rval.append("]");

        return rval.toString();
    }

}
