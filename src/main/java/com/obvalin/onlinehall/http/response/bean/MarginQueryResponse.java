/*
 * Holds a resource usage list that reuses LoginThreeResponse.ReMainBean and starts empty.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarginQueryResponse implements Serializable {
	public List<LoginThreeResponse.ReMainBean> resourcesReMain = new ArrayList<>();

}
