/*
 * Builds one UtilityParams from the utility type, parameter type and file at construction, then
 * serves strategies and utilities from it. One strategy code picks both sides: 0 gives the Zi
 * buyer or seller, any other value gives the Lap buyer or Do seller. Seller strategies get the
 * same scaled attributes as the utilities.
 */
package com.ibm.bilateral;

import java.io.IOException;
import java.io.Serializable;

/** The InitParamsImp class defines the Buyer and Seller strategies for
    particular agent e.g. Amab.
    It contains specific methods for creating trading strategies.
*/
public class InitParamsImp implements InitParams, Serializable { 

	private static final int ZI_BUYER=0;
	private static final int LAP_BUYER=1;
	private static final int ZI_SELLER=0;
	private static final int DO_SELLER=1;

	public final int strategy;
	public final String sparams_file;	
	public final int utype;
	public final int uparams_type;
	public final String uparams_file;	

	private final UtilityParams uparams;

	public InitParamsImp( int strategy_in,String sparams_file_in,int utype_in,int uparams_type_in,String uparams_file_in)
	throws IOException {
		strategy = strategy_in;
		sparams_file = sparams_file_in;
		utype = utype_in;
		uparams_type = uparams_type_in;
		uparams_file = uparams_file_in;
		// Made once, so both utilities and every seller strategy share these parameters; an
		// IOException here fails the constructor.
		uparams = new UtilityParams(utype,uparams_type,uparams_file);
	}

	public BuyerStrategy getBuyerStrategy(ClArgs cl)
			throws IOException {
		if (strategy == ZI_BUYER) {
		return (new ZiBuyerStrategy(sparams_file,cl));
		}
		else {
			return (new LapBuyerStrategy(sparams_file,cl));
		}
		
	}

	public SellerStrategy getSellerStrategy( ClArgs cl )
			throws IOException {
		if (strategy == ZI_SELLER) {
			return (new ZiSellerStrategy(uparams.scaled_attributes,sparams_file,cl));
		}
		else {
			// The Do seller also needs uparams, since it ranks its sampled offers by the seller
			// utility.
			return (new DoSellerStrategy(uparams,uparams.scaled_attributes,sparams_file,cl));
		}

	}

	public Utility getBuyerUtility() { return uparams.getBuyerUtility(); }

	public Utility getSellerUtility() { return uparams.getSellerUtility(); }
}
