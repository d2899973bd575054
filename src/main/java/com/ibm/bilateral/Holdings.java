package com.ibm.bilateral;

import java.io.Serializable;

/** Holdings class which defines the holdings of the traders participating
    in the negotiation which goes with utility goods.
    This class is given for helping implement the Buyer and the Seller.
*/
public class Holdings implements Serializable { 
	/**
	 * Package access lets Buyer change cash and quant directly. The price is subtracted from cash
	 * without any check.
	 */
	protected int cash;
	protected int quant;
}
