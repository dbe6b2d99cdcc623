/*
 * Declares no columns or methods of its own; everything comes from BaseModel.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class TempMessage extends BaseModel {
}
