package com.ixvono.core.callback;

public class RcsJRGMCallback {
}
