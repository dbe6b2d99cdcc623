/*
 * Reply for the activity center: the common BaseResponseBean fields plus resp_msg, whose
 * activityList holds one ActivityInfo per activity with name, icon and target URLs, comment, view
 * type, red-dot state and tag id.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;
import java.util.List;

public class Response4ActivityCenterInfo extends BaseResponseBean {
	private static final long serialVersionUID = 1L;
	
    /**
     * resp_msg wraps the list one level deep, so a reply reads as resp_msg.activityList.
     */
    public AcivityInfoList resp_msg;

	@Override
	public String toString() {
		return "Response4ActivityCenterInfo [resp_msg=" + resp_msg + "]";
	}
    
    /**
     * The inner classes are non-static, so each instance holds a reference to an enclosing
     * Response4ActivityCenterInfo and can only be created through one.
     */
    public class AcivityInfoList {
    	public List<ActivityInfo> activityList;

		@Override
		public String toString() {
			return "AcivityInfoList [activityList=" + activityList + "]";
		}
    	
    }
    
    public class ActivityInfo implements Serializable {
    	private static final long serialVersionUID = 1L;
    	
        /**
		 * 活动名称
		 */
        public String name;
        /**
		 * 活动图标URL
		 */
        public String picUrl;
        /**
		 * 跳转的链接URL
		 */
        public String activityUrl;
        /**
		 * 备注信息
		 */
        public String comment;
        /**
		 * 活动的展示方式
		 */
        public String viewType;
        /**
		 * 红点标志状态
		 */
        public String pointStr;
        /**
		 * 活动唯一标识
		 */
        public String tagId;

		@Override
		public String toString() {
			return "ActivityInfo{" +
					"name='" + name + '\'' +
					", picUrl='" + picUrl + '\'' +
					", activityUrl='" + activityUrl + '\'' +
					", comment='" + comment + '\'' +
					", viewType='" + viewType + '\'' +
					", pointStr='" + pointStr + '\'' +
					", tagId='" + tagId + '\'' +
					'}';
		}

	}
}
