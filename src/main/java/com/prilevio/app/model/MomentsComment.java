/*
 * Carries one comment on a moment, from a writer to an optional addressee, and is Parcelable so it
 * can travel in Android Intents or Bundles. writeToParcel packs all twelve string fields into one
 * string array. The private constructor, reached through CREATOR, unpacks that array by index.
 */
package com.prilevio.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MomentsComment extends BaseContent implements Parcelable {

    public String comment_id;
    public String writer_is_anonymous;
    public String comment_content;
    public String begins_user_is_anonymous;
    public String begins_user_id;
    public String begins_user_avatar;
    public String begins_user_name;
    public String to_user_id;
    public String to_user_name;
    public String to_user_avatar;
    public String to_user_is_anonymous;
    public String create_time;

    public MomentsComment() {

    }

    /**
     * Indexes 0 to 11 must follow the array order in writeToParcel, and readStringArray needs this
     * array's length to equal the written count. Adding a field therefore means changing both
     * places and the size 12.
     */
    private MomentsComment(Parcel in) {
        String[] fields = new String[12];
        in.readStringArray(fields);
        comment_id = fields[0];
        writer_is_anonymous = fields[1];
        comment_content = fields[2];
        begins_user_is_anonymous = fields[3];
        begins_user_id = fields[4];
        begins_user_avatar = fields[5];
        begins_user_name = fields[6];
        to_user_id = fields[7];
        to_user_name = fields[8];
        to_user_avatar = fields[9];
        to_user_is_anonymous = fields[10];
        create_time = fields[11];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. Null fields are written as null entries and come back as null.
        dest.writeStringArray(new String[]{comment_id, writer_is_anonymous, comment_content, begins_user_is_anonymous,
                begins_user_id, begins_user_avatar, begins_user_name, to_user_id, to_user_name, to_user_avatar,
                to_user_is_anonymous, create_time});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MomentsComment> CREATOR = new Creator<MomentsComment>() {
        @Override
        public MomentsComment createFromParcel(Parcel in) {
            return new MomentsComment(in);
        }

        @Override
        public MomentsComment[] newArray(int size) {
            return new MomentsComment[size];
        }
    };
}
