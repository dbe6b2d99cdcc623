/*
 * Plain data holder for a message template. It stores the id, name and port, an example message,
 * the first and last words that bracket extracted key information, the template content, key-value
 * JSON and further metadata, all as strings that start null. Getters and setters only copy values
 * in and out, with no checks or conversion. matchTime has no accessor, and type and templateSource
 * have only setters, so those three are read through the public fields or toString.
 */
package com.chinamobile.aisms.smsparsing.entity;

/**
 * 模板实体类
 */
public class Template {

    public String style = null; // 模块推荐信息
    public String templateId = null; // 模板id
    public String templateName = null; // 模版名称
    public String port = null; // 模板所属短信端口
    public String example = null; // 模版示例短信
    public String firstWord = null; // 抽取关键信息 标识头
    public String lastWord = null; // 抽取关键信息 标识尾
    public String templateContent = null; // 模版数据
    public String latestOperateTime = null; // 最近操作时间
    public String extend1 = null; // 扩展属性1
    public String yellowId = null;
    public String yellowPageId = null;
    public String extend2 = null; // 扩展属性2
    public String keyValueJson = null;
    /**
     * No getter or setter; written and read only through the public field.
     */
    public String matchTime = null; // 匹配时间
    public String type = null; // 消息类型
    public String templateSource = null; // 模板类别


    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String id) {
        templateId = id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String name) {
        templateName = name;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getFirstWord() {
        return firstWord;
    }

    /**
     * The parameter's spelling differs from the field, but it is stored in firstWord.
     */
    public void setFirstWord(String fristword) {
        firstWord = fristword;
    }

    public String getLastWord() {
        return lastWord;
    }

    public void setLastWord(String lastword) {
        lastWord = lastword;
    }

    public String getLatestOperateTime() {
        return latestOperateTime;
    }

    public void setLatestOperateTime(String latestOperateTime) {
        this.latestOperateTime = latestOperateTime;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getKeyValueJson() {
        return keyValueJson;
    }

    public void setKeyValueJson(String keyvaluejson) {
        keyValueJson = keyvaluejson;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getYellowId() {
        return yellowId;
    }

    public void setYellowId(String yellowId) {
        this.yellowId = yellowId;
    }


    public String getYellowPageId() {
        return yellowPageId;
    }

    public void setYellowPageId(String yellowPageId) {
        this.yellowPageId = yellowPageId;
    }

    /**
     * Write-only through accessors; there is no matching getter in this class.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Write-only through accessors, like type.
     */
    public void setTemplateSource(String templateSource) {
        this.templateSource = templateSource;
    }

    /**
     * Labels differ from some field names: templateId prints as "id", templateName as "name",
     * firstWord as "fristword", lastWord as "lastword" and keyValueJson as "keyvaluejson". Null
     * fields print as 'null'.
     */
    @Override
    public String toString() {
        return "Template{" +
                "id='" + templateId + '\'' +
                ", name='" + templateName + '\'' +
                ", port='" + port + '\'' +
                ", example='" + example + '\'' +
                ", fristword='" + firstWord + '\'' +
                ", lastword='" + lastWord + '\'' +
                ", templateContent='" + templateContent + '\'' +
                ", latestOperateTime='" + latestOperateTime + '\'' +
                ", yellowId='" + yellowId + '\'' +
                ", yellowPageId='" + yellowPageId + '\'' +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", keyvaluejson='" + keyValueJson + '\'' +
                ", matchTime='" + matchTime + '\'' +
                ", type='" + type + '\'' +
                ", style='" + style + '\'' +
                ", templateSource='" + templateSource + '\'' +
                '}';
    }

}
