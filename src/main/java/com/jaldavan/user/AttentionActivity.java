/*
 * Shows the user_activity_attention layout when the activity is created, and does nothing else.
 */
package com.jaldavan.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AttentionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_attention);
    }
}
