/*
 * Request for a relation of the given kind from user_id to to_user_id; the constants are the
 * relation strings it accepts.
 */
package com.prilevio.app.model;

public class AddRelation extends RequestModel {

    public static final String VOTE_LIKE = "vote_like";
    public static final String VOTE_UNLIKE = "vote_unlike";
    public static final String SUDY_LIKE = "sudy_like";
    public static final String TAPIT_LIKE = "tapit_like";
    public static final String TAPIT_UNLIKE = "tapit_unlike";

    public String relation;
    public String user_id;
    public String to_user_id;

    /**
     * Arguments come in the order sender, receiver, relation; api_name and appName both read
     * "add_relation".
     */
    public AddRelation(String user_id, String to_user_id, String relation) {
        api_name = "add_relation";
        this.relation = relation;
        this.user_id = user_id;
        this.to_user_id = to_user_id;
    }

    @Override
    public String appName() {
        return "add_relation";
    }

}
