/*
 * Holds one game in a topic, extending GameModel with a recommendation reason and a strategy flag.
 * parseJson lets the superclass read the shared game fields first, then reads reco_reason and
 * has_strategy. optBoolean gives false when the key is missing or is not a boolean. toString joins
 * both fields and the inherited getter values into one line.
 */
package com.zenlanor.fz.consolegamehelper.topic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

public final class TopicGameBean extends GameModel {
    private String recoReason;

    private boolean hasStrategy;

    public final String getRecoReason() {
        return recoReason;
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        recoReason = json.optString("reco_reason");
        hasStrategy = json.optBoolean("has_strategy");

    }

    public final boolean getHasStrategy() {
        return hasStrategy;
    }

    @Override
    public final String toString() {
        return "TopicGameBean [recoReason=" + recoReason + ", hasStrategy="
                + hasStrategy + ", getGameIcon()=" + getGameIcon()
                + ", getGameSize()=" + getGameSize() + ", getVersionCode()="
                + getVersionCode() + ", getPackageName()=" + getPackageName()
                + ", getGameId()=" + getGameId() + ", getGameName()="
                + getGameName() + ", getDownloadUrl()=" + getDownloadUrl()
                + ", getVersion()=" + getVersion() + ", getPoint()="
                + getPoint() + "]";
    }

}
