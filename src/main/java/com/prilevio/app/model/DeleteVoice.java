/*
 * Request to delete one voice recording of the given user. It is sent under the api name
 * delete_voice with the user id and voice id.
 */
package com.prilevio.app.model;

/**
 * 删除语音
 */

public class DeleteVoice extends RequestModel {

    public String user_id;
    public String voice_id;

    @Override
    public String appName() {
        return "delete_voice";
    }

    public DeleteVoice(String userId, String voiceId) {
        super();
        this.user_id = userId;
        this.voice_id = voiceId;
    }
}
