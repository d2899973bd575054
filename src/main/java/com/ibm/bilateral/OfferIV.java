/*
 * Models an offer as a vector of two integer attributes. Equality and hashing go by the array
 * contents, and attribute 0 doubles as the price, with the unit count fixed at one.
 * examineAllDeals checks every offer in the attribute range for each buyer–seller pair. It keeps
 * the offer with the largest summed utility where both sides gain, then prints the deal count and
 * the average utilities.
 */
package com.ibm.bilateral;

import java.io.PrintStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Offer as a fixed-length vector of integer attribute values.
 *      <P>
 * Each attribute has values in [0, 100].
 */
public class OfferIV implements Offer, Serializable{


    // ---------------------------------------------------------------
    // attributes and their values
    // ---------------------------------------------------------------
    private static final int N_REAL_ATTRIBUTES = 0;
    /**
     * The array is sized by N_INT_ATTRIBUTES, while NUM_ATTRIBUTES adds zero real attributes, so
     * both equal 2.
     */
    private static final int N_INT_ATTRIBUTES = 2;
    public static final int NUM_ATTRIBUTES = N_INT_ATTRIBUTES+ N_REAL_ATTRIBUTES;

    /**
     * The "00" pattern pads to at least two digits: 7 prints as "07", while 100 stays "100".
     */
    private static final DecimalFormat dfOffer = new DecimalFormat("00");
    static final DecimalFormat dfUtility = new DecimalFormat("#0.000000");

    // ---------------------------------------------------------------
    // data
    // ---------------------------------------------------------------

    private final int attribute_value[] = new int[N_INT_ATTRIBUTES];

    public boolean equals(Object o) {
        if (!(o instanceof OfferIV)) {
            return false;
        }
        OfferIV offer = (OfferIV) o;
        // Compares element by element, so two separately built offers (3,40) are equal, and
        // hashCode agrees with this.
        return Arrays.equals(attribute_value, offer.attribute_value);
    }

    public int hashCode() {
        return Arrays.hashCode(attribute_value);
    }

    public OfferIV(){
    }

    public OfferIV(int [] values) {
        this();
        // Copies values.length entries, so an array longer than 2 throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining attributes at 0.
        System.arraycopy(values,0,attribute_value,0,values.length);
    }

    public OfferIV(int x, int y){
        this();
        this.attribute_value[0] = x;
        this.attribute_value[1] = y;
    }

    // ---------------------------------------------------------------
    // accessors
    // ---------------------------------------------------------------

    public int getAttributeValue(int i){
        return attribute_value[i];
    }

    public void getAllAttributes(int [] rval) {
        // The caller's array must hold at least getNumAttributes() entries.
        System.arraycopy(attribute_value,0,rval,0,attribute_value.length);
    }

    public int getNumAttributes() {
        return attribute_value.length;
    }
    // ---------------------------------------------------------------
    // printing
    // ---------------------------------------------------------------

    public String oldToString(){
        StringBuffer rval = new StringBuffer();
        rval.append("[");
        for(int i = 0; i < attribute_value.length; ++i){
            rval.append(attribute_value[i]);
            rval.append(", ");
        }
        rval.append("]");
        return rval.toString();
    }

    public String toString(){
        StringBuffer rval = new StringBuffer();
        rval.append("(");
        for(int i = 0; i < attribute_value.length; ++i){
            // For example, offer (5,42) prints as "(05 42 )", with a trailing space before the
            // parenthesis.
            rval.append(dfOffer.format(attribute_value[i]));
            rval.append(' ');
        }
        rval.append(')');
        return rval.toString();
    }

    public int getPrice() {
        // Price is read straight from attribute 0, which is the first value passed to the
        // constructor.
        return getAttributeValue(0);
    }

    public int getUnits() {
        // Every offer counts as one unit, so each deal lowers a seller's quantity by exactly one.
        return 1;
    }

    // ---------------------------------------------------------------
    // these are here to be utility-specific in the scenario
    // ---------------------------------------------------------------

    /**
     * Scan all possible deals between buyer i and seller j, for
     * all buyers and sellers, and report the best joint utility.
     * This idea assumes (as in this simulation) that, if there is
     * a deal between a pair, this value is the one they should
     * negotiate upon and agree too.
     */
    public static void examineAllDeals(Buyer[] buyer,
                                       Seller[] seller,
                                       PrintStream out){
        int  tot_deals = 0;

        double  tot_u = 0.0;
        double  tot_bu = 0.0;
        double  tot_su = 0.0;

        final int n_buyers = buyer.length;
        final int n_sellers = seller.length;

        for(int i = 0; i < n_buyers; ++i){
            for(int j = 0; j < n_sellers; ++j){
                boolean deal_exists = false;
                double max_u = 0.0;
                double bu_at_max_u = 0.0;
                double su_at_max_u = 0.0;

                // The bounds are inclusive, so each buyer–seller pair evaluates 101 × 101 = 10201
                // offers.
                for(int k = ScaledAttributes.MIN_ATTRIBUTE_VALUE; k <= ScaledAttributes.MAX_ATTRIBUTE_VALUE; ++k){
                    for(int l = ScaledAttributes.MIN_ATTRIBUTE_VALUE; l <= ScaledAttributes.MAX_ATTRIBUTE_VALUE; ++l){
                        final OfferIV offer =  new OfferIV(k,l);
                        final double bu = buyer[i].computeUtility(offer);
                        final double su = seller[j].computeUtility(offer);
                        // Both utilities must be strictly positive; if no offer qualifies, max_u
                        // stays 0.0 and adds nothing.
                        if((bu > 0.0) && (su > 0.0)){
                            deal_exists = true;
                            // The comparison is strict, so a tie keeps the first offer found, with
                            // the lowest k and then the lowest l.
                            if((bu + su) > max_u){
                                max_u = bu + su;
                                bu_at_max_u = bu;
                                su_at_max_u = su;
                            }
                        }
                    }
                }
                if(deal_exists){
                    ++tot_deals;
                }

                tot_u += max_u;
                tot_bu  += bu_at_max_u;
                tot_su  += su_at_max_u;
            }
        }


        // The averages divide by every pair, including pairs with no deal; with no buyers or no
        // sellers the divisor is 0 and the results are NaN.
        final double u = (tot_u)/(n_buyers * n_sellers);
        final double bu = (tot_bu)/(n_buyers * n_sellers);
        final double su = (tot_su)/(n_buyers * n_sellers);


        // With a null stream the scan still runs, but nothing is reported.
        if(out!= null){
            out.println();
            out.print( "ExamineAllDeals: tot_deals " );
            out.print(tot_deals);
            out.print("  ratio ");
            out.println(((double)tot_deals)/(n_buyers * n_sellers));
            out.print( "th. pop_u/neg " );
            out.print(dfUtility.format(u));
            out.print(" Avg. bu " );
            out.print(dfUtility.format(bu));
            out.print(" Avg. su " );
            out.println(dfUtility.format(su));
        }
    }

}
