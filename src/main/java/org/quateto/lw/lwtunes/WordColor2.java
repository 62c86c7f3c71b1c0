/*
 * Maps a one-character lowercase letter to a fixed opaque color int from a second palette, with a
 * fallback for anything else. The branching is the same as in WordColor, only the values differ,
 * so the same letter gives different colors in the two classes. Each call overwrites and returns
 * the wcl field.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.graphics.Color;

public class WordColor2 {
    int wcl;
    /**
     * The context argument is accepted but not used.
     */
    public WordColor2(Context ctx){

    }
    /**
     * Matching is case-sensitive and whole-string, and null throws on equals. For example,
     * cls("a") returns rgb(239,83,80) with alpha 255, i.e. 0xFFEF5350, while WordColor maps "a" to
     * 0xFF009688.
     */
    public int cls(String letter){
        if (letter.equals("a")){
            wcl = Color.rgb(239, 83, 80);
        }else if (letter.equals("b")){
            wcl = Color.rgb(171, 71, 188);
        }else if (letter.equals("c")){
            wcl = Color.rgb(240, 98, 146);
        }else if (letter.equals("d")){
            wcl = Color.rgb(216, 27, 96);
        }else if (letter.equals("e")){
            // Duplicates exist here too: d and e share rgb(216,27,96), and f, g and j share
            // rgb(0,200,83).
            wcl = Color.rgb(216, 27, 96);
        }else if (letter.equals("f")){
            wcl = Color.rgb(0, 200, 83);
        }else if (letter.equals("g")){
            wcl = Color.rgb(0, 200, 83);
        }else if (letter.equals("h")){
            wcl = Color.rgb(67, 160, 71);
        }else if (letter.equals("i")){
            wcl = Color.rgb(255, 112, 67);
        }else if (letter.equals("j")){
            wcl = Color.rgb(0, 200, 83);
        }else if (letter.equals("k")){
            wcl = Color.rgb(255, 214, 0);
        }else if (letter.equals("l")){
            wcl = Color.rgb(2, 136, 209);
        }else if (letter.equals("m")){
            wcl = Color.rgb(0, 131, 143);
        }else if (letter.equals("n")){
            wcl = Color.rgb(240, 98, 146);
        }else if (letter.equals("o")){
            wcl = Color.rgb(171, 71, 188);
        }else if (letter.equals("p")){
            wcl = Color.rgb(2, 136, 209);
        }else if (letter.equals("q")){
            wcl = Color.rgb(255, 214, 0);
        }else if (letter.equals("r")){
            wcl = Color.rgb(106, 27, 154);
        }else if (letter.equals("s")){
            wcl = Color.rgb(171, 71, 188);
        }else if (letter.equals("t")){
            wcl = Color.rgb(0, 188, 212);
        }else if (letter.equals("u")){
            wcl = Color.rgb(3, 169, 244);
        }else if (letter.equals("v")){
            wcl = Color.rgb(171, 71, 188);
        }else if (letter.equals("w")){
            wcl = Color.rgb(240, 98, 146);
        }else if (letter.equals("x")){
            wcl = Color.rgb(0, 188, 212);
        }else if (letter.equals("y")){
            wcl = Color.rgb(0, 137, 123);
        }else if (letter.equals("z")){
            wcl = Color.rgb(106, 27, 154);
        }else{
            wcl = Color.rgb(216, 67, 21);
        }




        return wcl;
    }
}
