/*
 * Shared constants: two string keys and an ordered table of drawable resource ids, all static, so
 * no instance is needed to use them.
 */
package com.calvevex.mancausalshirtphotosuit.Utils;

import com.calvevex.mancausalshirtphotosuit.R;

public class TAGS {

    /**
     * Code that writes and reads a value under this key should use this constant, so the spelling
     * matches on both sides.
     */
    public static final String SUIT_URI = "SuitUri";
    public static final String SAVE_URI = "Save_Uri";
    /**
     * Holds exactly 50 ids in numeric order, so index i maps to shirt_(i+1): suitImage[0] is
     * shirt_1 and suitImage[49] is shirt_50. Any index outside 0 to 49 throws
     * ArrayIndexOutOfBoundsException, and appending a new drawable here raises the length by one.
     */
    public static final int[] suitImage = {
            R.drawable.shirt_1,
            R.drawable.shirt_2,
            R.drawable.shirt_3,
            R.drawable.shirt_4,
            R.drawable.shirt_5,
            R.drawable.shirt_6,
            R.drawable.shirt_7,
            R.drawable.shirt_8,
            R.drawable.shirt_9,
            R.drawable.shirt_10,
            R.drawable.shirt_11,
            R.drawable.shirt_12,
            R.drawable.shirt_13,
            R.drawable.shirt_14,
            R.drawable.shirt_15,
            R.drawable.shirt_16,
            R.drawable.shirt_17,
            R.drawable.shirt_18,
            R.drawable.shirt_19,
            R.drawable.shirt_20,
            R.drawable.shirt_21,
            R.drawable.shirt_22,
            R.drawable.shirt_23,
            R.drawable.shirt_24,
            R.drawable.shirt_25,
            R.drawable.shirt_26,
            R.drawable.shirt_27,
            R.drawable.shirt_28,
            R.drawable.shirt_29,
            R.drawable.shirt_30,
            R.drawable.shirt_31,
            R.drawable.shirt_32,
            R.drawable.shirt_33,
            R.drawable.shirt_34,
            R.drawable.shirt_35,
            R.drawable.shirt_36,
            R.drawable.shirt_37,
            R.drawable.shirt_38,
            R.drawable.shirt_39,
            R.drawable.shirt_40,
            R.drawable.shirt_41,
            R.drawable.shirt_42,
            R.drawable.shirt_43,
            R.drawable.shirt_44,
            R.drawable.shirt_45,
            R.drawable.shirt_46,
            R.drawable.shirt_47,
            R.drawable.shirt_48,
            R.drawable.shirt_49,
            R.drawable.shirt_50};
}
