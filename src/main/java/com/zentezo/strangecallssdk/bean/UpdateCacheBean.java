/*
 * Holder of a parsed cache-update answer; mList starts as an empty list, so a reader can iterate
 * it without a null check.
 */
package com.zentezo.strangecallssdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the cache update (/batch-query/sdk/updateCache): the new version and the marks it brings.
 */
public class UpdateCacheBean {
    public String version_id;
    public String Total;
    public List<MarkNumber> mList = new ArrayList<MarkNumber>();
}
