/*
 * Checks that TextObject's title, url, image and liked state survive toJson followed by
 * DecodeJsonSingle. It also checks that DecodeJsonSingle returns null, without throwing, for null,
 * blank, malformed or title-less input.
 */
package com.torretra.gutka.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextObjectTest {

    @Test
    public void jsonRoundTripKeepsTitleUrlImageAndLiked() {
        TextObject o = new TextObject();
        o.setTitle("Japji");
        o.setUrl("https://x/japji.json");
        o.setImage("https://x/japji.png");
        o.setIsLiked("liked");
        TextObject back = TextObject.DecodeJsonSingle(o.toJson().toString());
        assertEquals("Japji", back.getTitle());
        assertEquals("https://x/japji.json", back.getUrl());
        assertEquals("https://x/japji.png", back.getImage());
        assertEquals("liked", back.getIsLiked());
    }

    @Test
    public void nullBlankInvalidOrUntitledInputGivesNull() {
        // The last case is valid JSON with a url but no title, so a title is required for a
        // result.
        for (String s : new String[]{null, "", "   ", "not json", "{\"url\":\"u\"}"}) {
            assertNull(s, TextObject.DecodeJsonSingle(s));
        }
    }
}
