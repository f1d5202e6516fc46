/*
 * Holds a topic summary parsed from JSON: parseJson fills the send time, id, image and title from
 * send_time, topic_id, topic_image and topic_title. It uses opt getters, so a missing key gives 0
 * or an empty string instead of an exception.
 */
package com.zenlanor.fz.consolegamehelper.topic.model;

import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

public final class TopicBean extends JsonModel {

    private long sendTime;

    private String topicId;

    private String image;

    private String title;

    public final String getTopicId() {
        return topicId;
    }

    @Override
    public final void parseJson(JSONObject json) {
        sendTime = json.optLong("send_time");
        topicId = json.optString("topic_id");
        image = json.optString("topic_image");
        title = json.optString("topic_title");
    }

    public final String getTitle() {
        return title;
    }

    public final long getSendTime() {
        return sendTime;
    }

    public final String getImage() {
        return image;
    }
}
