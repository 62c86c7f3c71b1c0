/*
 * Shows the given text as a short-duration Toast in the given context.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.widget.Toast;

public class Message {
    public static void message(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
