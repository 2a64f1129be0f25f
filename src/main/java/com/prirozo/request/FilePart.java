package com.prirozo.request;

/**
 * One file of a multipart upload: the file name sent to the server, the bytes, and their MIME
 * type. The part's field name is the key it is stored under in MultipartBaseRequest.getFiles().
 */
public class FilePart {

    private String fileName;
    private byte[] content;
    private String contentType;

    /**
     * content may be null (a file that could not be read); the part is then sent empty.
     */
    public FilePart(String fileName, byte[] content, String contentType) {
        this.fileName = fileName;
        this.content = content;
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }
}
