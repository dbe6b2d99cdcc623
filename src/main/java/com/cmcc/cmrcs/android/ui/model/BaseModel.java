package com.cmcc.cmrcs.android.ui.model;

/**
 * Marker of the MVP models.
 */
public interface BaseModel {
}
