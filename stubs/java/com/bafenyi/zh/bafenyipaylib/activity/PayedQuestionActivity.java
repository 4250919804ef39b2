/*
 * Stand-in for the pay library's PayedQuestionActivity (com.bafenyi.zh.bafenyipaylib.activity),
 * which no registry here serves: the pay-question screen for a payment that did not take effect.
 */
package com.bafenyi.zh.bafenyipaylib.activity;

public class PayedQuestionActivity extends PayQuestionActivity {

    @Override
    protected String question() {
        return "已支付但未生效";
    }
}
