/*
 * Holds a full topic detail parsed from JSON: parseJson reads the image, intro and id with
 * optString, then turns each element of the topic_game_list array into a TopicGameBean, keeping
 * the array order.
 */
package com.zenlanor.fz.consolegamehelper.topic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.JsonModel;

public final class TopicDetailBean extends JsonModel {
    private String topicId;
    private String intro;
    private String image;
    private List gameList;

    public final String getImage() {
        return image;
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        image = json.optString("topic_image");
        intro = json.optString("topic_intro");
        topicId = json.optString("topic_id");
        JSONArray jsonGameArray = json.optJSONArray("topic_game_list");
        List games = new ArrayList();

        for (int i = 0; i < jsonGameArray.length(); i++) {
            final TopicGameBean game = new TopicGameBean();
            game.parseJson(jsonGameArray.getJSONObject(i));
            games.add(game);
        }
        // The field is replaced only after every element has parsed, so a JSONException from
        // getJSONObject leaves the previous list in place.
        gameList = games;
    }

    public final String getIntro() {
        return intro;

    }

    public final List getGameList() {
        return gameList;
    }

}
