package com.ibm.bilateral;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

/** Buyers behavior according to zero-intelligence.

    <p>Buyer follows following rules:
    <ul>
    <li>if the maximal number of rounds is reached, quit;
    <li>In each round returns {@link Response#QUIT_RESPONSE Response.QUIT}
    or the offer with the largest utility that is better than the currently
    accepted offer.
    <li>If no offer is better, the buyer quits when a uniformly distributed
    random value in range 0-1.0 exceeds patience_reject.
    <li>If the best offer improves the currently accepted offer by less than
    improvement_factor, the buyer quits when a uniformly distributed
    random value in range 0-1.0 exceeds patience_accept.
    </ul>

    <p> File for this class has following syntax:<br>
    Non-comment lines:<br>
    <tt>max_rounds patience_accept patience_reject improvement_factor</tt>
 */
public class ZiBuyerStrategy implements BuyerStrategy, Serializable {

  /** Parameters from file (whole class set by constructor). */
  protected static class ZI_Buyer_SParams implements Serializable {
    double patience_accept, patience_reject, improvement_factor;
  }

  /** Strategy parameters taken from strategy file. */
  private ZI_Buyer_SParams zib_params;

  /** Buyers maximal number of rounds. */
  private int max_rounds;

  /** Initializes buyer's strategy.

   <p>Reading '#' as the first non-whitespace character is enabled as
   indication of comment line.

   <p>Non-comment lines:<br>
   <tt>max_rounds patience_accept patience_reject improvement_factor</tt>

   @param fileName strategy file
   @param args command line arguments
  */
  public ZiBuyerStrategy(String fileName, ClArgs args)
  throws IOException {
    final BufferedReader br =  new BufferedReader(new FileReader(fileName));
    zib_params = new ZI_Buyer_SParams();
    if(getNonCommentLine(br)!=-1) {
      final StringTokenizer st = new StringTokenizer(br.readLine());
      max_rounds = Integer.parseInt(st.nextToken());
      zib_params.patience_accept = Double.parseDouble(st.nextToken());
      zib_params.patience_reject = Double.parseDouble(st.nextToken());
      zib_params.improvement_factor = Double.parseDouble(st.nextToken());
    } // end if getNonCommentLine not -1
    if(args.isVerbose()){
      System.out.print(" params: pa ");
      System.out.print(zib_params.patience_accept);
      System.out.print(" pr ");
      System.out.print(zib_params.patience_reject);
      System.out.print(" if ");
      System.out.print(zib_params.improvement_factor);
      System.out.print(' ');
    }
    br.close();
    // A file value above the run's round limit is capped to it; if the file had no data line,
    // max_rounds and all three patience values stay 0.
    if(max_rounds>args.numRounds()) max_rounds = args.numRounds();
    if(args.isVerbose()){
      System.out.print("max_rounds ");
      System.out.println(max_rounds);
    }
  }

  /** @see com.ibm.bilateral.Buyer
   */
  public Response respondToOffer(final NegotiationState ns,
                        final Utility utility, final OfferSet offers){
    if(ns.current_round>=maxRounds()){
      // Quitting sets ns.quit as well as returning QUIT_RESPONSE, so callers can check either.
      ns.quit = true;
      return Response.QUIT_RESPONSE;
    }
    final int size = offers.size();
    // An empty offer set gets a default Response with no random draw and no quit.
    if(size<=0) return new Response();
    // The bar starts at the currently accepted value, so only strict improvements are chosen; with
    // nothing accepted, any positive utility qualifies.
    double best_ao_value = ns.nAO>0 ? ns.currentAOvalue : 0.0, old_value=best_ao_value;
    double tmp_value;
    int index = -1;
    for (int i = 0; i < size; i++){
      tmp_value = utility.computeUtility(offers.getOffer(i));
      // Strict > keeps the earliest offer among equal best values.
      if (tmp_value > best_ao_value) {
        index = i;
        best_ao_value = tmp_value;
      }
    }
    // index stays -1 when no offer beat the bar.
    Response result = new Response(index);
    // terminate trading or return offers
    if(result.getChoice() < 0){
      if(RandomBN.uni() > zib_params.patience_reject){
        result = Response.QUIT_RESPONSE;
        ns.quit = true;
      }
    } else {
      // old_value != 0 skips the ratio when nothing was accepted, avoiding division by zero.
      // Example: old 10, improvement_factor 0.1, best 10.5 gives 1.05 < 1.1, so the buyer may
      // quit.
      if(old_value != 0 && (best_ao_value/old_value) < (1.0 + zib_params.improvement_factor)
      && RandomBN.uni() > zib_params.patience_accept){
        result = Response.QUIT_RESPONSE;
        ns.quit = true;
      }
    }
    return result;
  }

  /** @see com.ibm.bilateral.TradingParty
   */
  public int maxRounds(){ return max_rounds; }

  /** @see com.ibm.bilateral.Buyer
   */
  public SessionHistory createHistory() { return new SessionHistory(maxRounds()); }

  /** Skips whitespace and '#' comment lines; returns -1 at end of input,
      otherwise 0 with the reader positioned at the first data character. */
  private int getNonCommentLine(BufferedReader br)
  throws IOException {
    int a;
    while(true){
      a=' ';
      while(true){
        if(!Character.isWhitespace((char)a)) {
          if(a=='#') break;
          br.reset();
          return 0;// returned
        }
        // mark(1) before each read lets reset() step back exactly one character, so the following
        // readLine starts at the first data character.
        br.mark(1);
        a=br.read();
        if(a==-1) return -1; //returned
      }
      // Discards the rest of a '#' line; a is set back to ' ' so the inner loop reads again.
      br.readLine();
    }
  }// getNonCommentLine()

} // ZiBuyerStrategy
