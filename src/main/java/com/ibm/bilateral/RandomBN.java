package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Pseudo-random number generator for simulation
 *      <P>
 * Linear congruential generator with a Gaussian deviate.
 */
public class RandomBN implements Serializable{

    /**
     * Shared static state with no synchronization. It starts at 0 until setSeed is called.
     */
    static long randint;

    static int iset = 0;
    static double gset;


    /**
     * @return Value in [0, 1).
     */
    public static double uni(){

        // Multiplier 1103515245, increment 12345, modulus 2^31. For a non-negative seed the result
        // lies in [0, 2^31), so the division below gives [0, 1).
        randint = (randint * 1103515245L + 12345)%(1L << 31);
        if(randint == (1L<<31)){  randint--;}

        return randint/(double)( 1L << 31);
	}

    /**
     * @return Value in [0, val).
     */
	public static double randval(double val){
        final double r = val * uni();
        if(r < 0.0 ||  r >= val) {
            throw new IllegalStateException("randval()");
        }
        return r;
    }

	/**
	 * @return Normally distributed value with mean avg and standard
	 * deviation sd; values are generated in pairs.
	 */
	public static double gaussdev(double avg, double sd){
		for(;;){
			if(iset == 0){
				double v1;
				double v2;
	    		double rsq;
				do  {
					v1 = 2.0 * uni() - 1.0;
					v2 = 2.0 * uni() - 1.0;
					rsq = v1*v1 + v2*v2;
				} while (rsq >=  1.0);
				// Polar method: points outside the unit circle are rejected above. Each pass makes
				// two deviates, and the second is kept in gset and returned on the next call.
				final double fac = Math.sqrt(-2.0 * Math.log(rsq) / rsq);
				gset  = v1 * fac;
				iset = 1;
				return v2 * fac * sd + avg;
			}
			iset = 0;
			return gset * sd + avg;
		}
	}

    /**
     * @return A pseudo-random integer from the range [0, n).
     */
	public static int irand(int n){
        int r = n;
        // This loop retries if rounding ever yields exactly n.
        while(r == n){
            r = (int)Math.floor(randval(n));
        }

        if(r < 0 || r >= n){
            throw new IllegalStateException("irand()");
        }
        return r;
            }



    /**
     * Fill the first ndim entries of r with a random point whose
     * coordinates sum to 1.
     */
    public static void UniformRandomSimplex(double [] r,
                              int ndim){
        double  base =  1.0;
        for(int i = 0; i < ndim - 1; ++i){
            // Each coordinate takes a random fraction of the mass still left in base. The last
            // entry gets the remainder, so the entries sum to 1. With ndim 1, r[0] is 1 and no
            // draws are made.
            r[ i ] = base * (1.0 - Math.pow(1.0 - uni(),
                                   1.0 / (ndim - 1 - i)));
            base -= r[ i ];
        }
        r[ ndim-1 ] = base;
    }

    /**
     * Reset seed for random number generator.
     */
    public static void setSeed(long seed){
        randint = seed;
    }
}
