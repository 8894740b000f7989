// Stand-in for the QQ Connect SDK (com.tencent.tauth.IUiListener): the listener that login and
// user-info calls answer.
package com.tencent.tauth;

/** Receives the answer of a QQ call. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
