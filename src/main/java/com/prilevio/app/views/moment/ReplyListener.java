package com.prilevio.app.views.moment;

/** Asked for the next page of a moment's comments. */
public interface ReplyListener {
    void onLoadComments();
}
