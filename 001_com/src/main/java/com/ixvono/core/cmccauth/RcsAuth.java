package com.ixvono.core.cmccauth;

public class RcsAuth {
}
