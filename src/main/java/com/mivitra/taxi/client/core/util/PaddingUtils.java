/*
 * Picks a side padding in pixels for a row of radio options from how many there are: the fewer the
 * options, the larger the padding resource chosen.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.content.res.Resources;

import com.mivitra.taxi.R;

public class PaddingUtils {
    public static  int paddingRadio(Context context, int count){
        int sidePadding;
        Resources res = context.getResources();
        // Zero and negative counts also land in this branch, the same as a count of one.
        if(count <2 ){
            sidePadding = res.getDimensionPixelSize(R.dimen.pad_120);
        } else if(count == 2 ) {
            sidePadding = res.getDimensionPixelSize(R.dimen.pad_80);
        } else {
            sidePadding = res.getDimensionPixelSize(R.dimen.pad_35);
        }
        return sidePadding;
    }
}
