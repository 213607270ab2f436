/*
 * Minimal view callbacks: a notice text, and an error with its code and message.
 */
package app.junk.core.base.mvp;

public interface BaseView {
    void showNotice(String notice);

    void showError(int errorCode, String errorMsg);
}
