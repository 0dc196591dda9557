// Stand-in for the cloud search host's base of a search source; the host app provides the real one.
package com.selnolix.common;

import com.selnolix.passport.service.UserInfo;

import java.util.List;

public abstract class VideoSource {
    public abstract List<String> searchTips(String key);

    public abstract List<ResultInfo> searchVideos(String key);

    public abstract List<ResultInfo> searchHot(UserInfo userInfo);

    public abstract void startApk(String id);

    public abstract String getSourceName();
}
