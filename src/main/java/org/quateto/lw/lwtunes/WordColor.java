/*
 * Maps a one-character lowercase letter to a fixed opaque color int, with a fallback color for
 * anything else. Because the mapping is deterministic, the same letter always yields the same
 * color. Each call overwrites and returns the wcl field.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.graphics.Color;

public class WordColor {
    int wcl;
    /**
     * The context argument is accepted but not used.
     */
    public WordColor(Context ctx){

    }
    /**
     * Matching is case-sensitive and whole-string. "A", "ab", "" or a digit all fall to the else
     * branch, and a null letter throws on equals. Color.rgb fixes alpha at 255, so cls("b")
     * returns rgb(63,81,181) = 0xFF3F51B5.
     */
    public int cls(String letter){
        if (letter.equals("a")){
            wcl = Color.rgb(0, 150, 136);
        }else if (letter.equals("b")){
            wcl = Color.rgb(63, 81, 181);
        }else if (letter.equals("c")){
            wcl = Color.rgb(96, 125, 139);
        }else if (letter.equals("d")){
            wcl = Color.rgb(0, 188, 212);
        }else if (letter.equals("e")){
            wcl = Color.rgb(158, 158, 158);
        }else if (letter.equals("f")){
            wcl = Color.rgb(244, 67, 54);
        }else if (letter.equals("g")){
            // Colors repeat across letters: a, g and m all give rgb(0,150,136).
            wcl = Color.rgb(0, 150, 136);
        }else if (letter.equals("h")){
            wcl = Color.rgb(33, 150, 243);
        }else if (letter.equals("i")){
            wcl = Color.rgb(255, 160, 0);
        }else if (letter.equals("j")){
            wcl = Color.rgb(63, 81, 181);
        }else if (letter.equals("k")){
            wcl = Color.rgb(121, 85, 72);
        }else if (letter.equals("l")){
            wcl = Color.rgb(230, 74, 25);
        }else if (letter.equals("m")){
            wcl = Color.rgb(0, 150, 136);
        }else if (letter.equals("n")){
            wcl = Color.rgb(25, 118, 210);
        }else if (letter.equals("o")){
            wcl = Color.rgb(33, 150, 243);
        }else if (letter.equals("p")){
            wcl = Color.rgb(96, 125, 139);
        }else if (letter.equals("q")){
            wcl = Color.rgb(245, 124, 0);
        }else if (letter.equals("r")){
            wcl = Color.rgb(244, 67, 54);
        }else if (letter.equals("s")){
            wcl = Color.rgb(76, 175, 80);
        }else if (letter.equals("t")){
            wcl = Color.rgb(245, 124, 0);
        }else if (letter.equals("u")){
            wcl = Color.rgb(25, 118, 210);
        }else if (letter.equals("v")){
            wcl = Color.rgb(76, 175, 80);
        }else if (letter.equals("w")){
            wcl = Color.rgb(156, 39, 176);
        }else if (letter.equals("x")){
            wcl = Color.rgb(25, 118, 210);
        }else if (letter.equals("y")){
            wcl = Color.rgb(121, 85, 72);
        }else if (letter.equals("z")){
            wcl = Color.rgb(230, 74, 25);
        }else{
            wcl = Color.rgb(103, 58, 183);
        }




        return wcl;
    }
}
