package com.ibm.bilateral;

import java.io.IOException;
import java.io.Serializable;

/** Parameters to control seller's and buyer's utilities.

 <p>This implemenation allows
 <UL>
 <LI> CES functions (see {@link CesUtility}).
 </UL>
*/
public class UtilityParams implements Serializable {

  /** CES utility type. */
  public static final int UTILITY_TYPE_CES = 0;

  /** Param Type: random
      @see #UTILITY_PARAMS_TYPE_FIXED
  */
  public static final int UTILITY_PARAMS_TYPE_RANDOM = 0;
  /** Param Type: predetermined,loaded from file
      @see #UTILITY_PARAMS_TYPE_RANDOM
   */
  public static final int UTILITY_PARAMS_TYPE_FIXED = 1;

  /** Type of utility used by the traders. */
  private final int utility_type;

  /** scaled attributes. */
  public final ScaledAttributes[] scaled_attributes;

  /** CES utility.
      Null if not set. */
  private CesUtility ces;

  /** Initializes utilities dedicated to sellers and buyers.

      <p>
      Method supports both {@link #UTILITY_PARAMS_TYPE_RANDOM random}
      or {@link #UTILITY_PARAMS_TYPE_FIXED fixed} utilities.

      @param utility_type different for each subclass of Utility
      @param up what way is {@link #getSellerUtility()} and
      {@link #getBuyerUtility()} created: random or fixed.
      @param cesFileName if set to value of "NULL" utilities will be
      used from built-in values, if set to filename, utilities are read
      from the given coefficient file.
  */
  public UtilityParams(int utility_type, int up, String cesFileName)
  throws IOException {
    // One scaled attribute per offer attribute; every CesUtility factory below gets the same
    // count.
    scaled_attributes = new ScaledAttributes[OfferIV.NUM_ATTRIBUTES];
    for(int i=0; i<scaled_attributes.length; i++)
      scaled_attributes[i] = new ScaledAttributes();
    this.utility_type = utility_type;
    if(this.utility_type==UTILITY_TYPE_CES){
      // Only the literal "NULL", in any case, selects built-in values; cesFileName must not be
      // null here or equalsIgnoreCase throws NullPointerException.
      boolean no_values_from_file = cesFileName.equalsIgnoreCase("NULL");
      // If up is neither RANDOM nor FIXED, or utility_type is not CES, ces stays null.
      if(up == UTILITY_PARAMS_TYPE_RANDOM){
        ces = no_values_from_file
                ? CesUtility.createRandom(OfferIV.NUM_ATTRIBUTES)
                : CesUtility.createFromFileRandom(cesFileName, OfferIV.NUM_ATTRIBUTES);
      } else if(up == UTILITY_PARAMS_TYPE_FIXED) {
        ces = no_values_from_file
                ? CesUtility.createFixed(OfferIV.NUM_ATTRIBUTES)
                : CesUtility.createFromFileFixed(cesFileName, OfferIV.NUM_ATTRIBUTES);
      }
    }
  }


  /** Returns the buyer's utility corresponding to this control parameters. */
  public Utility getBuyerUtility() {
    Utility result;
    if(utility_type==UTILITY_TYPE_CES){
      // Buyer and seller utilities built from one UtilityParams receive the same ces and
      // scaled_attributes references.
      result = new BuyerCesUtility(ces, scaled_attributes);
    }
    else {
      throw new IllegalStateException("Unknown utility type: " + utility_type);
    }
    return result;
  }

  /** Returns the seller's utility corresponding to this control parameters. */
  public Utility getSellerUtility() {
    Utility result;
    if(utility_type==UTILITY_TYPE_CES){
      // Same shared references as in getBuyerUtility.
      result = new SellerCesUtility(ces, scaled_attributes);
    }
    else {
      throw new IllegalStateException("Unknown utility type: " + utility_type);
    }
    return result;
  }

}
