package com.ibm.bilateral;

/** Command line arguments. */
public interface ClArgs {
	/** Returns the verbose flag.  This is used to turn on detailed prints.
	    @return the state of the verbose flag
	*/
	public boolean isVerbose();

	/** Gets the random seed. */
	public int getRandomSeed();

	/**
	 * These are the number of negotiations, the rounds per negotiation and the offers per round.
	 */
	public int numNegotiations();
	public int numRounds();
	public int numOffersPerRound();
}
