package com.ibm.bilateral;

/**
 * 
 * This should be inherited by the buyers and sellers of the class.
 *      <P>
 * Add equals for debugging and bug-proofing, but each agent is unique.
 */
public interface TradingPartner{
	/**
	 * Equality identifies the partner. TradingPartnerImp compares integer IDs.
	 */
	boolean equals(Object obj);
}
