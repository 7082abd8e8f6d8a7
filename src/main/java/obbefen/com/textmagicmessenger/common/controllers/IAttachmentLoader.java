package obbefen.com.textmagicmessenger.common.controllers;

import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;

/**
 * An attachment loader
 * Uses attached activity for progress dialogs
 */
public interface IAttachmentLoader extends ApiCallManager {
    /**
     * Specific file size limit
     *
     * @return file size limit in bytes
     */
    long getUploadFileLimitSize();

    /**
     * Specific file size limit exceeded string
     *
     * @return error string
     */
    String getUploadFileLimitSizeString();

    /**
     * Removes reference to the attached activity and releases
     * internal resources
     */
    void releaseData();

    /**
     * Check if a file's format is allowed by the contract
     *
     * @param filename file with extension
     * @return true if allowed
     */
    boolean isAllowedFileFormat(String filename);
}
