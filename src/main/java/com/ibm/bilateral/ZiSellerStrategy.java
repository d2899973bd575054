package com.ibm.bilateral;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

/** Zero intelligence agent.

  <p> Seller offers random offers in each round up to predefined max_offers.
  Once the buyer has accepted an offer, new offers are random revisions of
  it that are better for the seller.

  <p>
  File for this class has following syntax:<br>
  Non-comment lines:<br>
  <tt>max_offers max_rounds max_tries offer_revision_radius</tt>

*/
public class ZiSellerStrategy implements SellerStrategy, Serializable {

  /* Speed optimization flag. */
  private final boolean OPTIMIZE_SPEED = true;

  static class ZI_Seller_SParams implements Serializable {
    double offer_revision_radius;
    int max_tries;
  }

  /** Strategy parameters taken from strategy file. */
  protected final ZI_Seller_SParams zis_params;

  /** Strategy parameters taken from
   * <code>offer_options</code>.
   */
  protected int max_offers;

  /** Strategy parameters taken from
   * <code>offer_options</code>.
   */
  protected int max_rounds;

  /** Scaled attributes of the offers.
   */
  protected final ScaledAttributes scaled_attributes[];

  /** Initializes seller's strategy.

   <p>Reading '#' as the first non-whitespace character is enabled as
   indication of comment line.

   <p>
   <tt>max_offers max_rounds max_tries offer_revision_radius</tt>
   @param scales_attr scaled attributes
   @param offer_options strategy file
   @param args command line arguments
   */
  public ZiSellerStrategy(ScaledAttributes[] scales_attr,
                          String offer_options, ClArgs args)
  throws IOException {
    // Runs first so zis_params exists before the file fields are assigned; if the file has no data
    // line all four values stay 0.
    this(scales_attr);
    BufferedReader br =  new BufferedReader(new FileReader(offer_options));
    if(getNonCommentLine(br) != -1) {
      StringTokenizer st;
      st = new StringTokenizer(br.readLine());
      max_offers = Integer.parseInt(st.nextToken());
      max_rounds = Integer.parseInt(st.nextToken());
      zis_params.max_tries = Integer.parseInt(st.nextToken());
      zis_params.offer_revision_radius = Float.parseFloat(st.nextToken());
    } // end if getNonCommentLine not -1

    if(args.isVerbose()){
      System.out.print(" params: mt ");
      System.out.print(zis_params.max_tries);
      System.out.print(" orr ");
      System.out.print(zis_params.offer_revision_radius);
      System.out.print(" ");
    }
    br.close();
    if(max_rounds>args.numRounds()) max_rounds = args.numRounds();
    // Both limits from the file are capped to the run-wide limits.
    if(max_offers>args.numOffersPerRound()) max_offers = args.numOffersPerRound();
    if(args.isVerbose()){
      System.out.print("max_rounds ");
      System.out.print(max_rounds);
      System.out.print(" max_offers ");
      System.out.println(max_offers);
    }
  }

  /** This constructor exists since some parameters (scaled_attributes)
   * has to be set before reading parameters from file.
   */
  protected ZiSellerStrategy(ScaledAttributes[] scales_attr){
    scaled_attributes = scales_attr;
    zis_params = new ZI_Seller_SParams();
  }

  /** @see com.ibm.bilateral.Seller#sellerInitNegotiation
   */
  public void initNegotiation(){ }

