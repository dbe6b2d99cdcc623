// Stands in for com.lanrobex.office.view.ViewScrollListener of the office viewer SDK (outside SDK, not available): told when a document
// view has scrolled (finished or still moving); EMPTY_VIEW_SCROLL_LISTENER ignores it.
package com.lanrobex.office.view;

public interface ViewScrollListener {

    ViewScrollListener EMPTY_VIEW_SCROLL_LISTENER = new ViewScrollListener() {
        @Override
        public void postViewScrolled(boolean finished) {
        }
    };

    void postViewScrolled(boolean finished);
}
