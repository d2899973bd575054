package com.ibm.bilateral;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

/**	
  CesUtility class contains a set of parameters
  defining a CesUtility for the Seller or the Buyer
  in the bilateral negotiation
*/
public class CesUtility implements Serializable
{
	// alpha defines the set of weight on input
	private final double alpha[];

	private double rho;

	private double offset;
	private double max_offset;

	/**
	 * This is the default upper bound for the random offset, and the offset used by createFixed.
	 */
	protected static final double MAX_UTILITY_OFFSET=2.0;

    public  String toString() 
    {
    	StringBuffer sb = new StringBuffer( );
    	sb.append( "rho = " );
    	sb.append( rho );
    	sb.append( ", offset = " );
    	sb.append( offset );
    	sb.append( "." );
    	return sb.toString();
    }    

    /**
     * A copy is returned so callers cannot change the weights.
     */
    public double [] getAlpha() {

	    double alphacopy[] = new double[alpha.length];

	    System.arraycopy( alpha,0,alphacopy,0,alpha.length );
	    return( alphacopy );
    }

    public double getAlpha(int n) {

	    return( alpha[n] );
    }
    
	public double getRho() { return rho; }

	public double getOffset() { return offset; }

	public double getMaxOffset() { return max_offset; }

    public static CesUtility createFixed(int cobb_douglas_numAttributes) {

	    double alpha[] = new double[ cobb_douglas_numAttributes ];

	    // give each attribute the same weight
	    for( int n=0; n<alpha.length; n++ )
		    alpha[n] = 1.0/alpha.length;

        // Equal weights, for example 0.25 each for four attributes, with rho -2.0 and offset 2.0.
        return( new CesUtility( alpha,-2.0,MAX_UTILITY_OFFSET,MAX_UTILITY_OFFSET ) );
    }

	public static CesUtility createRandom(int cobb_douglas_numAttributes)
	{
		double min_rho = -2.0;
		// max_offset must be positive
		double max_offset = MAX_UTILITY_OFFSET;
	
		// random rho
		double theta = RandomBN.uni();
		// For theta in [0,1) this maps to rho in (-infinity, 1]: theta 0 gives 1, 0.5 gives 0,
		// 0.75 gives -2.
		double rho_rand = (1 + min_rho * theta ) / (1 - theta);
		// random offset in [0, max_offset]
		double offset_rand = max_offset * RandomBN.uni();
	
		// array of alpha's
		double alpha_rand[];
		// generate a uniform random sample on the simplex
		alpha_rand = new double[ cobb_douglas_numAttributes ];
		RandomBN.UniformRandomSimplex( alpha_rand,alpha_rand.length );
	
		return( new CesUtility( alpha_rand,rho_rand,offset_rand,max_offset ) );
	}
	
	/**
	 * Constructor.
	 */
	public CesUtility( double alpha[],double rho,double offset, double max_offset )
	{
		// The weights are copied, so later changes to the caller's array do not alter this
		// utility.
		this.alpha = new double[ alpha.length ];
		System.arraycopy( alpha,0,this.alpha,0,alpha.length );
		this.rho = rho;
		this.offset = offset;
		this.max_offset = max_offset;
	}

    public static CesUtility createFromFileFixed(
	    String filename,
	    int cobb_douglas_numAttributes
    ) throws IOException {

	    // this is a fixed seed
        return( new CesUtility( filename,cobb_douglas_numAttributes,false ) );
    }

    public static CesUtility createFromFileRandom(String filename,int cobb_douglas_numAttributes)
	    throws IOException {

	    // this is a random seed
        return( new CesUtility( filename,cobb_douglas_numAttributes,true ) );
    }

    private CesUtility( String filename,int cobb_douglas_numAttributes,
    	boolean rand) throws IOException {

	    // array of alpha's
	    alpha = new double[ cobb_douglas_numAttributes ];

	    // File layout after leading blank or '#' lines: in fixed mode the alpha tokens on one
	    // line, then rho, then offset, each on its own line; in random mode only max_offset.
	    BufferedReader br = new BufferedReader( new FileReader ( filename ) );
	    // Comment lines are skipped only before the first data line, not between data lines.
	    getNonCommentLine(br);

	    StringTokenizer st;

	    if (!rand) {
	        // FIXED SEEDS --------------------------------------------------
	        // -- read alpha vector 
	        st = new StringTokenizer (br.readLine());
	        // Exactly cobb_douglas_numAttributes tokens are read. Extra tokens are ignored, and
	        // too few throw NoSuchElementException.
	        for (int n=0;n<alpha.length;n++) {
		        alpha[n] = Double.parseDouble(st.nextToken());
		    }

	        st = new StringTokenizer (br.readLine());
	        rho = Double.parseDouble(st.nextToken());

	        st = new StringTokenizer (br.readLine());
	        offset = Double.parseDouble(st.nextToken());

	        br.close();
	        // set max offset to be the default
	        max_offset = MAX_UTILITY_OFFSET;
	    }
	    else {
	        // RANDOM SEEDS --------------------------------------------------
	        // -- read max_offset (must be positive)
	        st = new StringTokenizer (br.readLine());
	        max_offset = Double.parseDouble(st.nextToken());

	        br.close();

	        // generate a uniform random sample on the simplex
	        RandomBN.UniformRandomSimplex( alpha,alpha.length );

	        // random rho
	        double theta = RandomBN.uni();
	        // This is the same mapping as createRandom with min_rho -2.
	        rho = (1 + -2.0 * theta ) / (1 - theta);

	        // random offset in [0, max_offset]
	        offset = max_offset * RandomBN.uni();
	    }	
    }
	
	// Skip blank and '#' comment lines; returns -1 at end of file
	private int getNonCommentLine( BufferedReader br) 
		throws IOException {

		int c;

		while (true) {
		    // Seeding with a blank forces at least one read.
		    c = ' ';
		    while (Character.isWhitespace((char)c)) {
			    // mark(1) before each read lets reset() push back the first non-blank character,
			    // so the next readLine gets the whole data line.
			    br.mark(1);
		    	c = br.read();
			    if (c == -1) return -1;
		    }
		    if (c == '#') {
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
