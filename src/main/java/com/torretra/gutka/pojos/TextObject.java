/*
 * Models one list item with text, media and usage fields, and converts part of it to and from
 * JSON. toJson writes only url, image, title and isLiked, and DecodeJsonSingle reads back those
 * same keys. A round trip therefore loses punjabi, audio, position, itemType, lastOpened and
 * timesDone. itemType is the only field whose getter and setter turn null into an empty string.
 */
package com.torretra.gutka.pojos;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TextObject {

    String title;
    String punjabi;
    String image;
    String url;
    String isLiked;
    String audio;
    String position;
    /**
     * Starts as an empty string, but the full constructor can still store null here, which
     * getItemType then replaces.
     */
    String itemType = "";
    double lastOpened;
    int timesDone;

    public TextObject() {
    }

    public TextObject(String title, String punjabi, String image, String url, String isLiked, String audio, String position, String itemType, double lastOpened, int timesDone) {
        this.title = title;
        this.punjabi = punjabi;
        this.image = image;
        this.url = url;
        this.isLiked = isLiked;
        this.audio = audio;
        this.position = position;
        this.itemType = itemType;
        this.lastOpened = lastOpened;
        this.timesDone = timesDone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPunjabi() {
        return punjabi;
    }

    public void setPunjabi(String punjabi) {
        this.punjabi = punjabi;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getItemType() {
        // Replaces null with "" on read and writes it back to the field, so callers can use the
        // result without a null check.
        if (itemType==null){
            itemType="";
        }
        return itemType;
    }

    public void setItemType(String itemType) {
        // Normalises the argument before storing it, so setItemType(null) stores an empty string.
        itemType=itemType==null?"":itemType;
        this.itemType = itemType;
    }

    public double getLastOpened() {
        return lastOpened;
    }

    public void setLastOpened(double lastOpened) {
        this.lastOpened = lastOpened;
    }

    public int getTimesDone() {
        return timesDone;
    }

    public void setTimesDone(int timesDone) {
        this.timesDone = timesDone;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        // Any put that throws makes the method return null instead of a partial object. With
        // Android's JSONObject, a null field value removes its key, so the output simply lacks
        // that key.
        try {
            jo.put("url", url);
            jo.put("image", image);
            jo.put("title", title);
            // Written under the key "isLiked", which DecodeJsonSingle reads back.
            jo.put("isLiked", isLiked);

        } catch (JSONException je) {
            Log.e("Radio_Object", "toJson() " + je);
            return null;
        }

        return jo;
    }

    public static TextObject DecodeJsonSingle(String s) {
        TextObject ro = null;

        // A null string, or one with no printable character according to TextUtils.isGraphic,
        // skips parsing and returns null without logging.
        if (s != null && TextUtils.isGraphic(s)) {
            try {
                JSONObject jo = new JSONObject(s);
                Log.e("TextObject", "DecodeJsonSingle: json to parse:" + s);

                ro = new TextObject();

                // title is required: getString throws JSONException when the key is missing, and
                // the catch turns that into a null result. An object written by toJson with a null
                // title therefore fails to decode.
                ro.title = jo.getString("title");

                // url defaults to an empty string when absent, while image and isLiked stay null
                // when their keys are absent.
                ro.url = "";
                if (jo.has("url")) {
                    ro.url = jo.getString("url");
                }

                if (jo.has("image")) {
                    ro.image = jo.getString("image");
                }

                if (jo.has("isLiked")) {
                    ro.isLiked = jo.getString("isLiked");
                }
            } catch (JSONException je) {
                Log.e("Radio_Object", "DecodeJsonSingle() " + je);
                return null;
            }
        }

        return ro;
    }

    @Override
    public String toString() {
        return "TextObject{" +
                "title='" + title + '\'' +
                ", punjabi='" + punjabi + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", isLiked='" + isLiked + '\'' +
                ", audio='" + audio + '\'' +
                ", position='" + position + '\'' +
                ", itemType='" + itemType + '\'' +
                ", lastOpened=" + lastOpened +
                ", timesDone=" + timesDone +
                '}';
    }
}
