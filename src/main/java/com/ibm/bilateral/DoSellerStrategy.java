package com.ibm.bilateral;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**	
   DoSellerStrategy class: a Seller strategy that, at creation,
   samples random offers with positive own utility, sorts them by
   that utility and offers them best first; once an offer has been
   accepted it falls back to the ZiSellerStrategy behaviour.
   Its parameters are read from the given parameter file.
*/
public class DoSellerStrategy extends ZiSellerStrategy
{  
	/**
	 * This is the number of consecutive failed draws allowed, counting non-positive utility and
	 * duplicates, before sampling stops.
	 */
	private static final int MAX_TRIES=200;
	private final Utility utility;
	private final WorkArea work;

	public DoSellerStrategy( UtilityParams uparams,ScaledAttributes sa[],
  		String paramfile,ClArgs cl)		   
		throws IOException
	{

		// max_offers, max_rounds and zis_params are inherited from ZiSellerStrategy.
		super( sa );

		utility = uparams.getSellerUtility();

		work = new WorkArea();

		    BufferedReader br = new BufferedReader( new FileReader ( paramfile ) );

	    StringTokenizer st;

	    // One data line holds max_offers, max_rounds, max_tries and offer_revision_radius. A file
	    // with only comments keeps the inherited values.
	    if( getNonCommentLine(br) != -1 ) {

		// -- read parameters 
		st = new StringTokenizer (br.readLine());

		max_offers = Integer.parseInt(st.nextToken());
		max_rounds =  Integer.parseInt(st.nextToken());

		zis_params.max_tries =  Integer.parseInt(st.nextToken());
		zis_params.offer_revision_radius = Float.parseFloat(st.nextToken());
	    }

		// The arrays are sized from the file values before clamping, so they are never smaller
		// than the clamped product.
		work.sorted_offers = new Offer[max_offers*max_rounds];
		work.sorted_values = new double[max_offers*max_rounds];

	    if( cl.isVerbose() ) {
	    	System.out.print(" params: mt ");
	    	System.out.print(zis_params.max_tries);
	    	System.out.print(" orr ");
	    	System.out.print(zis_params.offer_revision_radius);
	    }	
	
		br.close();

		// Clamping must happen before DO_SellerInit, whose sample size is maxRounds() *
		// maxOffers().
		if( max_rounds > cl.numRounds() ) max_rounds = cl.numRounds();
		if( max_offers > cl.numOffersPerRound() ) max_offers = cl.numOffersPerRound();

	    if( cl.isVerbose() ) {
	    	System.out.print("max_rounds ");
	    	System.out.print(max_rounds);
	    	System.out.print(" max_offers ");
	    	System.out.println(max_offers);
	    }

		// take a random sample of offers at the beginning and sort them
		DO_SellerInit();
	}

	/**
	  Restart offering from the top of the sorted list.
	*/	
	public void initNegotiation() {
		// The sorted list is built once and kept across negotiations. Each negotiation restarts
		// from its best offer.
		work.sorted_index = 0;
	}

	/**
	  The Seller's call: offers as many as maxOffers() allows.
	*/
	public OfferSet makeOffer( NegotiationState nstate,Utility utility )
	{ return( makeOffer( nstate,utility,maxOffers() ) ); }

	public OfferSet makeOffer( NegotiationState nstate,Utility utility,int nOffers )
	{
	    // not allowed to make a new offer when past round limit
		    if (nstate.current_round >= maxRounds()) {
		    	// The quit flag is set on the shared state as well as returned.
		    	nstate.quit = true;
		    	return( OfferSet.createQuitNoOffers() );
			}

		    boolean found_unique = true;
	    	int nFound = 0;

	    // Once any offer has been accepted, the ZiSellerStrategy behaviour takes over and nOffers
	    // is ignored.
	    if( nstate.nAO > 0 )
			return( super.makeOffer( nstate,utility ) );
			 
	    OfferSet ofs = new OfferSet( nOffers );
	    
	    // Each call adds up to maxOffers() consecutive entries, fewer or none once the sorted
	    // list runs out. nOffers only sizes the set.
	    while( found_unique && work.sorted_index < work.sorted_total ) {
	    	ofs.addOffer( work.sorted_offers[ work.sorted_index ] );
	    	work.sorted_index++;
	    	if( ++nFound >= maxOffers() )
	    	    found_unique = false;
	    }
	    
	    return ofs;
	}
		
	public int maxRounds()
	{ return max_rounds; } // get a game limit
	public int maxOffers()
	{ return max_offers; }

