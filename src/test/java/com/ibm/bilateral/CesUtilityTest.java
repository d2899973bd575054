/*
 * These tests build CES utilities through UtilityParams and CesUtility and compare their values
 * with hand-computed formulas. One test reads fixed weights from a file or takes the built-in
 * ones, and evaluates the buyer and seller utilities for given offers. The other seeds RandomBN
 * and checks that random weights lie on the simplex and that offsets fall between zero and the
 * maximum.
 */
package com.ibm.bilateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** CES utilities as UtilityParams creates them for the traders. */
public class CesUtilityTest {

	@Test
	public void fixedUtilitiesFromFileAndBuiltIn() throws Exception {
		// The comment line and blank line are skipped; then come weights 0.25 and 0.75, rho 1, and
		// offset 0.1.
		final UtilityParams file = new UtilityParams(0, 1, TestSupport.write("# weights\n\n0.25 0.75\n1\n0.1\n"));
		final OfferIV o = new OfferIV(40, 80);
		// the buyer values high attributes, the seller low ones
		assertEquals(0.25 * 0.4 + 0.75 * 0.8 - 0.1, file.getBuyerUtility().computeUtility(o), 1e-12);
		// The seller sees 1 − x, that is 0.6 and 0.2, so its value is 0.3 − 0.1.
		assertEquals(0.25 * 0.6 + 0.75 * 0.2 - 0.1, file.getSellerUtility().computeUtility(o), 1e-12);
		// built in: equal weights, rho -2, offset 2
		final UtilityParams builtIn = new UtilityParams(0, 1, "null");
		assertEquals(1 - 2.0, builtIn.getBuyerUtility().computeUtility(new OfferIV(100, 100)), 1e-12);
		// At (50, 80) the seller gets 0.5 and 0.2; with rho −2 this is (0.5·4 + 0.5·25)^−0.5 − 2 =
		// 14.5^−0.5 − 2, about −1.737.
		assertEquals(Math.pow(0.5 * Math.pow(0.5, -2) + 0.5 * Math.pow(0.2, -2), -0.5) - 2,
			builtIn.getSellerUtility().computeUtility(new OfferIV(50, 80)), 1e-12);
	}

	@Test
	public void randomUtilitiesDrawWeightsOnTheSimplexAndOffsetsBelowTheMaximum() throws Exception {
		final String maxOffset = TestSupport.write("# max_offset\n0.5\n");
		// Seeding makes the draws repeatable; successive draws still differ.
		RandomBN.setSeed(11);
		final CesUtility first = CesUtility.createFromFileRandom(maxOffset, 2);
		final CesUtility second = CesUtility.createFromFileRandom(maxOffset, 2);
		assertNotEquals(first.getOffset(), second.getOffset(), 0);
		for (CesUtility c : new CesUtility[] {first, second, CesUtility.createRandom(2)}) {
			assertEquals(1.0, c.getAlpha(0) + c.getAlpha(1), 1e-12);
			assertTrue(c.getAlpha(0) >= 0 && c.getAlpha(1) >= 0 && c.getRho() <= 1);
			assertTrue(c.getOffset() >= 0 && c.getOffset() <= c.getMaxOffset());
		}
		assertEquals(0.5, first.getMaxOffset(), 0);
		// Without a file the maximum offset is 2.
		assertEquals(2.0, CesUtility.createRandom(2).getMaxOffset(), 0);
		// with more attributes every weight is as likely to be large as any other
		final double[] mean = new double[3], r = new double[3];
		// 20000 draws of three weights; each mean must be within 0.01 of 1/3.
		for (int n = 0; n < 20000; n++) {
			RandomBN.UniformRandomSimplex(r, 3);
			for (int i = 0; i < 3; i++) mean[i] += r[i] / 20000;
		}
		for (int i = 0; i < 3; i++) assertEquals(1.0 / 3, mean[i], 0.01);
	}
}
