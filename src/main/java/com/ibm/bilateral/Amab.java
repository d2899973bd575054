package com.ibm.bilateral;

import java.io.Serializable;

/**************************************************************************
	Amab class is an abstract class containing a static method negotiate
	which runs the negotiation between two trading partners so as to
	reach an agreement (or quit) on a commodity exchange to buy/sell

**************************************************************************/
public abstract class Amab implements Serializable { 

	private static final boolean DEBUG=true;

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2002.";

	public static String Copyright() 
	{
	  final String CopyrightStr = "(C) Copyright IBM Corporation 2002.";
	  return CopyrightStr;
	}

	public static final boolean COMMAND_LINE_RESET = true;

	ClArgsImp cl;

	public Amab()
	{
	  // create command line object
	  cl = new ClArgsImp();
	}

	/**
	  This method takes a Buyer and a Seller (initialized
	  by their constructors) and runs the negotiation
	  between these two trading partners so as to reach
	  an agreement (or quit) on a commodity exchange.
	  @param b The Buyer participating in the negotiation.
	  @param s The Seller participating in the negotiation.
	  @param rp Prints each finished round.
	*/
	public static void negotiate(Buyer b, Seller s, RoundPrinter rp)
	{
		OfferSet ofs=null;
		Offer o;
		Response resp=null;
		Boolean confirm;

		/* initiate negotiation on Seller */
		/* the trading partner is the Buyer */
		if (!s.sellerInitNegotiation(b.getId())) return;

		/* initiate negotiation on Buyer */
		/* the trading partner is the Seller */
		if (!b.buyerInitNegotiation(s.getId())) {
			// The Seller has already been started, so it must be completed with no agreement
			// before returning. Otherwise it stays in negotiation while the Buyer never started.
			s.sellerCompleteNegotiation(false);
			return;
		}

		/* infinite loop : need to quit or to agree */
		while (true) {

		    /* At this point we are in a seller round */

		    /* Seller makes offer(s) to the Buyer */
		    ofs = s.sellerMakeOffer();
		    // DEBUG is a constant true, so these prints always run and every offer, response and
		    // confirmation goes to standard output.
		    if (DEBUG) System.out.println(new StringBuffer().append("Seller proposes ").append(ofs).toString());

		    /* when the Seller quits, the negotiation ends */
		    if (ofs.isQuit()) break;

		    /* At this point we are in a buyer round */

		    /* Buyer responds to the offer from the Seller */
		    resp = b.buyerRespondToOffer(ofs);
		    if (DEBUG) System.out.println(new StringBuffer().append("Buyer responds with ").append(resp).toString());

		    /* send the Buyer response back to the Seller */
		    s.sellerReceiveResponse(resp);

		    // report the round that just finished
		    rp.printRound( b,s,ofs );

		    /* when the Buyer quits, the negotiation ends */
		    if (resp.isQuit()) break;

	        } /* end of the infinite loop */

	     	/* Seller decision : it has to confirm or not the accepted offer */
		o = s.sellerConfirm();
		if (DEBUG) System.out.println(new StringBuffer().append("Seller confirms ").append(o).toString());

	     	/* determine whether the Buyer also agrees or not */
		confirm = new Boolean(b.buyerConfirm(o));
		if (DEBUG) System.out.println(confirm.booleanValue() ? "Buyer agrees" : "Buyer does not agree");

	     	/* notify both the Buyer and the Seller of the negotiation success or failure */
		b.buyerCompleteNegotiation(confirm.booleanValue());
		// Both partners get the same flag. It is true only when the Buyer confirms the very offer
		// the Seller confirmed.
		s.sellerCompleteNegotiation(confirm.booleanValue());
	}

}
