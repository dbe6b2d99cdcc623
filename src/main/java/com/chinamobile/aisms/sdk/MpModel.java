/*
 * Holds one function-module entry for an SMS sender port, with its display, layout, link,
 * app-install and status fields. Callers fill it through setters and read it back through getters.
 * The is…Type predicates compare the type string against fixed literals to pick how the entry
 * behaves. toString dumps every field for logging. Only the package name, download link, ad params
 * and logo setters return this, so only those can be chained; the rest return void.
 */
package com.chinamobile.aisms.sdk;

@Keep
public class MpModel {
    private String port;
    private String portName;
    private String name;
    private String type;
    private int row;
    private int line;
    private String url;
    private String number;
    private String className;

    private String urlType;
    private String title;
    private String lastPage;
    /**
     * Starts as the string "0" rather than null, so getTime returns "0" until setTime is called.
     */
    private String time = "0";
    private String status;
    private String logo;
    private String packageName;//app包名
    private String downLoadLink;//下载连接地址
    private String adParams;//ad参数
    private String modifyTime;//修改动作时间
    /**
     * This field is public as well as having a getter and setter, so outside code can change it
     * without going through setYellowPageInfo.
     */
    public String yellowPageInfo;//黄页信息


    /**
     * 黄页信息
     */
    public String getYellowPageInfo() {
        return yellowPageInfo;
    }

    public void setYellowPageInfo(String yellowPageInfo) {
        this.yellowPageInfo = yellowPageInfo;
    }

    /**
     * 行级修改时间
     */
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName app包名
     */
    public MpModel setPackageName(String packageName) {
        this.packageName = packageName;
        // Returns this so calls can be chained, e.g. new
        // MpModel().setPackageName(p).setDownLoadLink(d).setLogo(l).
        return this;
    }

    public String getDownLoadLink() {
        return downLoadLink;
    }

    /**
     * @param downLoadLink app配置的下载链接
     */
    public MpModel setDownLoadLink(String downLoadLink) {
        this.downLoadLink = downLoadLink;
        return this;
    }

    public String getAdParams() {
        return adParams;
    }

    /**
     * @param adParams 自定义参数
     */
    public MpModel setAdParams(String adParams) {
        this.adParams = adParams;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * @param logo logo地址
     */
    public MpModel setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A public constant that this class does not read itself.
     */
    public final static String CLASS_NAME_SUFFIX = ".class";

    /**
     * 短信号码
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 短信号码
     */
    public String getPort() {
        return port;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * 功能模块名称
     */
    public String getName() {
        return name;
    }

    /**
     * 功能模块类型
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * A public constant with the value 300 that this class does not read itself.
     */
    public final static int MP_REQUEST_CODE = 300;

    /**
     * 功能模块类型
     */
    public String getType() {
        return type;
    }

    /**
     * line rowspan
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * line rowspan
     */
    public int getRow() {
        return row;
    }

    /**
     * column rowspan
     */
    public void setLine(int line) {
        this.line = line;
    }

    /**
     * column rowspan
     */
    public int getLine() {
        return line;
    }

    /**
     * 功能模块url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 功能模块url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 拨号号码
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 拨号号码
     */
    public String getNumber() {
        return number;
    }

    /**
     * Each predicate calls equals on the literal, so a null type gives false instead of throwing.
     * Because the literals differ, at most one predicate is true for a given type; a type such as
     * "View" matches none, since the comparison is case-sensitive.
     */
    public boolean isViewType() {
        return "view".equals(type);
    }

    public boolean isSearchType() {
        return "search".equals(type);
    }

    public boolean isClickType() {
        return "click".equals(type);
    }

    public boolean isCallType() {
        return "call".equals(type);
    }

    public boolean isChongZhi() {
        return "chongzhi".equals(type);
    }

    public boolean isApp() {
        return "app".equals(type);
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public String toString() {
        // Unset string fields print as the word null; row and line print as 0 when never set.
        return "MpModel{" +
                "port='" + port + '\'' +
                ", portName='" + portName + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", row=" + row +
                ", line=" + line +
                ", url='" + url + '\'' +
                ", number='" + number + '\'' +
                ", className='" + className + '\'' +
                ", urlType='" + urlType + '\'' +
                ", title='" + title + '\'' +
                ", lastPage='" + lastPage + '\'' +
                ", time='" + time + '\'' +
                ", status='" + status + '\'' +
                ", logo='" + logo + '\'' +
                ", packageName='" + packageName + '\'' +
                ", downLoadLink='" + downLoadLink + '\'' +
                ", adParams='" + adParams + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", yellowPageInfo='" + yellowPageInfo + '\'' +
                '}';
    }
}
