/*
 * Empty serializable base type that the Params request classes extend and Bean4RetryParams holds.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class BaseReqBusiParams implements Serializable {
    private static final long serialVersionUID = 1L;
}
