// Stand-in for the cloud search host's result record; the host app provides the real one.
package com.selnolix.common;

public class ResultInfo {
    private final String title;
    private final String picture;
    private final String id;
    private final String sourceName;

    public ResultInfo(String title, String picture, String id, String sourceName, String extra1, String extra2, String extra3) {
        this.title = title;
        this.picture = picture;
        this.id = id;
        this.sourceName = sourceName;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getId() {
        return id;
    }

    public String getSourceName() {
        return sourceName;
    }
}
