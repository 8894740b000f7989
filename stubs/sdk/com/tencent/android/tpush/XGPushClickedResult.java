// Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushClickedResult): the notification a user clicked.
package com.tencent.android.tpush;

/** Title, text and custom content (a JSON string) of a clicked notification. */
public class XGPushClickedResult {

    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    public XGPushClickedResult(String title, String content, String customContent) {
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
