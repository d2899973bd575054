package com.ibm.bilateral;

import java.io.Serializable;

/**
  BuyerCesUtility utility class implements the Utility
  interface for constant-elasticity of substitution
  utility functions for the Buyer.
  Each instance of this class represents one agent's utility function,
  built from a set of CES parameters and the attribute scaling.
*/
class BuyerCesUtility implements Utility,Serializable {

    private final CesUtility ces;

    private final ScaledAttributes scaled_attributes[];

    public BuyerCesUtility(CesUtility ces_in, ScaledAttributes sa[]) {
	ces = ces_in;
	scaled_attributes = sa;
    }
	
    public double computeUtility(Offer o) 
	{
	    double xn; // utility of attribute n
	    double u; // running sum of weighted utilities

	    // The offer must also be an OfferIV, or the cast below throws ClassCastException.
	    if( o == null )
		throw new NullPointerException("Offer must not be null");

	    // cast Offer to OfferIV
	    OfferIV oiv = (OfferIV)o;

	    // compute the total weighted-utility sum over the two attributes
	    u = 0;
	    // Each attribute is normalized as (value - min) / norm, so value 30 with min 10 and norm 40
	    // gives 0.5, and the result is (sum alpha*x^rho)^(1/rho) - offset.
	    for( int n=0; n < OfferIV.NUM_ATTRIBUTES; n++ )
		{
		    // Normalized attribute value
		    xn = (oiv.getAttributeValue( n ) -
			 scaled_attributes[n].min)/scaled_attributes[n].norm;

		    // increment utility
		    u += ces.getAlpha(n)*Math.pow( xn,ces.getRho() );
		}
	
	    // return CES utility
	    return Math.pow( u,1/ces.getRho() ) - ces.getOffset();
	}

    public String toString() {
	return( ces.toString() );
    }
}
