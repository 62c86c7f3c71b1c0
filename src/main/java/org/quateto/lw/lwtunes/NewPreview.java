package org.quateto.lw.lwtunes;

/**
 * Supertype of player_frag_program.Downloaded, which needs only a class it can extend. It declares
 * no fields, so the names Downloaded uses (name, email, phone, uid, country) still reach
 * player_frag_program's statics.
 */
public class NewPreview {
}
