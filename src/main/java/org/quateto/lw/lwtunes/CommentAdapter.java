package org.quateto.lw.lwtunes;

import android.content.Context;

import org.quateto.lw.lwtunes.Adaptors.CommentAdapter2;
import org.quateto.lw.lwtunes.Models.CommentModel;

import java.util.List;

/**
 * The comment list of the root-package screens: the same rows as CommentAdapter2.
 */
public class CommentAdapter extends CommentAdapter2 {
    public CommentAdapter(Context context, List<CommentModel> data) {
        super(context, data);
    }
}
