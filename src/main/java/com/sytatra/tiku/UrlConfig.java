package com.sytatra.tiku;

public class UrlConfig {
    // server config
    // 测试服务器
    private final String TEST_HOST = "tiku.api.sample.example";
    private final int TEST_PORT = 80;
    
    // 备用测试服务器
    private final String TEST_HOST_OTHER = "kg.sample.example";
    
    // 外网现网服务器
    private final String ONLINE_HOST = "tiku.api.sample.example";
    private final int ONLINE_PORT = 80;
    
    private String HTTP = "http://";
    private String HTTP_SPLIT_PORT = ":";
    
    // 服务器配置设置
    private final UrlType urlType = UrlType.TEST;
    // 服务器类型枚举
    enum UrlType {
        TEST, ONLINE
    }
    
    private static UrlConfig mInstance;
    
    
    private final String CRM_TEST_PASSPORT = "passport.sample.example/mobile/api";
    private final String TEST_HOST_HOT_VIDEO = "qa.api.sample.example";
    
    // 系统属性 tiku.server ("host:port") 设置时, 三个前缀都指向该服务器
    private final String SERVER = System.getProperty("tiku.server");
    
    public static UrlConfig g() {
        if (mInstance == null) {
            mInstance = new UrlConfig();
        }
        return mInstance;
    }
    
    public static UrlConfig getInstance() {
        return g();
    }
    
    /**
     * urlType is final and set to TEST, so only the first branch runs.
     */
    private String getHost() {
        if (urlType == UrlType.TEST) {
            return TEST_HOST;
        } else if (urlType == UrlType.ONLINE) {
            return ONLINE_HOST;
        }
        return null;
    }
    
    private String getHostOther() {
        if (urlType == UrlType.TEST) {
            return TEST_HOST_OTHER;
        } else if (urlType == UrlType.ONLINE) {
            return ONLINE_HOST;
        }
        return null;
    }
    
    private int getPort() {
        if (urlType == UrlType.TEST) {
            return TEST_PORT;
        } else if (urlType == UrlType.ONLINE) {
            return ONLINE_PORT;
        }
        return 80;
    }
    
    public String getPrefix() {
        return SERVER != null ? HTTP + SERVER : getRootUrl();
    }
    
    private String getRootUrl() {
        // Joins scheme, host, ":" and port. The port is always written out, even when it is the
        // default 80.
        StringBuilder url = new StringBuilder(HTTP);
        return url.append(getHost()).append(HTTP_SPLIT_PORT).append(getPort()).toString();
    }
    
    public String getTiKuPassportUrl() {
        // The override supplies only host and port, so the fixed passport path "/mobile/api" is
        // added to it here.
        if (SERVER != null)
            return HTTP + SERVER + "/mobile/api";
        StringBuilder url = new StringBuilder(HTTP);
        return url.append(CRM_TEST_PASSPORT).toString();
    }
    
    public String getTiKuHotVideoUrl(){
        // With the override, the hot-video URL is the same as the prefix.
        if (SERVER != null)
            return HTTP + SERVER;
    	StringBuilder url = new StringBuilder(HTTP);
    	return url.append(TEST_HOST_HOT_VIDEO).toString();
    }
}
