/*
 * Business parameters for a report request, carrying a tag id and an event type as free-form
 * strings.
 */
package com.obvalin.redpaper.bean;

public class ParamsReport extends BaseReqBusiParams {

	private static final long serialVersionUID = 1L;

	public String tagId;
	public String eventType;

	@Override
	public String toString() {
		return "ParamsReport{" +
				"tagId='" + tagId + '\'' +
				", eventType='" + eventType + '\'' +
				'}';
	}

}
