package com.cmcc.cmrcs.android.data.group.data;

import java.util.ArrayList;

/**
 * The contact labels, in the order read.
 */
public class GroupList extends ArrayList<GroupKind> {
}
