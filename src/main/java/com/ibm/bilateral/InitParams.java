package com.ibm.bilateral;

import java.io.IOException;

/**
  The InitParams interface defines the Buyer
  and Seller strategies for participation in 
  the negotiation.
 */ 
public interface InitParams {
	/**
	    Return the Buyer's strategy.
	*/
	public BuyerStrategy getBuyerStrategy(ClArgs c) throws IOException;

	/**
	    Return the Seller's strategy.
	*/
	public SellerStrategy getSellerStrategy(ClArgs c) throws IOException;
	
	/** 
		Return the utility of the Buyer independent of the 
		particular strategies executed by each negotiating
		agent.
	*/
	public Utility getBuyerUtility();

	/**
		Return the Seller's utility function independent 
		of the chosen strategy.
	*/
	public Utility getSellerUtility();
}
