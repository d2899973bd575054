package com.ibm.bilateral;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Buyer strategy that accepts the best offer with a probability that
 * grows linearly with its utility up to a threshold u*.
 *      <P>
 */
public class LapBuyerStrategy implements BuyerStrategy, Serializable{

    /**
     * Parameter set.
     */
    private Lap_Buyer_SParams lb_params;


    /**
     * Parameter set.
     */
    private ZiBuyerStrategy.ZI_Buyer_SParams zib_params;


    /**
     * Maximum number of rounds per session.
     */
    private int max_rounds;

    /**
     * @param fname Read this buyer's parameter settings from the file.
     */
    public LapBuyerStrategy(String fname, ClArgs cl) throws IOException{
        // The parameter file is read once. Its first non-comment line holds five
        // whitespace-separated fields in this order: max rounds, patience to accept, patience to
        // reject, improvement factor and u*.
        final BufferedReader f = new BufferedReader(new FileReader(fname));
        lb_params = new Lap_Buyer_SParams();
        zib_params = new ZiBuyerStrategy.ZI_Buyer_SParams();

        // getNonCommentLine leaves the reader at the start of that line, so readLine gets the
        // whole line. A file with only comments or blank lines reads no fields, and max_rounds
        // stays 0.
        if(getNonCommentLine(f) != -1){
            final String line = f.readLine();
            StringTokenizer stok = new StringTokenizer(line);
            max_rounds = Integer.parseInt(stok.nextToken());
            zib_params.patience_accept = Double.parseDouble(stok.nextToken());
            zib_params.patience_reject = Double.parseDouble(stok.nextToken());
            zib_params.improvement_factor = Double.parseDouble(stok.nextToken());
            lb_params.u_star = Double.parseDouble(stok.nextToken());
        }

        if(cl.isVerbose()){
            System.out.print(" params: pa ");
            System.out.print(zib_params.patience_accept);
            System.out.print(" pr ");
            System.out.print(zib_params.patience_reject);
            System.out.print(" if ");
            System.out.print(zib_params.improvement_factor);
            System.out.print(" u* ");
            System.out.print(lb_params.u_star);
        }
        f.close();

        // The file value is capped by the command-line round count. A smaller file value is kept.
        if(max_rounds > cl.numRounds())
            max_rounds = cl.numRounds();


        if(cl.isVerbose()){
            System.out.print("max_rounds ");
            System.out.println(max_rounds);
        }

    }


