/*
 * Records, for an enterprise and a cache type, the version of a downloaded package, the path it
 * was downloaded and unpacked to, and whether parsing it has finished, as a row bound by @Column.
 * The type and notifyDate accessors inherited from BaseModel are stubs here: the getters return 0
 * and the setters discard their argument. The kind of cache is therefore carried by the String
 * cacheType, whose expected values are the TYPE_ constants.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class EnterpriseCacheModel extends BaseModel {

    public static final String TABLE_NAME = "EnterpriseCache";

    // 企业ID
    @Column(name = "enterprise_id")
    String enterpriseId = "";
    // 企业pkg包版本号
    @Column(name = "entr_version")
    String entrPkgVersion = "";
    // 企业pkg包下载、解压路径
    @Column(name = "entr_file_path")
    String entrPkgFilePath = "";
    // 企业pkg包解析状态
    @Column(name = "parse_finish")
    boolean isParseFinish = false;
    // 表type
    @Column(name = "type")
    String cacheType = "";

    /**
     * The TYPE_ values are meant for cacheType. They are static but not final, so reassigning one
     * changes it for every reader.
     */
    public static String TYPE_ENTR = "entr"; // 企业类型
    public static String TYPE_VNET = "vnet";
    public static String TYPE_GROUP = "group"; // 分组
    public static String TYPE_SEARCH = "search"; // 搜索

    public EnterpriseCacheModel() {
    }

    /**
     * Assigns the five fields as given, without checks, so a null argument replaces the
     * empty-string default.
     */
    public EnterpriseCacheModel(String enterpriseId, String entrPkgVersion, String entrPkgFilePath,
                                boolean isParseFinish, String cacheType) {
        this.enterpriseId = enterpriseId;
        this.entrPkgVersion = entrPkgVersion;
        this.entrPkgFilePath = entrPkgFilePath;
        this.isParseFinish = isParseFinish;
        this.cacheType = cacheType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEntrPkgVersion() {
        return entrPkgVersion;
    }

    public void setEntrPkgVersion(String entrPkgVersion) {
        this.entrPkgVersion = entrPkgVersion;
    }

    public String getEntrPkgFilePath() {
        return entrPkgFilePath;
    }

    public void setEntrPkgFilePath(String entrPkgFilePath) {
        this.entrPkgFilePath = entrPkgFilePath;
    }

    /**
     * Always returns 0, whatever was passed to setType; use getCacheType for the kind of cache.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * Discards its argument, so the int type of this model can't be changed.
     */
    @Override
    public void setType(int type) {

    }

    /**
     * Always returns 0, and setNotifyDate below keeps nothing.
     */
    @Override
    public long getNotifyDate() {
        return 0;
    }

    @Override
    public void setNotifyDate(long notifyDate) {

    }

    /**
     * Named with an is inside a get accessor, so JavaBeans introspection sees a property called
     * isParseFinish, not parseFinish.
     */
    public boolean getIsParseFinish() {
        return isParseFinish;
    }

    public void setIsParseFinish(boolean isParseFinish) {
        this.isParseFinish = isParseFinish;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }
}
