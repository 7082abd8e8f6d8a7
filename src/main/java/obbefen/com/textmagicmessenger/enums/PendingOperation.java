/*
 * Enumerates a pending operation: none, or showing the attach image or attach file dialog.
 */
package obbefen.com.textmagicmessenger.enums;

public enum PendingOperation {
    None,
    ShowAttachImageDialog,
    ShowAttachFileDialog
}
