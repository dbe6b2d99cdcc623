// Stands in for com.lanrobex.office.powerpoint.extract.PPT2007Extractor of the office viewer SDK (outside SDK, not available): the job reading one .pptx: cancellation and progress.
package com.lanrobex.office.powerpoint.extract;

public class PPT2007Extractor {

    public interface ExtractStatusListener {
        void onExtractProgressChanged(int progress);
    }

    private final ExtractStatusListener listener;
    private volatile boolean cancelled;

    public PPT2007Extractor(ExtractStatusListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Ends the read (with an unchecked exception) once cancel was called. */
    public void checkCancel() {
        if (cancelled) {
            throw new IllegalStateException("extraction cancelled");
        }
    }

    public ExtractStatusListener getExtractStatusListener() {
        return listener;
    }
}
