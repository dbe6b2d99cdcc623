package com.ixvono.business.util;

public class SkipExclusionStrategy {
    public static class SkipSerialize {
    }
}
