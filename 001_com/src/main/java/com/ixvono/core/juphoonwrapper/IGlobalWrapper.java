package com.ixvono.core.juphoonwrapper;

public interface IGlobalWrapper {
}