  /** @see com.ibm.bilateral.Seller#sellerMakeOffer
   */
  public OfferSet makeOffer(final NegotiationState ns,
                                final Utility u) {
    if(ns.current_round>=maxRounds()){
      ns.quit = true;
      return OfferSet.createQuitNoOffers();
    }
    boolean run = true;
    int last_ok_offers=0, try_count = 0;
    double value, best_ao_value = 0;

    final int trade_radius[] = new int[OfferIV.NUM_ATTRIBUTES];
    OfferSet result = new OfferSet(max_offers);

    // Revision radius per attribute, truncated to int: norm 100 with offer_revision_radius 0.15
    // gives 15.
    for(int i=0; i<trade_radius.length; i++)
      trade_radius[i] = (int) (scaled_attributes[i].norm
          * zis_params.offer_revision_radius);

    final int[] attrs = new int[OfferIV.NUM_ATTRIBUTES];

    /* In this case noone made offer and r_value=0,
     * so any positive result is good.
     * Use crude algoritm:
     * generate random points until no max_tries or all result is found
     */
    if(ns.nAO == 0){
      while(run){
        for(int i=0; i<attrs.length; i++)
          attrs[i] = (int)(scaled_attributes[i].min + scaled_attributes[i].norm
    		  									* RandomBN.uni());
    	OfferIV offer = new OfferIV(attrs);
        value = u.computeUtility(offer);
        // Only positive utility counts; try_count measures consecutive failures because each
        // success resets it.
        if(value <= 0) try_count++;
        else {
          result.addOffer(offer);
          last_ok_offers++;
          try_count = 0;
        }
        // Stops after max_tries failures in a row or max_offers accepted offers; with max_tries 0
        // or below the loop ends after one attempt.
        if( try_count >= zis_params.max_tries || last_ok_offers >= max_offers) {
          run = false;
          break; // return result
        }
      }// end while creating from scratch
      return result;
    } // end if no previous offers from buyer
    else if(ns.nAO > 0) {
      best_ao_value = ns.currentAOvalue;
      while(run){
        ((OfferIV) ns.currentAO).getAllAttributes(attrs);
        for(int i=0; i<attrs.length; i++) {
          // If uni() lies in 0..1 the factor lies in -1..1; the compound assignment truncates the
          // float sum back to int, e.g. 50 + 10*0.35 = 53.5 becomes 53.
          attrs[i] += trade_radius[i] * (2f*RandomBN.uni() -1);
          // Clamping keeps each attribute inside [min, max].
          if(attrs[i] < scaled_attributes[i].min)
            attrs[i] = (int) (scaled_attributes[i].min);
          if(attrs[i] > scaled_attributes[i].max)
            attrs[i] = (int) (scaled_attributes[i].max);
        }
        OfferIV offer = new OfferIV(attrs);
        value = u.computeUtility(offer);
        // A revision counts only if its value strictly exceeds ns.currentAOvalue.
        if(value <= best_ao_value) try_count++;
        else {
          result.addOffer(offer);
          last_ok_offers++;
          try_count = 0;
        }
        if( try_count >= zis_params.max_tries || last_ok_offers >= max_offers) {
          run = false;
          break; // return result
        }
      } // end while generating results
    } // end if some AO already received from buyer
    else {
      // A negative nAO returns the empty set without quitting.
      return result;
    }
    return result;
  } // end of method makeOffer()

  /** @see com.ibm.bilateral.TradingParty
   */
  public int maxRounds(){ return max_rounds; }
  public int maxOffers(){ return max_offers; }

  /**
   * @see com.ibm.bilateral.SellerStrategy#createHistory()
   */
  public SessionHistory createHistory() {
		return new SessionHistory(maxRounds());
	}

  /** Skips whitespace and '#' comment lines; returns -1 at end of input,
      otherwise 0 with the reader positioned at the first data character. */
  private int getNonCommentLine(BufferedReader br)
  throws IOException{
    int a;
    char ch;
    while(true){
      a=' ';
      while(true){
        ch = (char)a;
        if(!Character.isWhitespace(ch)) {
          if(a=='#') break;
          br.reset();
          return 0;// returned
        }
        // Same mark/reset scheme as in ZiBuyerStrategy: reset returns to the first character that
        // is neither whitespace nor '#'.
        br.mark(1);
        a=br.read();
        if(a==-1) return -1; //returned
      }
      br.readLine();
    }
  }// getNonCommentLine()

}
