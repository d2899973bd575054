package com.ibm.bilateral;

import java.io.Serializable;

/*
 * This is a simple implementation.
 */
public class TradingPartnerImp implements TradingPartner, Serializable{
    
    private final int partnerId;
    
    /**
     * Constructor specifies the integer ID of a TradingPartner. 
     */
    public TradingPartnerImp( int tpid ){
        super();
        this.partnerId = tpid;
    }
    
    public String toString(){
        return Integer.toString(partnerId);
    }

    /**
     * Equal only to another TradingPartnerImp with the same ID. toString prints just that ID.
     */
    public boolean equals(Object arg){
        if( ! (arg instanceof TradingPartnerImp)){
            return false;
        }
        TradingPartnerImp that = (TradingPartnerImp)arg;
        return this.partnerId == that.partnerId;
    }
}
