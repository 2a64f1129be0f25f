package com.prirozo.models;

/**
 * Document (PDF) attached to a sticker (ISticker.document), known by the name the server gave it
 * on upload.
 */
public class Document {

    private String name;

    public String getName() {
        return name;
    }
}