    /* --------------------------------------------------------------- */
    /**
     * Respond to a set of offers from a seller.
     *      <P>
     * A selection response causes the offer with the highest utility
     * to be made a current accepted offer (AO)
     *      <P>
     * If there's a tie, it goes to the first one that tied.
     */
    public Response respondToOffer(NegotiationState nstate,
                              Utility utility,
                              OfferSet oset){
        Response rsp;

        // Once the round count reaches maxRounds(), the buyer quits whatever the offers are.
        if(nstate.current_round >=  maxRounds() ){
            /*
             * force a QUIT at the end of the negotiation
             */
            nstate.quit = true;
            rsp =  Response.QUIT_RESPONSE;
        }
        else{
            final int n_offers = oset.size();

            // An empty offer set gets NO_SELECTION directly and skips the patience tests below, so
            // it never causes a quit here.
            if( n_offers ==  0){
                rsp =  new Response();
            }
            else{
                /*
                 * The index of the selected offer.
                 */
                int best_i = -1;

                /* prev_okvalue is the AO value at  the end of last round.
                   best_oval is the AO value now, a running count of best offers.
                */
                double best_oval;
                final double prev_okvalue;

                // With an existing AO, only an offer strictly better than it can be selected.
                // Because the test is strict, a tie keeps the earlier offer.
                if( nstate.nAO >  0){
                    prev_okvalue = nstate.currentAOvalue;
                    best_oval = nstate.currentAOvalue;

                    // current AO is the one to beat
                }
                else {
                    // Without an AO the bar is zero, so an offer with non-positive utility is
                    // never selected.
                    prev_okvalue = 0.0;
                    best_oval = 0.0; // any offer will beat a zero valued AO
                }

                // loop over all offers
                for(int i = 0; i < n_offers; ++i){
                    final Offer offer = oset.getOffer(i);

                    final double utility_i = utility.computeUtility(offer);
                    if( utility_i > best_oval ){
                        best_i = i;
                        best_oval = utility_i;
                    }
                }

                // if a select, then see if it's the AO
                rsp = new Response(best_i);
                // A selection is kept with probability lap_accept_prob. For example, utility 0.3
                // with u* 0.6 is kept half the time. Otherwise it becomes NO_SELECTION and falls
                // into the reject-patience test.
                if( rsp.getChoice() >= 0 &&
                    RandomBN.uni() >  lap_accept_prob(best_oval, lb_params.u_star))
                    rsp = new Response();


                // ---------------------------------
                // final reduce

                if( rsp.getChoice() <  0){
                    /*
                     * No selection: quit unless patient enough to go on.
                     */
                    if( RandomBN.uni() > zib_params.patience_reject)  {
                        // This runs when no offer improved or a selection was refused.
                        // patience_reject is the probability of going on.
                        nstate.quit = true;
                        rsp = Response.QUIT_RESPONSE; //QUIT
                    } else {
                        rsp = new Response(); // NE
                    }
                }
                else {
                    /*
                     * Selection with too little improvement over the previous
                     * AO: quit unless patient enough to go on.
                     */
                    if( (prev_okvalue != 0.0) &&
                        ((best_oval/prev_okvalue) < (1.0 + zib_params.improvement_factor)) &&
                        (RandomBN.uni() > zib_params.patience_accept) ) {
                        // The ratio test is skipped when there was no earlier AO (prev_okvalue
                        // 0.0). For example, with improvement_factor 0.1 and a previous AO of 0.5,
                        // a new best below 0.55 quits with probability 1 - patience_accept.
                        nstate.quit = true;
                        rsp =  Response.QUIT_RESPONSE; //QUIT
                    }
                }
            }
        }

        return rsp;
    }




    /**
     * @return Maximum number of rounds per session.
     */
    public int maxRounds(){
        return max_rounds;
    }




    /**
     * Return the probability value associated with the specified utility.
     */
    private static double lap_accept_prob(double uval, double u_star){
        // The acceptance probability is 1 at or above u*, 0 at or below zero, and uval/u_star in
        // between.
        if( uval >= u_star){
            return  1.0;
        }
        else {
            if( uval <= 0.0){
                // no chance of acceptance at non-positive utility
                return  0.0;
            }
            else {
                // ratio of utilities
                return uval/u_star;
            }
        }
    }





    public SessionHistory createHistory(){
        return new SessionHistory(maxRounds());
    }

    /* --------------------------------------------------------------- */

    private int getNonCommentLine(BufferedReader fp) throws IOException{
        /*
	      Skip a line if it starts with '#'
	      Else, re-position to mark and return 0
	      Will return -1 if end of file.
	      */
        for(;;){
            for(;;){
                final char c;
                {
                    int c1;
                    do{
                        // mark(1) before each read lets reset() step back over the first
                        // non-whitespace character, so the caller's readLine still sees it.
                        // Leading whitespace and blank lines are consumed.
                        fp.mark(1);
                        c1=fp.read();
                    }while(Character.isWhitespace((char)c1));

                    // End of file, even after content that is only whitespace, gives -1.
                    if(c1==-1){
                        return -1;
                    }

                    c=(char)c1;
                }

                // A comment line is one whose first non-whitespace character is '#'. The rest of
                // that line is discarded.
                if(c=='#'){
                    fp.readLine();
                }
                else{
                    break;
                }
            }
            fp.reset();
            return 0;
        }
    }


    /**
     * Holds the utility threshold at which acceptance becomes certain.
     */
    static class Lap_Buyer_SParams implements Serializable{
        double u_star;  // utility threshold
    }

}
