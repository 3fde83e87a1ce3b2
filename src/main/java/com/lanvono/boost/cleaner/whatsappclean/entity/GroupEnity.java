package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one WhatsApp media scan: a list per category (never null) and the size of the
 * junk in the hidden media folders.
 */
public class GroupEnity {
    private final List<Images> images = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final List<Voice> voices = new ArrayList<>();
    private final List<Audio> audios = new ArrayList<>();
    private final List<Document> documents = new ArrayList<>();
    private long junksize;

    public List<Images> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Voice> getVoices() {
        return voices;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public long getJunksize() {
        return junksize;
    }

    public void setJunksize(long junksize) {
        this.junksize = junksize;
    }
}
