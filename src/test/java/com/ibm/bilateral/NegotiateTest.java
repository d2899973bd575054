/*
 * These tests build a Buyer and a Seller from temporary parameter files through InitParamsImp,
 * with the utility settings copied from another InitParamsImp, and run one Amab.negotiate between
 * them. Checks cover the printed transcript, the accepted offer each side holds, and the
 * NegotiationStats both keep. Each test seeds RandomBN first so the random choices and the
 * transcript repeat.
 */
package com.ibm.bilateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Amab.negotiate between traders joined as ControlFile joins them. */
public class NegotiateTest {

	/**
	 * Default command-line arguments, shared by every trader built here.
	 */
	private static final ClArgs CL = new ClArgsImp();

	static Buyer buyer(int strategy, String params, InitParamsImp u) throws Exception {
		// The strategy and its parameter file are new; the utility type and its file are taken
		// from u.
		final InitParamsImp p = new InitParamsImp(strategy, TestSupport.write(params), u.utype, u.uparams_type, u.uparams_file);
		return new Buyer(CL, new TradingPartnerImp(0), p.getBuyerStrategy(CL), p.getBuyerUtility(), 1000);
	}

	static Seller seller(int strategy, String params, InitParamsImp u) throws Exception {
		final InitParamsImp p = new InitParamsImp(strategy, TestSupport.write(params), u.utype, u.uparams_type, u.uparams_file);
		return new Seller(CL, new TradingPartnerImp(1), p.getSellerStrategy(CL), p.getSellerUtility(), 10);
	}

	/** Fixed CES utility: alpha 0.5 0.5, rho 1, offset 0.2. */
	static InitParamsImp ces() throws Exception {
		// Weights 0.5 0.5, rho 1, offset 0.2; the strategy file name is never read.
		return new InitParamsImp(0, "unused", 0, 1, TestSupport.write("0.5 0.5\n1\n0.2\n"));
	}

	private static String negotiate(Buyer b, Seller s) throws Exception {
		// The callback that negotiate receives ignores everything passed to it.
		return TestSupport.printed(() -> { Amab.negotiate(b, s, (bb, ss, ofs) -> { }); return null; });
	}

	@Test
	public void buyerQuitEndsInADealOnTheOfferBothConfirm() throws Exception {
		RandomBN.setSeed(3);
		// the buyer selects in round 0 and quits in round 1
		final Buyer b = buyer(0, "1 1 1 0\n", ces());
		final Seller s = seller(0, "5 5 50 0.1\n", ces());
		final String out = negotiate(b, s);
		assertTrue(out, out.contains("Buyer responds with [SELECTION="));
		// The transcript order is quit, then the seller confirms its accepted offer, then the
		// buyer agrees.
		assertTrue(out, out.contains("Buyer responds with [QUIT]\nSeller confirms " + s.getCurrentAO() + "\nBuyer agrees"));
		assertEquals(b.getCurrentAO(), s.getCurrentAO());
		// an equal offer finds the deal in a hashed set too
		final OfferIV deal = (OfferIV) s.getCurrentAO();
		// Equality and hashing go by price and attribute value, not by identity.
		assertTrue(new HashSet<Offer>(List.of(deal)).contains(new OfferIV(deal.getPrice(), deal.getAttributeValue(1))));
		final NegotiationStats bs = b.getStatistics(), ss = s.getStatistics();
		assertEquals(1, bs.totnegs);
		assertEquals(1, bs.totdeals);
		assertEquals(1, ss.totdeals);
		// totu holds the utility of the one deal, computed with each side's own utility.
		assertEquals(b.computeUtility(b.getCurrentAO()), bs.totu, 1e-12);
		assertEquals(s.computeUtility(s.getCurrentAO()), ss.totu, 1e-12);
		// The buyer is no longer in a negotiation once the deal completes.
		assertFalse(b.inNegotiation());
	}

	@Test
	public void noSelectionEndsWithoutADeal() throws Exception {
		RandomBN.setSeed(3);
		// the built-in fixed utility (offset 2) lets the seller offer nothing; the buyer never quits
		final Buyer b = buyer(0, "10 1 1 0\n", ces());
		// "NULL" in upper case also selects the built-in utility.
		final Seller s = seller(0, "5 4 20 0.1\n", new InitParamsImp(0, "unused", 0, 1, "NULL"));
		final String out = negotiate(b, s);
		// The seller quits with an empty set, confirms no offer, and the buyer declines.
		assertTrue(out, out.endsWith("Seller proposes [] (qquit=true)\nSeller confirms null\nBuyer does not agree\n"));
		assertNull(s.getCurrentAO());
		assertEquals(1, b.getStatistics().totnegs);
		assertEquals(0, b.getStatistics().totdeals);
		assertEquals(0, s.getStatistics().totdeals);
		// both sides are free for the next negotiation
		negotiate(b, s);
		// Statistics accumulate across negotiations on the same traders: the count is now 2.
		assertEquals(2, s.getStatistics().totnegs);
	}
}
