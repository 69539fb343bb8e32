/*
 * Feed request for the anonymous moments list, sending a wanted user type, a page size and a sort
 * mark, all stored as given; unlike MomentsList, the limit arrives already as a string.
 */
package com.prilevio.app.model;

public class MomentsListAnonymous extends RequestModel {

    public String type_wanted;
    public String limit;
    public String last_info_sort_mark;

    public MomentsListAnonymous(String typeWanted, String limit, String timeStamp) {
        this.last_info_sort_mark = timeStamp;
        this.limit = limit;
        this.type_wanted = typeWanted;
    }

    @Override
    public String appName() {
        return "moments_list_anonymous";
    }
}
