package com.ibm.bilateral;

import java.io.Serializable;

/**
 * Explicit value range of an attribute, used to scale attribute
 * values into [0, 1].
 */
public class ScaledAttributes implements Serializable{
    /* let's assume all 0 <= attributes <= 100 for now */
    public static final int MIN_ATTRIBUTE_VALUE = 0;
    public static final int MAX_ATTRIBUTE_VALUE = 100;


    final double max;
    final double min;
    final double norm;

    public ScaledAttributes(){
        this.min =  MIN_ATTRIBUTE_VALUE;
        this.max =  MAX_ATTRIBUTE_VALUE;
        // norm is 100, so scaling (v - min)/norm maps 0..100 onto 0..1.
        this.norm = max - min;
    }
}
