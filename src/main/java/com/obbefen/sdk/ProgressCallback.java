/*
 * Receives upload progress as a float from FileProgressRequestBody during uploadAttachment.
 */
package com.obbefen.sdk;

public interface ProgressCallback {
    void progressLoaded(float progress);
}
