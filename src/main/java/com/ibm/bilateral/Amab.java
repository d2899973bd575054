package com.ibm.bilateral;

import com.ibm.bilateral.able.ControlFile;

import java.io.IOException;
import java.io.PrintStream;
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
	  Runs the program: amab &lt;n_exps&gt; &lt;inputfilename&gt; [options].
	  Each experiment creates the traders of the control file, prints the best
	  deals that exist between them, runs the negotiations between randomly
	  drawn pairs and prints what the traders reached.
	*/
	public static void main(String[] args) throws IOException
	{
		final ClArgsImp cl = new ClArgsImp();
		final int n_exps;
		try {
			n_exps = cl.parseArgs(args);
		}
		catch (IllegalArgumentException e) {
			// the usage text is printed already, but not for an experiment count that doesn't parse
			if (e instanceof NumberFormatException) System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		RandomBN.setSeed(cl.getRandomSeed());

		final RoundPrinter rp = (b, s, ofs) -> {
			if (cl.isVerbose())
				System.out.println("Round " + b.getCurrentRound()
					+ " AO " + (b.numAcceptedOffers() > 0 ? b.getCurrentAO() : null));
		};

		for (int exp = 0; exp < n_exps; exp++) {
			// read anew, so that random utilities differ between experiments
			final ControlFile cf = new ControlFile(args[1]);
			final Buyer[] buyers = cf.createBuyers(cf.numBuyers(), 0, cl);
			final Seller[] sellers = cf.createSellers(cf.numSellers(), cf.numBuyers(), cl);

			OfferIV.examineAllDeals(buyers, sellers, System.out);
			for (int n = 0; n < cl.numNegotiations(); n++)
				negotiate(buyers[RandomBN.irand(buyers.length)],
				          sellers[RandomBN.irand(sellers.length)], rp);
			printStatistics(buyers, sellers, System.out);
		}
	}

	/**
	  Prints what the traders reached, laid out like OfferIV.examineAllDeals:
	  negotiations, deals and their ratio, then the utility per negotiation of
	  buyers and sellers together, of buyers and of sellers.
	*/
	static void printStatistics(Buyer[] buyers, Seller[] sellers, PrintStream out)
	{
		int tot_negs = 0;
		int tot_deals = 0;
		double tot_bu = 0.0;
		double tot_su = 0.0;

		// each negotiation and each deal counts once for the buyer and once for the seller
		for (int i = 0; i < buyers.length; i++) {
			final NegotiationStats ns = buyers[i].getStatistics();
			tot_negs += ns.totnegs;
			tot_deals += ns.totdeals;
			tot_bu += ns.totu;
		}
		for (int j = 0; j < sellers.length; j++)
			tot_su += sellers[j].getStatistics().totu;

		out.println();
		out.print("Negotiations: tot_negs ");
		out.print(tot_negs);
		out.print(" tot_deals ");
		out.print(tot_deals);
		out.print("  ratio ");
		out.println(((double)tot_deals)/tot_negs);
		out.print("pop_u/neg ");
		out.print(OfferIV.dfUtility.format((tot_bu + tot_su)/tot_negs));
		out.print(" Avg. bu ");
		out.print(OfferIV.dfUtility.format(tot_bu/tot_negs));
		out.print(" Avg. su ");
		out.println(OfferIV.dfUtility.format(tot_su/tot_negs));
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
		boolean confirm;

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
		    if (DEBUG) System.out.println("Seller proposes " + ofs);

		    /* when the Seller quits, the negotiation ends */
		    if (ofs.isQuit()) break;

		    /* At this point we are in a buyer round */

		    /* Buyer responds to the offer from the Seller */
		    resp = b.buyerRespondToOffer(ofs);
		    if (DEBUG) System.out.println("Buyer responds with " + resp);

		    /* send the Buyer response back to the Seller */
		    s.sellerReceiveResponse(resp);

		    // report the round that just finished
		    rp.printRound( b,s,ofs );

		    /* when the Buyer quits, the negotiation ends */
		    if (resp.isQuit()) break;

	        } /* end of the infinite loop */

	     	/* Seller decision : it has to confirm or not the accepted offer */
		o = s.sellerConfirm();
		if (DEBUG) System.out.println("Seller confirms " + o);

	     	/* determine whether the Buyer also agrees or not */
		confirm = b.buyerConfirm(o);
		if (DEBUG) System.out.println(confirm ? "Buyer agrees" : "Buyer does not agree");

	     	/* notify both the Buyer and the Seller of the negotiation success or failure */
		b.buyerCompleteNegotiation(confirm);
		// Both partners get the same flag. It is true only when the Buyer confirms the very offer
		// the Seller confirmed.
		s.sellerCompleteNegotiation(confirm);
	}

}
