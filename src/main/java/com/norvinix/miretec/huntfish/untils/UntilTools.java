/*
 * Resolves a list of rect indices into WYRect objects taken from one texture's loaded rect array.
 */
package com.norvinix.miretec.huntfish.untils;

import com.wiyun.engine.types.WYRect;

public class UntilTools {

    public static WYRect[] getRectsFromArr(int texIndex, int[] arr){
        int len = arr.length;
        WYRect[] rects = new WYRect[len];
        for(int i= 0;i<len;i++){
          // For example, texIndex 4 with {6,7} returns rects 6 and 7 of fish_rects.get(4), as
          // btn_pause lists. An index outside either array throws.
          rects[i] = ResourcesManager.fish_rects.get(texIndex)[arr[i]];
        }
        return rects;
    }
}
