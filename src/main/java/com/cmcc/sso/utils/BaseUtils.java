package com.cmcc.sso.utils;

/** Base of the SDK's static helper classes. */
public class BaseUtils {
}
