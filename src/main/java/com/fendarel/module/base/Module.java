/*
 * Abstract base that every module implementation extends. Proxy builds a subclass by reflection
 * through its no-argument constructor, so a concrete module without an accessible one makes the
 * proxy use its default module instead.
 */
package com.fendarel.module.base;

/**
 * A module of the app: it hands out its screen operations (UI) and its service operations (S).
 * Each proxy holds one module; callers reach it through XProxy.g.getUiInterface()/getServiceInterface().
 */
public abstract class Module<UI, S> {

    public abstract String getName();

    public abstract int getVersion();

    public abstract UI getUiInterface();

    public abstract S getServiceInterface();
}
