/*
 * Mutable holder with public fields and no logic. tag is an Object, so readers check its type
 * before casting.
 */
package com.galratec.module_enterprise.bean;

/**
 * Where a JS request wants its answer: the page function to call (backFunc), the id the page gave
 * the request (backId) and what the request carried for the answer (tag, e.g. an UploadItem).
 */
public class JsCallbackItem {
    public String backFunc;
    public String backId;
    public Object tag;
}