	private void DO_SellerInit()
	{
		int j;

		// build a sorted offer data structure as we go
		int numSorted = 0;
		int insert_here = 0,num_failed_tries=0;
	    // Sampling stops one short of the product: with 200 rounds and 10 offers, at most 1999
	    // offers are kept.
	    int max_sorted_offers = maxRounds() * maxOffers() - 1;
		
		int attrs[] = new int[OfferIV.NUM_ATTRIBUTES];
		boolean outer_loop = true;
		
		while( outer_loop )
		{

			// generate a pseudo-random offer
			for( int n=0; n < attrs.length; n++ )
				attrs[n] =
					(int)(scaled_attributes[n].min
					+ scaled_attributes[n].norm *
							RandomBN.uni());

			// Each attribute is drawn between min and min + norm and truncated by the int cast.
			OfferIV oiv = new OfferIV( attrs );

			// compute utility of random offer
			double u = utility.computeUtility( oiv );

			// test if it is better than the reserve price
		   	if( u <= 0 )
		   	{
				// An offer with utility of 0 or less does not beat the reserve price, so it counts
				// as a failed try.
				num_failed_tries++;
			}
			else
			{
				boolean already_offered = false;
				// The list is kept in descending utility. The scan runs from the end and stops at
				// the first larger value, inserting just after it; 0 means no entry is larger.
				insert_here = 0; // the smallest so far unless found otherwise

				if( numSorted != 0 )  // there are previous offers
				{
					// linear search
					for( j = numSorted ; j >= 1 ; j-- )
					{
						// see if that offer has already been made
						if( oiv.equals( work.sorted_offers[j-1] ) )
						{
							already_offered = true;
							break;
						}	
						else if( u < work.sorted_values[j-1] )
						{
							// An offer of equal utility keeps the scan going, so it lands before
							// the earlier entries of the same value.
							insert_here = j; // at least it will be index 1
							break;
						} // else
						//  keep searching
					} // for
				}

				if( already_offered )
				{
					num_failed_tries++;
				}
				else if( insert_here >= 0 && insert_here <= numSorted )
				{
					// move over all following offers
					for( j = numSorted ; j > insert_here; j-- )
					{
						// Entries are shifted right by one. Room for numSorted + 1 entries is
						// ensured by the sampling limit and the array size.
						work.sorted_offers[j] = work.sorted_offers[j-1];
						work.sorted_values[j] = work.sorted_values[j-1];
					}

					// store the new offer at its sorted position
					work.sorted_offers[insert_here] = oiv;
					work.sorted_values[insert_here] = u;
	
					numSorted++;
				
		   			// Only consecutive failures count toward MAX_TRIES.
		   			num_failed_tries = 0; // reset since have sorted one
				}
				else
				{
					throw new IllegalStateException
						("insert_here < 0 || insert_here > n");
				}
			}
				
			// MAX RANDOM TRIES FOR INNER LOOP
			outer_loop = (num_failed_tries < MAX_TRIES) && 
				(numSorted < max_sorted_offers );
		} // while inner loop
		
		work.sorted_total = numSorted;		

		// reset the index to top of sorted list
		work.sorted_index = 0;
	
		// The whole sorted list is printed even when verbose is off.
		System.out.print(" list of ");
		System.out.print(work.sorted_total);
		System.out.println(" sorted offers: ");

     	for( int k=0 ; k<work.sorted_total; k++ )
     	{
			System.out.print( work.sorted_offers[k] );
			System.out.print( " u " );
			System.out.println( work.sorted_values[k] );
		}
			
	}	

	/**
	 * Entries 0 to sorted_total - 1 are valid, and sorted_index is the next entry makeOffer will
	 * add.
	 */
	static class WorkArea
	{
		Offer sorted_offers[];
		double sorted_values[];
		int sorted_total;
		int sorted_index;
	}	

	// Get the next uncommented line of the file
	private int getNonCommentLine( BufferedReader br)
		throws IOException
	{
		int c;

		while (true) {
		    c = ' ';
		    // skip the blank line
		    while (Character.isWhitespace((char)c)) {
				// Mark before each read so the first non-blank character can be pushed back by
				// reset().
				br.mark(1);
				c = br.read();
				if (c == -1) return -1;
				}
			if (c == '#') {
				// skip the comment line
				br.readLine();
				continue;
				}
			else {
				br.reset();
				break;
				}
		}
		return 0;
	}	
	
}
