package com.ibm.bilateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Buyer and seller strategies built from their parameter files. */
public class StrategyTest {

	private static final ClArgs CL = new ClArgsImp();

	/** Buyer utility (x0 + x1) / 200: rho 1, no offset. */
	private static final Utility U = new BuyerCesUtility(new CesUtility(new double[] {0.5, 0.5}, 1, 0, 2),
		new ScaledAttributes[] {new ScaledAttributes(), new ScaledAttributes()});

	private static OfferSet offers(int... xs) {
		final OfferSet ofs = new OfferSet(xs.length);
		for (int x : xs) ofs.addOffer(new OfferIV(x, x));
		return ofs;
	}

	private static NegotiationState state(int round, double aoValue) {
		final NegotiationState ns = new NegotiationState();
		ns.reset();
		ns.current_round = round;
		if (aoValue > 0) {
			ns.nAO = 1;
			ns.currentAOvalue = aoValue;
		}
		return ns;
	}

	@Test
	public void ziBuyerTakesTheBestImprovementAndQuitsAtItsLastRound() throws Exception {
		final ZiBuyerStrategy patient = new ZiBuyerStrategy(TestSupport.write("# ZI\n\n  3 1 1 0.1\n"), CL);
		assertEquals(1, patient.respondToOffer(state(0, 0), U, offers(10, 60, 60, 30)).getChoice());
		// only an offer better than the current accepted one is taken
		assertEquals(-1, patient.respondToOffer(state(1, 0.6), U, offers(10, 60)).getChoice());
		assertTrue(patient.respondToOffer(state(3, 0), U, offers(60)).isQuit());

		final ZiBuyerStrategy impatient = new ZiBuyerStrategy(TestSupport.write("3 0 0 0.1\n"), CL);
		assertTrue(impatient.respondToOffer(state(1, 0.6), U, offers(10)).isQuit());
		// 0.61 improves 0.6 by less than the improvement factor
		assertTrue(impatient.respondToOffer(state(1, 0.6), U, offers(61)).isQuit());
		assertEquals(0, impatient.respondToOffer(state(1, 0.6), U, offers(70)).getChoice());
	}

	@Test
	public void lapBuyerAcceptsWithAProbabilityRisingToUStar() throws Exception {
		final LapBuyerStrategy sure = new LapBuyerStrategy(TestSupport.write("# LAP\n3 1 1 0 0.5\n"), CL);
		assertEquals(2, sure.respondToOffer(state(0, 0), U, offers(10, 40, 60)).getChoice());
		assertTrue(sure.respondToOffer(state(3, 0), U, offers(60)).isQuit());
		// far below u* the offer is not taken; a patient buyer goes on, an impatient one quits
		final Response refused = new LapBuyerStrategy(TestSupport.write("3 1 1 0 1000\n"), CL)
			.respondToOffer(state(0, 0), U, offers(60));
		assertFalse(refused.isQuit());
		assertEquals(-1, refused.getChoice());
		assertTrue(new LapBuyerStrategy(TestSupport.write("3 1 0 0 1000\n"), CL)
			.respondToOffer(state(0, 0), U, offers(60)).isQuit());
	}

	@Test
	public void doSellerOffersItsSortedListFromTheTopAtEachNegotiation() throws Exception {
		final Seller[] s = new Seller[1];
		final String list = TestSupport.printed(() -> s[0] = NegotiateTest.seller(1, "3 4 50 0.1\n", NegotiateTest.ces()));
		final String[] lines = list.split("\n");
		assertEquals(" list of 11 sorted offers: ", lines[0]);
		for (int negotiation = 0; negotiation < 2; negotiation++) {
			s[0].sellerInitNegotiation(new TradingPartnerImp(7));
			for (int round = 0; round < 2; round++) {
				final OfferSet ofs = s[0].sellerMakeOffer();
				assertEquals(3, ofs.size());
				for (int i = 0; i < 3; i++)
					assertTrue(lines[1 + 3 * round + i].startsWith(ofs.getOffer(i) + " u "));
				s[0].sellerReceiveResponse(new Response());
			}
			s[0].sellerCompleteNegotiation(false);
		}
		// once an offer is accepted, the ZI revisions improve on it for the seller
		s[0].sellerInitNegotiation(new TradingPartnerImp(7));
		s[0].sellerMakeOffer();
		s[0].sellerReceiveResponse(new Response(2));
		final OfferSet revised = s[0].sellerMakeOffer();
		for (int i = 0; i < revised.size(); i++)
			assertTrue(s[0].computeUtility(revised.getOffer(i)) > s[0].computeUtility(s[0].getCurrentAO()));
	}

	/** The sizes of the offer sets that a seller makes in a negotiation where nothing is selected. */
	private static String sizes(Seller s) {
		final StringBuilder sb = new StringBuilder();
		s.sellerInitNegotiation(new TradingPartnerImp(7));
		for (OfferSet ofs = s.sellerMakeOffer(); !ofs.isQuit(); ofs = s.sellerMakeOffer()) {
			for (int i = 0; i < ofs.size(); i++) assertNotNull(ofs.getOffer(i));
			sb.append(ofs.size());
			s.sellerReceiveResponse(new Response());
		}
		s.sellerCompleteNegotiation(false);
		return sb.toString();
	}

	@Test
	public void doSellerOffersNoMoreThanItsList() throws Exception {
		final Seller[] s = new Seller[1];
		// 3 rounds of 2 offers: the list keeps 5, so the last round has 1
		final String shortList = TestSupport.printed(() -> s[0] = NegotiateTest.seller(1, "2 3 50 0.1\n", NegotiateTest.ces()));
		assertTrue(shortList.startsWith(" list of 5 sorted offers"));
		assertEquals("221", sizes(s[0]));
		// the built-in fixed utility has no offer of positive utility: the list is empty
		final String empty = TestSupport.printed(() -> s[0] = NegotiateTest.seller(1, "2 3 50 0.1\n",
			new InitParamsImp(0, "unused", 0, 1, "NULL")));
		assertTrue(empty.startsWith(" list of 0 sorted offers"));
		assertEquals("000", sizes(s[0]));
	}
}
