/*
 * These tests run Amab.main in-process on the files under data/, capture what it prints on
 * standard output, and pick result lines out of that text with regular expressions. `run` routes
 * the arguments through TestSupport.printed, and `all` returns the first capture group of each
 * match, so assertions can count or compare printed lines. The usage test starts a separate JVM so
 * that it can check the exit status and standard error, which an in-process call cannot observe.
 */
package com.ibm.bilateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The program as a user runs it, on the shipped inputs. */
public class AmabTest {

	/**
	 * Any exception thrown by main propagates to the caller after standard output is restored,
	 * which the missing-file test relies on.
	 */
	private static String run(String... args) throws Exception {
		return TestSupport.printed(() -> { Amab.main(args); return null; });
	}

	/**
	 * MULTILINE lets ^ and $ anchor at each printed line; every regex passed in needs a group 1,
	 * or group(1) throws.
	 */
	private static List<String> all(String regex, String text) {
		final List<String> found = new ArrayList<>();
		final Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		while (m.find()) found.add(m.group(1));
		return found;
	}

	@Test
	public void runsEachExperimentOnTradersCreatedAnew() throws Exception {
		// Two experiments of 30 negotiations each, so one "th. pop_u/neg" line and one
		// "Negotiations:" summary are printed per experiment.
		final String out = run("2", "data/lap_do.ctl", "-nneg", "30");
		final List<String> best = all("^(th\\. pop_u/neg .*)$", out);
		assertEquals(2, best.size());
		// random utilities are drawn anew for each experiment
		assertNotEquals(best.get(0), best.get(1));
		// One "Seller confirms" line per negotiation: 2 experiments × 30 = 60.
		assertEquals(60, all("^(Seller confirms)", out).size());
		// the summaries count what the negotiations printed
		final List<String> deals = all("^Negotiations: tot_negs 30 tot_deals (\\d+)  ratio ", out);
		final int agreed = all("^(Buyer agrees)$", out).size();
		assertTrue(agreed > 0);
		// The two tot_deals figures, one per experiment, must add up to the number of "Buyer
		// agrees" lines across both.
		assertEquals(agreed, Integer.parseInt(deals.get(0)) + Integer.parseInt(deals.get(1)));
		// One per-experiment average line, each value printed with exactly six decimals.
		assertEquals(2, all("^(pop_u/neg \\d+\\.\\d{6} Avg\\. bu \\d+\\.\\d{6} Avg\\. su \\d+\\.\\d{6})$", out).size());
	}

	@Test
	public void optionsSeedCountCapsAndVerbose() throws Exception {
		// With seed 5, adding -beta 0.5 leaves the output identical, while seed 6 changes it.
		final String seeded = run("1", "data/lap_do.ctl", "-r", "5", "-nneg", "20", "-beta", "0.5");
		assertEquals(seeded, run("1", "data/lap_do.ctl", "-r", "5", "-nneg", "20"));
		assertNotEquals(seeded, run("1", "data/lap_do.ctl", "-r", "6", "-nneg", "20"));
		assertTrue(seeded.contains("Negotiations: tot_negs 20 "));
		// Without -v no per-trader parameter lines are printed.
		assertFalse(seeded.contains("For buyer"));

		final String capped = run("1", "data/lap_do.ctl", "-nr", "3", "-no", "2", "-nneg", "20", "-v", "1");
		// 3 rounds of 2 offers: a DO list keeps at most 5, and no set holds more than 2
		for (String n : all(" list of (\\d+) sorted", capped)) assertTrue(Integer.parseInt(n) <= 5);
		// The pattern matches a proposal that starts with three offers; finding none means every
		// set holds at most 2.
		assertTrue(all("^Seller proposes \\[((?:\\(\\d+ \\d+ \\), ){3})", capped).isEmpty());
		for (String n : all("^Round (\\d+) AO", capped)) assertTrue(Integer.parseInt(n) <= 3);
		assertTrue(capped.contains("For buyer with agent ID = 0: rho = 0.5, offset = 0.3."));
		assertTrue(capped.contains("For seller with agent ID = 4: "));
		// The printed parameters run "u* 0.2" straight into "max_rounds", and -nr 3 shows up as
		// max_rounds 3.
		assertTrue(capped.contains(" params: pa 0.8 pr 0.8 if 0.05 u* 0.2max_rounds 3"));
		// a round printed for each response
		assertEquals(all("^(Buyer responds)", capped).size(), all("^(Round \\d+ AO )", capped).size());
	}

	@Test
	public void aTraderFileThatCannotBeReadStopsTheRunAtOnce() throws Exception {
		// A temporary control file that names a trader file that does not exist.
		final String ctl = TestSupport.write("4 0 data/buyer.txt 0 1 data/missing.txt\n4 0 data/seller.txt 0 1 data/ces_fixed.txt\n");
		try {
			run("1", ctl);
			fail();
		}
		catch (IllegalStateException e) {
			// main wraps the FileNotFoundException in an IllegalStateException instead of skipping
			// the trader.
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}

	@Test
	public void usageErrorsExitWithoutAStackTrace() throws Exception {
		// Cases: no arguments, a count only, an unknown option, a non-numeric -nneg, -r with no
		// value, a non-integer seed, and a non-numeric experiment count.
		final String[][] cases = {
			{}, {"1"}, {"1", "data/zi.ctl", "-x"}, {"1", "data/zi.ctl", "-nneg", "many"},
			{"1", "data/zi.ctl", "-r"}, {"1", "data/zi.ctl", "-r", "1.5"}, {"some", "data/zi.ctl"} };
		for (String[] args : cases) {
			// The child JVM uses this JVM's java.home and class path, so it runs the same compiled
			// classes.
			final List<String> cmd = new ArrayList<>(List.of(
				System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.ibm.bilateral.Amab"));
			cmd.addAll(List.of(args));
			final File err = File.createTempFile("amab", ".err");
			err.deleteOnExit();
			final Process p = new ProcessBuilder(cmd).redirectError(err).start();
			// Each case must exit with status 1; the joined arguments identify a failing case in
			// the message.
			assertEquals(String.join(" ", args), 1, p.waitFor());
			final String text = Files.readString(err.toPath(), StandardCharsets.UTF_8);
			// "\tat " is how a stack frame line begins, so this rules out any printed stack trace.
			assertFalse(text, text.contains("Exception") || text.contains("\tat "));
			// a count that doesn't parse names itself; everything else prints the usage
			assertTrue(text, text.contains(args.length > 0 && args[0].equals("some")
				? "For input string: \"some\"" : "Usage: amab <n_exps> <inputfilename>"));
		}
	}
}
