package com.ibm.bilateral;

import java.io.Serializable;

/**	
  ClArgsImp class which contains the command line arguments for the
  program e.g. amab.
  It parses the command line and sets the given arguments,
  and uses default values otherwise.
*/
public class ClArgsImp implements Serializable, ClArgs
{
	private static final boolean DEBUG = false;

	// default number of negotiations
	private static final int DEFAULT_NUM_NEGOTIATIONS=10000;
	// default negotiation is 200 rounds
	private static final int DEFAULT_NUM_ROUNDS=200;
	private static final int DEFAULT_NUM_OFFERS_PER_ROUND=10;

	private static final int DEFAULT_RANDOM_SEED=789;
	private static final boolean DEFAULT_VERBOSE=false;

	private int random_seed;
	private boolean verbose = DEFAULT_VERBOSE; /* debugging parameter */
	private int num_negotiations;
	private int num_rounds;
	private int num_offers_per_round;

	private double beta;

	public ClArgsImp() {
		// initialize parameters to default values.
		random_seed = DEFAULT_RANDOM_SEED;
		num_negotiations = DEFAULT_NUM_NEGOTIATIONS;
		num_rounds = DEFAULT_NUM_ROUNDS;
		num_offers_per_round = DEFAULT_NUM_OFFERS_PER_ROUND;
	}

    public void setNumberOfNegotiations(int neg) {
    	num_negotiations = neg;
	}

    public void setNumberOfRounds(int rounds) {
    	num_rounds = rounds;
	}

	/**
	  Return the status of verbose mode for debugging.
	*/
	public boolean isVerbose() { return verbose; }

	/**
	  Return the random seed.
	*/
	public int getRandomSeed() { return random_seed; }

	public int numNegotiations() { return num_negotiations; }
	public int numRounds(){ return num_rounds; }
	public int numOffersPerRound() { return num_offers_per_round; }

	// Parse the arg list and sets the controlling items
	public int parseArgs( String args[] ) {
		// args[0] is the experiment count and args[1] the input file name. The parser skips
		// args[1], and options start at index 2.
		if (args.length < 2) usage_error();
		// n_exp is the number of experiments
		int n_exp = Integer.parseInt(args[0]);
		for (int i = 2;i < args.length;i++) {
			if (args[i].equals("-beta")) {
				// Each option needs a following value that parses as a float, otherwise
				// usage_error throws.
				if ( i+1 <args.length && numeric_check( args[i+1] ) ) {
					beta = Float.parseFloat(args[++i]);
				}
				else usage_error();
			}
			else if (args[i].equals("-r")) {
				if ( i+1 <args.length && numeric_check( args[i+1] ) ) {
					// numeric_check accepts any float text, so int_value makes a value like 1.5
					// a usage error.
					random_seed = int_value(args[++i]);
				}
				else usage_error();
			}
			else if (args[i].equals("-v")) {
				if ( i+1 <args.length && numeric_check( args[i+1]) ) {
					// Any non-zero value turns verbose on, and 0 turns it off.
					verbose = (int_value(args[++i]) != 0);
				}
				else usage_error();
			} 
			else if (args[i].equals("-nneg")) {
				if ( i+1 < args.length && numeric_check( args[i+1]) ) {
					num_negotiations = int_value(args[++i]);
				}
				else usage_error();
			} 
			else if (args[i].equals("-nround") || args[i].equals("-nr") ) {
				if ( i+1 < args.length && numeric_check( args[i+1]) ) {
					num_rounds = int_value(args[++i]);
				}
				else usage_error();
			} 
			else if (args[i].equals("-noffers") || args[i].equals("-no") ) {
				if ( i+1 < args.length && numeric_check( args[i+1]) ) {
					num_offers_per_round = int_value(args[++i]);
				}
				else usage_error();
			} 
			else  {
				System.err.println("Unknown parameter: " + args[i]);
				// An unknown flag is reported before the usage text, and then parsing stops with
				// an exception.
				usage_error();
				}
		}
		return n_exp;
	}

	private static void usage_error() {
		System.err.println("Usage: amab <n_exps> <inputfilename>");
		System.err.println("             [-r <(int) Random seed>]");
		System.err.println("             [-v <(int) turn on/off detailed printing>]");
		System.err.println("             [-nneg <(int) num negotiations>]");
		// This throws instead of exiting, so the caller decides how to end.
		throw new IllegalArgumentException("usage_error");   
	}

/** Check if the parameter is a number */
	private static boolean numeric_check(String arg) {
		try {
			Float.parseFloat(arg);
			// arg is numeric 
			return true;
		}
		catch( NumberFormatException e ) {
			// arg is not numeric
			return false;
		}
	}	

/** Parse an integer parameter; anything else is a usage error */
	private static int int_value(String arg) {
		try {
			return Integer.parseInt(arg);
		}
		catch( NumberFormatException e ) {
			usage_error(); // throws
			return 0;
		}
	}
}
