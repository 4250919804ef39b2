/*
 * Stand-in for the pay library's PayQuestionActivity (com.bafenyi.zh.bafenyipaylib.activity), which no
 * registry here serves: a plain screen for the pay question, closed by a tap.
 */
package com.bafenyi.zh.bafenyipaylib.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PayQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(question() + "，请联系客服\n设备号：" + getIntent().getStringExtra("deviceId"));
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }

    protected String question() {
        return "支付遇到问题";
    }
}
