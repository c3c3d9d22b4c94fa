/*
 * Hook that CaptureManager checks before finishing; returning true keeps the scanner running.
 */
package app.scanner.core;

/**
 * Gets each decoded scan; returning false lets CaptureManager finish the activity with the text.
 */
public interface CaptureListener {

    boolean onScanResult(String result);

}
