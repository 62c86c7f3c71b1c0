/*
 * A plain holder: each setter stores its value as given. uid and email have setters but no
 * getters, so they can be written but not read back through this class.
 */
package org.quateto.lw.lwtunes.Models;

/**
 * One comment as the backend lists it. A value never set reads back null.
 */
public class CommentModel {
    /**
     * All fields are strings, including date, which is stored as text without being parsed.
     */
    private String name, comment, date, uid, email, country;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
