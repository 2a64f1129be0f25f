package com.prirozo.models;

/**
 * Document attached to a sticker (ISticker.document). No caller reads its content yet.
 */
public class Document {
}
