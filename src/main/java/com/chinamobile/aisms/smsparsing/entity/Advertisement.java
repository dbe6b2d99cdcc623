/*
 * Plain data holder for an advertisement and its material, with every value, including priority
 * and the active and expiry times, kept as a string. toString writes out every field and flattens
 * the keyWords 2-D array into bracketed groups.
 */
package com.chinamobile.aisms.smsparsing.entity;

/**
 * 广告素材实体类
 */
public class Advertisement {
    public String adId;  // 广告id
    public String adStatus;  // 广告状态
    public String adName; // 广告名称
    public String adMaterielName; // 素材名称
    public String adMaterielUrl; // 素材地址
    public String adMaterielType; // 素材类型
    public String adMaterielLogo;  // 素材类型logo
    public String adMaterielInfo;  // 素材类型描述信息
    public String adMaterielOpenStyle; // 素材类型打开方式
    public String adMaterielPackageName; // 素材类型应用包名
    public String adMaterielDownloadLink; // 素材类型下载安装地址
    public String adMaterielAdParams; // 素材类型跳转参数
    public String priority; // 表示广告优先级
    public String activeTime; // 广告生效时间
    public String expiresTime; // 广告失效时间
    public String[][] keyWords; // 是个二维数组，格式如下 [][]

    @Override
    public String toString() {
        // 拼接关键词二维数组
        StringBuilder builder = new StringBuilder();
        // A null keyWords leaves this part empty. Each inner array becomes a bracketed group with
        // trailing commas, e.g. {{"a","b"},{"c"}} gives "[a,b,],[c,],".
        if (keyWords != null) {
            for (String[] strings : keyWords) {
                builder.append("[");
                for (String string : strings) {
                    builder.append(string).append(",");
                }
                builder.append("]").append(",");
            }
        }
        return "Advertisement{" +
                "adId='" + adId + '\'' +
                ", adStatus='" + adStatus + '\'' +
                ", adName='" + adName + '\'' +
                ", adMaterielName='" + adMaterielName + '\'' +
                ", adMaterielUrl='" + adMaterielUrl + '\'' +
                ", adMaterielType='" + adMaterielType + '\'' +
                ", adMaterielLogo='" + adMaterielLogo + '\'' +
                ", adMaterielInfo='" + adMaterielInfo + '\'' +
                ", adMaterielOpenStyle='" + adMaterielOpenStyle + '\'' +
                ", adMaterielPackageName='" + adMaterielPackageName + '\'' +
                ", adMaterielDownloadLink='" + adMaterielDownloadLink + '\'' +
                ", adMaterielAdParams='" + adMaterielAdParams + '\'' +
                ", priority='" + priority + '\'' +
                ", activeTime='" + activeTime + '\'' +
                ", expiresTime='" + expiresTime + '\'' +
                ", keyWords=" + builder.toString() +
                '}';
    }
}
