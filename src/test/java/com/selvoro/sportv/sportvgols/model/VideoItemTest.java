/*
 * Round-trips a video with one tag and one media entry through Java serialization in memory and
 * checks that both nested values survive. writeObject throws NotSerializableException if Tag or
 * VideoMidiaItem cannot be serialized.
 */
package com.selvoro.sportv.sportvgols.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

public class VideoItemTest {

    @Test
    public void videoWithTagsAndMediaSurvivesSerialization() throws Exception {
        VideoItem video = new VideoItem();
        video.tags = Collections.singletonList(new Tag());
        video.tags.get(0).nome = "Gols";
        video.midias = Collections.singletonList(new VideoMidiaItem());
        video.midias.get(0).url = "http://127.0.0.1/v.mp4";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(video);
        VideoItem copy = (VideoItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("Gols", copy.tags.get(0).nome);
        assertEquals("http://127.0.0.1/v.mp4", copy.midias.get(0).url);
    }
}
