/*
 * Empty activity that the login screen's forgot button opens.
 */
package com.pridenia.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ForgotActivity extends AppCompatActivity {
}
