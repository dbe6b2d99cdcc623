/*
 * Lets a presenter of type P reach its screen's Context and Resources, and lets the presenter hand
 * itself to that screen through setPresenter.
 */
package com.obvalin.onlinehall.base;

import android.content.Context;
import android.content.res.Resources;

/**
 * A view of the online hall's MVP screens: gives its context and resources and takes its presenter.
 */
public interface DataView<P> {
    Context getContext();

    Resources getResources();

    void setPresenter(P presenter);
}
