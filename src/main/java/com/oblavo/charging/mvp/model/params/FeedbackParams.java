/*
 * Feedback request body: type and text, plus BaseParams' account id and token.
 */
package com.oblavo.charging.mvp.model.params;

public class FeedbackParams extends BaseParams {
    private String feedType;
    private String content;

    public FeedbackParams(String feedType, String content) {
        this.feedType = feedType;
        this.content = content;
    }
}
